/*
 * Keeps one scene object per entered id in a SparseArray. newScene builds a fresh one and stores
 * it, and getScene returns whatever the last newScene stored under that id, or null if none has.
 */
package com.game.core;

import android.util.SparseArray;

import app.camera.CameraScene;
import app.camera.CaptureScene;
import app.camera.FadeScene;
import app.camera.GameScene;
import app.camera.MenuScene;
import app.render.GameEntity;

/**
 * The scene object of each id that has been entered: -3 splash, 2 menu, 3 lobby, 5 capture, 1
 * and 4 the camera scene. Every entry makes a new one, so that it starts as the first entry did.
 */
public final class SceneManager {
    public final SparseArray<GameEntity> scenes = new SparseArray<>();
    public final GameBean bean;

    public SceneManager(GameBean bean) {
        this.bean = bean;
    }

    public GameEntity getScene(int id) {
        return scenes.get(id);
    }

    /** Puts a new scene object under id (1 and 4 share one) and returns it. */
    public GameEntity newScene(int id) {
        // Any id other than -3, 2, 3 and 5 gets a CameraScene.
        GameEntity scene = id == -3 ? new FadeScene(bean) : id == 2 ? new MenuScene(bean)
                : id == 3 ? new GameScene(bean) : id == 5 ? new CaptureScene(bean) : new CameraScene(bean);
        // For 1 or 4 the same object is stored under both ids, so entering either one replaces the
        // other's scene too.
        if (id == 1 || id == 4) {
            scenes.put(1, scene);
            scenes.put(4, scene);
        }
        scenes.put(id, scene);
        return scene;
    }
}
