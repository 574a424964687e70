/*
 * Robolectric tests drive the splash and home screens against a local StubServer, whose URL each
 * test publishes through the "app.server" system property. Most checks pop intents from the
 * application's started-activity queue to see which screen a click opened. setUp zeroes
 * HomeActivity's static rate counters so resume counting starts fresh in each test. Tests call
 * grant() before building the activity unless they exercise the permission flow. After setup, an
 * idle() and one discarded next() drain the intent started during startup, so later next() calls
 * line up with the clicks.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.model.Category;
import ixdenor.selfiecamera.makeup.photoeditor.view.RateDialog;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.WAStatusActivity;
import stubserver.StubServer;

/** Home: splash hand-off, every tile and drawer item, permissions, rate prompt, prefetch and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The application is shadowed both to grant or deny permissions and to read the queue of
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and it serves files from stubs/server/data.
        server = new StubServer(0, new File("stubs/server/data"));
        // Published before any activity is built in the test, so every screen built afterwards
        // sees this server's URL.
        System.setProperty("app.server", server.url());
        // These counters are static and outlive a test, so without the reset an earlier test's
        // resumes would shift when the rate prompt in everyFifthResumeAsksForARating appears.
        HomeActivity.countrate = 0;
        HomeActivity.countratelater = 0;
    }

    @After
    public void stopServer() {
        // The property is cleared as well as the server stopped, so no later test reads the URL of
        // a dead server.
        System.clearProperty("app.server");
        server.stop();
    }

    private void grant() {
        // Grants the whole HomeActivity.permissions array at once, so any permission check the
        // activity makes afterwards sees it granted.
        shadowOf(app).grantPermissions(HomeActivity.permissions);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Returns null once the queue is empty, which is how tests assert that nothing was
        // launched.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void splashHandsOnToHomeAfterThreeSecondsAndSwallowsBack() {
        // setup() runs create through resume, so the splash delay starts counting from here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A back press during the delay must neither leave nor finish the splash, as the asserts
        // below check.
        splash.onBackPressed();
        // 2900 ms is just short of three seconds, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next());
        assertFalse(splash.isFinishing());
        // 200 ms more brings the clock to 3100 ms, past the three-second mark, so the hand-off to
        // HomeActivity must now have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachTileAndDrawerItemOpensItsScreen() {
        grant();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // Discards the intent started during startup so the queue holds only what the clicks
        // start.
        next();
        // Two-entry rows are {view id, activity class}, and three-entry rows are {view id,
        // forwardtype, maxPic} for CollageAlbumActivity; for example, collage and freestyle allow
        // 9 pictures while edit and filter allow 1.
        Object[][] tiles = {
                {R.id.iv_camera, MainActivity.class}, {R.id.iv_creation, CreationActivity.class},
                {R.id.iv_wa, InstagramActivity.class}, {R.id.insta_saver, InstagramActivity.class},
                {R.id.wa_saver, WAStatusActivity.class}, {R.id.feedback, ContactUsActivity.class},
                {R.id.iv_edit, "edit", 1}, {R.id.iv_collage, "collage", 9}, {R.id.iv_free_style, "freestyle", 9},
                {R.id.iv_filter, "filter", 1}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            Intent started = next();
            // The row's length picks which of the two checks applies.
            if (tile.length == 2) {
                assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
            } else {
                assertEquals(CollageAlbumActivity.class.getName(), started.getComponent().getClassName());
                // forwardtype and maxPic are static fields, so they are read right after the click
                // that set them, before the next tile overwrites them.
                assertEquals(tile[1], CollageAlbumActivity.forwardtype);
                assertEquals(tile[2], CollageAlbumActivity.maxPic);
            }
        }
        // the status saver is offered below Android 11 only
        assertEquals(View.GONE, home.wa_saver.getVisibility());

        home.findViewById(R.id.privacy_policy).performClick();
        assertEquals("https://apps.example/privacy", next().getDataString());
        home.shareapp.performClick();
        // The share button starts a chooser, and the send intent rides inside it as EXTRA_INTENT.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain "details?id=" followed by this app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + home.getPackageName()));
        home.rateus.performClick();
        // Rate-us opens a RateDialog in place rather than starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
    }

    /** Half a second of screen frames, which run the drawer's slide. */
    private static void frames(HomeActivity home) {
        // Thirty steps of 16 ms give about 480 ms. Each step advances the clock and then draws the
        // window into a 1x1 bitmap, so frame-driven animation gets both time and a draw pass.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void drawerOpensAndBackClosesIt() {
        grant();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // drawer_open opens the drawer on the GravityCompat.END side, which is the side checked
        // below.
        home.drawer_open.performClick();
        frames(home);
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.END));
        // Back with the drawer open only closes it; the assertNull on next() proves the exit
        // screen was not started.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(home);
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.END));
        assertNull(next());
    }

    @Test
    public void firstLaunchAsksForPermissionsAndATileResumesOnceGranted() {
        // Three grant results, delivered alongside HomeActivity.permissions in both callbacks
        // below.
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Nothing is granted yet, so the first launch must show permissionDialog.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.permissionDialog.isShowing());
        home.permissionDialog.findViewById(R.id.btn_permission).performClick();
        // 200 is the request code that the result callbacks below are then given.
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        // Permissions are granted before the result is delivered, so any check made inside the
        // callback sees them granted.
        grant();
        home.onRequestPermissionsResult(200, HomeActivity.permissions, granted);
        assertFalse(home.permissionDialog.isShowing());

        // Second half: with permissions denied, a tile click must request permissions first, and
        // the pending tile action must run once the grant arrives.
        shadowOf(app).denyPermissions(HomeActivity.permissions);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        next();
        home.findViewById(R.id.iv_collage).performClick();
        // Activity.requestPermissions works by starting an activity with this action, so the
        // request appears in the started-activity queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        grant();
        home.onRequestPermissionsResult(200, HomeActivity.permissions, granted);
        assertEquals(CollageAlbumActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("collage", CollageAlbumActivity.forwardtype);
    }

    @Test
    public void deniedWithRationaleExplainsAndLaterLeaves() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With the rationale flag set for both storage permissions, the denial counts as one the
        // app should explain, rather than a "don't ask again" refusal.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        home.onRequestPermissionsResult(200, HomeActivity.permissions, denied);
        // The explanation is expected as an AlertDialog, and its negative button leaves the app.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the work posted by the button click run before isFinishing is checked.
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void everyFifthResumeAsksForARating() {
        grant();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
        }
        // This also passes when no dialog has been shown at all, since null is not an instance of
        // RateDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
    }

    @Test
    public void prefetchesTheStickerCategoriesIntoTheDatabase() throws Exception {
        grant();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The prefetch is not finished when setup returns. The loop polls up to 200 times at 25
        // ms, about five seconds, and idles the looper on each pass so results posted back to the
        // main thread get stored.
        for (int i = 0; i < 200 && home.dbHelper.getCategory().isEmpty(); i++) {
            Thread.sleep(25);
            idle();
        }
        List<String> names = new ArrayList<>();
        for (Category.Data data : home.dbHelper.getCategory()) names.add(data.getCategory_name());
        // The names must match the stub data exactly and in the order getCategory returns them.
        assertEquals(List.of("Bright", "Gold", "Warm"), names);
    }

    @Test
    public void backOpensTheExitScreenWhichLeavesTheApp() {
        grant();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        next();
        // Back with the drawer closed starts InHousetAdsActivity, and home itself stays open, as
        // the asserts below check.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Intent exit = next();
        assertEquals(InHousetAdsActivity.class.getName(), exit.getComponent().getClassName());
        assertNull(home.customProgress.mDialog);
        assertFalse(home.isFinishing());

        // The exit screen is built from the captured intent, so it receives whatever extras home
        // put in it.
        InHousetAdsActivity screen = Robolectric.buildActivity(InHousetAdsActivity.class, exit).setup().get();
        screen.findViewById(R.id.inhouse_ad).performClick();
        // The ad tile opens a page whose URL ends with "details?id=" and the package name.
        assertTrue(next().getDataString().endsWith("details?id=" + screen.getPackageName()));
        screen.findViewById(R.id.btn_exit_yes).performClick();
        assertTrue(screen.isFinishing());
    }
}
