/*
 * Drives a remote-camera session as a numbered state machine. release() registers endpoint 1,
 * sends a type 6 hello, waits for a type 2 reply, then starts a SocketWorker thread and enters
 * state 2. Frames arrive through onFrameReceived and are decoded into photoTask.frames under a
 * rising index. draw() shows the oldest buffered frame through photoTask.matrix, which onTouch
 * rotates, pinch-scales and drags, and a save runs photoTask on its own thread while release()
 * polls its status. Exit goes through onEvent(14) or a type 3 message, then the indicator fade,
 * and ends by setting bean.nextScene to 2; reset() must run first because it builds every sprite
 * and the shared PhotoTask.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import app.layout.ScreenLayout;
import app.net.ClientInfo;
import app.net.ClientRegistry;
import app.net.SceneHandler;
import app.net.SocketWorker;
import app.protocol.MessageFactory;
import app.render.GameEntity;
import app.render.Packet;

import com.game.core.GameBean;
import app.protocol.NetMessage;

import game.draw.FadeSprite;
import game.draw.IconSprite;
import game.draw.OrbitSprite;
import game.draw.TextSprite;

import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 拍摄场景 — 接收远端画面、预览、旋转缩放交互、图片保存
 * <p>
 * 状态机: 0=连接 → 1=等待就绪 → 2=拍摄模式 → 3=已断开 → 4=退出渐变 → 5=退出前等待
 */
public final class CaptureScene extends GameEntity implements SceneHandler {

    // ========== UI 控件 ==========

    /** 连接状态面板 */
    public OrbitSprite panel;

    /** 图片预览（多触点缩放/旋转/移动） */
    public TextSprite preview;

    /** 保存结果提示 */
    public TextSprite shutter;

    /**
     * 旋转按钮：每次点击逆时针旋转 90°，转满一圈后复位
     */
    public IconSprite rotateButton;

    /**
     * 保存按钮：状态6=可点击，状态7=保存中
     */
    public IconSprite saveButton;

    /** 状态9时点击发送消息 18 */
    public IconSprite openButton;

    // ========== 装饰 ==========

    public TextSprite background;
    /**
     * Left in state 3 by reset(); setState(1) starts the fade-out, and release() state 4 waits for
     * it to report state 2 before closing and switching scene.
     */
    public FadeSprite indicator;

    // ========== 业务 ==========

    public SocketWorker worker;
    /**
     * Copied from bean.clientRegistry in reset(); used for the handshake, the exit message and
     * close().
     */
    public ClientRegistry connection;
    /**
     * One PhotoTask is shared by draw(), onTouch(), onFrameReceived() and the save thread, so its
     * matrix, frames and status are the state those paths exchange.
     */
    public PhotoTask photoTask;

    // ========== 运行时 ==========

    public int waitCounter;

    /**
     * 对端是否就绪
     */
    public boolean photoReady;

    /** 触屏按下标记 */
    public boolean dragging;

    // ================================================================
    // 构造与重置
    // ================================================================

    /**
     * @param bean 游戏 bean
     */
    public CaptureScene(GameBean bean) {
        super(bean);
    }

    @Override
    public final void reset() {
        connection = bean.clientRegistry;

        // --- 面板 ---
        panel = new OrbitSprite(bean);
        panel.setOffset(ScreenLayout.panelPos);

        // --- 预览 ---
        PhotoTask photo = new PhotoTask();
        photo.filePath = "";
        photo.game = bean;
        photo.screenSize = bean.scale;
        photo.matrix = new IdentityMatrix();
        // Sorted by frame index, so firstKey() is always the oldest frame; a concurrent map
        // because the save thread reads it while draw() removes entries.
        photo.frames = new ConcurrentSkipListMap<Integer, Bitmap>();
        photoTask = photo;

        // preview.state picks what draw() shows: 1, set when streaming starts, draws the current
        // frame; 2, set on exit, draws a filled rectangle instead.
        preview = new TextSprite(bean, 1);
        preview.payload = photoTask;

        // --- 保存结果提示 ---
        shutter = new TextSprite(bean, 2);
        shutter.setOffset(ScreenLayout.saveNoticePos);

        // --- 旋转按钮 ---
        rotateButton = new IconSprite(bean);
        rotateButton.setOffset(ScreenLayout.rotateButtonPos);
        rotateButton.setHitBox(ScreenLayout.rotateButtonBounds);

        // --- 保存按钮 ---
        saveButton = new IconSprite(bean);
        saveButton.setOffset(ScreenLayout.saveButtonPos);
        saveButton.setHitBox(ScreenLayout.saveButtonBounds);

        // --- 状态9按钮 ---
        openButton = new IconSprite(bean);
        openButton.setOffset(ScreenLayout.openButtonPos);
        openButton.setHitBox(ScreenLayout.openButtonBounds);

        // --- 背景 ---
        background = new TextSprite(bean);
        background.setState(2);

        indicator = new FadeSprite(bean);
        indicator.setState(3);
    }

