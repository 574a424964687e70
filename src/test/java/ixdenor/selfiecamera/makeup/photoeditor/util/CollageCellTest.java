package ixdenor.selfiecamera.makeup.photoeditor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageCellTest {
    private Application app;

    @Before
    public void config() {
        app = RuntimeEnvironment.getApplication();
        CollageConfig.InitMaxShowSize(1000, 1000);
        CollageConfig.CreateSingleton(app, 1f);
    }

    @Test
    public void linePathCellIsThePolygonOfItsLinesAndPaddingMovesTheNamedLines() {
        LinePathImageLayout cell = new LinePathImageLayout(app);
        cell.setLineList(Arrays.asList(
                new LayoutLine("top", 200, 100, 400, 100),
                new LayoutLine("right", 400, 100, 400, 300),
                new LayoutLine("diagonal", 200, 100, 400, 300)));
        cell.buildPath();
        RectF bounds = new RectF();
        cell.getShowLocationRect(bounds);
        assertEquals(new RectF(200, 100, 400, 300), bounds);
        assertTrue(cell.contains(380, 120));     // above the diagonal
        assertFalse(cell.contains(220, 280));    // the cut-off half
        assertFalse(cell.contains(450, 120));

        Map<String, String> orientation = new HashMap<>();
        orientation.put("top", "bottom");
        orientation.put("right", "left");
        cell.setPaddingOrientation(orientation);
        cell.setPaddingLayout(10);
        assertEquals(390, cell.getVertexPointList().get(0).x, 0.01);
        assertEquals(110, cell.getVertexPointList().get(0).y, 0.01);
        assertFalse(cell.contains(395, 150));    // now in the padding
        assertTrue(cell.contains(380, 120));
    }

    @Test
    public void shapePathCellPutsABottomMaskUnderTheRestOfTheRect() {
        ShapePathImageLayout cell = new ShapePathImageLayout(app);
        ShapeMaskHolder holder = new ShapeMaskHolder();
        Path wedge = new Path();
        wedge.moveTo(0, 20);
        wedge.lineTo(100, 0);
        wedge.lineTo(100, 20);
        wedge.close();
        holder.setShapePath(wedge);
        holder.setShapeGravity(Gravity.BOTTOM);
        cell.addMaskHolder(holder);
        cell.setLocationRect(new RectF(0, 0, 200, 200));
        assertTrue(cell.contains(10, 100));
        assertTrue(cell.contains(190, 195));     // inside the wedge
        assertFalse(cell.contains(10, 195));     // beside it
    }

    @Test
    public void maskCellIsHitOnlyWhereTheMaskIsOpaque() {
        ImageLayout cell = new ImageLayout(app);
        cell.setLocationRect(new RectF(100, 100, 200, 200));
        Bitmap mask = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        mask.setPixel(1, 0, Color.WHITE);
        cell.setLayoutDraw(new MaskDrawExecutor(cell, mask));
        assertFalse(cell.contains(120, 150));
        assertTrue(cell.contains(180, 150));
    }

    @Test
    public void flipMirrorsTheImage() {
        ImageLayout cell = new ImageLayout(app);
        cell.setLocationRect(new RectF(0, 0, 100, 100));
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        image.setPixel(1, 0, Color.BLUE);
        cell.setImageBitmap(image);
        cell.flipHorizontal();
        assertEquals(Color.BLUE, cell.getmBitmap().getPixel(0, 0));
        cell.flipVertical();
        assertEquals(Color.BLUE, cell.getmBitmap().getPixel(0, 1));
    }

    @Test
    public void tiltControlStopsAPublicLineAtItsBorders() {
        LayoutLine line = new LayoutLine("middle", 0, 100, 200, 100);
        line.setPublic(true);
        line.setBorderFromY(true);
        line.setMinBorder(50);
        line.setMaxBorder(150);
        TiltControlLayout control = new TiltControlLayout();
        control.setLine(line);
        control.setLocationRect(new RectF(0, 80, 200, 120));
        control.changeBottomMobile(30);
        assertEquals(130, line.getDistanceFromY(), 0.01);
        control.changeBottomMobile(30);          // 160 is past maxBorder: undone
        assertEquals(130, line.getDistanceFromY(), 0.01);
        assertEquals(130, control.centPoint.y, 0.01);
    }
}
