/*
 * Robolectric tests cover the camera screen. They use native graphics and the JpegCamera shadow,
 * and device() sets up a camera feature, GLES 2 and two cameras before each test. launch() grants
 * MainActivity.PERMISSIONS and builds the activity, after which the tests click buttons, dispatch
 * touches and inspect the activity's fields: the open camera, the filter group and list, the flash
 * and timer icons, and the editor intent. Asynchronous steps such as autofocus and saving the
 * photo are waited for with bounded polling loops. The withoutPermission test skips launch() to
 * exercise the permission path.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import app.filter.FilterType;
import ixdenor.selfiecamera.makeup.photoeditor.R;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Native graphics make bitmaps really encode and decode, which the capture test relies on when it
 * measures the saved JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.JpegCamera.class)
public class MainActivityTest {

    /**
     * The device's camera: a picture comes back as the JPEG its 80x60 sensor gives; parameters
     * come as a copy, and a focus mode the camera does not list (it lists "auto") is refused.
     */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The Camera instance this shadow belongs to, passed to the copy constructor and to the
         * picture callback.
         */
        @RealObject Camera camera;

        @Implementation
        protected Camera.Parameters getParameters() {
            // A fresh Parameters is made through its non-public constructor and loaded by
            // flattening the shadow's current values to a string and unflattening them. Edits to
            // the returned object therefore reach the camera only through setParameters.
            Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class, ClassParameter.from(Camera.class, camera));
            ReflectionHelpers.callInstanceMethod(copy, "unflatten", ClassParameter.from(String.class, super.getParameters().flatten()));
            return copy;
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // A mode absent from the supported list makes the call throw, so the focus mode must
            // be one the camera lists.
            if (!parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // An 80x60 blank bitmap is compressed as JPEG at quality 90. Only the jpeg callback is
            // called, never shutter or raw, and a null jpeg callback would throw.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the device reports: a camera, GLES 2, a back camera 0 and a front camera 1. */
    @Before
    public void device() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ConfigurationInfo gl = new ConfigurationInfo();
        // 0x20000 holds major version 2 in the upper 16 bits and minor version 0 in the lower 16
        // bits.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Id 0 gets facing 0 (back) with orientation 90, and id 1 gets facing 1 (front) with
            // orientation 270.
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    private MainActivity launch() {
        shadowOf(app).grantPermissions(MainActivity.PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void touch(View view, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        // The gesture is down at x1, a move at the midpoint, and up at x2, all at y=100 over 40
        // ms. For example, (300, 50) moves through 175 for a 250-pixel leftward swipe. The looper
        // is idled afterwards so any work posted by the gesture runs.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, 100, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void tapItem(RecyclerView list, int position) {
        // findViewByPosition returns null for items that have not been laid out, so the position
        // must be on screen.
        View item = list.getLayoutManager().findViewByPosition(position);
        // The tap lands at the item's horizontal centre and half its height. A down followed by an
        // up 30 ms later, with no move, counts as a click.
        float x = item.getLeft() + item.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, item.getHeight() / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, item.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    private static int icon(ImageView view) {
        // Icons are compared by the resource id their drawable was loaded from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensTheStoredCameraWithSizesAndTheVignette() {
        MainActivity activity = launch();
        // Camera 1 is the front camera set up in device().
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera.Parameters parameters = activity.mCamera.mCameraInstance.getParameters();
        assertEquals(800, parameters.getPictureSize().width);
        assertEquals(640, parameters.getPreviewSize().width);
        assertEquals("Original", activity.txt_tips.getText().toString());
        List<GPUImageFilter> filters = activity.group.getFilters();
        // The last entry of the filter group is itself a group, and its first filter must be the
        // vignette.
        assertTrue(((GPUImageFilterGroup) filters.get(filters.size() - 1)).getFilters().get(0) instanceof GPUImageVignetteFilter);
    }

    @Test
    public void withoutPermissionAsksAndADenialCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without permissions the activity asks through PermissionsActivity for a result and does
        // not open a camera.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());
        assertNull(activity.mCamera.mCameraInstance);
        // Returning PERMISSIONS_DENIED as the result must finish the activity.
        shadowOf(activity).receiveResult(asked, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingSwipingAndBackInTheFilterList() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_effect).performClick();
        activity.findViewById(R.id.btn_filter).performClick();
        ShadowLooper.idleMainLooper();
        // The filter list only fills after the looper is idled, and it holds 26 entries.
        assertEquals(26, activity.list.size());

        tapItem(activity.listView, 2);
        assertEquals(FilterType.Memories, activity.filterType);
        assertEquals("Memories", activity.txt_tips.getText().toString());
        assertTrue(activity.group.getFilters().get(0) instanceof GPUImageSepiaToneFilter);

        // A leftward swipe moves one filter forward. Starting from Memories at index 2, it must
        // select Summer, with list entry 3 marked selected.
        touch(activity.view_camera, 300, 50);
        assertEquals(FilterType.Summer, activity.filterType);
        assertTrue(activity.list.get(3).isSelected());

        tapItem(activity.listView, 0);
        // Tapping entry 0 brings the action list layout back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_list_layout).getVisibility());
    }

    @Test
    public void tapFocusesAndRefocusKeepsTheCamera() throws Exception {
        MainActivity activity = launch();
        Camera camera = activity.mCamera.mCameraInstance;
        long t = SystemClock.uptimeMillis();
        // A DOWN alone at (100, 100) shows the focus marker and sets a metering area with weight
        // 800.
        activity.view_camera.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(View.VISIBLE, activity.camera_focus.getVisibility());
        assertEquals(800, camera.getParameters().getMeteringAreas().get(0).weight);
        // Autofocus is requested off the test thread, so the loop polls up to 40 times at 50 ms,
        // about two seconds, before firing a successful callback.
        for (int i = 0; i < 40 && !shadowOf(camera).hasRequestedAutoFocus(); i++) Thread.sleep(50);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // After a successful focus the old camera is released and a new Camera object is opened,
        // so the instance is non-null but not the same one.
        assertTrue(shadowOf(camera).isReleased());
        assertNotNull(activity.mCamera.mCameraInstance);
        assertNotSame(camera, activity.mCamera.mCameraInstance);
    }

    @Test
    public void flashAndTimerCycle() {
        MainActivity activity = launch();
        Camera camera = activity.mCamera.mCameraInstance;
        Camera.Parameters parameters = camera.getParameters();
        // The camera is made to list off, on and auto and is started at off. Each flash click then
        // advances off→on→auto→off, with the "on" icon for both on and auto. Each timer click
        // cycles 3 s, 5 s, then no timer.
        parameters.set("flash-mode-values", "off,on,auto");
        parameters.setFlashMode("off");
        camera.setParameters(parameters);
        String[] flash = {"on", "auto", "off"};
        int[] flashIcons = {R.mipmap.flashlite_on, R.mipmap.flashlite_on, R.mipmap.flashlite_off};
        int[] timerIcons = {R.mipmap.img_set_timer3s, R.mipmap.img_set_timer5s, R.mipmap.img_set_timer};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.btn_flash).performClick();
            assertEquals(flash[i], camera.getParameters().getFlashMode());
            assertEquals(flashIcons[i], icon(activity.img_flash));
            activity.findViewById(R.id.btn_timer).performClick();
            assertEquals(timerIcons[i], icon(activity.img_timer));
        }
    }

    @Test
    public void switchOpensTheOtherCamera() {
        MainActivity activity = launch();
        Camera front = activity.mCamera.mCameraInstance;
        activity.findViewById(R.id.btn_switch).performClick();
        // Switching from the front camera (1) opens the back camera (0), releases the front one
        // and sets POSTPOSITION mode.
        assertEquals(0, activity.mCurrentCameraId);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isReleased());
        assertEquals(MainActivity.CameraMode.POSTPOSITION, activity.cameraMode);
        assertEquals(R.drawable.beauty_ic_no_selfie, icon(activity.switch_camera));
    }

    @Test
    public void galleryOpensThePickerForEditAndHomeLeaves() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_gallery).performClick();
        // Gallery opens CollageAlbumActivity for a result with forwardtype "edit".
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CollageAlbumActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("edit", CollageAlbumActivity.forwardtype);
        activity.findViewById(R.id.btn_home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timedCaptureSavesTheUprightPhotoAndOpensTheEditor() throws Exception {
        MainActivity activity = launch();
        // One timer click selects the 3-second delay, so the shutter shows a countdown starting at
        // "3", and idling three seconds runs it out.
        activity.findViewById(R.id.btn_timer).performClick();
        activity.findViewById(R.id.btn_shutter).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3", ((TextView) activity.findViewById(R.id.txt_delay)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent editor = null;
        // Saving finishes off the main looper, so the loop polls up to 100 times at 50 ms, about
        // five seconds, for the editor intent.
        for (int i = 0; i < 100 && (editor = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("IsCamera", false));
        String path = editor.getStringExtra("SELECTED_PHOTOS");
        assertTrue(path.endsWith("bananacam.jpg"));
        byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 80x60 frame from the shadow comes back 60 wide and 80 tall, so the saved photo has
        // been turned a quarter turn to stand upright.
        assertEquals(60, saved.getWidth());
        assertEquals(80, saved.getHeight());
    }
}
