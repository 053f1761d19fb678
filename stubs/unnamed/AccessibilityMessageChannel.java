// Stand-in for the Flutter embedding's accessibility channel: its handler.
package unnamed;

import io.flutter.view.AccessibilityMessageHandler;

public final class AccessibilityMessageChannel {
    public AccessibilityMessageHandler handler;
}
