// Stand-in for CameraX's DynamicRange (compile-only).
package unnamed;

public final class VideoDynamicRange {
}
