package unnamed;

import android.view.View;

/** API 34+: only accessibility tools declared as such may read the view tree. */
public final class AccessibilityCompat {
    private AccessibilityCompat() {
    }

    public static void markSensitive(View view) {
        view.setAccessibilityDataSensitive(View.ACCESSIBILITY_DATA_SENSITIVE_YES);
    }
}
