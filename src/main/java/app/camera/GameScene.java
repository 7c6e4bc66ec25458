/*
 * Main scene that shows a scrollable list of cameras, either those announced over multicast or the
 * bean's savedCameras map, along with a set of buttons. Touches only mark things: a button hit
 * calls its reset() and a row tap stores selectedRow. release() is called with this scene's own
 * state and does the work: state 0 opens the socket and starts the listener threads, state 1 runs
 * button actions, and states 2 and 3 wait for statusSprite's fade before closing the client and
 * choosing the next scene. updateServerEntry() merges announcements into both maps, and draw()
 * numbers the rows so that taps can find their entry.
 */
package app.camera;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.game.core.GameBean;
import app.protocol.NetMessage;

import java.io.IOException;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import app.render.GameEntity;
import app.render.IconStyle;
import app.model.CameraEntry;
import app.net.MulticastServer;
import game.draw.FadeSprite;
import game.draw.IconSprite;
import game.draw.PulseSprite;
import game.draw.ScoreBoard;
import game.draw.TextSprite;
import tasks.TaskRunnable;
import ui.Layout;

public final class GameScene extends GameEntity {
    /**
     * Whether the list shows the saved cameras instead of the discovered ones.
     */
    public boolean savedMode;

    public IconSprite loadIndicator;
    public FadeSprite statusSprite;
    public TextSprite nameLabel;
    public TextSprite titleSprite;
    /**
     * The bean's shared client, taken in reset(). release() opens its socket in state 0, and each
     * release() branch that sets nextScene closes it first.
     */
    public MulticastServer udpClient;
    public IconStyle colorPaint;
    public PulseSprite colorButton;
    public PulseSprite loadButton;
    public PulseSprite nameButton;
    public PulseSprite wifiButton;
    public PulseSprite clearButton;
    public PulseSprite infoButton;
    public PulseSprite cameraButton;
    /**
     * Its entries map is either a map of its own or, in saved mode, the bean's savedCameras map
     * itself, so a write to one shows in the other.
     */
    public ScoreBoard serverList;

    public GameScene(GameBean bean) {
        super(bean);
    }