    /**
     * Animates only the panel and the fade; the session itself advances in release().
     */
    @Override
    public final void update(long deltaMs) {
        panel.updateOrbit();
        indicator.fadeTick(deltaMs);
    }

    // ================================================================
    // 状态机
    // ================================================================

    @Override
    public final void release() {
        // Each call performs at most one step of the current state; state 3 has no case here and
        // is left only through onTouch or onEnter.
        switch (state) {
            case 0: {
                // 注册连接并发送握手消息
                connection.listener = this;
                String ip = bean.serverAddress;
                ClientInfo info = new ClientInfo();
                info.address = ip;
                // Id 1 must match the target of every message sent here and the senderId filter in
                // onPacketReceived.
                info.id = 1;
                connection.endpoints.put(1, info);
                connection.connect();

                // The type 6 message carries bean.color and bean.deviceName to endpoint 1; the
                // panel then shows state 5 while state 1 waits for the reply.
                NetMessage initPacket = MessageFactory.create(6);
                initPacket.value = bean.color;
                initPacket.text = bean.deviceName;
                initPacket.target = 1;
                connection.send(initPacket);

                panel.setState(5);
                state = 1;
                break;
            }

            case 1: {
                if (photoReady) {
                    panel.setState(0);

                    // The frame worker starts only after onPacketReceived has set photoReady. Until
                    // then state 1 does nothing on each call.
                    SocketWorker sock = new SocketWorker();
                    // running is true before thread.start(), so the worker sees true from its
                    // first read; release() state 4 and onPacketReceived stop it by setting it
                    // false.
                    sock.running = false;
                    sock.headerBuffer = new byte[4];
                    worker = sock;
                    sock.host = bean.serverAddress;
                    sock.photoTask = photoTask;
                    sock.scene = this;
                    Thread thread = new Thread(sock);
                    sock.running = true;
                    thread.start();

                    // Streaming becomes visible: the preview draws frames, the rotate button
                    // appears and the save button becomes tappable in state 6.
                    preview.state = 1;
                    rotateButton.setState(8);
                    saveButton.setState(6);
                    state = 2;
                }
                break;
            }

            case 2: {
                // Polls the save thread's result, and writing status back to 0 makes each outcome
                // handled once. For example, status 2 shows filePath in the notice, re-enables
                // saving and shows the open button in state 9, while status 3 only posts message
                // 17.
                PhotoTask photo = photoTask;
                if (photo.status == 2) {
                    shutter.payload = photo.filePath;
                    shutter.setState(3);
                    photoTask.status = 0;
                    saveButton.setState(6);
                    openButton.setState(9);
                } else if (photo.status == 3) {
                    bean.handler.sendEmptyMessage(17);
                    photoTask.status = 0;
                }
                break;
            }

            case 5: {
                // The calls that see 0 to 4 increment waitCounter, and the sixth call starts the
                // fade, leaving time for the exit message before state 4 closes the connection.
                if (waitCounter < 5) {
                    waitCounter++;
                } else {
                    indicator.setState(1);
                    state = 4;
                }
                break;
            }

            case 4: {
                // Closes the link and stops the worker only once the fade has fully run.
                if (indicator.state == 2) {
                    connection.close();
                    if (worker != null) {
                        worker.running = false;
                    }
                    bean.nextScene = 2;
                }
                break;
            }

            default:
                break;
        }
    }

    // ================================================================
    // 渲染
    // ================================================================

