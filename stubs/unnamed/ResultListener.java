// Stand-in for a CameraX function type that a merged class implements; nothing calls it here.
package unnamed;

public interface ResultListener {
}
