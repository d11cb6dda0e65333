/*
 * Stream-to-text helper that buffers the whole stream in memory before decoding it.
 */
package com.wellebex.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class Handler_File {

	/** 按 UTF-8 读完整个流并关闭 */
	public static String getStringFromStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Decoding once at the end, not per 4096-byte chunk, keeps intact a multi-byte UTF-8
			// character that is split across two reads.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
