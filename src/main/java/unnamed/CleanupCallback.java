package unnamed;

import java.io.File;

/**
 * Deletes the chooser's files (camera captures and files put out to open or save) last changed
 * more than olderThanMs ago, sparing the capture a camera is still writing. Answers how many
 * files it deleted.
 */
public final class CleanupCallback implements ConditionCheck {
    public final FileChooser chooser;
    public final long olderThanMs;

    public CleanupCallback(FileChooser chooser, long olderThanMs) {
        this.chooser = chooser;
        this.olderThanMs = olderThanMs;
    }

    @Override
    public Integer compute() {
        long cutoff = System.currentTimeMillis() - olderThanMs;
        File cache = chooser.activity.getCacheDir();
        return sweep(new File(cache, "vantor-camera"), cutoff) + sweep(new File(cache, "vantor-open"), cutoff);
    }

    private int sweep(File dir, long cutoff) {
        File[] children = dir.listFiles();
        int deleted = 0;
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                deleted += sweep(child, cutoff);
            } else if (child.lastModified() < cutoff && !child.equals(chooser.cameraFile) && child.delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}
