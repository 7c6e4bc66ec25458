// Stand-in for Google sign-in's null-safe equality helper (no registry serves it).
package L0;

import java.util.Objects;

public final class Equality {
    public static boolean same(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
