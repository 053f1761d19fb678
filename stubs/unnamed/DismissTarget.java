// Stand-in for AppCompat popup dismiss target (compile-only).
package unnamed;

public interface DismissTarget {
    void onPopupDismissed();
}
