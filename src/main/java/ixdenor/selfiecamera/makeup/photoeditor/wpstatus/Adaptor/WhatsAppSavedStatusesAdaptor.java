package ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor;

import android.app.AlertDialog;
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
 * Grid of the statuses saved into WhatsAppStatusesDir, with share and delete on each row; a tap
 * opens the viewer on this list (WAViewImageActivity reads the static arrayList when SAVED).
 */
public class WhatsAppSavedStatusesAdaptor extends RecyclerView.Adapter<WhatsAppSavedStatusesAdaptor.MyViewHolder> implements Subject {

    public static ArrayList<ModelStatus> arrayList;
    public final String TAG = "SAVEAdaptor";
    public Context acontext;
    public int count = 6;
    public List<Observer> observers;
    public String listenerValue = "";
    // the status screen that hosts this list (the context it is made with)
    public WAStatusActivity WAStatusActivity;

    public WhatsAppSavedStatusesAdaptor(Context context, ArrayList<ModelStatus> arrayList2) {
        arrayList = arrayList2;
        this.acontext = context;
        this.observers = new ArrayList<>();
        this.WAStatusActivity = (WAStatusActivity) context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wpcard_item_whatsapp_saved_pictures, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder holder, int i) {
        String path = arrayList.get(i).getFull_path();
        Glide.with(this.acontext).load(path).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10))).into(holder.imageView);
        holder.iv_play.setVisibility(path.endsWith(".mp4") ? View.VISIBLE : View.GONE);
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

    /** Asks first; the row goes only when the file is deleted. */
    public void deleteFile(String path, int position) {
        new AlertDialog.Builder(acontext, R.style.Widget_Discard_DialogTheme)
                .setMessage(R.string.dialog_delete_status)
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                    if (new File(path).delete()) {
                        arrayList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, arrayList.size());
                        Toast.makeText(acontext, "Status Deleted", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    public void allSharedPreference(int i) {
        SharedPreferences.Editor editor = this.acontext.getSharedPreferences("PREFRENCE", 0).edit();
        editor.putString("ALL", String.valueOf(i));
        editor.commit();
    }

    // Counts share/delete actions (reset once past count) and passes the value to the status activity.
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
        public ImageButton img_btn_share;
        public ImageButton img_btn_delete;

        public MyViewHolder(View view) {
            super(view);
            this.mCardView = view.findViewById(R.id.card_view_order_cancel);
            this.imageView = view.findViewById(R.id.imageView);
            this.iv_play = view.findViewById(R.id.iv_play);
            this.img_btn_share = view.findViewById(R.id.img_btn_share);
            this.img_btn_delete = view.findViewById(R.id.img_btn_delete);
            // the row's index is read at tap time, so it follows earlier deletes
            view.setOnClickListener(v -> {
                Intent intent = new Intent(acontext, WAViewImageActivity.class);
                intent.putExtra("video", arrayList.get(getAdapterPosition()).getFull_path());
                intent.putExtra("type", arrayList.get(getAdapterPosition()).getType() + "");
                intent.putExtra("pos", getAdapterPosition());
                intent.putExtra("SAVED", true);
                acontext.startActivity(intent);
            });
            img_btn_share.setOnClickListener(v -> {
                String path = arrayList.get(getAdapterPosition()).getFull_path();
                shareVia(WAViewImageActivity.getMimeType(path), path);
                sharePerAds();
            });
            img_btn_delete.setOnClickListener(v -> {
                deleteFile(arrayList.get(getAdapterPosition()).getFull_path(), getAdapterPosition());
                sharePerAds();
            });
        }
    }
}
