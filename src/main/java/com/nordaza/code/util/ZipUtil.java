/*
 * Unpacks a zip archive onto disk with java.util.zip.ZipFile.
 */
package com.nordaza.code.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

	/**
	 * Extracts every entry of the zip into the folder (created if missing), keeping the entry
	 * paths and overwriting files already there. An entry that would land outside the folder
	 * ("../x") is refused with an IOException.
	 */
	public static void unzip(File zipFile, File destDir) throws IOException {
		if (!destDir.exists() && !destDir.mkdirs()) {
			throw new IOException("cannot create " + destDir);
		}
		// The trailing separator keeps a sibling folder from matching, e.g. "/data/out2/x" does
		// not start with "/data/out/".
		String destRoot = destDir.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			// One buffer is reused across entries, because each entry is copied in full before the
			// next one starts.
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				// Canonical paths resolve ".." and links, so the check sees where a name such as
				// "../x" really lands.
				if (!target.getCanonicalPath().startsWith(destRoot)) {
					throw new IOException("zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				// Parents are made here too, because an archive can list a file without a separate
				// entry for its folder.
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = new BufferedInputStream(zip.getInputStream(entry));
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					// Each entry's streams are closed even when a copy fails; the exception still
					// leaves the method, and the outer finally closes the zip.
					IOUtils.closeQuietly(in);
					IOUtils.closeQuietly(out);
				}
			}
		} finally {
			zip.close();
		}
	}
}
