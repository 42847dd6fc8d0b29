// Stand-in for TuSDK's CameraConfigs: the camera position the app asks for.
package org.lasque.tusdk.core.utils.hardware;

public class CameraConfigs {
    public enum CameraFacing {
        Back
    }
}
