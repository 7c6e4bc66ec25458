// Stand-in for the Mobile Ads SDK's ad load error (no registry serves it).
package aderror;

public final class LoadFailure {
}
