/*
 * Shows saved creations as a grid of rounded thumbnails and lets the user open, share or delete
 * each one. Each row binds a ModelStatus from the shared static list and loads its full path with
 * Glide. A tap opens ViewImageActivity, share sends the file through a FileProvider chooser, and
 * delete asks for confirmation in a dialog before removing the file and the row. Share and delete
 * taps also step a counter kept in SharedPreferences through sharePerAds, and every registered
 * Observer receives the new value along with the context.
 */
package ixdenor.selfiecamera.makeup.photoeditor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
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
import ixdenor.selfiecamera.makeup.photoeditor.activity.ViewImageActivity;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.Observer;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.Subject;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;
import ixdenor.selfiecamera.makeup.photoeditor.util.Config;

public class CreationsAdapter extends RecyclerView.Adapter<CreationsAdapter.MyViewHolder> implements  Subject{

    public final String TAG = "SAVEAdaptor";
    /**
     * Static, so it is shared by every instance: each constructor call replaces it, and the view
     * holders of any CreationsAdapter read whichever list was set last.
     */
    public static ArrayList<ModelStatus> arrayList;
    public final Context acontext;
    /**
     * Holds the last MIME type computed from a path. It is overwritten on each bind and each tap,
     * so it only reflects the row touched most recently.
     */
    public String mimetype;
    public List<Observer> observers;
    /**
     * Upper bound for the sharePerAds counter; a stored value above 6 is reset to 0.
     */
    public int count = 6;
    /**
     * Counter text sent to observers by notifyObservers; sharePerAds sets it just before
     * notifying.
     */
    public String listenerValue = "";

    public CreationsAdapter(Context acontext, ArrayList<ModelStatus> arrayList) {
        CreationsAdapter.arrayList = arrayList;
        this.acontext = acontext;
        this.observers = new ArrayList<>();
    }

