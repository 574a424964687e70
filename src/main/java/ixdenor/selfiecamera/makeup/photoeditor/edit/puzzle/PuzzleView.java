/*
 * Shows the photos of a PuzzleLayout as pieces and turns touches into edits of them. Each
 * PuzzlePiece is bound to area i of the layout, in list order. Area rectangles and paths come from
 * each Area given the view rectangle in bounds, piecePadding and pieceRadian. onTouchEvent picks a
 * mode on ACTION_DOWN (sticker, line move or piece drag) and keeps it for the whole gesture,
 * rebuilding the photo's matrix on each move from a snapshot taken at the start. handlingPiece is
 * the selection set by taps, while previousHandlingPiece is the piece under the running gesture;
 * layout, padding and size changes refit the piece matrices to their areas.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.steelkiwi.cropiwa.AspectRatio;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.Sticker;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerView;

/**
 * A collage: the photos of a PuzzleLayout, each in its area, under stickers. With touch enabled a
 * tap selects or deselects a piece, one finger moves a photo inside its piece (dropped on another
 * piece it swaps the two photos), two fingers zoom it, and a finger on a line between pieces
 * moves that line. Sticker touches go to StickerView while the stickers are unlocked.
 */
public class PuzzleView extends StickerView {

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    public interface OnPieceUnSelectedListener {
        void onPieceUnSelected();
    }

    /**
     * Gesture modes kept in mode from one ACTION_DOWN to the next. STICKER sends the whole gesture
     * to StickerView. NONE means the down hit no line and no piece, so its ACTION_UP can only be a
     * tap beside the pieces.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int MOVE_LINE = 3;
    private static final int STICKER = 4;

    private PuzzleLayout puzzleLayout;
    private final List<PuzzlePiece> puzzlePieces = new ArrayList<>();
    /**
     * The view's rectangle in pixels, set in onSizeChanged and empty until then; every area
     * rectangle, outline path and line position is computed from it.
     */
    private final RectF bounds = new RectF();
    /**
     * The selected piece, changed only by taps (or setHandlingPiece); replace, flip and rotate act
     * on it, and onDraw gives it handle bars.
     */
    private PuzzlePiece handlingPiece;
    /**
     * The piece under the current drag or zoom; it is outlined while the gesture runs and cleared
     * on ACTION_UP.
     */
    private PuzzlePiece previousHandlingPiece;
    /**
     * The inner line found at ACTION_DOWN, moved step by step during a MOVE_LINE gesture.
     */
    private Line handlingLine;
    private boolean touchEnable = true;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private float piecePadding;
    private float pieceRadian;
    private int animateDuration = 300;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int backgroundResourceMode;
    private AspectRatio aspectRatio;
    private OnPieceSelectedListener onPieceSelectedListener;
    private OnPieceUnSelectedListener onPieceUnSelectedListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handleBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance in pixels a finger must pass, on either axis, before ACTION_UP counts the gesture
     * as a move rather than a tap.
     */
    private final int touchSlop;

