/*
 * Immutable pair of a source URL and a target path, both set once by the constructor.
 */
package com.nordaza.code.net;

/**
 * One entry of a download queue: where the file comes from and where it is saved.
 */
public class FileListModel {
	private String fileUrl = "";
	private String filePath = "";

	public FileListModel(String fileUrl, String filePath) {
		this.fileUrl = fileUrl;
		this.filePath = filePath;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getFilePath() {
		return filePath;
	}
}
