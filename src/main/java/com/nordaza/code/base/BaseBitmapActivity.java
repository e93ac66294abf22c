/*
 * Base activity for screens that decode local image files and fetch queued files. Every decode
 * goes through loadScaledImage, which picks a power-of-two sample size from the file's bounds and
 * records each bitmap it returns in bitmaps; releaseBitmaps later recycles them all at once, and
 * getLocalBitmap, loadPageImage and showImage all use that path. notifyDataChanged sends the
 * queued downloadList to NetRequest as one batch, and DownloadListCallback calls
 * onDownloadsFinished once, which passes control to the back interceptor's resetPager. pageState
 * follows onResume and afterPause, while subclasses set workState and read it back through
 * isWorkActive or getWorkMode.
 */
package com.nordaza.code.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordaza.code.net.FileListModel;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.DialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that show local images (picture-book pages, homework pictures). Bitmaps it
 * decodes are kept until releaseBitmaps. Files queued in downloadList are fetched by
 * notifyDataChanged.
 */
public abstract class BaseBitmapActivity extends BaseActivity {

	/**
	 * Folder under the library root path that getLocalBitmap reads from, e.g. "homework/".
	 */
	protected String workDir = "";
	/**
	 * Folder of the open book or unit under the library file path, ending in "/".
	 */
	public String resourcePath = "";
	/**
	 * Files to fetch on the next notifyDataChanged. That call empties the queue, so items added
	 * while a batch runs wait for the following call.
	 */
	protected List<FileListModel> downloadList = new ArrayList<FileListModel>();
	protected int titleMode = 0;
	protected int initialValue = -1;
	protected String sourceType = "";
	/**
	 * -1 while work runs, 13 once its time is up.
	 */
	private int workState = 0;
	/**
	 * 1 after the screen went to the background, 0 while it is shown.
	 */
	private int pageState = 0;
	/**
	 * Every non-null bitmap loadScaledImage has returned, in decode order. The list only grows
	 * until releaseBitmaps empties it.
	 */
	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	@Override
	protected void onResume() {
		super.onResume();
		pageState = 0;
	}

	/**
	 * Screens call this at the end of onPause.
	 */
	protected void afterPause() {
		pageState = 1;
	}

	public int getPageState() {
		return pageState;
	}

	protected int getInitialValue() {
		return 0;
	}

	protected void setWorkState(int state) {
		workState = state;
	}

	/**
	 * True only after setWorkState(-1); the default 0 and the value 13 both read as inactive.
	 */
	protected boolean isWorkActive() {
		return workState == -1;
	}

	/**
	 * 1 once the time is up, otherwise 0.
	 */
	public int getWorkMode() {
		return workState == 13 ? 1 : 0;
	}

	protected void setSourceType(Activity activity, String type) {
		sourceType = type;
	}

	/**
	 * Whether the file at path is on disk and not empty.
	 */
	public static boolean isAudioFileReady(String path) {
		if (CheckUtil.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		// isFile is false for a directory or a missing path, and a zero-length file also counts as
		// not ready.
		return file.isFile() && file.length() > 0;
	}

	/**
	 * Fetches the files queued in downloadList, then lets the progress run go on with resetPager.
	 * With nothing queued it goes on at once.
	 */
	public void notifyDataChanged() {
		if (CheckUtil.isEmpty(downloadList)) {
			onDownloadsFinished();
			return;
		}
		// The batch is copied and the queue cleared before the request starts. That way the
		// callback's total matches exactly the files sent, and files queued meanwhile are neither
		// lost nor counted twice.
		List<FileListModel> files = new ArrayList<FileListModel>(downloadList);
		downloadList.clear();
		NetRequest.getInstance().downLoadFileList(new FileLoadInfo(this, files, new DownloadListCallback(this, files.size())));
	}

	/**
	 * Final and package-private so DownloadListCallback can reach it as well as notifyDataChanged.
	 * It does nothing when backInterceptor counts as empty.
	 */
	final void onDownloadsFinished() {
		if (!CheckUtil.isEmpty(backInterceptor)) {
			backInterceptor.resetPager();
		}
	}

	/**
	 * Hook for screens that show one page image at a time.
	 */
	public void loadPageImage(String path) {
		// The screen's pixel size bounds the decode.
		loadScaledImage(path, Library.displayMetrics.widthPixels, Library.displayMetrics.heightPixels);
	}

	/**
	 * Decodes the image file at path, shrunk by powers of two until it fits width x height. Null
	 * when the file is missing or does not decode.
	 */
	public Bitmap loadScaledImage(String path, int width, int height) {
		if (!isAudioFileReady(path)) {
			return null;
		}
		// The first pass sets inJustDecodeBounds, so decodeFile only fills outWidth and outHeight
		// and allocates no pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The sample doubles while halving once more would still leave either side at or above the
		// target. Example with a 4000x3000 file and target 1080x1920: at 1, 2000 >= 1080, so the
		// sample becomes 2; at 2, 1000 < 1080 and 750 < 1920, so the loop stops and a 2000x1500
		// bitmap is decoded. Each side thus ends under twice its target. A width or height of 0 or
		// less keeps the sample at 1, and so do bounds that could not be read.
		while (width > 0 && height > 0 && (options.outWidth / (sampleSize * 2) >= width || options.outHeight / (sampleSize * 2) >= height)) {
			sampleSize *= 2;
		}
		// The second pass must turn inJustDecodeBounds off again, or decodeFile would once more
		// return no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Only non-null results are tracked, so a failed decode leaves nothing for releaseBitmaps.
		if (!CheckUtil.isEmpty(bitmap)) {
			bitmaps.add(bitmap);
		}
		return bitmap;
	}

	/**
	 * The image name under the library root path and workDir, at most screen size.
	 */
	public Bitmap getLocalBitmap(String name) {
		// The root path, workDir and name are joined as given with no separator added, so workDir
		// needs its trailing "/".
		return loadScaledImage(KutingshuoLibrary.getInstance().getRootPath() + workDir + name,
				Library.displayMetrics.widthPixels, Library.displayMetrics.heightPixels);
	}

	/**
	 * Shows the image at localPath full screen; a tap closes it. Nothing happens when the file is
	 * not there.
	 */
	public void showImage(String localPath, String url, int width, int height) {
		// The bitmap is tracked even if no dialog gets built, so it stays in memory until
		// releaseBitmaps.
		Bitmap bitmap = loadScaledImage(localPath, width, height);
		if (CheckUtil.isEmpty(bitmap)) {
			return;
		}
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		// The close listener needs the dialog, so it is attached only when buildFullscreenDialog
		// returns one.
		Dialog dialog = DialogManager.getInstance().buildFullscreenDialog(this, imageView, true);
		if (!CheckUtil.isEmpty(dialog)) {
			imageView.setOnClickListener(new ImageCloseListener(dialog));
		}
	}

	public void releaseBitmaps() {
		// Recycles every tracked bitmap, including any still shown in an open full-screen dialog
		// or view, so callers must stop showing them first. The isRecycled check skips bitmaps
		// already recycled elsewhere.
		for (Bitmap bitmap : bitmaps) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// After clearing, a second call finds nothing left to recycle.
		bitmaps.clear();
	}
}
