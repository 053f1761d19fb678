// Stand-in for the Flutter embedding's accessibility channel: its handler (io.flutter.view.a).
package unnamed;

public final class AccessibilityMessageChannel {
    public Object handler;
}
