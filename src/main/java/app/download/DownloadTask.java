/*
 * Runs one download on whatever thread executes it, then reports the result through the
 * ProcessCallback held inside the callback: onSuccess with the save path, or onFailure with no
 * details.
 */
package app.download;

import app.resource.ProcessCallback;
import app.resource.ProcessCallbackWrapper;

public class DownloadTask
		implements Runnable {
	public final Downloader         downloader;
	public final String             url;
	public final String             savePath;
	public final Downloader.DownloadCallback callback;
	
	public DownloadTask(Downloader downloader , String url , String savePath ,
	                    Downloader.DownloadCallback callback) {
		this.downloader = downloader;
		this.url = url;
		this.savePath = savePath;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try {
			this.downloader.downloadFile(this.url , this.savePath);
			// Success is posted to the downloader's handler, so onSuccess runs on that handler's
			// looper thread, not on the worker.
			this.downloader.handler.post(new Runnable() {
				@Override
				public void run() {
					if (DownloadTask.this.callback != null) {
						ProcessCallback processCallback =
								((ProcessCallbackWrapper) DownloadTask.this.callback).processCallback;
						if (processCallback != null) {
							processCallback.onSuccess(DownloadTask.this.savePath);
						}
					}
				}
			});
		} catch (Exception e) {
			// Failure is reported directly on the worker thread. The callback is cast to
			// ProcessCallbackWrapper, so it must be one. A null callback or a null wrapped
			// callback reports nothing.
			if (this.callback != null) {
				ProcessCallback processCallback = ((ProcessCallbackWrapper) this.callback).processCallback;
				if (processCallback != null) {
					processCallback.onFailure();
				}
			}
		}
	}
}