    @Override
    public final void reset() {
        // reset() builds every sprite, so it must run before draw, touch or release use them. Each
        // button gets a position, a hit box and a state number that no other button uses.
        this.titleSprite = new TextSprite(this.bean, 2);
        this.titleSprite.payload = this.bean.deviceName;
        this.titleSprite.setOffset(Layout.titlePos);
        this.titleSprite.setState(2);

        this.colorButton = new PulseSprite(this.bean);
        this.colorPaint = new IconStyle(this.bean.color);
        this.colorButton.paint = this.colorPaint;
        this.colorButton.setOffset(Layout.colorButtonPos);
        this.colorButton.setHitBox(Layout.colorButtonBounds);
        this.colorButton.setState(4);

        this.nameButton = new PulseSprite(this.bean);
        this.nameButton.setOffset(Layout.nameButtonPos);
        this.nameButton.setHitBox(Layout.nameButtonBounds);
        this.nameButton.setState(3);

        this.cameraButton = new PulseSprite(this.bean);
        this.cameraButton.setOffset(Layout.cameraButtonPos);
        this.cameraButton.setHitBox(Layout.cameraButtonBounds);
        this.cameraButton.setState(5);

        this.wifiButton = new PulseSprite(this.bean);
        this.wifiButton.setOffset(Layout.wifiButtonPos);
        this.wifiButton.setHitBox(Layout.wifiButtonBounds);
        this.wifiButton.setState(14);

        this.infoButton = new PulseSprite(this.bean);
        this.infoButton.setOffset(Layout.infoButtonPos);
        this.infoButton.setHitBox(Layout.infoButtonBounds);
        this.infoButton.setState(6);

        this.clearButton = new PulseSprite(this.bean);
        this.clearButton.setOffset(Layout.clearButtonPos);
        this.clearButton.setHitBox(Layout.clearButtonBounds);
        this.clearButton.setState(7);

        this.loadButton = new PulseSprite(this.bean);
        this.loadButton.setOffset(Layout.loadButtonPos);
        this.loadButton.setHitBox(Layout.loadButtonBounds);
        this.loadButton.setState(8);

        this.loadIndicator = new IconSprite(this.bean);
        this.loadIndicator.setOffset(Layout.loadIndicatorPos);

        this.nameLabel = new TextSprite(this.bean);

        this.statusSprite = new FadeSprite(this.bean);
        this.statusSprite.setState(3);

        final ScoreBoard serverList = new ScoreBoard(this.bean);
        // -1 means that no row is selected, and both onTouch and draw rely on this.
        serverList.selectedRow = -1;
        final float scale = this.bean.scale.scaleX;
        this.serverList = serverList;
        final int[] hitBox = Layout.listBounds;
        serverList.drawOffsetX = hitBox[0];
        serverList.drawOffsetY = hitBox[1];
        // listBounds holds x, y, width, height. The halves give the center, e.g. {40,200,600,800}
        // gives halfWidth 300, halfHeight 400 and center (340,600).
        serverList.width = hitBox[2];
        serverList.height = hitBox[3];
        // Rows are 100 units tall. Hit tests, row drawing and the half-row drag limit of 50 are
        // all derived from this value.
        serverList.itemHeight = 100;
        serverList.halfWidth = serverList.width / 2;
        serverList.halfHeight = serverList.height / 2;
        serverList.centerX = serverList.drawOffsetX + serverList.halfWidth;
        serverList.centerY = serverList.drawOffsetY + serverList.halfHeight;
        (serverList.backgroundPaint = new IconStyle(255, 255, 255, 255)).anchor = 1;
        (serverList.borderPaint = new IconStyle(0, 0, 0, 0, scale)).anchor = 1;
        (serverList.separatorPaint = new IconStyle(0, 0, 0, 0, scale)).anchor = 1;
        serverList.entries = new ConcurrentSkipListMap<Integer, CameraEntry>();
        serverList.setHitBox(new int[]{0, 0, serverList.width, serverList.height});
        (serverList.textPaint = new IconStyle(0, 0, 0, 70, scale)).setTextAlign(Paint.Align.CENTER);
        (serverList.textOutlinePaint = new IconStyle(0, 0, 0, 70, scale)).setTextAlign(Paint.Align.CENTER);
        // The outline copy becomes a white stroke 15 wide, which draw() paints beneath the black
        // text.
        serverList.textOutlinePaint.setARGB(255, 255, 255, 255);
        serverList.textOutlinePaint.setStyle(Paint.Style.STROKE);
        serverList.textOutlinePaint.setStrokeWidth(15);
        this.serverList.setState(1);
        this.udpClient = this.bean.udpClient;
    }

    @Override
    public final void onEnter() {
        // Acts only when no fade is running. The scene then moves to state 2, where release()
        // requests scene 2 once statusSprite reaches state 2.
        if (this.statusSprite.state == 0) {
            this.statusSprite.setState(1);
            this.state = 2;
        }
    }

