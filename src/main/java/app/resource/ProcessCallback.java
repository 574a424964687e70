package app.resource;

/**
 * Result of a background process such as a download.
 */
public interface ProcessCallback {
    void onSuccess(String path);

    void onFailure();
}
