// Stand-in for a Kotlin coroutine Job's completion hook (compile-only).
package unnamed;

public interface JobHandle {
    void attach(Mapper handler);
}
