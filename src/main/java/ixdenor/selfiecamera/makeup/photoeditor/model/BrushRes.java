/*
 * Turns one asset image into brush stamps and draws them. loadBitmaps cuts the sheet into tiles
 * once. drawBrushInCanvas stamps one tile and does nothing until the tiles are loaded.
 * releaseBitmap recycles them, so a later load starts over.
 */
package ixdenor.selfiecamera.makeup.photoeditor.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.io.IOException;
import java.io.InputStream;

import app.resource.ResourceItem;

/**
 * A brush for BrushPenView: a sheet image of rowsCount x columnsCount tiles, loaded from the
 * assets path imagePath. Each stamp is one tile, tinted, rotated and maybe mirrored.
 */
public class BrushRes extends ResourceItem {

    public ResourceItem.SourceType source = ResourceItem.SourceType.ASSERT;
    public String imagePath;
    public int rowsCount = 1;
    public int columnsCount = 1;
    public Bitmap[] tiles;

    public void loadBitmaps(Context context) {
        // Already loaded, so repeat calls do no work.
        if (tiles != null) {
            return;
        }
        try (InputStream in = context.getAssets().open(imagePath)) {
            Bitmap sheet = BitmapFactory.decodeStream(in);
            // Integer division drops leftover pixels. A 250 px wide sheet with 2 columns gives 125
            // px tiles; a 251 px sheet also gives 125 px tiles and loses its last pixel column.
            int tileWidth = sheet.getWidth() / columnsCount;
            int tileHeight = sheet.getHeight() / rowsCount;
            tiles = new Bitmap[rowsCount * columnsCount];
            for (int i = 0; i < tiles.length; i++) {
                // Tiles are cut row by row. With 3 columns, index 4 is column 1 of row 1, at
                // (tileWidth, tileHeight).
                tiles[i] = Bitmap.createBitmap(sheet, (i % columnsCount) * tileWidth, (i / columnsCount) * tileHeight, tileWidth, tileHeight);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void releaseBitmap() {
        if (tiles != null) {
            for (Bitmap tile : tiles) {
                tile.recycle();
            }
            // Cleared after recycling, so draws stop and loadBitmaps loads again.
            tiles = null;
        }
    }

    /** Stamps tile imageIndex centred on (x, y) in color; toRight 1 mirrors it. */
    public void drawBrushInCanvas(Canvas canvas, float x, float y, int color, int imageIndex, int rotateDegree, int toRight) {
        if (tiles == null) {
            return;
        }
        // The index wraps around the tile count: with 4 tiles, index 6 stamps tile 2.
        Bitmap tile = tiles[imageIndex % tiles.length];
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the tile's alpha and replaces its colour, so the tile acts as a mask for
        // color.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotateDegree);
        if (toRight == 1) {
            canvas.scale(-1, 1);
        }
        // Drawing at minus half the size centres the tile on the translated origin, so the
        // rotation and mirroring happen around (x, y).
        canvas.drawBitmap(tile, -tile.getWidth() / 2f, -tile.getHeight() / 2f, paint);
        canvas.restore();
    }

    public int getColumnsCount() {
        return columnsCount;
    }

    public int getRowsCount() {
        return rowsCount;
    }

    @Override
    public Bitmap getIconBitmap() {
        // Null until loadBitmaps has run.
        return tiles != null ? tiles[0] : null;
    }

    @Override
    public String getType() {
        return "BrushRes";
    }
}
