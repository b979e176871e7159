/*
 * Lays out children in a horizontal grid through the inherited layout helper, with the row count
 * and row height read from XML attributes. It can fade content at the left or right edge. Each
 * draw first checks whether any child extends past a padded edge, adjusted by that edge's offset;
 * if none does, the view draws normally. Otherwise the view is drawn clipped to the inner region.
 * Each faded edge is then drawn again into an offscreen bitmap of the fade length, masked with a
 * gradient through DST_IN, and copied to the edge strip. The bitmaps are cached across frames,
 * rebuilt when their size changes and dropped when no fade is needed.
 */
package okio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import okio.library.AppResources;

public class HorizontalGridView extends GridViewBase {

    /**
     * Each edge has an enabled flag, a length in pixels and a gradient used as the DST_IN mask.
     */
    private boolean leftFadeEnabled;
    private int leftFadeLength;
    private LinearGradient leftFadeGradient;
    private boolean rightFadeEnabled;
    private int rightFadeLength;
    private LinearGradient rightFadeGradient;
    private Paint fadePaint = new Paint();
    /**
     * Reused as both source and destination rect for the bitmap copy, so draw allocates no rect.
     */
    private Rect tempRect = new Rect();

    /**
     * The offsets move the fade strip outward when positive; the bitmaps are cached between
     * frames.
     */
    private int leftFadeOffset;
    private int rightFadeOffset;
    private Bitmap leftFadeBitmap;
    private Bitmap rightFadeBitmap;

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 is selected before attributes are read.
        layout.setSelectedIndex(0);
        initAttributes(context, attrs);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        initBaseAttributes(context, attrs);
        // The base attributes are read first; the styled array must be recycled only after row
        // height and row count are read, with the row count defaulting to 1.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.lbHorizontalGridView);
        setRowHeight(ta);
        setNumRows(ta.getInt(AppResources.StyleableAttrs.lbHorizontalGridView_numberOfRows, 1));
        ta.recycle();

        // Without this the framework may skip the overridden draw and go straight to drawing
        // children, so the fades would never run.
        setWillNotDraw(false);
        fadePaint = new Paint();
        // With DST_IN, drawing the gradient keeps the existing pixels scaled by the gradient's
        // alpha, which turns the gradient into a fade mask.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Sets the row height.
     */
    void setRowHeight(TypedArray array) {
        // A dimension value such as 48dp is converted to pixels (96 at density 2). Any other
        // value, or a missing attribute (read as 0), is passed on as a raw integer.
        boolean customSize = false;
        TypedValue typedValue = array.peekValue(AppResources.StyleableAttrs.lbHorizontalGridView_rowHeight);
        if (typedValue != null) {
            customSize = typedValue.type == TypedValue.TYPE_DIMENSION;
        }
        if (customSize) {
            setRowHeight(array.getDimensionPixelSize(AppResources.StyleableAttrs.lbHorizontalGridView_rowHeight, 0));
        } else {
            setRowHeight(array.getInt(AppResources.StyleableAttrs.lbHorizontalGridView_rowHeight, 0));
        }
    }

    /**
     * Sets the number of rows.
     */
    public void setNumRows(int numRows) {
        layout.setNumRows(numRows);
        requestLayout();
    }

    /**
     * Sets the row height.
     */
    public void setRowHeight(int height) {
        layout.setRowHeight(height);
        requestLayout();
    }

    /**
     * Sets the flag for fading at the left edge.
     */
    public final void setFadingLeftEdge(boolean fadeEnabled) {
        // Only a real change invalidates; disabling the fade also drops the cached bitmap.
        if (leftFadeEnabled != fadeEnabled) {
            leftFadeEnabled = fadeEnabled;
            if (!leftFadeEnabled) {
                leftFadeBitmap = null;
            }
            invalidate();
        }
    }

    /**
     * Gets the flag for fading at the left edge.
     */
    public final boolean getFadingLeftEdge() {
        return leftFadeEnabled;
    }

    /**
     * Sets the fading length at the left edge.
     */
    public final void setFadingLeftEdgeLength(int length) {
        if (leftFadeLength != length) {
            leftFadeLength = length;
            if (leftFadeLength != 0) {
                // Runs from transparent at x=0 to opaque at the length, so the outer edge
                // vanishes. A length of 0 leaves no gradient, and draw then skips the left fade
                // pass.
                leftFadeGradient = new LinearGradient(0, 0, leftFadeLength, 0,
                        Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);
            } else {
                leftFadeGradient = null;
            }
            invalidate();
        }
    }