    @Override
    public final void draw(Canvas canvas) {
        background.drawState(canvas);

        if (preview.state == 1) {
            ConcurrentSkipListMap<Integer, Bitmap> frames =
                    ((PhotoTask) preview.payload).frames;
            Bitmap img = null;

            // Each draw drops at most one frame and never the last, so a backlog drains one frame
            // per draw and the save thread finds a frame once any has arrived. Example: keys {4,
            // 5, 6} lose 4, frame 5 is drawn, and {5, 6} remain.
            if (frames.size() == 1) {
                img = frames.get(frames.firstKey());
            } else if (frames.size() > 1) {
                frames.remove(frames.firstKey());
                img = frames.get(frames.firstKey());
            }

            // img stays null until the first frame arrives, so only the background and overlays
            // are drawn.
            if (img != null) {
                IdentityMatrix matrix = ((PhotoTask) preview.payload).matrix;
                canvas.save();
                canvas.drawBitmap(img, matrix, null);
                canvas.restore();
            }
        } else if (preview.state == 2) {
            preview.drawRect(canvas, 0, 0, 1280, 752, preview.getPaint(1));
        }

        // Overlays are drawn after the image so that buttons, notice, panel and fade stay on top.
        rotateButton.drawIcon(canvas);
        saveButton.drawIcon(canvas);
        openButton.drawIcon(canvas);
        shutter.drawState(canvas);
        panel.drawOrbit(canvas);
        indicator.drawFaded(canvas);
    }

    // ================================================================
    // 触控
    // ================================================================