    private int mode = NONE;
    /**
     * downX/downY is where the first finger went down, lastX/lastY the previous event (used by
     * line moves), and oldDistance the finger spacing when the second finger landed.
     */
    private float downX, downY, lastX, lastY, oldDistance;
    private PointF midPoint = new PointF();
    /**
     * The piece matrix when the drag or zoom began; each move rebuilds from it, so the offset or
     * scale is the total since the start and never summed event by event.
     */
    private final Matrix downMatrix = new Matrix();

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        handleBarPaint.setStyle(Paint.Style.STROKE);
        handleBarPaint.setStrokeCap(Paint.Cap.ROUND);
        // Defaults: 4 px layout and selection lines, 8 px handle bars with round caps, white
        // layout lines, blue selection and bars.
        setLineSize(4);
        setLineColor(Color.WHITE);
        setSelectedLineColor(Color.BLUE);
        setHandleBarColor(Color.BLUE);
    }

    /**
     * Starts a new collage on the layout; its pieces come with addPiece.
     */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        // The view's current padding and radian go into the new layout; updateLayout does the
        // reverse and takes them from the layout.
        puzzleLayout.setPadding(piecePadding);
        puzzleLayout.setRadian(pieceRadian);
        // The old pieces are dropped, so addPiece fills the areas again starting at area 0.
        puzzlePieces.clear();
        handlingPiece = previousHandlingPiece = null;
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    /**
     * Moves the photos into a new layout, with its padding and radian: piece i gets photo i, and
     * the photos repeat when the new layout has more areas.
     */
    public void updateLayout(PuzzleLayout puzzleLayout) {
        // The photos are gathered in piece order before the list is cleared.
        List<Drawable> drawables = new ArrayList<>();
        for (PuzzlePiece piece : puzzlePieces) {
            drawables.add(piece.getDrawable());
        }
        this.puzzleLayout = puzzleLayout;
        piecePadding = puzzleLayout.getPadding();
        pieceRadian = puzzleLayout.getRadian();
        puzzlePieces.clear();
        handlingPiece = previousHandlingPiece = null;
        // Photo i mod n goes to area i: three photos in a five-area layout give photos 0,1,2,0,1,
        // in a two-area layout photo 2 is left out, and no photos leave the layout empty.
        for (int i = 0; i < puzzleLayout.getAreaCount() && !drawables.isEmpty(); i++) {
            addPiece(drawables.get(i % drawables.size()));
        }
        invalidate();
    }

    /**
     * Puts the photo in the next empty area; nothing when every area has one.
     */
    public void addPiece(Bitmap bitmap) {
        addPiece(new BitmapDrawable(getResources(), bitmap));
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    private void addPiece(Drawable drawable) {
        // Without a layout, or once every area has a piece, the photo is dropped without notice.
        if (puzzleLayout == null || puzzlePieces.size() >= puzzleLayout.getAreaCount()) {
            return;
        }
        // The new piece takes the area whose index is the current piece count, so piece i always
        // sits in area i.
        PuzzlePiece piece = new PuzzlePiece(drawable, puzzleLayout.getArea(puzzlePieces.size()));
        puzzlePieces.add(piece);
        // Before the first layout pass bounds is still empty; onSizeChanged fits every piece again
        // once the size is known.
        piece.fit(getAreaBounds(piece));
        invalidate();
    }

    /**
     * The pieces, piece i in area i.
     */
    public List<PuzzlePiece> getPuzzlePieces() {
        return puzzlePieces;
    }

    /**
     * The piece's area rectangle in the view with piecePadding applied; every fit and fill in this
     * class goes through here.
     */
    private RectF getAreaBounds(PuzzlePiece piece) {
        return piece.area.getBounds(bounds, piecePadding);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view rectangle always starts at 0,0, so line positions need no offset.
        bounds.set(0, 0, w, h);
        for (PuzzlePiece piece : puzzlePieces) {
            piece.fit(getAreaBounds(piece));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPuzzle(canvas);
        // The gesture piece and the selected piece both get the selection outline, drawn after the
        // photos so it lies over them.
        for (PuzzlePiece piece : new PuzzlePiece[]{previousHandlingPiece, handlingPiece}) {
            if (piece != null) {
                canvas.drawPath(piece.area.getPath(bounds, piecePadding, pieceRadian), selectedPaint);
            }
        }
        // The handle bars sit on the middle of the selected piece's inner sides.
        if (handlingPiece != null) {
            // Corners without padding; the loop takes side i as running from corner (i+3)%4 to
            // corner i.
            PointF[] c = handlingPiece.area.getCorners(bounds, 0);
            Line[] sides = handlingPiece.area.getLines();
            for (int i = 0; i < 4; i++) {
                if (!sides[i].isOuter()) {
                    PointF a = c[(i + 3) % 4], b = c[i];
                    float mx = (a.x + b.x) / 2, my = (a.y + b.y) / 2, length = (float) Math.hypot(b.x - a.x, b.y - a.y);
                    // A 20 px step along the side each way from its middle: a side from (0,0) to
                    // (100,0) gives a 40 px bar from (30,0) to (70,0).
                    float ux = (b.x - a.x) / length * 20, uy = (b.y - a.y) / length * 20;
                    canvas.drawLine(mx - ux, my - uy, mx + ux, my + uy, handleBarPaint);
                }
            }
        }
    }

    /**
     * Draws the pieces, and the lines when they are shown, without any selection.
     */
    public void drawPuzzle(Canvas canvas) {
        for (PuzzlePiece piece : puzzlePieces) {
            piece.draw(canvas, piece.area.getPath(bounds, piecePadding, pieceRadian));
        }
        if (puzzleLayout != null && (needDrawLine || needDrawOuterLine)) {
            for (Line line : puzzleLayout.lines) {
                // Outer lines are drawn only with needDrawOuterLine, inner ones only with
                // needDrawLine.
                if (line.isOuter() ? needDrawOuterLine : needDrawLine) {
                    // Line ends are fractions of the view: start.x 0.5 on a 1080 px wide view
                    // lands at x 540.
                    canvas.drawLine(bounds.left + line.start.x * bounds.width(), bounds.top + line.start.y * bounds.height(),
                            bounds.left + line.end.x * bounds.width(), bounds.top + line.end.y * bounds.height(), linePaint);
                }
            }
        }
    }

    /**
     * The stickers alone, at the view's size, on a transparent bitmap.
     */
    public Bitmap createBitmap() {
        // Call after layout: Bitmap.createBitmap throws on a zero width or height. The photos are
        // not drawn into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : getStickers()) {
            // Hidden stickers are left out.
            if (sticker.isShow()) {
                sticker.draw(canvas);
            }
        }
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Unlocked stickers take a touch that lands on one; StickerView takes every touch
            // while the pieces take none.
            boolean onSticker = findCurrentIconTouched(event.getX(), event.getY()) != null || findHandlingSticker(event.getX(), event.getY()) != null;
            // With touch disabled every gesture is STICKER; with stickers locked, the pieces get
            // the touch even where it lands on a sticker.
            mode = !touchEnable || (!isLocked() && onSticker) ? STICKER : NONE;
        }
        // Once STICKER, every event up to the next ACTION_DOWN goes to StickerView.
        if (mode == STICKER) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                // A line wins over a piece: near an inner line the touch moves the line, even
                // where it also falls inside a piece.
                handlingLine = findLine(x, y);
                PuzzlePiece touched = findPiece(x, y);
                if (handlingLine != null) {
                    mode = MOVE_LINE;
                } else if (touched != null) {
                    mode = DRAG;
                    previousHandlingPiece = touched;
                    // The selection does not change here; only a tap, through onTap, selects.
                    downMatrix.set(touched.matrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger during a drag starts a zoom; further fingers, or a finger
                // added while moving a line, change nothing.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    oldDistance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    // The pivot stays at the point midway between the two fingers when the zoom
                    // began.
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    // Taken again so the zoom starts from wherever the drag left the photo.
                    downMatrix.set(previousHandlingPiece.matrix);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE_LINE) {
                    // moveLine gets the step since the previous event as a fraction of the view
                    // (54 px on a 1080 px wide view is 0.05). When it returns true, every piece is
                    // refilled, since any area may have changed.
                    if (puzzleLayout.moveLine(handlingLine, (x - lastX) / bounds.width(), (y - lastY) / bounds.height())) {
                        for (PuzzlePiece piece : puzzlePieces) {
                            piece.matrix.set(piece.fillMatrix(getAreaBounds(piece)));
                        }
                    }
                } else if (mode == DRAG) {
                    previousHandlingPiece.matrix.set(downMatrix);
                    // The full offset since ACTION_DOWN is applied to the snapshot.
                    previousHandlingPiece.matrix.postTranslate(x - downX, y - downY);
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    // Fingers 200 px apart at the start and 300 px now give a scale of 1.5,
                    // applied to the snapshot about the pivot.
                    float scale = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) / oldDistance;
                    previousHandlingPiece.matrix.set(downMatrix);
                    previousHandlingPiece.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
                // lastX/lastY advance in every mode, so a line move takes only the latest step.
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Measured on the first finger against where it went down.
                boolean moved = Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop;
                PuzzlePiece target = findPiece(x, y);
                // A zoom always settles back, as does a drag that ends beside the pieces or back
                // on its own piece; the photo then animates to cover its area.
                if (mode == ZOOM || (mode == DRAG && moved && (target == null || target == previousHandlingPiece))) {
                    previousHandlingPiece.animateFill(getAreaBounds(previousHandlingPiece), animateDuration, this);
                } else if (mode == DRAG && moved) {
                    previousHandlingPiece.matrix.set(downMatrix);
                    swap(previousHandlingPiece, target);
                } else if (!moved) {
                    if (mode == DRAG) {
                        previousHandlingPiece.matrix.set(downMatrix);
                    }
                    onTap(target);
                }
                // Clearing it ends the gesture outline at the redraw below.
                previousHandlingPiece = null;
                mode = NONE;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Resets the mode so the next ACTION_DOWN starts a fresh gesture.
                mode = NONE;
                break;
        }
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * A tap on the selected piece or beside the pieces deselects, a tap on another piece selects it.
     */
    private void onTap(PuzzlePiece piece) {
        if (piece == null || piece == handlingPiece) {
            if (handlingPiece != null) {
                handlingPiece = null;
                if (onPieceUnSelectedListener != null) {
                    onPieceUnSelectedListener.onPieceUnSelected();
                }
            }
        } else {
            handlingPiece = piece;
            if (onPieceSelectedListener != null) {
                // The position is the piece's list index, which equals its area index.
                onPieceSelectedListener.onPieceSelected(piece, puzzlePieces.indexOf(piece));
            }
        }
    }

    /**
     * Only the photos trade places; each piece keeps its area and is fitted to the photo it now
     * holds.
     */
    private void swap(PuzzlePiece a, PuzzlePiece b) {
        Drawable drawable = a.getDrawable();
        a.setDrawable(b.getDrawable());
        b.setDrawable(drawable);
        a.fit(getAreaBounds(a));
        b.fit(getAreaBounds(b));
    }

    private PuzzlePiece findPiece(float x, float y) {
        // The first piece in list order whose area contains the point is returned.
        for (PuzzlePiece piece : puzzlePieces) {
            if (piece.area.contains(bounds, x, y)) {
                return piece;
            }
        }
        return null;
    }

    /**
     * The inner line within reach of the point (the gap between two pieces, at least 12 px).
     */
    private Line findLine(float x, float y) {
        if (puzzleLayout == null) {
            return null;
        }
        // Reach is 1.5 times the padding, but at least 12 px: padding 4 gives 12, padding 10 gives
        // 15.
        float reach = Math.max(12, piecePadding * 1.5f);
        for (Line line : puzzleLayout.lines) {
            float ax = bounds.width() * line.start.x, ay = bounds.height() * line.start.y;
            float bx = bounds.width() * line.end.x, by = bounds.height() * line.end.y;
            float length2 = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
            // t is where the point projects onto the line, 0 at start and 1 at end. Only
            // projections within the segment count, and the distance is measured to that projected
            // point.
            float t = ((x - ax) * (bx - ax) + (y - ay) * (by - ay)) / length2;
            // Outer lines are never returned, so the view's edges cannot be dragged.
            if (!line.isOuter() && t >= 0 && t <= 1 && Math.hypot(ax + t * (bx - ax) - x, ay + t * (by - ay) - y) <= reach) {
                return line;
            }
        }
        return null;
    }

    /**
     * Puts the photo into the selected piece, scaled to cover it.
     */
    public void replace(Bitmap bitmap, String path) {
        if (handlingPiece != null) {
            handlingPiece.setDrawable(new BitmapDrawable(getResources(), bitmap));
            handlingPiece.fit(getAreaBounds(handlingPiece));
            invalidate();
        }
    }

    public void flipVertically() {
        // A y scale of -1 about the area's centre mirrors the photo top to bottom.
        transformHandlingPiece(1, -1, 0);
    }

    public void flipHorizontally() {
        // An x scale of -1 about the area's centre mirrors the photo left to right.
        transformHandlingPiece(-1, 1, 0);
    }

    /**
     * Turns the selected piece's photo about the piece's centre, then makes it cover the piece.
     */
    public void rotate(float degrees) {
        transformHandlingPiece(1, 1, degrees);
    }

    private void transformHandlingPiece(float scaleX, float scaleY, float degrees) {
        if (handlingPiece != null) {
            RectF rect = getAreaBounds(handlingPiece);
            // Flip and turn are both about the centre of the area rectangle; the matrix is then
            // replaced by fillMatrix's result for that rectangle.
            handlingPiece.matrix.postScale(scaleX, scaleY, rect.centerX(), rect.centerY());
            handlingPiece.matrix.postRotate(degrees, rect.centerX(), rect.centerY());
            handlingPiece.matrix.set(handlingPiece.fillMatrix(rect));
            invalidate();
        }
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public void setHandlingPiece(PuzzlePiece handlingPiece) {
        // No listener fires and nothing is redrawn; the caller redraws.
        this.handlingPiece = handlingPiece;
    }

    public void setPreviousHandlingPiece(PuzzlePiece previousHandlingPiece) {
        this.previousHandlingPiece = previousHandlingPiece;
    }

    /**
     * Takes the pieces off the layout.
     */
    public void reset() {
        // The layout is kept, so addPiece starts again from area 0.
        puzzlePieces.clear();
        handlingPiece = previousHandlingPiece = null;
        invalidate();
    }

    /**
     * The gap, in pixels, around each piece.
     */
    public void setPiecePadding(float padding) {
        piecePadding = padding;
        if (puzzleLayout != null) {
            puzzleLayout.setPadding(padding);
        }
        // Area rectangles change with the padding, so each photo is refilled to its new rectangle.
        for (PuzzlePiece piece : puzzlePieces) {
            piece.matrix.set(piece.fillMatrix(getAreaBounds(piece)));
        }
        invalidate();
    }

    public float getPiecePadding() {
        return piecePadding;
    }

    /**
     * The rounding, in pixels, of each piece's corners.
     */
    public void setPieceRadian(float radian) {
        // Only the outline corners change; area rectangles do not depend on the radian, so the
        // photos are not refilled.
        pieceRadian = radian;
        if (puzzleLayout != null) {
            puzzleLayout.setRadian(radian);
        }
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    /**
     * Takes effect at the next ACTION_DOWN, where the gesture mode is chosen.
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setLineSize(int lineSize) {
        linePaint.setStrokeWidth(lineSize);
        selectedPaint.setStrokeWidth(lineSize);
        // Handle bars are twice as wide as the lines.
        handleBarPaint.setStrokeWidth(lineSize * 2);
        invalidate();
    }

    public void setLineColor(int color) {
        // No redraw is asked for; the colour shows at the next draw, as with the two colour
        // setters below.
        linePaint.setColor(color);
    }

    public void setSelectedLineColor(int color) {
        selectedPaint.setColor(color);
    }

    public void setHandleBarColor(int color) {
        handleBarPaint.setColor(color);
    }

    /**
     * How long, in ms, a moved or zoomed photo takes to settle back over its piece.
     */
    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    /**
     * The shape the host gave the collage; the pieces follow the view's size.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    /**
     * What the background was set from: 0 a colour, 1 a resource, 2 a bitmap.
     */
    public int getBackgroundResourceMode() {
        return backgroundResourceMode;
    }

    public void setBackgroundResourceMode(int backgroundResourceMode) {
        this.backgroundResourceMode = backgroundResourceMode;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener onPieceSelectedListener) {
        this.onPieceSelectedListener = onPieceSelectedListener;
    }

    public void setOnPieceUnSelectedListener(OnPieceUnSelectedListener onPieceUnSelectedListener) {
        this.onPieceUnSelectedListener = onPieceUnSelectedListener;
    }
}
