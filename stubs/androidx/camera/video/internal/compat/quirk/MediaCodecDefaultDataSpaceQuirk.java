// Stand-in for CameraX's MediaCodecDefaultDataSpaceQuirk (compile-only).
package androidx.camera.video.internal.compat.quirk;

public class MediaCodecDefaultDataSpaceQuirk {
}
