package ixdenor.selfiecamera.makeup.photoeditor.util;

import d.d.b.d_2;

/**
 * Gets the d_2 service when connected, and a call without arguments when disconnected.
 */
public interface ServiceConnectionCallback {
    void onServiceConnected(d_2 mService);
    void onServiceDisconnected();
}
