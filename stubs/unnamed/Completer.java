// Stand-in for CallbackToFutureAdapter.Completer (compile-only).
package unnamed;

public final class Completer {
}
