// Stand-in for the Mobile Ads SDK's policy checker (no registry serves it).
package com.google.android.gms.internal.ads;

public final class ql {
}
