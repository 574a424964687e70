/*
 * Tests the creations list and the viewer it opens, using real files in DCIM/Beauty Camera on
 * Robolectric's file system. setUp grants storage permissions, registers jpg and png MIME types,
 * and makes AsyncTasks run inline. It also puts DCIM under the external storage root and empties
 * FileProvider's static root cache. photo() writes tiny files whose modified times decide the list
 * order, launch() builds and idles the screen, and openViewer taps a row and builds
 * ViewImageActivity from the intent that was started. The tests cover sorting, the empty text,
 * pager position, delete, share URIs and the WhatsApp repost with its fallback.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.CreationsAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;

/** Creations: list, pager, share, delete and repost, each as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {

    /**
     * The folder the screen lists. It is only created by photo(), so a test that writes no photo
     * leaves it absent.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Granted up front so the activity reads the folder without stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the host's MIME table
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // The share intents' types asserted in this class come from these mappings.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // Runs each AsyncTask on the calling thread, so background loading finishes inside the
        // call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // on a device DCIM lies under the external storage root; Robolectric keeps the two apart
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps each authority's roots in a static cache that outlives a test's temp folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is read through reflection. After clearing it,
        // FileProvider rebuilds its roots from this test's directories.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Beauty Camera");
    }

    /**
     * The three bytes are arbitrary; only the name, the extension and the modified time matter to
     * the listing.
     */
    private File photo(String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Times are in milliseconds, and each test uses distinct values so the newest-first order
        // is unambiguous.
        f.setLastModified(time);
        return f;
    }

    private CreationActivity launch() {
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        // Idling runs work posted during setup, such as handing the loaded list to the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the static CreationsAdapter.arrayList, so it reflects whatever list was loaded last.
     */
    private static List<String> listedNames() {
        List<String> names = new ArrayList<>();
        for (ModelStatus m : CreationsAdapter.arrayList) names.add(new File(m.getFull_path()).getName());
        return names;
    }

    private ViewImageActivity openViewer(int row) {
        RecyclerView rv = launch().findViewById(R.id.rv_photos);
        // The row index is the child's position among the laid-out rows, which matches adapter
        // order here.
        rv.getChildAt(row).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records startActivity, so the viewer is built by hand from the recorded
        // intent.
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void listsPhotosNewestFirst() throws Exception {
        photo("old.jpg", 1_000_000);
        photo("new.png", 3_000_000);
        photo("mid.jpg", 2_000_000);
        // notes.txt has the newest time yet must not be listed. The three images come back by
        // descending time: 3_000_000, 2_000_000, 1_000_000.
        photo("notes.txt", 4_000_000);
        RecyclerView rv = launch().findViewById(R.id.rv_photos);
        assertEquals(Arrays.asList("new.png", "mid.jpg", "old.jpg"), listedNames());
        assertEquals(3, rv.getChildCount());
    }

    @Test
    public void showsNoPhotosTextUntilPullToRefreshFindsOne() throws Exception {
        CreationActivity activity = launch();
        TextView text = activity.findViewById(R.id.textView);
        assertEquals(View.VISIBLE, text.getVisibility());
        // Only the start of the text is checked.
        assertTrue(text.getText().toString().startsWith("No photos available"));

        photo("first.jpg", 1_000_000);
        activity.onRefresh(); // what the SwipeRefreshLayout calls on a pull
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first.jpg"), listedNames());
        assertEquals(View.GONE, text.getVisibility());
    }

    @Test
    public void tappingRowOpensPagerAtThatFile() throws Exception {
        photo("first.jpg", 2_000_000);
        photo("second.jpg", 1_000_000);
        // second.jpg is older (1_000_000 against 2_000_000), so it sits in row 1, and the pager
        // must open at item 1 showing its name.
        ViewImageActivity viewer = openViewer(1);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("second.jpg", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws Exception {
        File keep = photo("keep.jpg", 1_000_000);
        File gone = photo("gone.jpg", 2_000_000);
        RecyclerView rv = launch().findViewById(R.id.rv_photos);
        // Row 0 is gone.jpg, because it has the newer time.
        rv.getChildAt(0).findViewById(R.id.img_btn_delete).performClick();
        // The first click only asks; the file stays until the dialog's positive button is pressed.
        assertTrue(gone.exists());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFromRowStartsChooserWithContentUri() throws Exception {
        photo("shared.jpg", 1_000_000);
        RecyclerView rv = launch().findViewById(R.id.rv_photos);
        rv.getChildAt(0).findViewById(R.id.img_btn_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI carries the provider authority, a root named external and the path below the
        // storage root, with the space in the folder name encoded as %20.
        assertEquals("content://ixdenor.selfiecamera.makeup.photoeditor.provider/external/DCIM/Beauty%20Camera/shared.jpg", uri.toString());
    }

    @Test
    public void viewerSharesThePageOnScreen() throws Exception {
        photo("first.jpg", 2_000_000);
        photo("second.png", 1_000_000);
        ViewImageActivity viewer = openViewer(0);
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(1);
        viewer.findViewById(R.id.iv_share).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/second.png"));
    }

    @Test
    public void repostSendsToWhatsAppWhenInstalled() throws Exception {
        photo("post.jpg", 1_000_000);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a PackageInfo under this name makes the package manager report WhatsApp as
        // present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        ViewImageActivity viewer = openViewer(0);
        viewer.findViewById(R.id.iv_repost).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/jpeg", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/post.jpg"));
    }

    @Test
    public void repostOpensStorePageWithoutWhatsApp() throws Exception {
        photo("post.jpg", 1_000_000);
        ViewImageActivity viewer = openViewer(0);
        viewer.findViewById(R.id.iv_repost).performClick();
        Intent store = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Without WhatsApp, the repost opens its store page by a market link and explains why in a
        // toast.
        assertEquals("market://details?id=com.whatsapp", store.getDataString());
        assertEquals("Can't find this App, please download and try it again", ShadowToast.getTextOfLatestToast());
    }
}
