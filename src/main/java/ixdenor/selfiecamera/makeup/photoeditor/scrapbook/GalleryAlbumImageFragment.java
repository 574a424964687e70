/*
 * Shows one album's photo paths in a grid and sends a tapped path to the host activity. The paths
 * from the arguments are kept in mImages, and the grid positions index into that same list.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.fragments.BaseFragment;

/**
 * The photos of one album (arguments albumImage: their paths, albumName: the title). A tap picks
 * the photo in the SelectPhotoActivity that hosts it.
 */
public class GalleryAlbumImageFragment extends BaseFragment {
    public ArrayList<String> mImages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.beauty_fragment_gallery_album_image, container, false);
        // The arguments must be set before the fragment is shown; both the path list and the title
        // are read from them.
        mImages = getArguments().getStringArrayList("albumImage");
        GridView gridView = root.findViewById(R.id.gridView);
        gridView.setAdapter(new GalleryAlbumImageAdapter(getActivity(), mImages));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // A tap does nothing unless the host is a SelectPhotoActivity, so the fragment can be
            // shown elsewhere without crashing.
            if (getActivity() instanceof SelectPhotoActivity) {
                ((SelectPhotoActivity) getActivity()).selectImage(mImages.get(position));
            }
        });
        setTitle(getArguments().getString("albumName"));
        return root;
    }
}
