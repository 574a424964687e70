package lib.media.context.app;

import android.content.Context;

/**
 * Application context of the filter library, set by the camera screen.
 */
public class AppContext {
    public static Context context;
    public static AppContext instance;
}
