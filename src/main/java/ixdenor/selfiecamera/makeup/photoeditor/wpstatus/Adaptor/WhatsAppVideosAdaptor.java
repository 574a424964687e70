package ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor;

import android.content.Context;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;

/**
 * Grid of the WhatsApp video statuses (.mp4): the picture grid's rows, save, share and count, which
 * mark a video row with the play icon and open the viewer on this list (WAViewImageActivity reads
 * the static arrayList for atype "1").
 */
public class WhatsAppVideosAdaptor extends WhatsAppPictureAdaptor {

    public static ArrayList<ModelStatus> arrayList;

    public WhatsAppVideosAdaptor(Context context, ArrayList<ModelStatus> arrayList2) {
        super(context, arrayList2);
        arrayList = arrayList2;
    }
}
