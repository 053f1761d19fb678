// Stand-in for CameraX's surface provider: answers a request for a surface to render into.
package unnamed;

public interface SurfaceRequestListener {
    void onRenderRequest(RenderRequest request);
}
