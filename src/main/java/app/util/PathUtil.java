/*
 * Appends two strings to the given builder and returns the builder's whole content, including any
 * text it already held.
 */
package app.util;

public abstract class PathUtil {
    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