    /**
     * Gets the fading length at the left edge.
     */
    public final int getFadingLeftEdgeLength() {
        return leftFadeLength;
    }

    /**
     * Sets the additional offset for the left fading to be positive
     * value extends fading offscreen to left and a negative value brings it onscreen.
     * @param offset Offset to apply
     */
    public final void setFadingLeftEdgeOffset(int offset) {
        if (leftFadeOffset != offset) {
            leftFadeOffset = offset;
            invalidate();
        }
    }

    /**
     * Gets the additional offset for the left fading
     */
    public final int getFadingLeftEdgeOffset() {
        return leftFadeOffset;
    }

    /**
     * Sets the flag for fading at the right edge.
     */
    public final void setFadingRightEdge(boolean fadeEnabled) {
        if (rightFadeEnabled != fadeEnabled) {
            rightFadeEnabled = fadeEnabled;
            if (!rightFadeEnabled) {
                rightFadeBitmap = null;
            }
            invalidate();
        }
    }

    /**
     * Gets the flag for fading at the right edge.
     */
    public final boolean getFadingRightEdge() {
        return rightFadeEnabled;
    }

    /**
     * Sets the fading length at the right edge.
     */
    public final void setFadingRightEdgeLength(int length) {
        if (rightFadeLength != length) {
            rightFadeLength = length;
            if (rightFadeLength != 0) {
                // Reversed from the left gradient: opaque at x=0 and transparent at the length, so
                // the content fades toward the outer right edge.
                rightFadeGradient = new LinearGradient(0, 0, rightFadeLength, 0,
                        Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
            } else {
                rightFadeGradient = null;
            }
            invalidate();
        }
    }

    /**
     * Gets the fading length at the right edge.
     */
    public final int getFadingRightEdgeLength() {
        return rightFadeLength;
    }

    /**
     * Sets the additional offset for the right fading to be positive
     * value extends fading offscreen to right and a negative value brings it onscreen.
     * @param offset Offset to apply
     */
    public final void setFadingRightEdgeOffset(int offset) {
        if (rightFadeOffset != offset) {
            rightFadeOffset = offset;
            invalidate();
        }
    }

    /**
     * Gets the additional offset for the right fading
     */
    public final int getFadingRightEdgeOffset() {
        return rightFadeOffset;
    }

    private boolean needsLeftFade() {
        if (!leftFadeEnabled) {
            return false;
        }
        int count = getChildCount();
        // Returns true as soon as any child's start lies left of paddingLeft - offset. Example:
        // with paddingLeft 16 and offset 0, a child starting at 10 needs the fade.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int min = layout.getViewMin(child);
            if (min < getPaddingLeft() - leftFadeOffset) {
                return true;
            }
        }
        return false;
    }

