/*
 * Shows status files from a shared static list as rounded thumbnails with save and share buttons,
 * and opens a viewer when a row is tapped. Binding loads the thumbnail, shows the play badge for
 * videos, and picks the save icon by checking whether a file with the same name is already under
 * WAStatusActivity.SAVED_PATH. Save copies the file there, and share sends it through a
 * FileProvider URI. Every save or share click then calls sharePerAds, which advances a counter
 * stored in SharedPreferences and pushes it to the hosting activity through a register, notify,
 * unregister cycle.
 */
package ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.Observer;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.Subject;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;
import ixdenor.selfiecamera.makeup.photoeditor.util.Config;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.WAStatusActivity;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.WAViewImageActivity;

public class WhatsAppPictureAdaptor extends RecyclerView.Adapter<WhatsAppPictureAdaptor.MyViewHolder> implements Subject {

    /**
     * Static, so every adapter instance shares it and each constructor call replaces it. Click
     * handlers read it when clicked, so they see whichever list was set last.
     */
    public static ArrayList<ModelStatus> arrayList;
    public final String TAG = "PICTUREAdaptor";
    public Context acontext;
    /**
     * Threshold for sharePerAds: once the stored counter is above this value, it is reset to 0.
     */
    public int count =6;
    public List<Observer> observers;
    /**
     * Holds the counter value sent to observers by the most recent notifyObservers call.
     */
    public String listenerValue = "";
    // the status screen that hosts this list (the context it is made with)
    public WAStatusActivity statusActivity;

