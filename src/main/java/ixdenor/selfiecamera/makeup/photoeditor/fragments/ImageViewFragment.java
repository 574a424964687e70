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
import androidx.fragment.app.FragmentManager;

import d.y.t;

import e.c.a.b;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity.VIdeoViewerActivity;

/**
 * Shows the item at the "url" argument. A tap on a video opens the video viewer.
 */
public class ImageViewFragment extends Fragment {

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

        path = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";
        ImageView imageView = view.findViewById(R.id.iv_image);
        ImageView play = view.findViewById(R.id.iv_play);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
        }

        // The play icon is hidden only when the url contains ".jpg" or ".png" anywhere. Any other
        // text, ".jpeg" included, shows it.
        play.setVisibility(url.contains(".jpg") || url.contains(".png") ? View.GONE : View.VISIBLE);

        setImage(imageView, play, view);

    }

    private void setImage(ImageView imageView, ImageView play, View view) {

        // Glide load bound to this fragment, or to the application context off the main thread
        e.c.a.o.l_2 retriever = b.c(getContext());
        t.m(getContext(), "You cannot start a load on a fragment before it is attached or after it is destroyed");
        e.c.a.j_2 requestManager;
        if (e.c.a.t.j_2.k()) {
            requestManager = retriever.c(getContext().getApplicationContext());
        } else {
            FragmentManager childFragmentManager = getChildFragmentManager();
            requestManager = retriever.h(getContext(), childFragmentManager, this, isVisible());
        }
        ((e.c.a.i_2) requestManager
                .o(url)
                .g(e.c.a.n.v.k_2.c))
                .D(imageView);
        path = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";

        // Only video MIME types open the viewer. A tap on an image does nothing. An unknown
        // extension gives a null type, which throws inside the try and is only logged.
        imageView.setOnClickListener(v -> {
            try {
                String mimeType = getMimeType(url);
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

    /**
     * Returns null when the url has no extension or an unknown one.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
