/*
 * Implements one apply function whose behaviour is fixed by the int passed to the constructor, so
 * each instance acts as one of many small converters. Depending on that kind, it casts or wraps
 * the argument, drops null elements from lists, turns identifier strings into instances of or with
 * a kind-specific tag, returns a fixed failure string for errors, or blanks and masks strings read
 * from a Tt. Kind 24 builds a second instance of kind 25 and uses it as its element mapper, so the
 * default branch does the per-item step.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.text.TextUtils;

import adid.AdsIdInfo;
import adslog.AdDebugLogFlags;
import adslog.AdsLogger;
import adsruntime.AdsRuntime;
import common.ValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class I1 implements ex {
    public final int a;

    public I1(int kind) {
        this.a = kind;
    }

    @Override
    public final Object apply(Object arg) {
        // Any kind outside 0 to 24 reaches the default branch, and an argument of the wrong type
        // fails with ClassCastException at its cast.
        switch (this.a) {
            case 0: return (R1) arg;
            case 1: return (R1) arg;
            case 2: {
                Throwable error = (Throwable) arg;
                C9 instance = I9.a;
                // The error is recorded only when n8.i.s() yields true; either way the same fixed
                // string is returned, the one kind 4 returns.
                if ((Boolean) n8.i.s()) {
                    AdsRuntime.instance.errorTracker.recordError("prepareClickUrl.attestation1", error);
                }
                return "failure_click_attok";
            }
            case 3: {
                String string = (String) arg;
                List list = wd.l;
                return null;
            }
            case 4: {
                return "failure_click_attok";
            }
            case 5: return new Yh((List) arg);
            case 6: return new Yh((Vh) arg);
            case 7: {
                List<H8> images = (List<H8>) arg;
                // Copies the non-null images in order into a new list, so [a, null, b] gives [a,
                // b] and an empty list gives an empty list.
                ArrayList<Object> overlays = new ArrayList<Object>();
                for (H8 image : images) {
                    if (image != null) {
                        overlays.add(image);
                    }
                }
                return overlays;
            }
            case 8: {
                List<Nl> items = (List<Nl>) arg;
                ArrayList<Object> overlays = new ArrayList<Object>();
                for (Nl nl : items) {
                    if (nl != null) {
                        overlays.add(nl);
                    }
                }
                return overlays;
            }
            case 9: return Collections.singletonList(Hw.V((Wk) arg));
            case 10: {
                ArrayList tasks = (ArrayList) arg;
                // An empty list maps to null rather than to an empty wrapper; a non-empty one is
                // handed to vr without being copied here.
                return tasks.isEmpty() ? null : new vr(1, tasks);
            }
            case 11: {
                ValuePair entry = (ValuePair) arg;
                return new Er(entry.first, entry.second, 0);
            }
            case 12: {
                AdsIdInfo info = (AdsIdInfo) arg;
                // A null info gives the same tag-3 result with a null id that kind 13 returns
                // after logging its exception.
                if (info != null) {
                    return new or(info.id, 3);
                }
                return new or((String) null, 3);
            }
            case 13: {
                AdsLogger.logException("", (Exception) arg);
                return new or((String) null, 3);
            }
            // Kind 14 wraps even a null string, while kinds 15 and 17 return null for a null
            // string instead of building a result.
            case 14: return new or((String) arg, 4);
            case 15: {
                String str = (String) arg;
                if (str != null) {
                    return new or(str, 5);
                }
                return null;
            }
            case 16: return new wr((Bundle) arg, 5);
            case 17: {
                String str = (String) arg;
                if (str != null) {
                    return new or(str, 6);
                }
                return null;
            }
            case 18: return null;
            case 19: return (rt) arg;
            case 20: {
                String collector = ((Tt) arg).a;
                // TextUtils.isEmpty is true for both null and empty text, and either gives an
                // empty string; otherwise the text comes back as is, unless the fake flag is on,
                // in which case the fixed placeholder replaces it; kind 21 applies the same rule
                // to field b.
                return TextUtils.isEmpty(collector) ? "" :
                       (!AdDebugLogFlags.isFakeEnabled() ? collector : "fakeForAdDebugLog");
            }
            case 21: {
                String consentData = ((Tt) arg).b;
                return TextUtils.isEmpty(consentData) ? "" :
                       (!AdDebugLogFlags.isFakeEnabled() ? consentData : "fakeForAdDebugLog");
            }
            case 22: return new FH((Cq) arg);
            case 23: {
                Q_2 instance = (Q_2) arg;
                // The first getClass call makes a null argument fail with NullPointerException
                // before the name is read.
                instance.getClass();
                return instance.getClass().getSimpleName();
            }
            case 24: {
                VJ vj = ((uJ) arg).e();
                // Each element of vj.b goes through a kind-25 instance, which falls to the default
                // branch and returns that element's c field.
                I1 mapper = new I1(25);
                return Zx.l(Hw.x(vj.b, mapper));
            }
            default: {
                Ke ke = (Ke) arg;
                VJ defaultValue = VJ.d;
                return ke.c;
            }
        }
    }
}
