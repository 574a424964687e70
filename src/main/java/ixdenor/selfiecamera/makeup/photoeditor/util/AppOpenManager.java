package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.app.Application;

/**
 * App-open ad manager. Screens raise isAdShow while one of their own ads is on screen, so that no
 * app-open ad shows over it.
 */
public class AppOpenManager {
    public Application application;
    public boolean isAdShow = false;

    public AppOpenManager(Application application) {
        this.application = application;
    }
}
