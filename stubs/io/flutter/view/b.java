// Stand-in for the Flutter embedding's AccessibilityBridge (shrunk names); compile-only.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public abstract class b {
    public View a;

    public abstract AccessibilityEvent d(int virtualViewId, int eventType);

    public abstract void g(int virtualViewId, int action);

    public abstract void h(AccessibilityEvent event);
}
