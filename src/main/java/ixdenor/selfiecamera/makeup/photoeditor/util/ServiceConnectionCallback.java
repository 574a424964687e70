package ixdenor.selfiecamera.makeup.photoeditor.util;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Gets the CustomTabsClient service when connected, and a call without arguments when disconnected.
 */
public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);
    void onServiceDisconnected();
}
