// Stand-in for the Mobile Ads SDK's remote ad interface (no registry serves it): a local object that
// keeps the callback it is given.
package adremote;

import android.os.RemoteException;

public class RemoteAd {
    private CallbackWrapper callback;

    public void setCallback(CallbackWrapper callback) throws RemoteException {
        this.callback = callback;
    }
}