    private boolean needsRightFade() {
        if (!rightFadeEnabled) {
            return false;
        }
        int count = getChildCount();
        // The threshold is width - paddingRight + offset. Example: width 300 and paddingRight 16
        // give 284, so a child ending at 290 needs the fade.
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            final int max = layout.getViewMax(child);
            if (max > getWidth() - getPaddingRight() + rightFadeOffset) {
                return true;
            }
        }
        return false;
    }

    private Bitmap getTempBitmapLow() {
        // The bitmap is fadeLength x view height and is rebuilt only when either size changes;
        // draw calls this only when the length is positive.
        if (leftFadeBitmap == null
                || leftFadeBitmap.getWidth() != leftFadeLength
                || leftFadeBitmap.getHeight() != getHeight()) {
            leftFadeBitmap = Bitmap.createBitmap(leftFadeLength, getHeight(), Bitmap.Config.ARGB_8888);
        }
        return leftFadeBitmap;
    }

    private Bitmap getTempBitmapHigh() {
        if (rightFadeBitmap == null
                || rightFadeBitmap.getWidth() != rightFadeLength
                || rightFadeBitmap.getHeight() != getHeight()) {
            rightFadeBitmap = Bitmap.createBitmap(rightFadeLength, getHeight(), Bitmap.Config.ARGB_8888);
        }
        return rightFadeBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        boolean needsLeftFade = needsLeftFade();
        boolean needsRightFade = needsRightFade();
        // Edges that need no fade release their bitmaps, so memory is held only while fading.
        if (!needsLeftFade) {
            leftFadeBitmap = null;
        }
        if (!needsRightFade) {
            rightFadeBitmap = null;
        }
        if (!needsLeftFade && !needsRightFade) {
            super.draw(canvas);
            return;
        }

        int left = 0;
        int absoluteLeft = 0;
        int absoluteRight = 0;

        // Example: with paddingLeft 16, offset 0 and length 40, absoluteLeft is -24, so the left
        // strip spans -24..16 and the main pass starts at 16.
        if (leftFadeEnabled) {
            absoluteLeft = getPaddingLeft() - leftFadeOffset - leftFadeLength;
            left = absoluteLeft;
        }

        int right = getWidth();
        if (rightFadeEnabled) {
            // Example: with width 300, paddingRight 16, offset 0 and length 40, absoluteRight is
            // 324, so the right strip spans 284..324.
            absoluteRight = getWidth() - getPaddingRight() + rightFadeOffset + rightFadeLength;
            right = absoluteRight;
        }

        int saveCount = canvas.save();
        // The main pass excludes both strips, so their content appears only through the masked
        // bitmaps; a disabled edge clips at 0 or at the width instead.
        canvas.clipRect((leftFadeEnabled ? left + leftFadeLength: left), 0,
                        (rightFadeEnabled ? right - rightFadeLength : right), getHeight());
        super.draw(canvas);

        // The clip is restored before the strips are composited, or the strip bitmaps would be
        // clipped away.
        canvas.restoreToCount(saveCount);
        Canvas tmpCanvas = new Canvas();
        tempRect.top = 0;
        tempRect.bottom = getHeight();
        // Each faded edge costs another full draw of the view into the bitmap. Translating by
        // -absoluteLeft maps view x=-24 to bitmap x=0 in the example above.
        if (needsLeftFade && leftFadeLength > 0) {
            Bitmap texLow = getTempBitmapLow();
            texLow.eraseColor(Color.TRANSPARENT);
            tmpCanvas.setBitmap(texLow);
            // Clip children drawing now to be within the absoluteLeft & absoluteLeft + leftFadeLength
            int lowSaveCount = tmpCanvas.save();
            tmpCanvas.clipRect(0, 0, leftFadeLength, getHeight());
            tmpCanvas.translate(-absoluteLeft, 0);
            super.draw(tmpCanvas);
            tmpCanvas.restoreToCount(lowSaveCount);
            fadePaint.setShader(leftFadeGradient);
            // The gradient rect is drawn after the content so DST_IN masks what was just rendered.
            tmpCanvas.drawRect(0, 0, leftFadeLength, getHeight(), fadePaint);
            tempRect.left = 0;
            tempRect.right = leftFadeLength;
            canvas.translate(absoluteLeft, 0);
            // Source and destination are the same rect because the canvas is first moved to the
            // strip's origin.
            canvas.drawBitmap(texLow, tempRect, tempRect, null);
            canvas.translate(-absoluteLeft, 0);
        }
        if (needsRightFade && rightFadeLength > 0) {
            Bitmap texHigh = getTempBitmapHigh();
            texHigh.eraseColor(Color.TRANSPARENT);
            tmpCanvas.setBitmap(texHigh);
            // Clip children drawing to be within the (absoluteRight - rightFadeLength) & absoluteRight constraints
            int highSaveCount = tmpCanvas.save();
            tmpCanvas.clipRect(0, 0, rightFadeLength, getHeight());
            // Maps the strip start (284 in the example) to bitmap x=0.
            tmpCanvas.translate(-(absoluteRight - rightFadeLength), 0);
            super.draw(tmpCanvas);
            tmpCanvas.restoreToCount(highSaveCount);
            fadePaint.setShader(rightFadeGradient);
            tmpCanvas.drawRect(0, 0, rightFadeLength, getHeight(), fadePaint);
            tempRect.left = 0;
            tempRect.right = rightFadeLength;
            canvas.translate(absoluteRight - rightFadeLength, 0);
            canvas.drawBitmap(texHigh, tempRect, tempRect, null);
            // The translation is undone so the canvas is left as it was received.
            canvas.translate(-(absoluteRight - rightFadeLength), 0);
        }
    }
}
