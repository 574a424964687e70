/*
 * Supplies a fixed, ordered list of font file names and applies one of them to a TextView by
 * loading it from the app's assets under fonts/. The two methods share nothing but that folder, so
 * each listed name must match a file there.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FontUtils {
    /**
     * A new list is built on each call, so callers may change it without affecting later calls,
     * and names come back in the order they are added.
     */
    public static List<String> getListFonts() {
        List<String> listFonts = new ArrayList<>();
        listFonts.add("36.ttf");
        listFonts.add("1.ttf");
        listFonts.add("7.ttf");
        listFonts.add("8.ttf");
        listFonts.add("14.ttf");
        listFonts.add("17.ttf");
        listFonts.add("24.ttf");
        listFonts.add("25.ttf");
        listFonts.add("35.ttf");
        listFonts.add("23.ttf");
        listFonts.add("30.ttf");
        listFonts.add("18.ttf");
        listFonts.add("19.ttf");
        listFonts.add("21.ttf");
        listFonts.add("00.ttf");
        return listFonts;
    }

    public static void setFontByName(Context context, TextView textView, String fontName) {
        // A fresh Typeface is read from the assets on each call; a name that has no file under
        // fonts/ makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        textView.setTypeface(typeface);
    }
}
