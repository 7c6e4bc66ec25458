package com.google.android.gms.internal.ads;

/** The app's message: f the endpoint it goes to, h its type, i a number, j a text. */
public final class E1 {
    public int f;
    public int h;
    public int i;
    public Object j;
}
