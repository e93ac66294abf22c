/*
 * Base for list adapters that build each row once, scale it with Library.scale and bind it on
 * every getView call, with a helper that reads an image file into a Drawable. loadDrawable opens
 * the file under KutingshuoLibrary's file path, logs any failure and returns null instead of
 * throwing.
 */
package com.nordaza.code.base;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordaza.code.util.IOUtils;
import com.nordaza.code.util.RelayoutViewTool;

import java.io.FileInputStream;
import java.io.IOException;

public abstract class FileDrawableAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView();
            RelayoutViewTool.relayoutViewWithScale(convertView, Library.scale);
        }
        bindItemView(position, convertView, parent);
        return convertView;
    }

    /**
     * This method is similar to  {@link android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)}
     */
    public abstract View createItemView();

    /**
     * This method is similar to {@link android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)}
     */
    public abstract void bindItemView(int position, View convertView, ViewGroup parent);

    /**
     * 加载图片
     */
    public Drawable loadDrawable(String path) {
        Drawable ret = null;
        FileInputStream is = null;
        // The two strings are joined with no separator added, so path must supply one unless
        // getFilePath already ends with it.
        try {
            is = new FileInputStream(KutingshuoLibrary.getInstance().getFilePath() + path);
            // createFromStream yields null when the bytes cannot be decoded, so callers get null
            // for both missing and unreadable files.
            ret = Drawable.createFromStream(is, null);
        }
        catch (IOException e) {
            Log.e("sgdf", "Load splash failed!", e);
        }
        catch (Exception e) {
            Log.e("sgdf", "Load    failed!", e);
        }
        finally {
            IOUtils.closeQuietly(is);
        }
        return ret;
    }

}
