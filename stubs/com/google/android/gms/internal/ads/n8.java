// Stand-in for a Mobile Ads SDK flag group (no registry serves it).
package com.google.android.gms.internal.ads;

public final class n8 {
    public static final m8 i = new m8("record_click_attestation_errors");
}
