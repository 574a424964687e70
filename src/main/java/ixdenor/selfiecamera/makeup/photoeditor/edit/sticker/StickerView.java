/*
 * Draws a list of stickers over the layout's children and turns touches into drags, zooms, turns,
 * clicks and handle actions on the selected sticker. A down on a handle or a sticker is
 * intercepted, and onTouchEvent then routes each action through onTouchDown, handleMove and
 * onTouchUp. These share currentMode and the values taken at the start of the gesture: downX,
 * downY, midPoint, oldDistance, oldRotation and downMatrix. Each move rebuilds the matrix from
 * downMatrix rather than adding to the last move. Handle events call back into public methods such
 * as removeCurrentSticker, flipCurrentSticker and zoomAndRotateCurrentSticker.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws stickers over its children. One finger on a sticker selects and drags it,
 * two fingers zoom and rotate it, a tap clicks it and two taps double-tap it. The selected
 * sticker shows a border and the handle icons of setIcons.
 */
public class StickerView extends FrameLayout {
    /**
     * Gesture modes held in currentMode: idle, one finger dragging a sticker, two fingers zooming
     * and turning it, or a handle pressed. Every up, pointer up and cancel sets the mode back to
     * NONE.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_WITH_TWO_FINGER = 2;
    private static final int ICON = 3;

    /**
     * List order is draw order with the bottom sticker first; hit tests walk it from the end, so
     * the topmost sticker wins.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * One shared set of handles; iconsOf moves them to the selected sticker's corners each time it
     * runs.
     */
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The selected sticker's matrix as it was when the gesture began; each move copies it into
     * moveMatrix and applies the full offset since then.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Distance in pixels beyond which a lifted finger counts as a drag rather than a click.
     */
    private final int touchSlop;

    private Sticker handlingSticker;
    /**
     * Keeps the last non-null selection after the view deselects, for showLastHandlingSticker.
     */
    private Sticker lastHandlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;

