package app.auth;

import N0.AuthClient;
import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final AuthClient defaultClient = new AuthClient(2);

    static {
        // Runs once when the class loads, and the created scopes are not kept.
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
