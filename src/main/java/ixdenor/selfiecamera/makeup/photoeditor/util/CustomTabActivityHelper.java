package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.app.Activity;
import android.net.Uri;

/**
 * Custom Tabs helper: what opens a Uri when no browser offers Custom Tabs.
 */
public class CustomTabActivityHelper {

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
