package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.app.Activity;
import android.net.Uri;

/**
 * Stateless, so a single instance can serve any caller that needs a fallback.
 */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {

    /**
     * Fallback for when Custom Tabs is not available; does nothing.
     *
     * @param activity the activity that wants to open the Uri.
     * @param uri      the Uri to be opened by the fallback.
     */
    @Override
    public void openUri(Activity activity, Uri uri) {

    }
}
