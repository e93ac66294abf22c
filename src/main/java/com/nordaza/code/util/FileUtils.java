/*
 * File helpers for the app's storage: existence checks, copying a file into a folder, recursive
 * deletion, and setting up the home directory. mkHomeDir must run first, because it records
 * homeDir, and copyAssetsModels copies the bundled model assets into that folder. Both copy paths
 * share the private copy loop and close their inputs through IOUtils.closeQuietly.
 */
package com.nordaza.code.util;

import android.content.res.AssetManager;
import android.os.Environment;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.Library;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * The speech engine's model files, copied from the assets folder of the same name into the
	 * home directory.
	 */
	private static final String MODELS_DIR = "models";

	// Set by mkHomeDir; copyAssetsModels copies into it.
	private static String homeDir;

	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean checkFileExists(String path) {
		// The emptiness check comes first because new File(null) throws a NullPointerException.
		return !CheckUtil.isEmpty(path) && new File(path).exists();
	}

	public static boolean checkFileLExists(String path) {
		return checkFileExists(path);
	}

	/**
	 * Copies the file to destDir/fileName, creating destDir. False when the source is missing or
	 * the copy fails.
	 */
	public static boolean CopySdcardFileDir(String sourcePath, String destDir, String fileName) {
		File source = new File(sourcePath);
		if (!source.isFile()) {
			return false;
		}
		File dir = new File(destDir);
		// mkdirs returns false when the folder can't be made, and the copy would fail anyway.
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(source);
			// FileOutputStream truncates, so an existing destDir/fileName is overwritten.
			copy(in, new File(dir, fileName));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * Deletes the file or the whole folder; whatever can't be deleted stays.
	 */
	public static void deleteQuietlyFils(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles gives null for a plain file, so only folders recurse; children go first
		// because File.delete fails on a folder that is not empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteQuietlyFils(child);
			}
		}
		file.delete();
	}

	/**
	 * Creates the home directory and its cache folders (AppConstants.CACHE_DIR_NAMES).
	 */
	public static void mkHomeDir(String path) {
		if (CheckUtil.isEmpty(path)) {
			return;
		}
		// The path ends with "/" so names can be appended directly, e.g. "/sdcard/app" becomes
		// "/sdcard/app/" and a name such as "img" gives "/sdcard/app/img".
		homeDir = path.endsWith("/") ? path : path + "/";
		new File(homeDir).mkdirs();
		for (String name : AppConstants.CACHE_DIR_NAMES) {
			new File(homeDir + name).mkdirs();
		}
	}

	/**
	 * Copies the assets folder "models" into the home directory's "models" folder, skipping files
	 * already there. Without that assets folder (or before mkHomeDir) nothing is copied.
	 */
	public static void copyAssetsModels() {
		if (CheckUtil.isEmpty(homeDir) || Library.context == null) {
			return;
		}
		try {
			copyAssetDir(Library.context.getAssets(), MODELS_DIR, new File(homeDir + MODELS_DIR));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void copyAssetDir(AssetManager assets, String assetPath, File dest) throws IOException {
		// AssetManager.list gives the names under a path; a file's path lists an empty array,
		// which is how files are told from folders below.
		String[] names = assets.list(assetPath);
		if (names == null) {
			return;
		}
		for (String name : names) {
			String child = assetPath + "/" + name;
			String[] grandChildren = assets.list(child);
			// Only a path with children counts as a folder and is recursed into, with a matching
			// folder under dest.
			if (grandChildren != null && grandChildren.length > 0) {
				copyAssetDir(assets, child, new File(dest, name));
				continue;
			}
			File target = new File(dest, name);
			// Files already present are left alone, so repeated calls copy only what is missing.
			if (target.exists()) {
				continue;
			}
			// The folder is made only when a file is about to be written into it.
			dest.mkdirs();
			InputStream in = null;
			try {
				in = assets.open(child);
				copy(in, target);
			} catch (IOException e) {
				// an empty asset folder lists no children and can't be opened: nothing to copy
			} finally {
				IOUtils.closeQuietly(in);
			}
		}
	}

	/**
	 * Writes the stream into target and replaces its contents; it closes only the output, because
	 * the caller owns and closes the input.
	 */
	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			IOUtils.closeQuietly(out);
		}
	}
}
