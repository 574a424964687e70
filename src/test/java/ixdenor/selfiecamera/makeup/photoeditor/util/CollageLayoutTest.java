/*
 * Prepares the collage configuration singleton with a 500x500 maximum show size before each test,
 * then checks the scaled minimum layout size, a public line bounded by its borders, name-based
 * equality of control layouts, the darkening of an avoided cell, asset decoding and the album
 * adapter's scale type.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.GalleryAlbumImageAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;

/**
 * The collage-cell rules and the album grid adapter, driven directly: no screen reaches them yet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayoutTest {
    private Application app;

    @Before
    public void config() {
        app = RuntimeEnvironment.getApplication();
        // The show size is set before the singleton is created; with these values the minimum
        // layout size comes out at 25.
        CollageConfig.InitMaxShowSize(500, 500);
        CollageConfig.CreateSingleton(app, 1f);
    }

    @Test
    public void minimumSizesAreScaledToTheShownLayout() {
        assertEquals(25, CollageConfig.getSingleton().getLayoutMinSize(), 0.01);
    }

    @Test
    public void aPublicLineStopsAtItsBordersAndCellsMatchByName() {
        // A horizontal line at y = 50 that may move only between its borders, 25 and 75.
        LayoutLine line = new LayoutLine("middle", 0, 50, 500, 50);
        line.setPublic(true);
        line.setBorderFromY(true);
        line.setMinBorder(25);
        line.setMaxBorder(75);
        // Moving the line to y = 60 stays inside 25..75, so the move is accepted.
        assertTrue(line.changeLine(new PointF(10, 60)));
        assertEquals(60, line.getDistanceFromY(), 0.01);
        // y = 90 is past the 75 border, so the move is refused and the line stays at 60.
        assertFalse(line.changeLine(new PointF(10, 90)));
        assertEquals(60, line.getDistanceFromY(), 0.01);

        HorizontalControlLayout a = new HorizontalControlLayout();
        HorizontalControlLayout b = new HorizontalControlLayout();
        a.setName("top");
        // A separate String instance, so the list match must compare names by content, not by
        // identity.
        b.setName(new String("top"));
        assertTrue(Collections.singletonList(b).contains(a));
    }

    @Test
    public void anAvoidedLineCellWithoutAPathIsDarkenedWhole() {
        LinePathImageLayout cell = new LinePathImageLayout(app);
        cell.setIsAvoid(true);
        Bitmap out = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        new PathMaskDrawExecutor(cell).drawInView(new Canvas(out));
        // A cell with no path is darkened over its whole area, so even the middle pixel of the 4x4
        // bitmap has alpha 0x99.
        assertEquals(0x99, Color.alpha(out.getPixel(2, 2)));
    }

    @Test
    public void anAssetImageIsDecodedAfterItsBoundsPass() {
        // A PNG the framework ships among its assets.
        assertNotNull(FOBitmapUtil.createImageResolution(Resources.getSystem(), "images/android-logo-mask.png", 1_000_000));
    }

    @Test
    public void fitCenterReachesRowsAlreadyMade() {
        GalleryAlbumImageAdapter adapter = new GalleryAlbumImageAdapter(app, Arrays.asList("/none.jpg"));
        GridView grid = new GridView(app);
        // The row is built before fit-center is turned on and then passed back as the reused view,
        // so the setting must reach rows that already exist.
        View row = adapter.getView(0, null, grid);
        adapter.setImageFitCenter(true);
        adapter.getView(0, row, grid);
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) row.findViewById(R.id.imageView)).getScaleType());
    }
}
