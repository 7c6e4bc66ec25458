// Stand-in for a Mobile Ads SDK value type (no registry serves it); callers read only its class name.
package com.google.android.gms.internal.ads;

public final class Q_2 {
}