    public WhatsAppPictureAdaptor(Context context, ArrayList<ModelStatus> arrayList2) {
        arrayList = arrayList2;
        this.acontext = context;
        this.observers = new ArrayList<>();
        // The cast throws ClassCastException if the adapter is built with any context other than a
        // WAStatusActivity.
        this.statusActivity = (WAStatusActivity) context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wpcard_item_whatsapp_pictures, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        final ModelStatus modelStatus = arrayList.get(i);
        // Center-crops first and then rounds the corners with radius 10, so the rounded corners
        // fit the cropped bounds.
        Glide.with(this.acontext).load(modelStatus.getFull_path()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10))).into(myViewHolder.imageView);
        // type 1 is a video status (the videos tab's rows)
        myViewHolder.iv_play.setVisibility(modelStatus.getType() == 1 ? View.VISIBLE : View.GONE);
        File file = new File(modelStatus.getFull_path());
        // Only the file name is compared, so any same-named file already in SAVED_PATH shows the
        // done icon.
        if (new File(WAStatusActivity.SAVED_PATH, file.getName()).exists()) {
            myViewHolder.img_btn_download.setImageResource(R.drawable.ic_done1);
        } else {
            myViewHolder.img_btn_download.setImageResource(R.drawable.ic_save);
        }
        myViewHolder.img_btn_download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Uses the position i captured at bind time. sharePerAds still runs when the copy
                // fails, because copyFileOrDirectory catches its own exceptions.
                WhatsAppPictureAdaptor.this.copyFileOrDirectory(arrayList.get(i).getFull_path(), WAStatusActivity.SAVED_PATH, myViewHolder);
                sharePerAds();
            }

        });


        myViewHolder.img_btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ModelStatus modelStatus = WhatsAppPictureAdaptor.arrayList.get(i);
                // Only .jpg, .png and .mp4 paths open the share sheet. Other files do nothing here but
                // still count toward sharePerAds.
                if (modelStatus.getFull_path().endsWith(".jpg")) {
                    WhatsAppPictureAdaptor.this.shareVia("image/jpg", modelStatus.getFull_path());
                } else if (modelStatus.getFull_path().endsWith(".png")) {
                    WhatsAppPictureAdaptor.this.shareVia("image/png", modelStatus.getFull_path());
                } else if (modelStatus.getFull_path().endsWith(".mp4")) {
                    WhatsAppPictureAdaptor.this.shareVia("video/mp4", modelStatus.getFull_path());
                }
                sharePerAds();
            }
        });
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ModelStatus modelStatus = WhatsAppPictureAdaptor.arrayList.get(i);
                Intent intent = new Intent(WhatsAppPictureAdaptor.this.acontext, WAViewImageActivity.class);
                intent.putExtra("video", modelStatus.getFull_path());
                // type and atype both carry the same number as a string.
                intent.putExtra("type", modelStatus.getType() + "");
                // "0" pages the viewer through the picture list, "1" (a video row) through the video list
                intent.putExtra("atype", modelStatus.getType() + "");
                // pos is the bind-time position in the shared list, and SAVED=false marks the
                // source as this status list.
                intent.putExtra("pos", i);
                intent.putExtra("SAVED", false);
                WhatsAppPictureAdaptor.this.acontext.startActivity(intent);
            }
        });
    }

    public int getItemCount() {
        return arrayList.size();
    }

    public void shareVia(String mimeType, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        // The authority must equal the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException for a path the provider does not cover.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.acontext, this.acontext.getPackageName() + ".provider", new File(path)));
        this.acontext.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void copyFileOrDirectory(String str, String str2, MyViewHolder holder) {
        try {
            File file = new File(str);
            File file2 = new File(str2, file.getName());
            if (file.isDirectory()) {
                // For a directory, each child is copied with the same-named directory under the
                // destination as its new parent, so the tree is rebuilt under SAVED_PATH. Each
                // file copied shows its own toast.
                for (String name : file.list()) {
                    copyFileOrDirectory(new File(file, name).getPath(), file2.getPath(), holder);
                }
                return;
            }
            copyFile(file, file2,holder);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.acontext, "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }
    public void copyFile(File file, File file2,MyViewHolder holder) throws IOException {
        // The parent folders and the empty target are created first. Opening FileOutputStream
        // truncates an existing target, so saving again overwrites the earlier copy.
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        if (!file2.exists()) {
            file2.createNewFile();
        }

        try (FileChannel inFileChannel = new FileInputStream(file).getChannel();
             FileChannel outFileChannel = new FileOutputStream(file2).getChannel()) {
            // Copies bytes from position 0, up to the source size measured when the call is made.
            outFileChannel.transferFrom(inFileChannel, 0, inFileChannel.size());
            // The toast text depends only on the source extension: ".mp4" gives "Video Saved", and
            // anything else gives "Picture Saved".
            Toast.makeText(this.acontext, file.getName().endsWith(".mp4") ? "Video Saved" : "Picture Saved", Toast.LENGTH_SHORT).show();
            if (file2.exists()) {
                holder.img_btn_download.setImageResource(R.drawable.ic_done1);
            } else {
                holder.img_btn_download.setImageResource(R.drawable.ic_save);
            }
        }
    }
    /**
     * Stores the counter as a decimal string under key "ALL", so a reader has to parse it back to
     * a number.
     */
    public void allSharedPreference(int value) {
        // commit() writes synchronously before the value is read back.
        SharedPreferences.Editor editor = this.acontext.getSharedPreferences("PREFRENCE", Context.MODE_PRIVATE).edit();
        editor.putString("ALL", String.valueOf(value));
        editor.commit();
    }

    // Counts save/share actions (reset once past count) and passes the value to the status activity.
    public void sharePerAds() {
        // Trace: no stored value gives 1. A stored 3 gives 4, stored as 4. A stored 7 is above
        // count, so 0 is stored but i stays 7. The values sent therefore run 1 to 7, then 7 again,
        // then 1.
        int i =0;
        if (Config.getALLState(this.acontext).length() > 0) {
            i = Integer.parseInt(Config.getALLState(this.acontext));
            if (i > count) {
                allSharedPreference(0);
            } else {
                allSharedPreference(i + 1);
                i++;
            }
        } else {
            i = 1;
            allSharedPreference(1);
        }
        listenerValue = String.valueOf(i);
        // statusActivity is added only for this notification and removed afterward. Observers
        // registered elsewhere stay in the list and are notified too.
        register(statusActivity);
        notifyObservers();
        unregister(statusActivity);
    }
    @Override
    public void register(Observer observer) {
        // The contains check keeps an observer from being added twice, so it gets one update per
        // notifyObservers call.
        if (!observers.contains(observer))
            observers.add(observer);
    }

    @Override
    public void unregister(Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers() {
        // Each observer receives the current listenerValue string along with the adapter's
        // context.
        for (Observer observer : observers) {
            observer.update(listenerValue, acontext);
        }
    }

    /**
     * Looks up its views by id in the wpcard_item_whatsapp_pictures layout that onCreateViewHolder
     * inflates.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView mCardView;
        public ImageView imageView;
        public ImageView iv_play;
        public ImageButton img_btn_download;
        public ImageButton img_btn_share;

        public MyViewHolder(View view) {
            super(view);
            this.mCardView = view.findViewById(R.id.card_view_order_cancel);
            this.imageView = view.findViewById(R.id.imageView);
            this.iv_play = view.findViewById(R.id.iv_play);
            this.img_btn_share = view.findViewById(R.id.img_btn_share);
            this.img_btn_download = view.findViewById(R.id.img_btn_download);
        }
    }
}