    private int currentMode = NONE;
    private float downX, downY;
    /**
     * Pivot for zoom and turn: the midpoint of the two fingers, or the sticker's centre when a
     * handle is pressed.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger distance and angle in degrees at the start of a zoom or handle gesture; moves divide
     * and subtract against them.
     */
    private float oldDistance, oldRotation;
    /**
     * Time and sticker of the last plain click, used to spot a second tap on the same sticker.
     */
    private long lastClickTime;
    private Sticker lastClickedSticker;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stickers are drawn in dispatchDraw, which a ViewGroup skips when it does not draw.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        // Border width of 2 dp, e.g. 6 px at a density of 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers always sit above them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (sticker.isShow()) {
                sticker.draw(canvas);
            }
        }
        // The border and handles show only for a selected, shown sticker on an unlocked view.
        if (handlingSticker != null && handlingSticker.isShow() && !locked) {
            // Points come in pairs as left-top, right-top, left-bottom, right-bottom, so the four
            // lines are the top, left, right and bottom edges.
            float[] p = handlingSticker.getMappedBoundPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
            for (BitmapStickerIcon icon : iconsOf(handlingSticker)) {
                icon.draw(canvas);
            }
        }
    }

    /**
     * The icons the sticker shows, placed on its corners: EDIT only on text stickers, FLIP only
     * on the others.
     */
    private List<BitmapStickerIcon> iconsOf(Sticker sticker) {
        // Mapped corners are read once; the icon's gravity picks its pair, e.g. gravity 3 takes
        // p[6], p[7], the right-bottom corner. Because getBoundPoints swaps sides after a flip, a
        // handle stays on the same side of the drawn sticker.
        float[] p = sticker.getMappedBoundPoints();
        boolean text = sticker instanceof TextSticker;
        List<BitmapStickerIcon> shown = new ArrayList<>();
        for (BitmapStickerIcon icon : icons) {
            if ((text ? "FLIP" : "EDIT").equals(icon.getName())) {
                continue;
            }
            int corner = icon.getGravity();
            icon.setPosition(p[2 * corner], p[2 * corner + 1]);
            shown.add(icon);
        }
        return shown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down on a handle or a shown sticker is claimed, so other touches still reach the
        // children; once claimed, the rest of the gesture goes to onTouchEvent.
        if (!locked && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findCurrentIconTouched(event.getX(), event.getY()) != null || findHandlingSticker(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked view leaves the touch to FrameLayout and changes no sticker.
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onStickerOperationListener != null) {
                    // The beauty callbacks get each down, move and up on an unlocked view, whether
                    // or not a sticker was hit.
                    onStickerOperationListener.onTouchDownForBeauty(x, y);
                }
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a zoom only with a sticker selected, exactly two pointers
                // down, and no handle pressed. For example, fingers at (0,0) and (100,0) record a
                // distance of 100, an angle of 0 and a midpoint of (50,0).
                if (handlingSticker != null && event.getPointerCount() == 2 && currentMode != ICON) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(handlingSticker.getMatrix());
                    currentMode = ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onTouchDragForBeauty(x, y);
                }
                handleMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the zoom; with the mode at NONE, the finger left down
                // moves nothing until a new down.
                if (currentMode == ZOOM_WITH_TWO_FINGER && handlingSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                currentMode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onTouchUpForBeauty(x, y);
                }
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the gesture without the up callbacks or the click check.
                currentMode = NONE;
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // Handles are checked before stickers, so a handle lying over another sticker wins.
        currentIcon = findCurrentIconTouched(downX, downY);
        if (currentIcon != null) {
            currentMode = ICON;
            // handlingSticker is not null here, because findCurrentIconTouched returns null when
            // nothing is selected. The baseline is taken from the sticker's centre to the finger.
            midPoint = handlingSticker.getMappedCenterPoint();
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
            downMatrix.set(handlingSticker.getMatrix());
            currentIcon.onActionDown(this, event);
        } else {
            Sticker touched = findHandlingSticker(downX, downY);
            if (touched != null) {
                setHandlingSticker(touched);
                currentMode = DRAG;
                downMatrix.set(touched.getMatrix());
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchedDown(touched);
                }
            } else {
                // A down on empty space deselects and reports a touch outside.
                currentMode = NONE;
                setHandlingSticker(null);
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchOutside();
                }
            }
        }
        invalidate();
    }

    private void handleMove(MotionEvent event) {
        if (currentMode == DRAG && handlingSticker != null) {
            moveMatrix.set(downMatrix);
            // The offset is measured from the down point, e.g. down at (100,100) and now at
            // (130,90) moves the start matrix by (30,-10).
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            handlingSticker.setMatrix(moveMatrix);
            // The constraint runs after the new matrix is set, so it pulls back the moved
            // position.
            if (constrained) {
                constrainSticker(handlingSticker);
            }
        } else if (currentMode == ZOOM_WITH_TWO_FINGER && handlingSticker != null && event.getPointerCount() >= 2) {
            // The ratio of the current finger gap to the starting gap gives the scale, e.g. 150 /
            // 100 = 1.5. Both scale and turn pivot on the starting midpoint, not the current one.
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            moveMatrix.set(downMatrix);
            moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
            moveMatrix.postRotate(rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation, midPoint.x, midPoint.y);
            handlingSticker.setMatrix(moveMatrix);
        } else if (currentMode == ICON && handlingSticker != null) {
            // The handle's own event decides what a drag does; zoomAndRotateCurrentSticker relies
            // on the baseline set in onTouchDown.
            currentIcon.onActionMove(this, event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        long now = event.getEventTime();
        // A move beyond the slop on either axis counts, e.g. with a slop of 8 px, a finger lifted
        // 5 px away is a click.
        boolean moved = Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
        if (currentMode == ICON && currentIcon != null && handlingSticker != null) {
            currentIcon.onActionUp(this, event);
        } else if (currentMode == DRAG && handlingSticker != null && onStickerOperationListener != null) {
            if (moved) {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            } else {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                // A double tap is a second click on the same sticker within the system double-tap
                // timeout, measured in event time.
                if (handlingSticker == lastClickedSticker && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                    // A third tap starts a new pair.
                    now = 0;
                }
            }
        }
        // The click is recorded even without a listener. After a double tap, now is 0, so the next
        // tap cannot pair with it.
        if (currentMode == DRAG && !moved) {
            lastClickedSticker = handlingSticker;
            lastClickTime = now;
        }
        currentMode = NONE;
        invalidate();
    }

    /**
     * Turns and scales the selected sticker around its centre by how far the finger on a ZOOM
     * or ROTATE icon has gone from where it went down.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // oldDistance is 0 when the handle went down exactly on the sticker's centre; returning
        // here avoids dividing by it.
        if (handlingSticker == null || oldDistance == 0) {
            return;
        }
        // For example, a finger that went down 50 px from the centre and is now 100 px away
        // doubles the size. The change in angle turns the sticker by the same amount around its
        // centre.
        float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
        invalidate();
    }

    /**
     * Keeps the sticker's centre inside the view.
     */
    protected void constrainSticker(Sticker sticker) {
        PointF center = sticker.getMappedCenterPoint();
        // Only the centre is pulled in, to the nearest edge, e.g. a centre at x 1050 in a 1000 px
        // wide view moves by -50; the sticker's edges may still lie outside.
        float dx = center.x < 0 ? -center.x : (center.x > getWidth() ? getWidth() - center.x : 0);
        float dy = center.y < 0 ? -center.y : (center.y > getHeight() ? getHeight() - center.y : 0);
        sticker.getMatrix().postTranslate(dx, dy);
    }

    /**
     * iconsOf places the handles at the current corners before the hit test.
     */
    protected BitmapStickerIcon findCurrentIconTouched(float x, float y) {
        if (handlingSticker == null || !handlingSticker.isShow()) {
            return null;
        }
        for (BitmapStickerIcon icon : iconsOf(handlingSticker)) {
            if (icon.isTouched(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The topmost shown sticker under the point, or null.
     */
    protected Sticker findHandlingSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.isShow() && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    /**
     * Adds the sticker in the middle of the view, shrunk to half the view if it is larger, and
     * selects it.
     */
    public StickerView addSticker(final Sticker sticker) {
        // Before layout the view's size is 0, so centring is posted to a later turn of the message
        // loop. The sticker is still added and selected at once.
        if (getWidth() > 0 && getHeight() > 0) {
            placeInCenter(sticker);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    placeInCenter(sticker);
                    invalidate();
                }
            });
        }
        // New stickers go on top.
        stickers.add(sticker);
        setHandlingSticker(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    public StickerView addStickerCustom(Sticker sticker) {
        return addSticker(sticker);
    }

    private void placeInCenter(Sticker sticker) {
        // Scales down only, never up. For example, a 600x300 sticker in a 1000x800 view gives
        // min(1, 0.833, 1.333) = 0.833, so it becomes about 500x250 and is moved to (250, 275).
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        sticker.setMatrix(matrix);
    }

    /**
     * Puts the sticker in the place of the selected one, centred where that one was. Returns
     * false when nothing is selected.
     */
    public boolean replace(Sticker sticker) {
        if (handlingSticker == null || sticker == null) {
            return false;
        }
        if (sticker != handlingSticker) {
            // The offset is added in the old sticker's own box, so the matrix scales and turns it
            // too; e.g. replacing 200x100 with 100x50 shifts by (50, 25) to keep the centres
            // together.
            Matrix matrix = new Matrix(handlingSticker.getMatrix());
            matrix.preTranslate((handlingSticker.getWidth() - sticker.getWidth()) / 2f, (handlingSticker.getHeight() - sticker.getHeight()) / 2f);
            sticker.setMatrix(matrix);
            // Taking the old sticker's index keeps the new one at the same depth. Passing the
            // selected sticker itself only redraws.
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            setHandlingSticker(sticker);
        }
        invalidate();
        return true;
    }

    public boolean remove(Sticker sticker) {
        // A null sticker, or one not in the list, returns false with no callback.
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        if (handlingSticker == sticker) {
            // The selection is cleared directly, so lastHandlingSticker still points at the
            // removed sticker.
            handlingSticker = null;
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    /**
     * Mirrors the selected sticker left to right around its own centre.
     */
    public void flipCurrentSticker() {
        Sticker sticker = handlingSticker;
        if (sticker == null) {
            return;
        }
        // preScale works in the sticker's own box around its centre, so it stays in place on the
        // view. Toggling the flag lets getBoundPoints swap its sides to match, and flipping twice
        // restores the sticker.
        sticker.getMatrix().preScale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(sticker);
        }
        invalidate();
    }

    /**
     * Moves the selected sticker so its centre is on the view's vertical middle line.
     */
    public void alignHorizontally() {
        if (handlingSticker != null) {
            // Only x changes, e.g. a centre at x 700 in a 1080 px view moves by -160.
            handlingSticker.getMatrix().postTranslate(getWidth() / 2f - handlingSticker.getMappedCenterPoint().x, 0);
            invalidate();
        }
    }

    /**
     * Opens the selected text sticker for editing, the same way a double tap does.
     */
    public void editTextSticker() {
        // This reuses the double-tap callback and does nothing for image stickers.
        if (handlingSticker instanceof TextSticker && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
        }
    }

    public void zoomFinished() {
        // This lets a handle event report the end of its zoom, as lifting a finger does for a
        // two-finger zoom.
        if (handlingSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerZoomFinished(handlingSticker);
        }
    }

    /**
     * The live list, bottom first; callers may remove or clear.
     */
    public List<Sticker> getStickers() {
        // Changes to the list show on the next redraw; nothing here invalidates.
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * Selects the sticker, or nothing for null. The last sticker selected stays known as the last
     * handling sticker after it is deselected.
     */
    public void setHandlingSticker(Sticker sticker) {
        handlingSticker = sticker;
        if (sticker != null) {
            lastHandlingSticker = sticker;
        }
        invalidate();
    }

    public Sticker getLastHandlingSticker() {
        return lastHandlingSticker;
    }

    /**
     * A sticker hidden with setShow(false) becomes visible again.
     */
    public void showLastHandlingSticker() {
        if (lastHandlingSticker != null) {
            lastHandlingSticker.setShow(true);
            invalidate();
        }
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        // The previous handles are dropped. Each new one gets a 12 dp radius, e.g. 24 px at
        // density 2, drawn as a 48 px square and touched within the 24 px circle.
        this.icons.clear();
        for (BitmapStickerIcon icon : icons) {
            icon.setIconRadius(12 * getResources().getDisplayMetrics().density);
            this.icons.add(icon);
        }
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * A locked view shows its stickers without border or icons and does not touch them.
     */
    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    /**
     * A constrained view keeps a dragged sticker's centre inside the view.
     */
    public StickerView setConstrained(boolean constrained) {
        // This is checked only while dragging; zooms and handle moves are not constrained.
        this.constrained = constrained;
        return this;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
        return this;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Angle in degrees from atan2, between -180 and 180; y grows downward, so (0,0) to (0,10)
     * gives 90. A jump from 170 to -170 yields -340, which postRotate treats the same as 20.
     */
    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Each call site checks for a null listener, so having no listener only skips the callbacks.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerTouchOutside();

        /**
         * Every touch on the unlocked view, down, drag and up, with its point.
         */
        void onTouchDownForBeauty(float x, float y);

        void onTouchDragForBeauty(float x, float y);

        void onTouchUpForBeauty(float x, float y);
    }
}
