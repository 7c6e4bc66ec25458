// Stand-in for the Mobile Ads SDK client's settings (no registry serves it): the app context they were loaded for.
package adsclient;

import android.content.Context;

public final class ClientSettings {
    private final Context context;

    public ClientSettings(Context context) {
        this.context = context;
    }
}
