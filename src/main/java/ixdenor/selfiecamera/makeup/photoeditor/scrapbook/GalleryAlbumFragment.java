/*
 * Lists the device's image albums: a background task reads every external image row from
 * MediaStore, groups the rows by bucket id into GalleryAlbum objects and hands the list to a
 * ListView adapter. Tapping an album replaces this screen with GalleryAlbumImageFragment and
 * passes it the album's image paths and name, while this screen stays on the back stack. The
 * list's scroll state is saved on pause and on network changes. It is restored after each reload
 * or rebind.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.fragments.BaseFragment;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.receiver.NetworkStateReceiver;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.utils.DateTimeUtils;

public class GalleryAlbumFragment extends BaseFragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    public ListView mListView;
    public View mProgressBar;
    public GalleryAlbumAdapter mAdapter;
    public ArrayList<GalleryAlbum> mAlbums;
    /**
     * Scroll state of the list. It outlives the view because the fragment instance survives on the
     * back stack while its view is destroyed.
     */
    public Parcelable mListViewState;

    public GalleryAlbumFragment() {
        // Required empty public constructor
    }

    /**
     * Runs off the main thread. It reads every row of the external images table and folds rows
     * that share a BUCKET_ID into one album, keeping the paths in cursor order. For example, rows
     * (bucket 7, a.jpg), (bucket 3, b.jpg) and (bucket 7, c.jpg) give two albums: 7 with [a.jpg,
     * c.jpg] and 3 with [b.jpg]. With no rows or a null cursor the result is an empty list.
     */
    public ArrayList<GalleryAlbum> loadPhotoAlbums() {
        Map<Long, GalleryAlbum> albums = new HashMap<>();
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN
        };

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(uri, projection, "", null, "");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Get album name
                    String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    // Get taken date
                    long takenDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));

                    // Get image path
                    String urlImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    // Get album id
                    long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    // The album's name and taken date come only from the first row seen for its
                    // bucket; later rows just add their path.
                    GalleryAlbum album = albums.get(albumId);
                    if (album == null) {
                        // Not initialize yet
                        album = new GalleryAlbum(albumId, albumName);
                        album.setTakenDate(DateTimeUtils.toUTCDateTimeString(new Date(takenDate)));
                        album.getImageList().add(urlImage);

                        albums.put(albumId,album);
                    } else {
                        album.getImageList().add(urlImage);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any exception ends the scan early, but the albums built so far are still returned.
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released on both the normal path and the
            // exception path.
            if (cursor != null)
                cursor.close();
        }
        // The result follows HashMap iteration order over bucket ids, not album names or dates.
        Collection<GalleryAlbum> galleryAlbumCollection = albums.values();
        ArrayList<GalleryAlbum> galleryAlbumList = new ArrayList<GalleryAlbum>();
        galleryAlbumList.addAll(galleryAlbumCollection);
        return galleryAlbumList;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.beauty_fragment_gallery_album, container, false);

        mListView = root.findViewById(R.id.listView);
        mProgressBar = root.findViewById(R.id.progressBar);
        // Runs on the thread pool executor, so the load doesn't queue behind other AsyncTasks on
        // the default serial executor.
        new AsyncTask<Void, Void, ArrayList<GalleryAlbum>>() {
            @Override
            protected ArrayList<GalleryAlbum> doInBackground(Void... voids) {
                return loadPhotoAlbums();
            }

            @Override
            protected void onPostExecute(ArrayList<GalleryAlbum> albums) {
                super.onPostExecute(albums);
                // The views are touched only when already() returns true, since the task can
                // finish after the view is gone.
                if (already()) {
                    mProgressBar.setVisibility(View.GONE);
                    mAlbums = albums;
                    mAdapter = new GalleryAlbumAdapter(getActivity(), mAlbums, album -> {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("albumImage", (ArrayList<String>) album.getImageList());
                        bundle.putString("albumName", album.getAlbumName());
                        Fragment fragment = new GalleryAlbumImageFragment();
                        fragment.setArguments(bundle);
                        // Replace plus addToBackStack keeps this fragment, so Back returns here.
                        // Its view is then rebuilt, which reruns the load and restores
                        // mListViewState.
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_container, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    });
                    mListView.setAdapter(mAdapter);

                    // Restored after setAdapter, so the saved position is applied to the newly
                    // bound rows.
                    if (mListViewState != null) {
                        mListView.onRestoreInstanceState(mListViewState);
                    }

                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressBar.setVisibility(View.VISIBLE);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        setTitle(R.string.gallery_albums);
        // Registered here and removed in onDestroyView, so the listener's registration follows the
        // view's lifetime.
        NetworkStateReceiver.addListener(this);
        return root;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetworkStateReceiver.removeListener(this);
    }

    /**
     * Rebinds the list by setting the same adapter again. The scroll position is saved first and
     * put back afterwards, so the user stays at the same place.
     */
    @Override
    public void onNetworkAvailable() {
        if (mListView != null)
            mListViewState = mListView.onSaveInstanceState();
        if (mListView != null) {
            mListView.setAdapter(mAdapter);
            if (mListViewState != null) {
                mListView.onRestoreInstanceState(mListViewState);
            }

        }
    }

    /**
     * Nothing happens when the network drops; the rows stay as they are.
     */
    @Override
    public void onNetworkUnavailable() {

    }

    /**
     * Saved before super.onPause so the next onCreateView can restore it, for example when coming
     * back from an album's image screen.
     */
    @Override
    public void onPause() {
        if (mListView != null)
            mListViewState = mListView.onSaveInstanceState();
        super.onPause();

    }
}
