/*
 * Abstract base for camera features that fixes DEFAULT_ID at zero.
 */
package unnamed;

public abstract class BaseCameraFeature extends CameraFeature
{
    public static final int DEFAULT_ID;
    
    static {
        DEFAULT_ID = 0;
    }
}
