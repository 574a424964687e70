package ixdenor.selfiecamera.makeup.photoeditor.util;

public class Constants {
    /** Package that "repost" sends to. */
    public static final String WHATSAPP = "com.whatsapp";
}
