// Stand-in for the Mobile Ads SDK's remote ads service (no registry serves it): keeps the registered
// listeners and providers locally; nothing reaches another process or a network.
package adsclient;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.Za;
import com.google.android.gms.internal.ads.vn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsService {
    private final List<vn> listeners = new CopyOnWriteArrayList<>();
    private final List<Za> providers = new CopyOnWriteArrayList<>();

    public void registerListener(vn listener) throws RemoteException {
        listeners.add(listener);
    }

    public void registerProvider(Za provider) throws RemoteException {
        providers.add(provider);
    }
}
