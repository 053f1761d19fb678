// Stand-in for Kotlin's ReflectionFactory (compile-only).
package unnamed;

public class ReflectionFactory {
}
