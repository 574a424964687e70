/*
 * Shows one item, given by the url argument, with Glide, and opens a video viewer when a video
 * item is tapped. The play icon is hidden when the url contains .jpg or .png and shown otherwise.
 * A tap decides by the MIME type of the url's extension, which getMimeType works out. path is read
 * from WAStatusActivity.SAVED_PATH when the view is made.
 */
package ixdenor.selfiecamera.makeup.photoeditor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.WAStatusActivity;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity.VIdeoViewerActivity;

public class ImageViewFragment extends Fragment {

    /**
     * url is read from the url argument in onViewCreated; path takes WAStatusActivity.SAVED_PATH
     * there and in setImage.
     */
    public String url, path = "";
    public ProgressBar progressBar;
    public TextView tvPercentage;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.beauty_fragment_image_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvPercentage = view.findViewById(R.id.tvPercentage);
        progressBar = view.findViewById(R.id.progressBar);

        path = WAStatusActivity.SAVED_PATH;
        ImageView imageView = view.findViewById(R.id.iv_image);
        ImageView play = view.findViewById(R.id.iv_play);
        Bundle args = getArguments();
        if (args != null) {
            // url is used by the play icon check, the image load and the tap handler, so the url
            // argument must be supplied.
            url = args.getString("url");
        }

        // This is a substring test, so .jpg anywhere in the url counts as an image; for example,
        // a.mp4 shows the icon and a.png hides it.
        play.setVisibility(url.contains(".jpg") || url.contains(".png") ? View.GONE : View.VISIBLE);

        setImage(imageView, play, view);

    }

    private void setImage(ImageView imageView, ImageView play, View view) {

        // Glide load bound to this fragment, or to the application context off the main thread
        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
        path = WAStatusActivity.SAVED_PATH;

        // Only video MIME types act on a tap; a tap on an image does nothing.
        imageView.setOnClickListener(v -> {
            try {
                String mimeType = getMimeType(url);
                // getMimeType returns null for an unknown extension; the exception is caught
                // below, so such a tap does nothing.
                if (mimeType.contains("video")) {
                    Intent intent = new Intent(getActivity(), VIdeoViewerActivity.class);
                    intent.putExtra("video", url);
                    intent.putExtra("atype", "3");
                    getActivity().startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    public static String getMimeType(String url) {
        String type = null;
        // The extension is taken from the url text, for example clip.mp4 gives mp4 and then
        // video/mp4; a missing or unknown extension gives null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
