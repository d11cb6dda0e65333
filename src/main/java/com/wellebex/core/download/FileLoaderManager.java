/*
 * Downloads a URL on a new thread into the app's external files directory and posts each stage as
 * a FileResultEntity on the default EventBus. The static loading map both rejects a second
 * download of the same URL and holds the flag that stop sets. The worker checks that flag between
 * reads and between attempts, and removes its own entry when it finishes.
 */
package com.wellebex.core.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import android.content.Intent;
import android.net.Uri;

import com.wellebex.core.app.Ioc;

import de.greenrobot.event.EventBus;

/**
 * 文件下载：后台线程下载到应用的外部文件目录，用 EventBus 发送 {@link FileResultEntity}
 */
public class FileLoaderManager {

	/** 正在下载的地址 → 取消标记 */
	private static final ConcurrentHashMap<String, AtomicBoolean> loading = new ConcurrentHashMap<String, AtomicBoolean>();

	/** 下载 url，失败时共尝试 tries 次（出错发 status 2，file 不为空）；同一地址正在下载时忽略 */
	public static void download(final String url, final int tries) {
		final AtomicBoolean cancel = new AtomicBoolean();
		// putIfAbsent checks and registers in one atomic step, so two racing calls start only one
		// thread.
		if (loading.putIfAbsent(url, cancel) != null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					load(url, tries, cancel);
				} finally {
					// The two-argument remove drops the entry only while it still maps to this
					// download's flag.
					loading.remove(url, cancel);
				}
			}
		}).start();
	}

	/** 取消下载（不再发送事件） */
	public static void stop(String url) {
		AtomicBoolean cancel = loading.get(url);
		if (cancel != null) {
			// The entry stays until the worker ends, so a new download of the same URL is still
			// ignored until then.
			cancel.set(true);
		}
	}

	/** 打开安装界面 */
	public static void installApk(Uri apkUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Ioc.getIoc().getApplication().startActivity(intent);
	}

	private static void load(String url, int tries, AtomicBoolean cancel) {
		File dir = Ioc.getIoc().getApplication().getExternalFilesDir(null);
		if (dir == null) {
			post(2, null, 0, 0);
			return;
		}
		// The name is the last path segment with query and fragment removed, so
		// ".../app/v2.apk?x=1#top" gives v2.apk. An empty segment falls back to download.apk, and
		// the same name from two URLs writes to the same file.
		String name = url.split("[?#]", 2)[0];
		name = name.substring(name.lastIndexOf('/') + 1);
		File file = new File(dir, name.length() == 0 ? "download.apk" : name);
		post(1, file, 0, 0);
		boolean done = false;
		// At least one attempt is made even when tries is 0 or negative. A successful or cancelled
		// attempt ends the loop; only an IOException leads to another try.
		for (int i = 0; i < Math.max(tries, 1) && !cancel.get(); i++) {
			try {
				done = save(url, file, cancel);
				break;
			} catch (IOException e) {
				Ioc.getIoc().getLogger().e(e);
			}
		}
		if (done) {
			post(3, file, file.length(), file.length());
		} else {
			// The partial file is deleted on both failure and cancel. A cancelled download posts
			// no failure event, although start and progress events may already have been sent.
			file.delete();
			if (!cancel.get()) {
				post(2, file, 0, 0);
			}
		}
	}

	/** 下载一次；被取消返回 false */
	private static boolean save(String url, File file, AtomicBoolean cancel) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			// Any status outside 2xx counts as a failed attempt and is retried.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			// getContentLength returns -1 when the length is unknown, which turns progress events
			// off.
			long length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long loaded = 0;
				long percent = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					if (cancel.get()) {
						return false;
					}
					out.write(buf, 0, n);
					loaded += n;
					// 长度未知时不发进度；百分比变化时才发
					if (length > 0 && 100L * loaded / length > percent) {
						percent = 100L * loaded / length;
						post(0, file, loaded, length);
					}
				}
				// A cancel that arrives after the last read still counts as cancelled.
				return !cancel.get();
			} finally {
				in.close();
				out.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static void post(int status, File file, long loaded, long length) {
		EventBus.getDefault().post(new FileResultEntity(status, file, loaded, length));
	}
}
