/*
 * Checks sticker category pages against a local stub server that serves files from
 * stubs/server/data. Setup fetches the categories synchronously through Retrofit with Gson, builds
 * a pager of StickersFragment pages from them inside a minimal host activity, and idles the main
 * looper so the pages are created. Tests check that a free category's stickers are unpacked into a
 * folder, that a tap hands a bitmap to the host, and that the folder is reused offline. They also
 * check that a locked category loads nothing until a purchase flag is set in shared preferences.
 */
package ixdenor.selfiecamera.makeup.photoeditor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import converter.gson.GsonConverterFactory;
import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.StickerPagerAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.APIService;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.BaseUrl;
import ixdenor.selfiecamera.makeup.photoeditor.model.Category;
import ixdenor.selfiecamera.makeup.photoeditor.util.OnClickStickerListener;
import retrofit2.Retrofit;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StickersFragmentTest {
    /** An editor screen as far as stickers go: a sticker pager, and addSticker. */
    public static class Host extends AppCompatActivity implements OnClickStickerListener {
        /**
         * Bitmaps handed over by sticker taps, in order.
         */
        public final List<Bitmap> added = new ArrayList<>();

        @Override
        public void addSticker(Bitmap bitmap) {
            added.add(bitmap);
        }
    }

    private StubServer server;
    private Host host;
    private ViewPager pager;
    private StickerPagerAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0, new File("stubs/server/data"));
        // The stub's address is published in the app.server system property for the duration of
        // one test and cleared in stopServer.
        System.setProperty("app.server", server.url());
        // execute() runs the request synchronously, so the category list is in hand before any
        // page is built.
        ArrayList<Category.Data> categories = new Retrofit.Builder().baseUrl(BaseUrl.resolve("https://sticker-api.example/"))
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(APIService.class).getCategories().execute().body().getData();
        host = Robolectric.buildActivity(Host.class).setup().get();
        pager = new ViewPager(host);
        pager.setId(R.id.rvStickers);
        adapter = new StickerPagerAdapter(host.getSupportFragmentManager(), categories.size(), categories);
        // A limit of one less than the page count keeps every category page alive, so each one is
        // created up front.
        pager.setOffscreenPageLimit(categories.size() - 1);
        pager.setAdapter(adapter);
        host.setContentView(pager);
        // Runs pending main-looper work, so the pager creates and attaches its pages before a test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        System.clearProperty("app.server");
        server.stop();
    }

    /**
     * instantiateItem returns the page the pager already holds; the loop then polls for up to 200
     * × 25 ms while that page's list adapter exists but is still empty, and stops early on the
     * first item or when a page has no adapter.
     */
    private StickersFragment page(int position) throws InterruptedException {
        StickersFragment page = (StickersFragment) adapter.instantiateItem(pager, position);
        for (int i = 0; i < 200 && page.adapter != null && page.adapter.getItemCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    private void tap(View view) {
        // Touches go to the parent list at the child's centre, with the up 50 ms after the down,
        // so the list's own touch handling turns them into a click on that item.
        View parent = (View) view.getParent();
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void stickersAreUnpackedOnceAndATapAddsOne() throws Exception {
        assertEquals("Bright", adapter.getPageTitle(0));
        StickersFragment bright = page(0);
        assertEquals(3, bright.adapter.getItemCount());
        assertEquals(View.GONE, bright.tvStatus.getVisibility());
        // The free category's images are unpacked to the fragment's sticker folder as files.
        assertTrue(new File(bright.stickerFolder(), "bright_2.png").isFile());

        // The list must be measured and laid out before it has children with bounds to tap.
        bright.rvStickers.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bright.rvStickers.layout(0, 0, 400, 400);
        tap(bright.rvStickers.getChildAt(1));
        assertEquals(1, host.added.size());
        // Tapping the second item adds exactly one bitmap, 128 px wide.
        assertEquals(128, host.added.get(0).getWidth());

        // Offline now: a new page of the same category shows the unpacked stickers again.
        server.stop();
        // With the server stopped, a new page built from the same arguments and attached with
        // commitNow lists all three stickers at once, so they come from the unpacked folder.
        StickersFragment again = StickersFragment.getInstance(bright.getArguments().getString("thumb"), bright.getArguments().getString("zip"), false);
        host.getSupportFragmentManager().beginTransaction().add(again, "again").commitNow();
        assertEquals(3, again.adapter.getItemCount());
    }

    @Test
    public void aLockedCategoryAddsNothingUntilPurchased() throws Exception {
        assertEquals("Gold", adapter.getPageTitle(1));
        StickersFragment gold = page(1);
        // A locked page shows the locked status text, has no list adapter and creates no folder.
        assertEquals(host.getString(R.string.sticker_locked), gold.tvStatus.getText().toString());
        assertNull(gold.adapter);
        assertFalse(gold.stickerFolder().exists());

        // Only a test may set the purchase.
        host.getSharedPreferences("photo_editor", Context.MODE_PRIVATE).edit().putBoolean("is_purchased", true).commit();
        StickersFragment paid = StickersFragment.getInstance(gold.getArguments().getString("thumb"), gold.getArguments().getString("zip"), true);
        host.getSupportFragmentManager().beginTransaction().add(paid, "paid").commitNow();
        // The paid page downloads asynchronously, so the test polls the looper the same way page
        // does.
        for (int i = 0; i < 200 && paid.adapter.getItemCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, paid.adapter.getItemCount());
    }
}
