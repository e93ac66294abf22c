/*
 * Chooses where share pictures live and writes screen captures there. getImageDir picks the SD
 * card or the app's files folder, and the other two methods build file paths on it. saveScreenshot
 * draws the window into a bitmap and saves it.
 */
package com.nordaza.code.activity.shareandlogin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures to share, kept in ktsImages/ on the SD card when there is one, else in the app's files.
 */
class ShareImageHelper {

    private ShareImageHelper() {
    }

    /**
     * Both branches end in a slash, so callers add a file name directly.
     */
    static String getImageDir(Activity activity) {
        if (FileUtils.ExistSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ktsImages/";
        }
        return activity.getFilesDir().getPath() + "/ktsImages/";
    }

    /**
     * The picture the fixed WeChat share attaches when it exists.
     */
    static String getShareImagePath(Activity activity) {
        return getImageDir(activity) + "share.png";
    }

    /**
     * Saves what the screen shows as a PNG and returns its path, or "" when it could not be saved.
     */
    static String saveScreenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // A window that is not laid out yet has zero size, so no bitmap is made and "" comes back.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(getImageDir(activity) + name + ".png");
        // Creates the ktsImages folder if it does not exist.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            // An existing file with the same name is overwritten.
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
