package com.game.core;

import android.util.SparseArray;

import app.camera.CameraScene;
import app.camera.CaptureScene;
import app.camera.FadeScene;
import app.camera.GameScene;
import app.camera.MenuScene;
import app.render.GameEntity;

/** One scene object per id: -3 splash, 2 menu, 3 lobby, 5 capture, 1 and 4 the camera scene. */
public final class SceneManager {
    public final SparseArray<GameEntity> scenes = new SparseArray<>();

    public SceneManager(GameBean bean) {
        CameraScene camera = new CameraScene(bean);
        scenes.put(-3, new FadeScene(bean));
        scenes.put(1, camera);
        scenes.put(2, new MenuScene(bean));
        scenes.put(3, new GameScene(bean));
        scenes.put(4, camera);
        scenes.put(5, new CaptureScene(bean));
    }

    public GameEntity getScene(int id) {
        return scenes.get(id);
    }
}
