/*
 * Asks whether a camera session configuration is supported, either through one camera's
 * CameraDeviceSetup or through a list of such checkers tried in order. A result's status is 1 for
 * supported and 2 for not supported. Status 0 comes only from a list in which no member gave a
 * non-zero status.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.ArrayList;

public final class SessionSupportChecker {
    public final int kind;
    public final Object payload;

    /**
     * Builds a single-camera checker of kind 1; getCameraDeviceSetup may throw
     * CameraAccessException for the given camera id.
     */
    public SessionSupportChecker(CameraManager cameraManager, String str) throws CameraAccessException {
        this.kind = 1;
        CameraDevice.CameraDeviceSetup cameraDeviceSetup = cameraManager.getCameraDeviceSetup(str);
        this.payload = cameraDeviceSetup;
    }

    public final SessionSupportResult checkSessionConfiguration(SessionConfiguration sessionConfiguration) throws CameraAccessException {
        switch (this.kind) {
            case 0:
                ArrayList arrayList = (ArrayList) this.payload;
                int size = arrayList.size();
                int i = 0;
                // The loop stops at the first non-zero status. Single-camera members never return
                // 0, so for [A, B] of that kind, A's answer is returned and B is never asked.
                while (i < size) {
                    Object checker = arrayList.get(i);
                    i++;
                    SessionSupportResult checkSessionConfiguration = ((SessionSupportChecker) checker).checkSessionConfiguration(sessionConfiguration);
                    if (checkSessionConfiguration.status != 0) {
                        return checkSessionConfiguration;
                    }
                }
                // An empty list, or one whose members all give 0, yields status 0.
                return new SessionSupportResult(0);
            default:
                CameraDevice.CameraDeviceSetup cameraDeviceSetup = (CameraDevice.CameraDeviceSetup) this.payload;
                boolean isSessionConfigurationSupported = cameraDeviceSetup.isSessionConfigurationSupported(sessionConfiguration);
                // The boolean becomes status 1 when supported and 2 when not.
                int i2 = isSessionConfigurationSupported ? 1 : 2;
                String property = System.getProperty("ro.build.date.utc");
                if (property != null) {
                    try {
                        Long.parseLong(property);
                    } catch (NumberFormatException e) {
                    }
                }
                return new SessionSupportResult(i2);
        }
    }

    /**
     * Builds a composite checker of kind 0 over the given list, which is used as passed in.
     */
    public SessionSupportChecker(ArrayList arrayList) {
        this.kind = 0;
        this.payload = arrayList;
    }
}
