package unnamed;

import java.util.Arrays;
import java.util.List;

/** Files whose presence marks a rooted device (su binaries and root manager apps). */
public final class RootPaths {
    public static final List<String> paths = Arrays.asList(
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/su/bin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/sbin/magisk", "/data/adb/magisk");

    private RootPaths() {
    }
}
