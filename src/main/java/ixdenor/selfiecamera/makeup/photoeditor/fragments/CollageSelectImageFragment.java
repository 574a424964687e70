package ixdenor.selfiecamera.makeup.photoeditor.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.CollageAlbumPhotoAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.util.Utils_AlbumItem;
import ixdenor.selfiecamera.makeup.photoeditor.util.Utils_GridViewItem;

/**
 * Gallery picker. It first shows the media store's albums (newest photo first); an album opens
 * its photos. Tapping a photo selects it, up to the limit, and its badge shows its place in the
 * selection; tapping it again drops it. OK hands the chosen ids and orientations to the
 * GalleryListener with the show type; back goes from an album to the albums, and from the albums
 * cancels the gallery.
 */
public class CollageSelectImageFragment extends Fragment {

    public interface GalleryListener {
        void onGalleryCancel();

        void onGalleryOkImageArray(long[] id_list, int[] orientation_list, int selectItemCount, String showType);
    }

    public GalleryListener galleryListener;
    public String showType;
    public int limitMax = 9;
    public List<Utils_AlbumItem> albumList = new ArrayList<>();
    /** The photos chosen so far, in the order they were tapped; they stay chosen across albums. */
    public List<Utils_GridViewItem> selectedList = new ArrayList<>();
    /** The album whose photos are shown; null while the albums are shown. */
    public Utils_AlbumItem openedAlbum;
    public GridView gridView;
    public TextView tvTitle, tvCount;

    public void setGalleryListener(GalleryListener listener) {
        galleryListener = listener;
    }

    /** The gallery has one mode here; only the show type is kept, for the OK answer. */
    public void setCollageSingleMode(boolean singleMode, String type) {
        showType = type;
    }

    public void setLimitMax(int max) {
        limitMax = max;
        updateCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.beauty_fragment_collage_select_image, container, false);
        gridView = root.findViewById(R.id.gallery_grid);
        tvTitle = root.findViewById(R.id.gallery_title);
        tvCount = root.findViewById(R.id.gallery_count);
        root.findViewById(R.id.gallery_back).setOnClickListener(this::onBackPressed);
        root.findViewById(R.id.gallery_ok).setOnClickListener(view -> onOk());
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (openedAlbum == null) {
                openAlbum(albumList.get(position));
            } else {
                toggle(openedAlbum.mGridItems.get(position));
            }
        });
        loadAlbums();
        showAlbums();
        updateCount();
        return root;
    }

    /**
     * One album per bucket of the media store's images, in the order of their newest photo.
     */
    public void loadAlbums() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA};
        Map<Long, Utils_AlbumItem> albums = new LinkedHashMap<>();
        try (Cursor cursor = requireActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                long bucketId = cursor.getLong(1);
                Utils_AlbumItem album = albums.get(bucketId);
                if (album == null) {
                    album = new Utils_AlbumItem();
                    album.fID = (int) bucketId;
                    album.mName = cursor.getString(2);
                    album.mImageIdForThumb = cursor.getLong(0);
                    albums.put(bucketId, album);
                }
                album.mImageIdList.add(cursor.getLong(0));
                album.mOrientationList.add(cursor.getInt(3));
                album.mImagePathList.add(cursor.getString(4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        albumList = new ArrayList<>(albums.values());
    }

    public void showAlbums() {
        openedAlbum = null;
        List<Utils_GridViewItem> items = new ArrayList<>();
        for (Utils_AlbumItem album : albumList) {
            items.add(new Utils_GridViewItem(requireActivity(), album.mName, String.valueOf(album.mImageIdList.size()), true,
                    album.mImageIdForThumb, album.mOrientationList.get(0), album.mImagePathList.get(0)));
        }
        tvTitle.setText("Albums");
        gridView.setAdapter(new CollageAlbumPhotoAdapter(requireActivity(), items, gridView));
    }

    public void openAlbum(Utils_AlbumItem album) {
        // The photo items are made once per album, so their selection badges survive a return to
        // the albums.
        if (album.mGridItems == null) {
            album.mGridItems = new ArrayList<>();
            for (int i = 0; i < album.mImageIdList.size(); i++) {
                album.mGridItems.add(new Utils_GridViewItem(requireActivity(), "", "", false,
                        album.mImageIdList.get(i), album.mOrientationList.get(i), album.mImagePathList.get(i)));
            }
        }
        openedAlbum = album;
        tvTitle.setText(album.mName);
        gridView.setAdapter(new CollageAlbumPhotoAdapter(requireActivity(), album.mGridItems, gridView));
    }

    public void toggle(Utils_GridViewItem item) {
        if (item.mSelectedItemCount > 0) {
            selectedList.remove(item);
            item.mSelectedItemCount = 0;
        } else if (selectedList.size() >= limitMax) {
            Toast.makeText(getActivity(), "You can select up to " + limitMax + " images", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedList.add(item);
        }
        for (int i = 0; i < selectedList.size(); i++) {
            selectedList.get(i).mSelectedItemCount = i + 1;
        }
        ((CollageAlbumPhotoAdapter) gridView.getAdapter()).notifyDataSetChanged();
        updateCount();
    }

    public void updateCount() {
        if (tvCount != null) {
            tvCount.setText(selectedList.size() + "/" + limitMax);
        }
    }

    public void onOk() {
        // Every route opens or replaces at least one photo; the routes check their own larger
        // minimum.
        if (selectedList.isEmpty()) {
            Toast.makeText(getActivity(), "Add at least 1 images", Toast.LENGTH_SHORT).show();
            return;
        }
        long[] ids = new long[selectedList.size()];
        int[] orientations = new int[selectedList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selectedList.get(i).mImageIdForThumb;
            orientations[i] = selectedList.get(i).mOrientation;
        }
        if (galleryListener != null) {
            galleryListener.onGalleryOkImageArray(ids, orientations, ids.length, showType);
        }
    }

    /**
     * The gallery's back (its back icon, or the host's back key, which passes null): from an
     * album to the albums, from the albums out of the gallery and its screen.
     */
    public void onBackPressed(View view) {
        if (openedAlbum != null) {
            showAlbums();
            return;
        }
        if (galleryListener != null) {
            galleryListener.onGalleryCancel();
        }
        requireActivity().finish();
    }
}
