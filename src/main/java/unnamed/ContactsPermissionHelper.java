package unnamed;

import android.app.Activity;
import android.os.Looper;

public final class ContactsPermissionHelper {
    private ContactsPermissionHelper() {
    }

    /**
     * READ_CONTACTS as Dart sees it: "granted"; "denied" once asked and Android will not show the
     * rationale again; otherwise "undetermined".
     */
    public static String state(Activity activity) {
        if (activity.checkSelfPermission("android.permission.READ_CONTACTS") == 0) {
            return "granted";
        }
        return activity.getSharedPreferences("quadavik_contacts", 0).getBoolean("asked", false)
                && !activity.shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")
                ? "denied" : "undetermined";
    }

    /** True on the main thread (the camera's surface checks). */
    public static boolean isGranted() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
