package ixdenor.selfiecamera.makeup.photoeditor.util;

/**
 * App-wide flags shared between screens.
 */
public class Common_Utils {
    /** Set when a screen has opened the gallery from Home. */
    public static boolean isHomeActivityOpened = false;
}
