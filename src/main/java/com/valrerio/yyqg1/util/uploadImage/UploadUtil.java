/*
 * Uploads a file as multipart form data through one shared instance. toUploadFile queues a task on
 * the worker looper from runInBackground; the task checks the file and calls upload, which writes
 * the form fields, then the file part, then reads the response. Every listener call is posted
 * through mHandler to the main thread, and since all uploads share one worker thread, a second
 * upload waits for the first to finish.
 */
package com.valrerio.yyqg1.util.uploadImage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * ClassName: UploadUtil 
 * @Description: 图片上传帮助类
 * toUploadFile sends one file and the form fields as a multipart POST on a background thread,
 * and reports on the main thread: initUpload(1), onUploadProcess(1) once the file is sent, then
 * onUploadDone(HTTP status, response body), or onUploadDone(MyConstants.HTTP_ERR, reason) when
 * the file is missing or the request fails.
 */
public class UploadUtil {

	/** 文件的表单字段名 */
	public static final String FILE_KEY = "file";

	private static UploadUtil uploadUtil;

	/**
	 * Bound to the main looper so listener callbacks can touch views.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until the first upload; created or replaced only inside the synchronized
	 * runInBackground.
	 */
	private Handler mWorker;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void toUploadFile(final String serverUrl, final String filePath,
			final OnUploadProcessListener listener, final Map<String, String> params) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				File file = filePath == null ? null : new File(filePath);
				// A null path or a directory counts as missing and ends the task with HTTP_ERR
				// before any connection is made.
				if (file == null || !file.isFile()) {
					done(listener, MyConstants.HTTP_ERR, "文件不存在");
					return;
				}
				try {
					upload(serverUrl, file, listener, params);
				} catch (IOException e) {
					LogUtil.d("e=" + e.toString());
					done(listener, MyConstants.HTTP_ERR, "上传失败: " + e.getMessage());
				}
			}
		});
	}

	/** Uploads run one after another on a background looper thread named like the one of the app's form POSTs. */
	private synchronized void runInBackground(Runnable task) {
		// post fails once the thread's looper has quit; a new thread then takes over.
		if (mWorker == null || !mWorker.post(task)) {
			// Nothing shown quits this thread, so after the first call it serves later uploads as
			// well.
			HandlerThread thread = new HandlerThread("FastHttp");
			thread.start();
			mWorker = new Handler(thread.getLooper());
			mWorker.post(task);
		}
	}

	private void upload(String serverUrl, File file, final OnUploadProcessListener listener,
			Map<String, String> params) throws IOException {
		// A fresh random boundary per request, so it is very unlikely to occur inside the file
		// bytes.
		String boundary = UUID.randomUUID().toString();
		String end = "\r\n";
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.initUpload(1);
				}
			});

			// The connection is opened here, so a connect failure throws from this line.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each field part is a boundary line, a disposition header, a blank line, the
					// value, then CRLF.
					out.write(("--" + boundary + end
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + end + end
							+ entry.getValue() + end).getBytes("UTF-8"));
				}
			}
			// Guessed from the extension, e.g. photo.jpg gives image/jpeg; an unknown extension
			// falls back to application/octet-stream.
			String type = URLConnection.guessContentTypeFromName(file.getName());
			out.write(("--" + boundary + end
					+ "Content-Disposition: form-data; name=\"" + FILE_KEY + "\"; filename=\""
					+ file.getName() + "\"" + end
					+ "Content-Type: " + (type != null ? type : "application/octet-stream") + end + end)
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// The leading CRLF ends the file bytes, and the trailing -- marks the last part.
			out.write((end + "--" + boundary + "--" + end).getBytes("UTF-8"));
			out.flush();
			out.close();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onUploadProcess(1);
				}
			});

			int code = conn.getResponseCode();
			// For 4xx and 5xx the body comes from the error stream, which can be null; the message
			// is then empty.
			InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			done(listener, code, body == null ? "" : read(body));
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			// Decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private void done(final OnUploadProcessListener listener, final int responseCode, final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onUploadDone(responseCode, message);
			}
		});
	}
}
