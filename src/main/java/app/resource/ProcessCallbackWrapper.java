package app.resource;

import app.download.Downloader;

/**
 * Hands a ProcessCallback to the Downloader, which reports through it.
 */
public class ProcessCallbackWrapper implements Downloader.DownloadCallback {
    public ProcessCallback processCallback;

    public ProcessCallbackWrapper(ProcessCallback processCallback) {
        this.processCallback = processCallback;
    }
}
