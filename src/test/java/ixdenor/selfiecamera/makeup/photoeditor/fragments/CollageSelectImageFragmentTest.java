package ixdenor.selfiecamera.makeup.photoeditor.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.CollageAlbumPhotoAdapter;

/** The gallery picker over the media store: albums, photos, selection up to the limit, OK and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageSelectImageFragmentTest {
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void photo(String folder, String name, long time) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(time);
    }

    private CollageSelectImageFragment open(int limit) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollageSelectImageFragment fragment = new CollageSelectImageFragment();
        fragment.setGalleryListener(new CollageSelectImageFragment.GalleryListener() {
            @Override
            public void onGalleryCancel() {
                calls.add("cancel");
            }

            @Override
            public void onGalleryOkImageArray(long[] ids, int[] orientations, int count, String showType) {
                calls.add(ids);
                calls.add(showType);
            }
        });
        fragment.setCollageSingleMode(true, "collage");
        fragment.setLimitMax(limit);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksPhotosOfAnAlbumUpToTheLimitAndHandsTheirIdsOn() throws Exception {
        photo("Camera", "a.jpg", 1_000_000);
        photo("Camera", "b.jpg", 3_000_000);
        photo("Screens", "c.jpg", 2_000_000);
        CollageSelectImageFragment fragment = open(2);
        GridView grid = fragment.gridView;
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) grid.getChildAt(0).findViewById(R.id.textView_path)).getText().toString());
        // the album's newest photo, as the thumbnail the media store makes
        assertFalse(((ImageView) grid.getChildAt(0).findViewById(R.id.imageView)).getDrawable() instanceof CollageAlbumPhotoAdapter.AsyncDrawable);

        tap(grid, 0);
        assertEquals(2, grid.getAdapter().getCount());
        long newest = fragment.openedAlbum.mImageIdList.get(0);
        long older = fragment.openedAlbum.mImageIdList.get(1);
        tap(grid, 1);
        tap(grid, 0);
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.textViewSelectedItemCount)).getText().toString());
        fragment.onBackPressed(null);
        tap(grid, 1);
        tap(grid, 0);
        assertEquals("You can select up to 2 images", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", fragment.tvCount.getText().toString());

        fragment.getView().findViewById(R.id.gallery_ok).performClick();
        assertArrayEquals(new long[]{older, newest}, (long[]) calls.get(0));
        assertEquals("collage", calls.get(1));
    }

    @Test
    public void okWithoutPhotoAsksForOneAndBackFromAlbumsCancels() throws Exception {
        photo("Camera", "a.jpg", 1_000_000);
        CollageSelectImageFragment fragment = open(1);
        fragment.getView().findViewById(R.id.gallery_ok).performClick();
        assertEquals("Add at least 1 images", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
        fragment.getView().findViewById(R.id.gallery_back).performClick();
        assertEquals("cancel", calls.get(0));
        assertTrue(fragment.requireActivity().isFinishing());
    }
}
