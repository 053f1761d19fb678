// Stand-in for the Flutter embedding's accessibility channel handler (shrunk name); compile-only.
package io.flutter.view;

public final class a {
    public b a;
}
