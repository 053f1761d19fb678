// Stand-in for CallbackToFutureAdapter.Resolver (compile-only).
package unnamed;

public interface Tagged {
    Object shutdownAsync(Completer completer);
}