    @Override
    public final void onTouch(float x, float y, MotionEvent event) {
        int cx = (int) x;
        int cy = (int) y;

        // Gestures apply only while streaming in state 2; in state 3 any tap exits, and other
        // states ignore touch.
        if (state == 2) {
            int pointerCount = event.getPointerCount();

            // Button hits are tested in order and the first match wins; a press outside every
            // button starts a gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // --- ACTION_DOWN ---
                if (rotateButton.hitTest(cx, cy)) {
                    // 逆时针旋转 90°，转满一圈后复位
                    PhotoTask p = photoTask;
                    // The rotation is applied before the existing transform, around the image
                    // centre in image pixels, using integer halves of width and height. Taps at
                    // rotation 0, 1 and 2 give 90°, 180° and 270°; the fourth tap rebuilds the
                    // fitted matrix, which also drops any zoom and pan.
                    if (p.rotation < 3) {
                        float cxr = p.width / 2;
                        float cyr = p.height / 2;
                        p.matrix.preRotate(-90.0F, cxr, cyr);
                        p.rotation++;
                    } else {
                        p.updateMatrix();
                        p.rotation = 0;
                    }
                } else if (saveButton.state == 6 && saveButton.hitTest(cx, cy)) {
                    // 保存当前帧
                    saveButton.setState(7);
                    openButton.setState(0);
                    photoTask.status = 1;
                    new Thread(photoTask).start();
                } else if (openButton.state == 9 && openButton.hitTest(cx, cy)) {
                    // 发送消息 18
                    bean.handler.sendEmptyMessage(18);
                } else {
                    // 触屏手势：复位三件套
                    if (pointerCount == 1) {
                        // -1 marks no previous point and 0 no previous spacing, so the first move
                        // of a new gesture sets a baseline instead of jumping.
                        PhotoTask p = photoTask;
                        p.lastX = -1.0F;
                        p.lastY = -1.0F;
                        p.lastSpacing = 0;
                    }
                    dragging = true;
                }

                // Any press clears the save notice.
                shutter.setState(0);

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // --- ACTION_MOVE ---
                if (dragging) {
                    if (pointerCount == 2) {
                        float x0 = event.getX(0);
                        float y0 = event.getY(0);
                        float x1 = event.getX(1);
                        float y1 = event.getY(1);
                        // 双指缩放：以两指间距之比缩放，前几帧只计数不缩放
                        PhotoTask p = photoTask;
                        float dx = Math.abs(x0 - x1);
                        float dy = Math.abs(y0 - y1);
                        double spacing = Math.sqrt(dy * dy + dx * dx);
                        double lastSpacing = p.lastSpacing;
                        // The first two-finger move only records the spacing, and pinchFrames then
                        // counts moves. The fifth and later moves, at pinchFrames 4 and up, scale
                        // by the ratio to the stored spacing. Example: baseline 200 and spacing
                        // now 300 give factor 1.5, and 300 becomes the new baseline.
                        if (lastSpacing == 0.0) {
                            p.lastSpacing = spacing;
                            p.pinchFrames = 0;
                        } else if (p.pinchFrames > 3) {
                            float factor = (float) (spacing / lastSpacing);
                            float cxr = p.width / 2;
                            float cyr = p.height / 2;
                            // preScale keeps the zoom centred on the image centre in image
                            // coordinates, whatever rotation the matrix already holds.
                            p.matrix.preScale(factor, factor, cxr, cyr);
                            p.lastSpacing = spacing;
                        }
                        p.pinchFrames++;
                    } else if (pointerCount == 1) {
                        PhotoTask p = photoTask;
                        float px = event.getX();
                        float py = event.getY();
                        // postTranslate moves in screen coordinates, so the image follows the
                        // finger whatever the rotation or zoom.
                        if (p.lastX != -1.0F && p.lastY != -1.0F) {
                            p.matrix.postTranslate(px - p.lastX, py - p.lastY);
                        }
                        p.lastX = px;
                        p.lastY = py;
                    }
                }

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // --- ACTION_UP / POINTER_UP, whichever finger's index the action carries ---
                boolean multi = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && pointerCount == 2;
                // Lifting one of two fingers clears the baselines. dragging also turns false here,
                // so moves of the remaining finger are ignored until the next ACTION_DOWN.
                if (dragging && multi) {
                    photoTask.lastSpacing = 0;
                    photoTask.lastX = -1.0F;
                    photoTask.lastY = -1.0F;
                }
                dragging = false;
            }

        } else if (state == 3) {
            // 已断开：点击后退出
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                indicator.setState(1);
                state = 4;
            }
        }
    }

    // ================================================================
    // 帧接收
    // ================================================================

    /**
     * 收到帧数据后的处理
     *
     * @param photo 接收的帧对象
     */
    public final void onFrameReceived(Packet photo) {
        boolean sizeChanged = false;
        // Width comes from photo.length and height from photo.readPos.
        int w = photo.length;
        int h = photo.readPos;

        if (w != photoTask.width) {
            sizeChanged = true;
        }
        if (h != photoTask.height) {
            sizeChanged = true;
        }

        // A size change refits the image to the screen and recentres it through updateMatrix,
        // which also discards any rotation, zoom or pan. Example: cellX 1280, cellY 720 and a
        // 640×480 frame give scaleX 2.0 and scaleY 1.5, so scale becomes 1.5.
        if (sizeChanged) {
            PhotoTask t = photoTask;
            t.width = w;
            t.height = h;
            float scaleX = t.screenSize.cellX / (w * 1.0F);
            float scaleY = t.screenSize.cellY / (h * 1.0F);
            // 取较小的缩放比，使整幅画面放入屏幕
            t.scale = scaleY > scaleX ? scaleX : scaleY;
            t.updateMatrix();
        }

        byte[] imageData = (byte[]) photo.data;
        // Missing or undecodable data is dropped without using up an index, so the keys stay
        // consecutive.
        if (imageData != null) {
            Bitmap decoded = BitmapFactory.decodeByteArray(
                    imageData, 0, imageData.length);
            if (decoded != null) {
                photoTask.frames.put(photoTask.frameIndex, decoded);
                photoTask.frameIndex++;
            }
        }

        // The first frame that arrives while the panel shows state 6 hides it.
        if (panel.state == 6) {
            panel.setState(0);
        }
    }

    @Override
    public final void onPacketReceived(NetMessage msg, int senderId) {
        if (senderId == 1) {
            // Only messages from endpoint 1, the camera, are handled. Type 2 sets photoReady for
            // state 1; type 3 shuts the link down and waits in state 3 for a tap.
            if (msg.type == 2) {
                photoReady = true;
            } else if (msg.type == 3) {
                panel.setState(3);
                connection.close();
                if (worker != null) {
                    worker.running = false;
                }
                state = 3;
            }
        }
    }

    @Override
    public final void onEvent(int code) {
        // Code 14 starts an orderly exit: a type 3 message tells endpoint 1, the preview stops
        // drawing frames, and state 5 counts calls before fading.
        if (code == 14) {
            // 通知对端并开始退出流程
            NetMessage msg = MessageFactory.create(3);
            msg.target = 1;
            connection.send(msg);
            panel.setState(2);
            preview.setState(2);
            state = 5;
        } else if (code == 17) {
            // 保存失败
            shutter.setState(9);
            // Re-enables the save button after a failed save so that it can be retried; the open
            // button stays hidden.
            saveButton.setState(6);
        }
    }

    @Override
    public final void onEnter() {
        // Entering while disconnected goes straight to the fade. In states 4 and 5 an exit is
        // already running, so only the other states post message 14.
        if (state == 3) {
            indicator.setState(1);
            state = 4;
        } else if (state != 5 && state != 4) {
            bean.handler.sendEmptyMessage(14);
        }
    }

    @Override
    public final void onExit() {
        // 当前无需操作
    }
}
