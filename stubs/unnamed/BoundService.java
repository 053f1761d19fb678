// Stand-in for a bound service handle (compile-only).
package unnamed;

public interface BoundService {
}
