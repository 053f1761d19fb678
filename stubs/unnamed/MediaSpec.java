// Stand-in for CameraX's MediaSpec (compile-only).
package unnamed;

public final class MediaSpec {
    public VideoProfile videoSpec;
}
