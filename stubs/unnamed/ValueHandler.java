// Stand-in for a Kotlin one-argument function (compile-only).
package unnamed;

public interface ValueHandler {
    Object handle(Object input);
}
