// Stand-in for Google sign-in's API client key (no registry serves it): an int kind.
package N0;

public final class AuthClient {
    private final int kind;

    public AuthClient(int kind) {
        this.kind = kind;
    }
}
