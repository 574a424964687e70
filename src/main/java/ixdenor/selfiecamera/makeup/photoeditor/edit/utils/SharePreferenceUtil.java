package ixdenor.selfiecamera.makeup.photoeditor.edit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the preferences file "photo_editor".
 */
public class SharePreferenceUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("photo_editor", Context.MODE_PRIVATE);
    }

    /** Whether the user has been sent to the store page to rate the app (RateDialog). */
    public static boolean isRated(Context context) {
        return prefs(context).getBoolean("is_rated", false);
    }

    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean("is_rated", rated).apply();
    }

    /** The soft keyboard's height, which the editors reset to 0 when they open. */
    public static void setHeightOfKeyboard(Context context, int height) {
        prefs(context).edit().putInt("height_of_keyboard", height).apply();
    }

    /**
     * Whether the app has been bought: locked sticker categories open only then. Nothing in the
     * app sets it; no purchase can be made here.
     */
    public static boolean isPurchased(Context context) {
        return prefs(context).getBoolean("is_purchased", false);
    }
}
