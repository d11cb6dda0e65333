/*
 * Immutable record of one download stage. Start and failure carry 0 and 0, progress carries bytes
 * written so far out of the server's length, and completion sets both numbers to the file size.
 */
package com.wellebex.core.download;

import java.io.File;

/**
 * 下载进度事件（EventBus）。status：1 开始，0 进度，3 完成，2 失败（file 为 null 表示没有存储卡）
 */
public class FileResultEntity {

	private final int status;
	private final File file;
	private final long loadedLength;
	private final long length;

	public FileResultEntity(int status, File file, long loadedLength, long length) {
		this.status = status;
		this.file = file;
		this.loadedLength = loadedLength;
		this.length = length;
	}

	public int getStatus() {
		return status;
	}

	public File getFile() {
		return file;
	}

	public long getLoadedLength() {
		return loadedLength;
	}

	public long getLength() {
		return length;
	}
}
