// Stand-in for the Mobile Ads SDK's result handler (no registry serves it).
package com.google.android.gms.internal.ads;

public final class Yk {
}
