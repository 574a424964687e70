/*
 * Robolectric tests cover the story saver: listing users, opening a user's stories, and
 * downloading, sharing and deleting a story. They also test RestClient's OkHttp client for raw
 * bodies and timeouts. A single StubServer serves every test in the class from DATA, and its URL
 * is published in "app.server" before any activity is built. Each story test goes through
 * openUser, which points external storage at the DCIM root, clears FileProvider's cached roots,
 * waits for the user list, and then opens one user. Network work finishes off the test thread, so
 * every wait goes through idleUntil, which alternates sleeping with draining the main looper.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.fragments.Download_Insta_Fragment;
import ixdenor.selfiecamera.makeup.photoeditor.util.RestClient;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity.ImageViewerActivity;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity.VIdeoViewerActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InstagramActivityTest {
    // RestClient builds its Retrofit once, so one server serves the whole class.
    private static StubServer server;
    /**
     * The server serves this folder, and the tests read the same files to compare downloaded bytes
     * against.
     */
    private static final File DATA = new File("stubs/server/data");

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0, DATA);
        System.setProperty("app.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("app.server");
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds. Sleeping gives network threads time to
        // run, and idling runs the callbacks they post to the main looper.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout the test fails here with the condition still false, instead of hanging.
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView only creates view holders during layout, so it is measured exactly at
        // 1080x1920 and laid out first. A position outside the rows that fit returns a null
        // holder, and the call then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static InstagramActivity openUser(int position) throws Exception {
        // As on a device, DCIM lies in external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps each authority's roots in a static cache that outlives a test's temp folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached through reflection and cleared for
        // every authority at once.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class).setup().get();
        // The stub data has two users, and waiting until both are listed means the first request
        // has finished.
        idleUntil(() -> activity.trayModelArrayList.size() == 2);
        // Clearing the list first means the wait below only ends once the clicked user's own
        // stories have arrived.
        activity.itemModelArrayList.clear();
        row(activity.rv_users, position).findViewById(R.id.RLStoryLayout).performClick();
        idleUntil(() -> !activity.itemModelArrayList.isEmpty());
        return activity;
    }

    @Test
    public void listsTheUsersAndShowsAUsersStories() throws Exception {
        InstagramActivity activity = openUser(0);
        assertEquals("Anna Lee", ((TextView) row(activity.rv_users, 0).findViewById(R.id.real_name)).getText().toString());
        assertEquals("Ben Carter", ((TextView) row(activity.rv_users, 1).findViewById(R.id.real_name)).getText().toString());
        // User 1001 has two stories: an image at position 0, which has no play icon, and a video
        // at position 1, which has one.
        assertEquals(2, activity.itemModelArrayList.size());
        assertEquals(View.GONE, row(activity.rv_stories, 0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, row(activity.rv_stories, 1).findViewById(R.id.iv_play).getVisibility());

        row(activity.rv_stories, 0).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        // The viewers receive the full server URL in the "image" or "video" extra.
        assertEquals(server.url() + "/instagram/1001/stories/1.png", image.getStringExtra("image"));
        row(activity.rv_stories, 1).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VIdeoViewerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(server.url() + "/instagram/1001/stories/2.mp4", video.getStringExtra("video"));
    }

    @Test
    public void downloadsAStoryListsItAndDeletesIt() throws Exception {
        InstagramActivity activity = openUser(1);
        activity.tv_downloads.performClick();
        // Before any download the downloads page is empty, so its no-data text shows. Clicking
        // tv_stories then switches back so the story rows can be laid out.
        assertEquals(View.VISIBLE, activity.download_insta_fragment.txtnodata.getVisibility());
        activity.tv_stories.performClick();

        row(activity.rv_stories, 0).findViewById(R.id.tv_download).performClick();
        idleUntil(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Beauty Camera/insta/story_1_1002.png");
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(DATA, "instagram/1002/stories/1.png").toPath()), Files.readAllBytes(saved.toPath()));

        activity.tv_downloads.performClick();
        assertEquals(View.GONE, activity.download_insta_fragment.txtnodata.getVisibility());
        View card = row(activity.download_insta_fragment.rvdownload, 0);
        card.findViewById(R.id.img_btn_share).performClick();
        // Share starts a chooser, and the inner send intent must carry the PNG type.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());

        card.findViewById(R.id.img_btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed delete posts work to the main looper, so the looper is idled before
        // checking the file and the adapter count.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertEquals(0, activity.download_insta_fragment.rvdownload.getAdapter().getItemCount());
    }

    @Test
    public void aFailedDownloadWritesNothingAndSaysSo() throws Exception {
        InstagramActivity activity = openUser(1);
        // The candidate url field is assigned directly, here to a path for which the server has no
        // file.
        activity.itemModelArrayList.get(0).getImage_versions2().getCandidates().get(0).url = server.url() + "/instagram/1002/stories/gone.png";
        row(activity.rv_stories, 0).findViewById(R.id.tv_download).performClick();
        idleUntil(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must leave no file, not even a partial one.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Beauty Camera/insta/story_1_1002.png").exists());

        // A story with no image candidate at all fails the same way.
        ShadowToast.reset();
        // With the candidate list empty, the failure toast is checked without any waiting, so it
        // must appear within the click itself.
        activity.itemModelArrayList.get(0).getImage_versions2().getCandidates().clear();
        row(activity.rv_stories, 0).findViewById(R.id.tv_download).performClick();
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDownloadsPageMayBeShownBeforeItsViewIsMade() {
        // The fragment is never attached and has no view, so the test passes as long as this call
        // throws nothing.
        new Download_Insta_Fragment().setUserVisibleHint(true);
    }

    @Test
    public void theClientHandsOnABodyThatIsNotJsonWhole() throws Exception {
        // Retrofit's callFactory is the client it was built with, and the cast relies on that
        // being an OkHttpClient.
        OkHttpClient client = (OkHttpClient) RestClient.retrofit.callFactory();
        // A PNG is not JSON, and it must still come back through this client as the exact bytes on
        // disk.
        byte[] body = client.newCall(new Request.Builder().url(server.url() + "/instagram/1001/profile.png").build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(new File(DATA, "instagram/1001/profile.png").toPath()), body);
    }

    @Test
    public void aServerThatDoesNotAnswerInTimeGivesTheTimeout() throws Exception {
        // The socket is bound but never accepts or answers, so a connection can be made while a
        // read never gets data.
        try (ServerSocket silent = new ServerSocket(0)) {
            // newBuilder derives a copy with a 200 ms read timeout so the test ends quickly,
            // leaving the shared client's settings unchanged.
            OkHttpClient client = ((OkHttpClient) RestClient.retrofit.callFactory()).newBuilder().readTimeout(200, TimeUnit.MILLISECONDS).build();
            assertThrows(SocketTimeoutException.class, () -> client.newCall(new Request.Builder().url("http://127.0.0.1:" + silent.getLocalPort() + "/").build()).execute());
        }
    }
}
