// Stand-in for the Mobile Ads SDK's ad session (no registry serves it).
package adsutil;

public final class AdSession {
}
