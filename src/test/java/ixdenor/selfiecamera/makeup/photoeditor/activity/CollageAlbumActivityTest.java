/*
 * Drives CollageAlbumActivity under Robolectric over a real media provider holding three JPEGs:
 * two in a Camera album and one in Screens. Each test opens the gallery through
 * startAllPhotosActivity from a host activity, taps albums and photos on the fragment's grid and
 * presses OK. It then checks the started screen, the result handed back, toasts, counters and back
 * navigation. AsyncTasks run inline and the main looper is idled after each tap, so loading and
 * clicks finish before the next assertion.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.CollageAlbumPhotoAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzlePiece;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.photopicker.activity.PuzzleViewActivity;
import stubserver.StubServer;

/** The gallery over the media store: albums, photos, picking up to the limit, OK by route, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageAlbumActivityTest {
    /**
     * The activity that starts the gallery; one test swaps in the puzzle screen so the gallery is
     * opened from it.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Runs every AsyncTask on the calling thread, so media queries finish inside the step that
        // starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        photo("Camera", "a.jpg", 60, 1_000_000);
        photo("Camera", "b.jpg", 60, 3_000_000);
        // Widths tell the albums apart later: the Camera photos are 60 wide and the Screens photo
        // 50. The times are distinct, with b.jpg the newest.
        photo("Screens", "c.jpg", 50, 2_000_000);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A green photo, width x 40. */
    private static void photo(String folder, String name, int width, long time) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(time);
    }

    /** The gallery as a screen opens it, with the storage permission granted or not. */
    private CollageAlbumActivity open(int max, String type, boolean granted) {
        // Skipping the grant leaves the storage permission denied, which the last test relies on.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        CollageAlbumActivity.startAllPhotosActivity(host, max, type);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        // The for-result start is also recorded as a plain start; popping it keeps host's queue
        // from leaking into later checks.
        shadowOf(host).getNextStartedActivity();
        CollageAlbumActivity gallery = Robolectric.buildActivity(CollageAlbumActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    private static GridView grid(CollageAlbumActivity gallery) {
        return gallery.mGalleryFragment.gridView;
    }

    private static void tap(CollageAlbumActivity gallery, int position) {
        // A grid click with no view, using the position as the id; on the album list it opens an
        // album, and on a photo list it picks a photo.
        grid(gallery).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ok(CollageAlbumActivity gallery) {
        gallery.findViewById(R.id.gallery_ok).performClick();
    }

    @Test
    public void eachRouteOpensItsScreenWithThePickedPhotos() {
        // Route name, pick limit and the screen that OK must start for it.
        Object[][] routes = {{"edit", 1, EditImageActivity.class}, {"filter", 1, EditImageFilterActivity.class},
                {"freestyle", 9, PhotoCollageActivity.class}, {"collage", 9, PuzzleViewActivity.class}};
        for (Object[] route : routes) {
            CollageAlbumActivity gallery = open((Integer) route[1], (String) route[0], true);
            tap(gallery, 0);
            // Ids of the album's first two photos, read before picking them.
            long[] ids = {gallery.mGalleryFragment.openedAlbum.mImageIdList.get(0), gallery.mGalleryFragment.openedAlbum.mImageIdList.get(1)};
            tap(gallery, 0);
            tap(gallery, 1);
            ok(gallery);
            Intent started = shadowOf(gallery).getNextStartedActivity();
            assertEquals(((Class<?>) route[2]).getName(), started.getComponent().getClassName());
            // With a limit of 1 the second tap is refused, so only the first id goes on; otherwise
            // both go on, in tap order.
            long[] expected = (Integer) route[1] == 1 ? new long[]{ids[0]} : ids;
            assertArrayEquals(expected, started.getLongArrayExtra("photo_id_list"));
            // The JPEGs carry no rotation, so each orientation is 0, one per id.
            assertArrayEquals(new int[expected.length], started.getIntArrayExtra("photo_orientation_list"));
        }
    }

    @Test
    public void showsAlbumsThenPhotosAndKeepsThePicksInOrderUpToTheLimit() {
        CollageAlbumActivity gallery = open(2, "collage", true);
        GridView grid = grid(gallery);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) grid.getChildAt(0).findViewById(R.id.textView_path)).getText().toString());
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.textViewCount)).getText().toString());
        // the album's newest photo, as the media store's thumbnail
        assertFalse(((ImageView) grid.getChildAt(0).findViewById(R.id.imageView)).getDrawable() instanceof CollageAlbumPhotoAdapter.AsyncDrawable);

        tap(gallery, 1);
        long screens = gallery.mGalleryFragment.openedAlbum.mImageIdList.get(0);
        tap(gallery, 0);
        ok(gallery);
        // One pick against a limit of 2 is refused and nothing starts.
        assertEquals("Add at least 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Back from a photo list returns to the album list rather than leaving.
        gallery.onBackPressed();
        tap(gallery, 0);
        long newest = gallery.mGalleryFragment.openedAlbum.mImageIdList.get(0);
        tap(gallery, 0);
        // The newest Camera photo is the second pick overall, after the Screens photo picked
        // first, so its badge shows 2.
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.textViewSelectedItemCount)).getText().toString());
        tap(gallery, 1);
        // A third pick goes past the limit and is refused; the counter stays at 2/2.
        assertEquals("You can select up to 2 images", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", gallery.mGalleryFragment.tvCount.getText().toString());
        ok(gallery);
        // The picks keep tap order across albums: the Screens photo first, then the Camera one.
        assertArrayEquals(new long[]{screens, newest}, shadowOf(gallery).getNextStartedActivity().getLongArrayExtra("photo_id_list"));
    }

    @Test
    public void addingPhotosToTheFreeStyleHandsThemBack() {
        CollageAlbumActivity gallery = open(9, "changefreestyle", true);
        tap(gallery, 1);
        long id = gallery.mGalleryFragment.openedAlbum.mImageIdList.get(0);
        tap(gallery, 0);
        ok(gallery);
        // The "changefreestyle" route hands the ids back with result code 993 and finishes instead
        // of starting a screen.
        assertEquals(993, shadowOf(gallery).getResultCode());
        assertArrayEquals(new long[]{id}, shadowOf(gallery).getResultIntent().getLongArrayExtra("photo_id_list"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void changingAPieceOfTheCollagePutsThePickInIt() throws Exception {
        // The stub server runs for this test only; its url is published as the app.server
        // property, and both are removed in finally.
        StubServer server = new StubServer(0, new File("stubs/server/data"));
        System.setProperty("app.server", server.url());
        try {
            // Registers Picasso's provider under the app's authority for the puzzle screen built
            // below.
            Robolectric.setupContentProvider(PicassoProvider.class, "ixdenor.selfiecamera.makeup.photoeditor.com.squareup.picasso");
            CollageAlbumActivity gallery = open(9, "collage", true);
            tap(gallery, 0);
            tap(gallery, 0);
            tap(gallery, 1);
            ok(gallery);
            PuzzleViewActivity puzzle = Robolectric.buildActivity(PuzzleViewActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
            // Waits up to 300 rounds, each 20 ms of looper time plus 5 ms of real sleep, for both
            // picked photos to become puzzle pieces.
            for (int i = 0; i < 300 && puzzle.puzzleView.getPuzzlePieces().size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
            }
            PuzzlePiece piece = puzzle.puzzleView.getPuzzlePieces().get(1);
            // Makes the second piece the handled one, which the later change is expected to
            // replace.
            puzzle.puzzleView.setHandlingPiece(piece);

            host = puzzle;
            // Opened from the puzzle screen with route "change" and a limit of 1, so the pick goes
            // back to that screen.
            CollageAlbumActivity change = open(1, "change", true);
            tap(change, 1);
            tap(change, 0);
            ok(change);
            assertTrue(change.isFinishing());
            // The piece was built from a 60-wide Camera photo; a width of 50 shows it now holds
            // c.jpg from Screens.
            assertEquals(50, ((BitmapDrawable) piece.getDrawable()).getBitmap().getWidth());
        } finally {
            System.clearProperty("app.server");
            server.stop();
        }
    }

    @Test
    public void okNeedsAPhotoAndBackLeavesTheGallery() {
        CollageAlbumActivity gallery = open(1, "edit", true);
        ok(gallery);
        assertEquals("Add at least 1 images", ShadowToast.getTextOfLatestToast());
        tap(gallery, 0);
        gallery.onBackPressed();
        // The first back only leaves the opened Camera album.
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.isFinishing());
        // The second back, once the looper runs, finishes the activity and hides the gallery
        // fragment.
        assertTrue(gallery.mGalleryFragment.isHidden());
    }

    @Test
    public void withoutPermissionSaysNoPhotoYet() {
        CollageAlbumActivity gallery = open(1, "edit", false);
        // Without the permission no gallery fragment is created, and the no-photo view shows
        // instead.
        assertNull(gallery.mGalleryFragment);
        assertEquals(View.VISIBLE, gallery.mNoPhotoYet.getVisibility());
        assertEquals(View.GONE, gallery.mProgressBar.getVisibility());
        gallery.exitEditMode.performClick();
        assertTrue(gallery.isFinishing());
    }
}
