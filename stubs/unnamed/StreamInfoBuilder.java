// Stand-in for CameraX's VideoEncoderConfig builder (compile-only).
package unnamed;

public final class StreamInfoBuilder extends StreamInfo {
    public StreamInfo build() {
        return this;
    }
}
