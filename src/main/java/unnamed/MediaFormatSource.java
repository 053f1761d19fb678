/*
 * Supplies a codec configuration, a MediaFormat and a MIME type for one media format.
 */
package unnamed;

import android.media.MediaFormat;

public interface MediaFormatSource
{
    CodecConfig codecConfig();

    MediaFormat mediaFormat();

    String mimeType();
}
