// Stand-in for CameraX's StopCodecAfterSurfaceRemovalCrashMediaServerQuirk (compile-only).
package androidx.camera.video.internal.compat.quirk;

public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
