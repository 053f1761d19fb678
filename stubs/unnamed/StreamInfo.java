// Stand-in for CameraX's VideoEncoderConfig (compile-only).
package unnamed;

public class StreamInfo {
    public int streamId;
    public String name;
    public String codec;
    public int profile;
    public int bitrate;
    public DataSpace dataSpace;
    public int frameRate;
    public int width;
    public int height;
    public int colorFormat;
}
