package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;

public class Config {

    /**
     * The share/delete/save counter that the list adapters keep in prefs "PREFRENCE" under "ALL";
     * "" before the first action.
     */
    public static String getALLState(Context context) {
        return context.getSharedPreferences("PREFRENCE", Context.MODE_PRIVATE).getString("ALL", "");
    }
}
