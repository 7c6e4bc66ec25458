// Stand-in for the Mobile Ads SDK's pair type (no registry serves it).
package common;

public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