    @Override
    public final void onTouch(final float x, final float y, final MotionEvent motionEvent) {
        final int touchX = (int) x;
        final int touchY = (int) y;
        // Touches are ignored until release() has set state 1, which it does after trying to start
        // the client. States 2 and 3 also ignore input while the exit fade runs.
        if (this.state == 1) {
            // Buttons react only to a press made while no fade runs. The else-if chain stops at
            // the first hit, so overlapping boxes are resolved in this order.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.statusSprite.state == 0) {
                if (this.nameButton.hitTest(touchX, touchY)) {
                    this.nameButton.reset();
                } else if (this.colorButton.hitTest(touchX, touchY)) {
                    this.colorButton.reset();
                } else if (this.cameraButton.hitTest(touchX, touchY)) {
                    // The camera button also starts the fade. release() in state 1 then waits for
                    // statusSprite state 2 before leaving for scene 4.
                    this.statusSprite.setState(1);
                    this.cameraButton.reset();
                } else if (this.wifiButton.hitTest(touchX, touchY)) {
                    this.wifiButton.reset();
                } else if (this.infoButton.hitTest(touchX, touchY)) {
                    this.infoButton.reset();
                } else {
                    if (this.clearButton.hitTest(touchX, touchY)) {
                        this.clearButton.reset();
                        // Returning skips the list code below, so a press on the clear button
                        // cannot also select a row.
                        return;
                    }
                    // Load is ignored while the saved list is already shown.
                    if (!this.savedMode && this.loadButton.hitTest(touchX, touchY)) {
                        this.loadButton.reset();
                    }
                }
            }
            final ScoreBoard serverList = this.serverList;
            final int action = motionEvent.getAction();
            CameraEntry value = null;
            if (action == MotionEvent.ACTION_DOWN) {
                if (serverList.hitTest(touchX, touchY)) {
                    // touchStartY also serves as the drag flag: MOVE and UP act only while it is
                    // above 0, and UP resets it to 0.
                    serverList.touchStartY = touchY;
                    serverList.touchLastY = touchY;
                    // Converts to a list coordinate with the scroll that draw() uses. touchY 450,
                    // drawOffsetY 200 and a scroll of 150 give 400, which is row 4 since row 0
                    // covers 0 to 99. Below the last row, the selection stays -1.
                    final int listY = touchY - serverList.drawOffsetY + serverList.computeScrollOffset();
                    serverList.selectedRow = -1;
                    for (int row = 0; row < serverList.entries.size(); row++) {
                        if (listY < serverList.itemHeight * (row + 1)) {
                            serverList.selectedRow = row;
                            break;
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (serverList.touchStartY > 0) {
                    // Scrolling the list away from where the touch found it, or moving more than
                    // half a row (50), cancels the selection.
                    if (serverList.computeScrollOffset() != Math.min(serverList.scrollOffset, serverList.maxScroll) || Math.abs(serverList.touchStartY - serverList.touchLastY) > serverList.itemHeight / 2) {
                        serverList.selectedRow = -1;
                    }
                    serverList.touchLastY = touchY;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // The scroll reached during the drag becomes the stored scrollOffset, and the drag
                // flag is cleared.
                if (serverList.touchStartY > 0) {
                    serverList.touchLastY = touchY;
                    serverList.scrollOffset = serverList.computeScrollOffset();
                    serverList.touchStartY = 0;
                    serverList.touchLastY = 0;
                }
                // Entries are matched by the position field that draw() rewrites each frame in
                // iteration order, so a tapped row maps to the entry drawn there.
                final int selected = serverList.selectedRow;
                final Iterator<CameraEntry> iterator = serverList.entries.values().iterator();
                while (iterator.hasNext()) {
                    final CameraEntry entry = iterator.next();
                    if (entry.position == selected) {
                        value = entry;
                        break;
                    }
                }
            }
            if (value != null) {
                // Starts the fade. release() in state 3 then opens scene 5 for serverAddress.
                this.statusSprite.setState(1);
                this.bean.serverAddress = value.address;
                this.state = 3;
            }
        }
    }

    @Override
    public final void onEvent(final int event) {
        // Events 11 and 12 copy the changed colour or device name from the bean into the colour
        // button's paint or the title.
        if (event == 11) {
            this.colorPaint.setColor(this.bean.color);
        } else if (event == 12) {
            this.titleSprite.payload = this.bean.deviceName;
        }
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Draw order decides layering: the title and buttons come first, then the clipped list,
        // then clear, load and the indicator. statusSprite is drawn last so that its fade covers
        // everything.
        this.nameLabel.drawState(canvas);
        this.colorButton.drawByState(canvas);
        this.nameButton.drawByState(canvas);
        this.titleSprite.drawState(canvas);
        this.cameraButton.drawByState(canvas);
        this.wifiButton.drawByState(canvas);
        this.infoButton.drawByState(canvas);
        final ScoreBoard serverList = this.serverList;
        if (serverList.state == 1) {
            // The border rect is 5 larger on each side and is drawn before clipping so that it
            // stays visible. The clip keeps scrolled rows inside the list and is paired with the
            // canvas.restore() below.
            serverList.drawRect(canvas, serverList.centerX, serverList.centerY, serverList.halfWidth + 5, serverList.halfHeight + 5, serverList.borderPaint);
            serverList.clipArea(canvas, serverList.drawOffsetX, serverList.drawOffsetY, serverList.width, serverList.height);
            serverList.drawRect(canvas, serverList.centerX, serverList.centerY, serverList.halfWidth, serverList.halfHeight, serverList.backgroundPaint);
            final Iterator<CameraEntry> iterator = serverList.entries.values().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                final CameraEntry value = iterator.next();
                // Positions follow ascending key order and are reassigned every frame, and the
                // ACTION_UP lookup in onTouch matches against them.
                value.position = index;
                final String title = value.name;
                // Entries without a paint get one here from their colour. Entries that
                // updateServerEntry puts into savedCameras are created without one.
                if (value.paint == null) {
                    (value.paint = new IconStyle(value.color)).anchor = 1;
                }
                final IconStyle rowPaint = value.paint;
                // On-screen row centre: with itemHeight 100, drawOffsetY 200 and scroll 150, row 4
                // sits at 50 + 400 + 200 - 150 = 500, the middle of the 450 to 549 band that a tap
                // maps to row 4.
                final int rowY = serverList.itemHeight / 2 + (serverList.itemHeight * index + serverList.drawOffsetY) - serverList.computeScrollOffset();
                int alpha;
                // The selected row is drawn at about half opacity.
                if (serverList.selectedRow == index) {
                    alpha = 125;
                } else {
                    alpha = 255;
                }
                rowPaint.setAlpha(alpha);
                serverList.drawRect(canvas, serverList.centerX, rowY, serverList.halfWidth, serverList.itemHeight / 2, rowPaint);
                // The stroked outline is drawn before the filled text, so the fill lies on top of
                // it.
                serverList.drawText(canvas, title, serverList.centerX, rowY, serverList.textOutlinePaint);
                serverList.drawText(canvas, title, serverList.centerX, rowY, serverList.textPaint);
                serverList.drawRect(canvas, serverList.centerX, serverList.itemHeight / 2 + rowY, serverList.halfWidth, 1.0f, serverList.separatorPaint);
                ++index;
            }
            // An empty list shows a hint text, drawn twice, first with paint 30 and then with
            // paint 29.
            if (serverList.entries.size() == 0) {
                final String text = Layout.emptyListText;
                final int[] hintPos = Layout.hintPos;
                serverList.drawText(canvas, text, hintPos[0], hintPos[1], serverList.getPaint(30));
                serverList.drawText(canvas, text, hintPos[0], hintPos[1], serverList.getPaint(29));
            }
            canvas.restore();
        }
        this.clearButton.drawByState(canvas);
        this.loadButton.drawByState(canvas);
        this.loadIndicator.drawIcon(canvas);
        this.statusSprite.drawFaded(canvas);
    }

    @Override
    public final void update(long fadeTick) {
        // statusSprite's fade advances only here, and release() reads its state to decide when to
        // leave.
        this.statusSprite.fadeTick(fadeTick);
    }

    @Override
    public final void release() {
        final int state = this.state;
        // State 0 opens the multicast socket with address reuse and broadcast turned on. It then
        // starts the client thread and a TaskRunnable with code 6, and moves to state 1.
        if (state == 0) {
            final MulticastServer udpClient = this.udpClient;
            udpClient.scene = this;
            try {
                udpClient.socket = new MulticastSocket(MulticastServer.PORT);
                udpClient.socket.setReuseAddress(true);
                udpClient.socket.setBroadcast(true);
                udpClient.prepare();
                new Thread(udpClient).start();
                new Thread(new TaskRunnable(6, this.udpClient, this.udpClient)).start();
                this.state = 1;
            } catch (SocketException ex) {
                Log.v("TEST", "Client initUdpSocket SocketException:" + ex);
                ex.printStackTrace();
                new Thread(udpClient).start();
                new Thread(new TaskRunnable(6, this.udpClient, this.udpClient)).start();
                this.state = 1;
            } catch (IOException ex) {
                Log.v("TEST", "Client initUdpSocket IOException:" + ex);
                ex.printStackTrace();
                new Thread(udpClient).start();
                new Thread(new TaskRunnable(6, this.udpClient, this.udpClient)).start();
                this.state = 1;
            }
            return;
        }
        final GameBean bean = this.bean;
        if (state == 1) {
            // Runs one button action per call, in this priority order. Clearing visible stops that
            // action from repeating on the next call.
            if (this.nameButton.visible) {
                bean.handler.sendEmptyMessage(12);
                this.nameButton.visible = false;
            } else if (this.colorButton.visible) {
                bean.handler.sendEmptyMessage(11);
                this.colorButton.visible = false;
            } else if (this.wifiButton.visible) {
                bean.handler.sendEmptyMessage(21);
                this.wifiButton.visible = false;
            } else if (this.infoButton.visible) {
                bean.handler.sendEmptyMessage(13);
                this.infoButton.visible = false;
            } else if (this.clearButton.visible) {
                // Clear first leaves saved mode. It then swaps in a new empty map instead of
                // clearing the current one, so savedCameras keeps its entries. The client's
                // handler is sent message 1.
                if (this.savedMode) {
                    this.loadButton.setState(8);
                    this.loadIndicator.setState(0);
                    this.savedMode = false;
                }
                this.serverList.entries = new ConcurrentSkipListMap<Integer, CameraEntry>();
                this.serverList.maxScroll = 0;
                this.udpClient.handler.sendEmptyMessage(1);
                this.clearButton.visible = false;
            } else if (this.loadButton.visible) {
                // The list now shares the bean's savedCameras map rather than a copy, so entries
                // that updateServerEntry adds appear at once.
                this.serverList.entries = bean.savedCameras;
                this.serverList.updateMaxScroll();
                this.savedMode = true;
                this.loadButton.setState(0);
                this.loadIndicator.setState(5);
                this.loadButton.visible = false;
            }
            // Checked after the chain rather than inside it, so the camera exit can happen on the
            // same call as another button action.
            if (this.statusSprite.state == 2 && this.cameraButton.visible) {
                bean.handler.sendEmptyMessage(5);
                this.udpClient.close();
                bean.nextScene = 4;
                this.cameraButton.visible = false;
            }
        } else if (state == 2) {
            if (this.statusSprite.state == 2) {
                this.udpClient.close();
                bean.nextScene = 2;
            }
        } else if (state == 3 && this.statusSprite.state == 2) {
            this.udpClient.close();
            bean.nextScene = 5;
            bean.handler.sendEmptyMessage(5);
        }
    }

    /**
     * Code 5 adds or updates the camera at address. Code 7 removes it. Other codes are ignored.
     */
    public final void updateServerEntry(final NetMessage msg, final String address) {
        // A code 5 message is recorded in savedCameras every time, whichever list is shown. The
        // displayed list gets a separate CameraEntry object.
        if (msg.type == 5) {
            final CameraEntry entry = new CameraEntry();
            entry.address = address;
            entry.name = msg.text;
            entry.color = msg.value;
            final GameBean bean = this.bean;
            // An older saved entry with the same address is removed first, so an announcement from
            // a known address replaces its saved record instead of adding another.
            for (final Map.Entry<Integer, CameraEntry> saved : bean.savedCameras.entrySet()) {
                if (address.equals(saved.getValue().address)) {
                    bean.savedCameras.remove(saved.getKey());
                    break;
                }
            }
            int freeId = 0;
            // First free key counting down from 0
            int savedId;
            for (savedId = 0; savedId <= 0 && bean.savedCameras.get(savedId) != null; savedId--) {
            }
            // With keys 0 and -1 taken, the loop stops at -2. With 0 and -2 taken, it reuses -1.
            entry.id = savedId;
            bean.savedCameras.put(savedId, entry);
            // In saved mode the list already points at savedCameras, so only the scroll limit
            // needs recomputing.
            if (this.savedMode) {
                this.serverList.entries = bean.savedCameras;
                this.serverList.updateMaxScroll();
                return;
            }
            final ScoreBoard serverList = this.serverList;
            // A result of -1 means the address is not listed yet, and a new entry is built for it.
            int key = serverList.findIdByAddress(address);
            CameraEntry shown = serverList.entries.get(key);
            if (shown == null) {
                shown = new CameraEntry();
            }
            shown.color = msg.value;
            // A new paint, so that the row is drawn in the colour last announced.
            (shown.paint = new IconStyle(msg.value)).anchor = 1;
            shown.name = msg.text;
            shown.address = address;
            if (key == -1) {
                // First free key counting up from 0
                final ConcurrentSkipListMap<Integer, CameraEntry> entries = serverList.entries;
                // With keys 0, 1 and 3 in use, freeId stops at 2 and fills the gap.
                for (; freeId >= 0 && entries.get(freeId) != null; freeId++) {
                }
                key = freeId;
            }
            shown.id = key;
            serverList.entries.put(key, shown);
            serverList.updateMaxScroll();
            return;
        }
        // Code 7 is ignored in saved mode and never touches savedCameras.
        if (msg.type == 7 && !this.savedMode) {
            final ScoreBoard serverList = this.serverList;
            final int key = serverList.findIdByAddress(address);
            if (key != -1) {
                serverList.entries.remove(Integer.valueOf(key));
            }
            serverList.updateMaxScroll();
        }
    }
}
