// Stand-in for a Mobile Ads SDK native ad item (no registry serves it).
package com.google.android.gms.internal.ads;

public final class Nl {
}
