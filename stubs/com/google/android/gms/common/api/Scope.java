// Stand-in for Google sign-in's OAuth Scope (no registry serves it): a version and the scope name.
package com.google.android.gms.common.api;

public final class Scope {
    private final int version;
    private final String uri;

    public Scope(int version, String uri) {
        this.version = version;
        this.uri = uri;
    }
}
