/*
 * Shows saved creations on the home screen as rounded thumbnails that open ViewImageActivity when
 * tapped. It mirrors CreationsAdapter without share or delete buttons: rows come from a static
 * ModelStatus list, and Glide loads each full path. Observers can register and receive
 * listenerValue with the context, though no method here changes that value. Binding and clicks
 * catch and print any exception instead of letting it propagate.
 */
package ixdenor.selfiecamera.makeup.photoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.activity.ViewImageActivity;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.Observer;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.Subject;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;

public class CreationsHomeAdapter extends RecyclerView.Adapter<CreationsHomeAdapter.MyViewHolder> implements Subject {

    /**
     * Static, as in CreationsAdapter: the latest constructor call sets the list that every
     * instance and holder reads.
     */
    public static ArrayList<ModelStatus> arrayList;
    public final Context acontext;
    public String mimetype;
    public List<Observer> observers;
    public int count = 6;
    /**
     * Nothing in this class assigns it, so notifyObservers sends the initial value.
     */
    public String listenerValue = "";

    public CreationsHomeAdapter(Context acontext, ArrayList<ModelStatus> arrayList) {
        CreationsHomeAdapter.arrayList = arrayList;
        this.acontext = acontext;
        this.observers = new ArrayList<>();
    }

    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemdata = LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_item_photos_creation, parent, false);
        return new MyViewHolder(itemdata);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            ModelStatus model = arrayList.get(position);
            // Crops first, then rounds the corners with a 10 px radius.
            Glide.with(acontext).load(model.getFull_path()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10))).into(holder.imageView);
            mimetype = getMimeType(model.getFull_path());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyObservers() {
        for (Observer observer : observers) {
            observer.update(listenerValue, acontext);
        }
    }

    @Override
    public void register(Observer observer) {
        // Adds an observer once; registering an equal observer again is ignored.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregister(Observer observer) {
        observers.remove(observer);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView mCardView;
        public ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.mCardView = itemView.findViewById(R.id.card_view_order_cancel);
            this.imageView = itemView.findViewById(R.id.imageView);
            // Reads the adapter position at tap time. If it is NO_POSITION (-1), the get throws
            // and the catch only prints the trace. isHome is true here, where CreationsAdapter
            // sends false.
            itemView.setOnClickListener(v -> {
                try {
                    ModelStatus model = arrayList.get(getAdapterPosition());
                    mimetype = getMimeType(model.getFull_path());
                    Intent intent = new Intent(acontext, ViewImageActivity.class);
                    intent.putExtra("video", model.getFull_path());
                    intent.putExtra("type", "" + model.getType());
                    intent.putExtra("atype", "1");
                    intent.putExtra("SAVED", true);
                    intent.putExtra("pos", getAdapterPosition());
                    intent.putExtra("isHome", true);
                    acontext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        }
    }
}
