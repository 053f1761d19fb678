package unnamed;

import android.app.Activity;
import android.os.Looper;

public final class ContactsPermissionHelper {
    private ContactsPermissionHelper() {
    }

    /** READ_CONTACTS as Dart sees it. */
    public static String state(Activity activity) {
        return state(activity, "android.permission.READ_CONTACTS", "quadavik_contacts", "asked");
    }

    /**
     * A permission as Dart sees it: "granted"; "denied" once asked (askedKey set in prefs) and
     * Android will not show the rationale again; otherwise "undetermined".
     */
    public static String state(Activity activity, String permission, String prefs, String askedKey) {
        if (activity.checkSelfPermission(permission) == 0) {
            return "granted";
        }
        return activity.getSharedPreferences(prefs, 0).getBoolean(askedKey, false)
                && !activity.shouldShowRequestPermissionRationale(permission) ? "denied" : "undetermined";
    }

    /** True on the main thread (the camera's surface checks). */
    public static boolean isGranted() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
