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

/**
 * Grid of the WhatsApp video statuses (.mp4), with save and share on each row; a tap opens the
 * viewer on this list (WAViewImageActivity reads the static arrayList).
 */
public class WhatsAppVideosAdaptor extends RecyclerView.Adapter<WhatsAppVideosAdaptor.MyViewHolder> implements Subject {

    public static ArrayList<ModelStatus> arrayList;
    public final String TAG = "VIDEOAdaptor";
    public Context acontext;
    public int count = 6;
    public List<Observer> observers;
    public String listenerValue = "";
    // the status screen that hosts this list (the context it is made with)
    public WAStatusActivity WAStatusActivity;

    public WhatsAppVideosAdaptor(Context context, ArrayList<ModelStatus> arrayList2) {
        arrayList = arrayList2;
        this.acontext = context;
        this.observers = new ArrayList<>();
        this.WAStatusActivity = (WAStatusActivity) context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wpcard_item_whatsapp_pictures, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        ModelStatus modelStatus = arrayList.get(i);
        Glide.with(this.acontext).load(modelStatus.getFull_path()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10))).into(myViewHolder.imageView);
        myViewHolder.iv_play.setVisibility(View.VISIBLE);
        File file = new File(modelStatus.getFull_path());
        if (new File("/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/", file.getName()).exists()) {
            myViewHolder.img_btn_download.setImageResource(R.drawable.ic_done1);
        } else {
            myViewHolder.img_btn_download.setImageResource(R.drawable.ic_save);
        }
        myViewHolder.img_btn_download.setOnClickListener(view -> {
            copyFileOrDirectory(arrayList.get(i).getFull_path(), "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/", myViewHolder);
            sharePerAds();
        });
        myViewHolder.img_btn_share.setOnClickListener(view -> {
            shareVia("video/mp4", arrayList.get(i).getFull_path());
            sharePerAds();
        });
        myViewHolder.itemView.setOnClickListener(view -> {
            ModelStatus status = arrayList.get(i);
            Intent intent = new Intent(acontext, WAViewImageActivity.class);
            intent.putExtra("video", status.getFull_path());
            intent.putExtra("type", status.getType() + "");
            // any atype but "0" makes the viewer page through this list
            intent.putExtra("atype", "1");
            intent.putExtra("pos", i);
            intent.putExtra("SAVED", false);
            acontext.startActivity(intent);
        });
    }

    public int getItemCount() {
        return arrayList.size();
    }

    public void shareVia(String str, String str2) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType(str);
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.acontext, this.acontext.getPackageName() + ".provider", new File(str2)));
        this.acontext.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void copyFileOrDirectory(String str, String str2, MyViewHolder holder) {
        try {
            File file = new File(str);
            copyFile(file, new File(str2, file.getName()), holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyFile(File file, File file2, MyViewHolder holder) throws IOException {
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        try (FileChannel inFileChannel = new FileInputStream(file).getChannel();
             FileChannel outFileChannel = new FileOutputStream(file2).getChannel()) {
            outFileChannel.transferFrom(inFileChannel, 0, inFileChannel.size());
            Toast.makeText(this.acontext, "Video Saved", Toast.LENGTH_SHORT).show();
            holder.img_btn_download.setImageResource(R.drawable.ic_done1);
        }
    }

    public void allSharedPreference(int i) {
        SharedPreferences.Editor editor = this.acontext.getSharedPreferences("PREFRENCE", 0).edit();
        editor.putString("ALL", String.valueOf(i));
        editor.commit();
    }

    // Counts save/share actions (reset once past count) and passes the value to the status activity.
    public void sharePerAds() {
        int i = 1;
        if (Config.getALLState(this.acontext).length() > 0) {
            i = Integer.parseInt(Config.getALLState(this.acontext));
            if (i > count) {
                allSharedPreference(0);
            } else {
                allSharedPreference(++i);
            }
        } else {
            allSharedPreference(1);
        }
        listenerValue = String.valueOf(i);
        register(WAStatusActivity);
        notifyObservers();
        unregister(WAStatusActivity);
    }

    @Override
    public void register(Observer observer) {
        if (!observers.contains(observer))
            observers.add(observer);
    }

    @Override
    public void unregister(Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers() {
        for (Observer observer : observers) {
            observer.update(listenerValue, acontext);
        }
    }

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
