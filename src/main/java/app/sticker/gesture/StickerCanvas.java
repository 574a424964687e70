/*
 * Holds a sticker layer's state and paints it onto an Android Canvas: a background, an ordered
 * sticker list, a selection frame, and lock and visibility flags. The list order is the z-order,
 * since addSticker appends and findStickerAt scans from the end, so later entries sit on top. draw
 * does nothing unless visible is set. Otherwise it handles the background first, then walks the
 * sticker list, then the frame border, and finally the optional overlay drawable. The public
 * fields are shared with the gesture listener, which reads listener and locked and reorders
 * stickers in place.
 */
package app.sticker.gesture;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;

import app.util.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

import app.photo.editor.sticker.model.Sticker;
import app.photo.editor.sticker.view.StickerBackground;
import app.photo.editor.sticker.view.StickerFrame;
import app.photo.editor.sticker.view.StickerListener;
import app.photo.editor.sticker.view.StickerTransform;

public class StickerCanvas {
    public boolean visible;
    public BitmapDrawable backgroundDrawable;
    public GestureDetector gestureDetector;
    public StickerListener listener;
    public StickerFrame frame;
    public StickerBackground background;
    public boolean locked;
    /**
     * Starts true and is cleared after the first pass over the sticker list in draw, which
     * switches the loop branch that later draws take.
     */
    public boolean firstDraw = true;
    public Sticker handlingSticker;
    /**
     * Ordered bottom to top; it must stay a LinkedList because the gesture listener casts it to
     * call addLast.
     */
    public final List<Sticker> stickers = new LinkedList<>();

    public void draw(Canvas canvas) {
        if (this.visible) {
            StickerBackground stickerBackground = this.background;
            // The background is skipped when either dimension is zero or negative, which also
            // keeps the width division below from dividing by zero.
            if (stickerBackground != null && stickerBackground.width > 0 && stickerBackground.height > 0) {
                // Keep the background's aspect ratio for the target width
                stickerBackground.targetHeight = (int) ((float) stickerBackground.height / stickerBackground.width * stickerBackground.targetWidth);
                // With no bitmap the whole canvas is filled with the flat color; otherwise the
                // bitmap is either tiled or drawn once.
                if (stickerBackground.bitmap == null) {
                    canvas.drawColor(stickerBackground.color);
                } else if (stickerBackground.tiled) {
                    // Tiling repeats the bitmap on both axes, but the bounds are still the
                    // background's width by height, so the tiled area is limited to that
                    // rectangle.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(stickerBackground.bitmap);
                    Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                    bitmapDrawable.setTileModeXY(tileMode, tileMode);
                    bitmapDrawable.setDither(true);
                    bitmapDrawable.setBounds(new Rect(0, 0, stickerBackground.width, stickerBackground.height));
                    bitmapDrawable.draw(canvas);
                } else {
                    // Source and destination rectangles are identical, so that region of the
                    // bitmap is copied unscaled to the canvas origin.
                    canvas.drawBitmap(stickerBackground.bitmap, new Rect(0, 0, stickerBackground.width, stickerBackground.height), new Rect(0, 0, stickerBackground.width, stickerBackground.height), stickerBackground.paint);
                }
            }
            final List<Sticker> list = this.stickers;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (!firstDraw) {
                        final Sticker sticker = list.get(i);
                        if (sticker != null) {
                            throw null;
                        }
                        throw null;
                    } else {
                        final Sticker sticker = list.get(i);
                        if (sticker.visible) {
                            sticker.prepare();
                            throw null;
                        }
                    }
                }
                // Set after the loop even when the list is empty, so an empty first draw still
                // ends the first-draw phase.
                firstDraw = false;
            }
            final StickerFrame frame = this.frame;
            if (frame != null) {
                StickerTransform stickerTransform = frame.transform;
                if (stickerTransform != null && frame.showBorder) {
                    // Three corners of the transformed box padded 5 units outward, as x,y pairs:
                    // bottom-right, top-left, bottom-left. For width 100 and height 50 they are
                    // (105,55), (-5,-5), (-5,55) before mapping.
                    float[] points = new float[6];
                    points[0] = stickerTransform.width + 5.0f;
                    points[1] = frame.transform.height + 5.0f;
                    points[2] = -5.0f;
                    points[3] = -5.0f;
                    points[4] = -5.0f;
                    points[5] = frame.transform.height + 5.0f;
                    // mapPoints rewrites the array in place into canvas coordinates, and the
                    // mapped array becomes the frame's corner points.
                    frame.transform.getMatrix().mapPoints(points);
                    frame.cornerPoints = points;
                    Paint paint = new Paint();
                    // The stroke is 2 dp converted to pixels for the frame's context, so border
                    // thickness does not depend on screen density.
                    paint.setStrokeWidth(DisplayUtils.dpToPx(frame.context, 2.0f));
                    paint.setColor(frame.borderColor);
                    // Four corners clockwise from top-left with the same 5-unit padding, mapped
                    // into canvas space on the next step.
                    float[] borderPoints = new float[8];
                    borderPoints[0] = -5.0f;
                    borderPoints[1] = -5.0f;
                    borderPoints[2] = frame.transform.width + 5.0f;
                    borderPoints[3] = -5.0f;
                    borderPoints[4] = frame.transform.width + 5.0f;
                    borderPoints[5] = frame.transform.height + 5.0f;
                    borderPoints[6] = -5.0f;
                    borderPoints[7] = frame.transform.height + 5.0f;
                    frame.transform.getMatrix().mapPoints(borderPoints);
                    if (frame.transform != null) {
                        throw null;
                    }
                    throw null;
                }
            }
            // Drawn after the background, stickers and frame, so the overlay sits on top of
            // everything else.
            BitmapDrawable drawable = this.backgroundDrawable;
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Appending makes the new sticker topmost for both drawing and hit testing.
     */
    public void addSticker(Sticker sticker) {
        this.stickers.add(sticker);
    }

    public int getStickerCount() {
        return this.stickers.size();
    }

    /**
     * Scans from the topmost sticker down, so overlapping stickers resolve to the one on top.
     * Invisible stickers are ignored, and null means no hit. If stickers A then B both contain the
     * point, B is returned.
     */
    public Sticker findStickerAt(float x, float y) {
        for (int i = getStickerCount() - 1; i >= 0; i--) {
            final Sticker sticker = this.stickers.get(i);
            if (sticker.visible && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }
}
