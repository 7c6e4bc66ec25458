package app.auth;

import J0.Options;
import L0.Equality;

import java.util.Arrays;

/**
 * Holds no state of its own, and INSTANCE is one shared object.
 */
public final class DefaultAuthOptions implements Options {
    public static final DefaultAuthOptions INSTANCE = new DefaultAuthOptions();

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof DefaultAuthOptions))
            return false;
        return (Equality.same(null, null)) && Equality.same(null, null) && Equality.same(null, null) && Equality.same(null, null) && Equality.same(null, null);
    }

    /**
     * The hash of a fixed array is the same for every instance, so equals must never tell two
     * instances apart.
     */
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{
                Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null
        });
    }
}
