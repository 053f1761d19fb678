package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import com.quadavik.app.MainActivity;

/**
 * Runs on the activity's io executor after a contact pick: reads the picked row's phone number
 * (kind "phone") or e-mail address (kind "email"), trimmed and cut to 320 characters, and answers
 * it through handler; null when the row is gone, empty or unreadable.
 */
public final class ImportPickedFileTask implements Runnable {
    public final MainActivity activity;
    public final Uri picked;
    public final String kind;
    public final Handler handler;
    public final MethodResult result;

    public ImportPickedFileTask(MainActivity activity, Uri picked, String kind, Handler handler, MethodResult result) {
        this.activity = activity;
        this.picked = picked;
        this.kind = kind;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        String column = kind.equals("phone") ? ContactsContract.CommonDataKinds.Phone.NUMBER
                : ContactsContract.CommonDataKinds.Email.ADDRESS;
        String value = null;
        try (Cursor cursor = activity.getContentResolver().query(picked, new String[] {column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String raw = cursor.getString(0);
                if (raw != null) {
                    value = StringUtils.truncate(320, StringUtils.trim(raw).toString());
                }
            }
        } catch (RuntimeException e) {
            value = null;
        }
        handler.post(new TaggedRunnable(result, 17, value == null || value.isEmpty() ? null : value));
    }
}