    /**
     * Takes the extension from the URL and maps it through MimeTypeMap. For example, "/x/a.jpg"
     * gives "jpg" and then "image/jpeg". Returns null when the extension has no known mapping.
     */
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
        View itemdata = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpcard_item_whatsapp_saved_pictures, parent, false);
        return new MyViewHolder(itemdata);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ModelStatus model = arrayList.get(position);
        // CenterCrop runs before RoundedCorners, so the 10 px corners are cut from the cropped
        // bitmap.
        Glide.with(acontext).load(model.getFull_path()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10))).into(holder.imageView);
        mimetype = getMimeType(model.getFull_path());
    }

    @Override
    public void notifyObservers() {
        // Observers are called in registration order, and each gets the same value and context.
        for (Observer observer : observers) {
            observer.update(listenerValue,acontext);
        }
    }
    @Override
    public void register(Observer observer) {
        // Duplicates are detected with equals, so one observer gets a single update per
        // notification.
        if (! observers.contains( observer)) {
            observers.add( observer);
        }
    }

    @Override
    public void unregister(Observer observer) {
        observers.remove( observer);
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Drops the row from the shared list, then reports the removal. It rebinds the rows from
     * position onward, passing the new list size as the count, so those holders see their shifted
     * adapter positions. position must be inside the list, otherwise ArrayList.remove throws.
     */
    public void removeAt(int position) {
        arrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrayList.size());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView mCardView;
        public ImageButton img_btn_share;
        public ImageView imageView;
        public ImageButton img_btn_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.mCardView = itemView.findViewById(R.id.card_view_order_cancel);
            this.imageView = itemView.findViewById(R.id.imageView);
            // The adapter position is read at tap time rather than bind time, so the index stays
            // right after earlier rows are removed. isHome is false here, where
            // CreationsHomeAdapter sends true.
            itemView.setOnClickListener(v -> {
                ModelStatus model = arrayList.get(getAdapterPosition());
                mimetype = getMimeType(model.getFull_path());
                Intent intent = new Intent(acontext, ViewImageActivity.class);
                intent.putExtra("video", model.getFull_path());
                intent.putExtra("type", "" + model.getType());
                intent.putExtra("atype", "1");
                intent.putExtra("SAVED", true);
                intent.putExtra("pos", getAdapterPosition());
                intent.putExtra("isHome", false);
                acontext.startActivity(intent);

            });


            img_btn_share = itemView.findViewById(R.id.img_btn_share);

            // Recomputes the MIME type for the tapped row before sharing, then advances the
            // counter.
            img_btn_share.setOnClickListener(view -> {
                ModelStatus model = arrayList.get(getAdapterPosition());
                mimetype = getMimeType(model.getFull_path());
                shareVia(mimetype, model.getFull_path());
                sharePerAds();
            });

            img_btn_delete = itemView.findViewById(R.id.img_btn_delete);

            // deleteFile only shows the confirmation dialog, so sharePerAds runs right after the
            // tap whether or not the user later confirms.
            img_btn_delete.setOnClickListener(view -> {
                try {
                    ModelStatus model = arrayList.get(getAdapterPosition());
                    deleteFile(model.getFull_path(), getAdapterPosition());

                } catch (ArrayIndexOutOfBoundsException e1) {
                }
                sharePerAds();
            });

        }
    }


    /**
     * Example: a stored "3" becomes 4 and observers get "4". A stored "6" is not above count, so 7
     * is stored. A stored "7" is above count, so 0 is stored while observers still get "7". With
     * nothing stored, 1 is stored and sent. Integer.parseInt throws NumberFormatException if the
     * stored text is not a number.
     */
    public void sharePerAds(){
        int value = 1;
        if(Config.getALLState(acontext).length()>0){
            value = Integer.parseInt(Config.getALLState(acontext));
            if(value > count){
                allSharedPreference(0);
            }else {
                value++;
                allSharedPreference(value);
            }
        }else {
            allSharedPreference(value);
        }
        listenerValue = String.valueOf(value);
        notifyObservers();
    }


    /**
     * position is captured when the delete button is tapped. The row is removed only after the
     * positive button, and only if the file exists and File.delete succeeds. The media scanner
     * then rescans the path so media listings drop it. If the file is already missing, nothing
     * changes and no toast appears.
     */
    public void deleteFile(final String path, final int position) {

        new AlertDialog.Builder(acontext, R.style.Widget_Discard_DialogTheme)
                .setCancelable(false)
                .setMessage(Html.fromHtml("<font color='#000000'>"+acontext.getString(R.string.dialog_delete_desc)+"</font>"))
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                    File file = new File(path);
                    if (file.exists()) {
                        if (file.delete()) {
                            removeAt(position);
                            MediaScannerConnection.scanFile(acontext, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String str, Uri uri) {
                                }
                            });
                            Toast.makeText(acontext, "Delete Success", Toast.LENGTH_SHORT).show();
                            System.out.println("file Deleted :" + path);
                        } else {
                            Toast.makeText(acontext, "Delete Failed", Toast.LENGTH_SHORT).show();
                            System.out.println("file not Deleted :" + path);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show();
    }

    /**
     * Writes the counter as a string under "ALL" in the private "PREFRENCE" file. apply changes
     * the in-memory value at once and writes to disk in the background.
     */
    public void allSharedPreference(int value) {
        SharedPreferences.Editor editor = acontext.getSharedPreferences("PREFRENCE",
                Context.MODE_PRIVATE).edit();
        editor.putString("ALL", String.valueOf(value));
        editor.apply();
    }

    /**
     * The file goes out as a content URI instead of a raw path. FileProvider.getUriForFile needs a
     * provider registered under the package name plus ".provider" whose paths cover this file;
     * otherwise it throws IllegalArgumentException. The text extra adds a store link built from
     * the package name.
     */
    public void shareVia(String mimetype, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimetype);
        File fileWithinMyDir = new File(path);
        String PACKAGE_NAME = acontext.getApplicationInfo().packageName;
        Uri photoURI = FileProvider.getUriForFile(acontext, PACKAGE_NAME + ".provider", fileWithinMyDir);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Create more photos with our app \nDownload Now \nhttps://play.google.com/store/apps/details?id=" + acontext.getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

        acontext.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
