// Stand-in for the Mobile Ads SDK's settings manager (no registry serves it): a process singleton
// whose initialisation is local and only records that it finished.
package adsclient;

import android.content.Context;

public final class MobileAdsSettingManager {
    private static MobileAdsSettingManager instance;

    public final Object lock = new Object();
    public final Object initLock = new Object();
    public boolean started;
    public boolean finished;
    public ClientSettings settings;
    public AdsService service;

    public static synchronized MobileAdsSettingManager getInstance() {
        if (instance == null) {
            instance = new MobileAdsSettingManager();
        }
        return instance;
    }

    public void loadConfig(Context context) {
        synchronized (initLock) {
            if (service == null) {
                service = new AdsService();
            }
            if (settings == null) {
                settings = new ClientSettings(context.getApplicationContext());
            }
        }
    }

    public void initialize(Context context) {
        // Nothing is fetched: local initialisation only marks the manager as finished.
        synchronized (lock) {
            finished = true;
        }
    }
}
