/*
 * An immutable result item, filled once through the constructor and exposed only through getters.
 * The Base64 text is kept in fileData, and the byte count is stored as a double.
 */
package com.wellebex.article.v1.web.entity.response;

/**
 * callPhoto 应答里的一张图片：文件名、Base64 数据、字节数
 */
public class JsPhotoResultEntity {

	private String fileName;
	private String fileData;
	private double fileSize;

	public JsPhotoResultEntity(String fileName, String base64Data, double fileSize) {
		this.fileName = fileName;
		this.fileData = base64Data;
		this.fileSize = fileSize;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileData() {
		return fileData;
	}

	public double getFileSize() {
		return fileSize;
	}
}
