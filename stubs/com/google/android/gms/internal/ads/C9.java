// Stand-in for a Mobile Ads SDK internal service type (no registry serves it); callers only hold it.
package com.google.android.gms.internal.ads;

public final class C9 {
}
