// Stand-in for CameraX's EncoderImpl callback holder (compile-only).
package unnamed;

public final class ExecutorCallbackHolder {
    public Codec codec;
}
