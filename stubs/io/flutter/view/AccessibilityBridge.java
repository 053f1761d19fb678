// Stand-in for the Flutter embedding's AccessibilityBridge; compile-only.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public abstract class AccessibilityBridge {
    public View rootAccessibilityView;

    public abstract AccessibilityEvent obtainAccessibilityEvent(int virtualViewId, int eventType);

    public abstract void sendAccessibilityEvent(int virtualViewId, int eventType);

    public abstract void sendAccessibilityEvent(AccessibilityEvent event);
}
