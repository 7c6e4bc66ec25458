// Stand-in for the Mobile Ads SDK's initialisation task (no registry serves it): runs the manager's initialize.
package adsclient;

import android.content.Context;

public final class InitTask implements Runnable {
    private final MobileAdsSettingManager manager;
    private final Context context;
    private final int kind;

    public InitTask(MobileAdsSettingManager manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.initialize(context);
    }
}
