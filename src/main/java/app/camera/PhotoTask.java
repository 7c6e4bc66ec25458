package app.camera;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import app.render.ScaleInfo;
import app.util.PathUtil;

import com.game.core.GameBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 照片处理 — 保存预览的变换状态（旋转/缩放/平移），并把最新帧保存到 DCIM/WifiCamera/
 */
public final class PhotoTask implements Runnable {

    // ==========================================
    // 状态
    // ==========================================

    /** 预览变换矩阵 */
    public IdentityMatrix matrix;

    /** 按序号缓存的接收帧 */
    public ConcurrentSkipListMap<Integer, Bitmap> frames;

    /** 下一帧的序号 */
    public int frameIndex;

    /** 已逆时针旋转 90° 的次数 */
    public int rotation;

    /**
     * 图片尺寸
     */
    public int width, height;

    /** 保存状态：1=保存中，2=成功，3=失败 */
    public int status;

    /**
     * 使画面放入屏幕的缩放因子
     */
    public float scale;

    /** 单触点移动 — 上次 X 坐标 */
    public float lastX;

    /**
     * Uses the same -1 "no previous point" sentinel as lastX.
     */
    public float lastY;

    /** 多触点缩放 — 上一步两指间距（0 表示首帧未初始化） */
    public double lastSpacing;

    /** 屏幕/预览尺寸（用于 updateMatrix 居中） */
    public ScaleInfo screenSize;

    /** 双指缩放已处理的移动次数 */
    public int pinchFrames;

    public GameBean game;

    /** 保存后的相对路径，供外部展示 */
    public String filePath;

    /**
     * 生成图片文件名: image_年月日_时分毫秒.png
     *
     * @return 文件名（含扩展名）
     */
    public static String buildFileName() {
        // The parts are joined without padding or separators and without seconds. Only the
        // millisecond field separates names within a minute.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // 0-based
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int millis = cal.get(Calendar.MILLISECOND);

        return "image_" + year + month + day + "_" + hour + minute + millis + ".png";
    }

    // ==========================================
    // 文件名与路径
    // ==========================================

    /**
     * 返回 DCIM/WifiCamera/ 下的完整文件路径，目录不存在时先创建
     *
     * @param fileName 文件名(由 buildFileName 提供)
     * @return 完整文件路径
     */
    public static String getSavePath(String fileName) {
        // The directory is created here only for the pre-Q branch of run, which writes to this
        // file path directly.
        String base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/WifiCamera/";
        String full = base + fileName;

        File dir = new File(base);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return full;
    }

    // ==========================================
    // MediaStore 插入
    // ==========================================

    /**
     * 通过 MediaStore 插入图片记录 — Android Q+ 方案
     * <p>
     * 插入后保存位于 DCIM/WifiCamera/ 目录（relative_path 设置）。
     *
     * @param fileName 文件名
     * @return 生成的图片 URI
     */
    public final Uri insertImageQ(String fileName) {
        // RELATIVE_PATH places the entry under DCIM/WifiCamera/, the same folder the pre-Q branch
        // uses.
        String realPath = PathUtil.concat(new StringBuilder().append(Environment.DIRECTORY_DCIM),
                File.separator, "WifiCamera/");

        // MediaStore 图片元数据
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, realPath);

        Uri baseUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            baseUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        return game.getContentResolver().insert(baseUri, values);
    }

    /**
     * 通过 MediaStore 插入图片记录 — 旧版本方案，使用 EXTERNAL_CONTENT_URI 与完整文件路径
     *
     * @param fileName 文件名
     * @param path     完整文件路径
     * @return 生成的图片 URI
     */
    public final Uri insertImageLegacy(String fileName, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATA, path);

        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return game.getContentResolver().insert(baseUri, values);
    }

    /** 重建矩阵：图片中心对齐屏幕中心并按 scale 缩放 */
    public final void updateMatrix() {
        // For 640x480 at scale about 1.567 on a 1280x752 screen, the image spans about 1003x752
        // centred at 640,376. width/2 is integer division.
        matrix.reset();
        matrix.postTranslate(-width / 2, -height / 2);
        matrix.postScale(scale, scale);
        matrix.postTranslate(screenSize.cellX / 2, screenSize.cellY / 2);
    }

    // ==========================================
    // Runnable
    // ==========================================

    @Override
    public final void run() {
        // Runs on the thread started by CaptureScene. It ends with status 2 on success or 3 on any
        // failure, and CaptureScene's state 2 polls that status.
        OutputStream stream = null;
        try {
            String fileName = buildFileName();
            // filePath is set before saving, and only the success path shows it.
            filePath = "/WifiCamera/" + fileName;

            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android Q+ 走 MediaStore EXTERNAL_PRIMARY 方案
                uri = insertImageQ(fileName);
                stream = game.getContentResolver().openOutputStream(uri, "w");
            } else {
                // 旧版本走 MediaStore EXTERNAL_CONTENT_URI 方案
                String path = getSavePath(fileName);
                uri = insertImageLegacy(fileName, path);
                stream = new FileOutputStream(path);
            }

            // 将图片 URI 写入 game 实例
            game.photoUri = uri;

            // 从帧缓存中取第一帧作为保存图片
            // Only the oldest buffered frame is saved. Drawing keeps at least one frame, so this
            // is normally the frame on screen.
            Bitmap saveBitmap = frames.get(frames.firstKey());

            // 确保 ARGB_8888 色彩空间后压缩写入
            saveBitmap.copy(Bitmap.Config.ARGB_8888, false)
                    .compress(Bitmap.CompressFormat.PNG, 100, stream);

            // The stream is flushed and closed before status is set to 2, so a success report
            // means the data has been written.
            stream.flush();
            stream.close();

            status = 2;
        } catch (SecurityException e) {
            Log.v("TEST", "SecurityException e:" + e.toString());
            status = 3;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            status = 3;
            Log.v("TEST", "FileNotFoundException:" + e.toString());
        } catch (IOException e) {
            status = 3;
            e.printStackTrace();
            Log.v("TEST", "IOException:" + e.toString());
        } catch (RuntimeException e) {
            // No frame buffered yet, or no image URI from the media store.
            status = 3;
            Log.v("TEST", "RuntimeException:" + e.toString());
        } finally {
            // A failed save closes its stream here. Closing again after success does nothing.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
