/*
 * A Writer that sends text to Log.d under the tag "FragmentManager", one log entry per line.
 * Characters collect in a buffer until a newline, flush or close sends them.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final StringBuilder buffer;
    public final String tag;

    public LogWriter() {
        super();
        this.buffer = new StringBuilder(0x80);
        this.tag = "FragmentManager";
    }

    /**
     * Empty buffers are skipped, so back-to-back newlines or repeated flushes produce no blank log
     * entries.
     */
    public final void flushBuffer() {
        StringBuilder buffer = this.buffer;
        if (buffer.length() > 0) {
            Log.d(this.tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public final void close() {
        this.flushBuffer();
    }

    @Override
    public final void flush() {
        this.flushBuffer();
    }

    @Override
    public final void write(char[] chars, int offset, int count) {
        for (int i = 0; i < count; ++i) {
            char c = chars[offset + i];
            // The newline character (10) is never stored. It only ends the current entry, so
            // "a\nb" logs "a" at once and keeps "b" until the next newline or flush.
            if (c == 10) {
                this.flushBuffer();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
