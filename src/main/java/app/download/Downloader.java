/*
 * Fetches a URL with HTTP GET and streams the body into a file at savePath, blocking the calling
 * thread until it is done. DownloadTask calls downloadFile and uses the handler to deliver
 * results.
 */
package app.download;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
	public final ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so a Downloader
	 * must be created on a thread that has one, such as the main thread.
	 */
	public final Handler         handler  = new Handler();
	
	public void downloadFile(String fileUrl , String savePath) throws Exception {
		URL                   url               = new URL(fileUrl);
		HttpURLConnection     connection        = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(5000);
		connection.setRequestMethod("GET");
		connection.setDoInput(true);
		int    code     = 0;
		try {
			code = connection.getResponseCode();
			// Any status other than 200 throws with the code as the message; a 404, for example,
			// gives RuntimeException("404").
			if (code == HttpURLConnection.HTTP_OK) {
				connection.getContentLength();
				try (InputStream  is = connection.getInputStream();
				     FileOutputStream fos = new FileOutputStream(savePath)) {
					byte[] buffer   = new byte[4096];
					int    len;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer , 0 , len);
					}
				}
			} else {
				throw new RuntimeException(String.valueOf(code));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// The exception is logged, then rethrown so the caller sees it. The streams are
			// already closed by try-with-resources, and finally still disconnects.
			throw ex;
		} finally {
			connection.disconnect();
		}
	}
	
	
	public interface DownloadCallback {
	}
}
