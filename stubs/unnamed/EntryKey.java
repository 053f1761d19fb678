// Stand-in for an outside library's map-entry key (compile-only).
package unnamed;

public interface EntryKey {
}
