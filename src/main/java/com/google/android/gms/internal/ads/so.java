package com.google.android.gms.internal.ads;

import com.game.core.GameBean;

import java.util.Vector;

import app.webcam.CameraSettings;

/** The camera options: one CameraSettings per camera; b() is the chosen camera's. */
public final class so {
    public final Object h;
    public final Vector<CameraSettings> items = new Vector<>();

    public so(Object bean) {
        this.h = bean;
    }

    public final CameraSettings b() {
        return items.get(((GameBean) h).optionIndex);
    }
}
