// Stand-in for AndroidX ServiceCompat.startForeground: starts the service in the foreground as
// a camera service.
package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundHelper {
    public static void startForeground(Service service, Notification notification) {
        // ServiceCompat takes id and type; here they're fixed.
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA);
    }
}
