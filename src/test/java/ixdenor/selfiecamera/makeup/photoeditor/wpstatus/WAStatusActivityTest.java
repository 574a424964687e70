/*
 * Exercises the status screen end to end under Robolectric. setUp builds the statuses and saved
 * folders under a fixed external storage root, and each test writes dated files there. A test then
 * launches WAStatusActivity, selects a tab and lays out the shared RecyclerView so its rows exist,
 * and clicks through rows and the viewer. Results are read from files on disk, toasts, icon
 * resource ids, started intents and the adaptors' static arrayList fields, which each hold the
 * list last loaded for their tab. tearDown deletes only the top folders that setUp created.
 */
package ixdenor.selfiecamera.makeup.photoeditor.wpstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor.WhatsAppPictureAdaptor;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor.WhatsAppSavedStatusesAdaptor;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor.WhatsAppVideosAdaptor;

/** Status saver: the three tabs, save, share, view and repost, each as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class WAStatusActivityTest {

    // as on a device, external storage is /storage/emulated/0, where the code saves statuses
    private static final File ROOT = new File("/storage/emulated/0");
    /**
     * Source folder read by the screen. Image files written here are expected in tab 0, and .mp4
     * files in tab 1.
     */
    private final File statuses = new File(ROOT, "WhatsApp/Media/.Statuses");
    /**
     * Destination of every save and the folder listed by tab 2.
     */
    private final File saved = new File(ROOT, "WhatsAppStatusesDir/Media/WhatsApp");
    /**
     * Holds only folders that did not exist before this test, so tearDown never removes folders
     * that were already on the host.
     */
    private final List<File> made = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the host's MIME table
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        // Points Environment.getExternalStorageDirectory at ROOT, so paths the code builds from it
        // land in the folders below.
        ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
        // FileProvider keeps one path strategy per authority in this static cache. Clearing it
        // makes the provider rebuild its roots against the storage root set just above, so the
        // content uris in the share tests are built from ROOT.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // remember the highest folder each test makes, to take it away afterwards
        for (File dir : new File[]{statuses, saved}) {
            // Climbs to the highest missing ancestor. With only ROOT present, statuses goes
            // .Statuses, then Media, then the folder just under ROOT, and stops there because ROOT
            // exists. That top folder is what gets recorded.
            File top = dir;
            while (!top.getParentFile().exists()) top = top.getParentFile();
            // When the target already exists, top is the target itself and is skipped, so it is
            // left in place.
            if (!top.exists()) made.add(top);
            dir.mkdirs();
        }
    }

    @After
    public void tearDown() throws Exception {
        for (File top : made) {
            // Files.walk throws on a missing start path, so a folder that is already gone is
            // skipped.
            if (!top.exists()) continue;
            try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(top.toPath())) {
                // Reverse path order puts every child before its parent (a/b sorts after a), so
                // each directory is empty by the time it is deleted.
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    /**
     * The name doubles as the content, so each file's bytes differ and the byte comparison proves
     * the right file was copied. The time sets the list order, because tabs are expected to list
     * the newest file first.
     */
    private File file(File dir, String name, long time) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes());
        f.setLastModified(time);
        return f;
    }

    private WAStatusActivity launch() {
        WAStatusActivity activity = Robolectric.buildActivity(WAStatusActivity.class).setup().get();
        // Runs the work the activity posted during startup, so the lists are loaded before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * All three tabs share the rv_status view. Without the measure and layout, the RecyclerView
     * creates no children and getChildAt returns null.
     */
    private static RecyclerView list(WAStatusActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.rv_status);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static List<String> names(List<ModelStatus> list) {
        List<String> names = new ArrayList<>();
        for (ModelStatus m : list) names.add(new File(m.getFull_path()).getName());
        return names;
    }

    /**
     * Shadows record the drawable resource each icon was inflated from, so icon changes can be
     * compared as R.drawable ids.
     */
    private static int iconOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Launches a fresh status screen each call. Robolectric only records started activities, so
     * the viewer is built by hand from the recorded intent.
     */
    private WAViewImageActivity openViewer(int tab, int row) {
        list(launch(), tab).getChildAt(row).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WAViewImageActivity viewer = Robolectric.buildActivity(WAViewImageActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /**
     * Sharing goes through a chooser, and this unwraps the intent actually offered to the target
     * app.
     */
    private static Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Expected order follows the times: new.png (3,000,000) before old.jpg (1,000,000), and
     * kept.jpg (2,000,000) before kept.mp4 (1,000,000). .nomedia has the newest time but belongs
     * in no list. Saved row 1 is the video, so its play icon shows, and the empty-state text stays
     * hidden.
     */
    @Test
    public void eachTabListsItsStatusesNewestFirst() throws Exception {
        file(statuses, "old.jpg", 1_000_000);
        file(statuses, "new.png", 3_000_000);
        file(statuses, "clip.mp4", 2_000_000);
        file(statuses, ".nomedia", 4_000_000);
        file(saved, "kept.mp4", 1_000_000);
        file(saved, "kept.jpg", 2_000_000);
        WAStatusActivity activity = launch();
        assertEquals(2, list(activity, 0).getChildCount());
        assertEquals(Arrays.asList("new.png", "old.jpg"), names(WhatsAppPictureAdaptor.arrayList));
        assertEquals(1, list(activity, 1).getChildCount());
        assertEquals(Arrays.asList("clip.mp4"), names(WhatsAppVideosAdaptor.arrayList));
        RecyclerView savedList = list(activity, 2);
        assertEquals(Arrays.asList("kept.jpg", "kept.mp4"), names(WhatsAppSavedStatusesAdaptor.arrayList));
        assertEquals(View.VISIBLE, savedList.getChildAt(1).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView).getVisibility());
    }

    @Test
    public void emptyFoldersShowAnEmptyTab() {
        WAStatusActivity activity = launch();
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(0, list(activity, tab).getAdapter().getItemCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.textView).getVisibility());
        }
    }

    /**
     * Saving copies the file byte for byte into the saved folder, and the row icon switches from
     * ic_save to ic_done1.
     */
    @Test
    public void saveFromRowCopiesIntoSavedFolderAndShowsSaved() throws Exception {
        File status = file(statuses, "photo.jpg", 1_000_000);
        WAStatusActivity activity = launch();
        View row = list(activity, 0).getChildAt(0);
        assertEquals(R.drawable.ic_save, iconOf(row, R.id.img_btn_download));
        row.findViewById(R.id.img_btn_download).performClick();
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(new File(saved, "photo.jpg").toPath()));
        assertEquals("Picture Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_done1, iconOf(row, R.id.img_btn_download));
        // the save is reported to the screen on show, not to a stray instance
        assertSame(activity, ((WhatsAppPictureAdaptor) list(activity, 0).getAdapter()).statusActivity);
        // a second open shows it as saved
        assertEquals(R.drawable.ic_done1, iconOf(list(launch(), 0).getChildAt(0), R.id.img_btn_download));
        list(launch(), 2);
        assertEquals(Arrays.asList("photo.jpg"), names(WhatsAppSavedStatusesAdaptor.arrayList));
    }

    @Test
    public void videoRowSavesSharesAndOpensVideoPager() throws Exception {
        // a.mp4 is newer, so it is row 0, and the test acts on b.mp4 in row 1.
        file(statuses, "a.mp4", 2_000_000);
        file(statuses, "b.mp4", 1_000_000);
        WAStatusActivity activity = launch();
        View row = list(activity, 1).getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_play).getVisibility());
        row.findViewById(R.id.img_btn_download).performClick();
        assertTrue(new File(saved, "b.mp4").exists());
        assertEquals("Video Saved", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.img_btn_share).performClick();
        Intent send = sent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("video/mp4", send.getType());
        // The stream points at the original in the statuses folder, not at the saved copy.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/WhatsApp/Media/.Statuses/b.mp4"));

        // The viewer pages over the same list object the video adaptor holds, opened at the tapped
        // row.
        WAViewImageActivity viewer = openViewer(1, 1);
        assertSame(WhatsAppVideosAdaptor.arrayList, viewer.modelStatuses);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
        // started with no extras, it falls back to the start of the video list
        viewer = Robolectric.buildActivity(WAViewImageActivity.class).setup().get();
        assertSame(WhatsAppVideosAdaptor.arrayList, viewer.modelStatuses);
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void shareFromRowsSendsFileWithItsType() throws Exception {
        file(statuses, "pic.png", 1_000_000);
        file(saved, "kept.jpg", 1_000_000);
        WAStatusActivity activity = launch();
        list(activity, 0).getChildAt(0).findViewById(R.id.img_btn_share).performClick();
        Intent send = sent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("image/png", send.getType());
        // The expected uri joins the provider authority, the root name "external", and the file's
        // path under ROOT.
        assertEquals("content://ixdenor.selfiecamera.makeup.photoeditor.provider/external/WhatsApp/Media/.Statuses/pic.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Saved rows share from the saved folder, with the type taken from the .jpg extension.
        list(activity, 2).getChildAt(0).findViewById(R.id.img_btn_share).performClick();
        send = sent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/WhatsAppStatusesDir/Media/WhatsApp/kept.jpg"));
    }

    @Test
    public void tapOpensViewerAtThatRowAndItsShareSendsThatFile() throws Exception {
        // first.jpg is newer, so second.png is row 1. Its type checks that the viewer shares the
        // page shown, not the first page.
        file(statuses, "first.jpg", 2_000_000);
        file(statuses, "second.png", 1_000_000);
        WAViewImageActivity viewer = openViewer(0, 1);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
        viewer.findViewById(R.id.iv_share).performClick();
        // The share starts from the viewer, so the intent is taken from the viewer's own shadow.
        Intent send = sent(shadowOf(viewer).getNextStartedActivity());
        assertEquals("image/png", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/second.png"));
    }

    @Test
    public void viewerSavesThePageOnScreen() throws Exception {
        file(statuses, "first.jpg", 2_000_000);
        file(statuses, "second.jpg", 1_000_000);
        // Opening at page 0 and then moving to page 1 checks that saving follows the current page,
        // not the tapped row.
        WAViewImageActivity viewer = openViewer(0, 0);
        ImageView save = viewer.findViewById(R.id.iv_save);
        assertEquals(R.drawable.ic_save_black, shadowOf(save.getDrawable()).getCreatedFromResId());
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(1);
        save.performClick();
        assertTrue(new File(saved, "second.jpg").exists());
        assertFalse(new File(saved, "first.jpg").exists());
        assertEquals("Status Saved", ShadowToast.getTextOfLatestToast());
        // After a save the icon changes from ic_save_black to ic_save, and a later open of the
        // same file starts with ic_save.
        assertEquals(R.drawable.ic_save, shadowOf(save.getDrawable()).getCreatedFromResId());
        // a second open shows it as saved
        ImageView again = openViewer(0, 1).findViewById(R.id.iv_save);
        assertEquals(R.drawable.ic_save, shadowOf(again.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void viewerRepostsToWhatsApp() throws Exception {
        file(statuses, "post.jpg", 1_000_000);
        // Registers the target package, so the repost expects a direct ACTION_SEND addressed to it
        // rather than a chooser.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        WAViewImageActivity viewer = openViewer(0, 0);
        viewer.findViewById(R.id.iv_repost).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/post.jpg"));
    }

    @Test
    public void savedRowDeleteAsksThenRemovesFileAndRow() throws Exception {
        // gone.jpg is newer, so it is row 0.
        File gone = file(saved, "gone.jpg", 2_000_000);
        file(saved, "keep.jpg", 1_000_000);
        RecyclerView rv = list(launch(), 2);
        rv.getChildAt(0).findViewById(R.id.img_btn_delete).performClick();
        // The first click only asks for confirmation, so the file is still there.
        assertTrue(gone.exists());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the list update posted after the delete before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gone.exists());
        assertEquals(Arrays.asList("keep.jpg"), names(WhatsAppSavedStatusesAdaptor.arrayList));
    }
}
