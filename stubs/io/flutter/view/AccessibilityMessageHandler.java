// Stand-in for the Flutter embedding's handler of accessibility channel messages, which forwards
// them to its AccessibilityBridge; compile-only.
package io.flutter.view;

public final class AccessibilityMessageHandler {
    public AccessibilityBridge bridge;
}
