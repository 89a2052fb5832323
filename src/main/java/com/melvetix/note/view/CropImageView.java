/*
 * Fits a drawable into the view at the largest scale that shows all of it, centres the crop frame
 * on it, and lets touches move or resize that frame inside the picture's rectangle. ensureLayout
 * computes imageRect and the frame lazily, from onDraw, onTouchEvent or getCropImage, and keeps
 * them until setDrawable or a size change empties imageRect, which also discards any frame the
 * user dragged. One lock on the view guards the drawable, the sizes, imageRect and the frame, so a
 * crop taken from another thread sees a consistent frame. getCropImage maps the frame from view
 * pixels back to the bitmap's pixels.
 */
package com.melvetix.note.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging an edge or a corner resizes it; the frame stays on the picture.
 * setDrawable and getCropImage may be called from any thread.
 */
public class CropImageView extends View {
    /**
     * Edge flags are distinct bits, so a corner grab is their sum (LEFT | TOP = 6); MOVE is a
     * separate value that is never combined with them.
     */
    private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;
    private Drawable drawable;
    private int cropWidth, cropHeight;
    /** where the picture is drawn and the crop frame, both in view coordinates */
    private final Rect imageRect = new Rect();
    private final RectF frame = new RectF();
    private final Paint shade = new Paint(), line = new Paint(Paint.ANTI_ALIAS_FLAG), handle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * mode is set on ACTION_DOWN and read by every ACTION_MOVE of the same gesture; lastX and
     * lastY hold the previous touch point, so each move applies only the step since the last
     * event.
     */
    private int mode;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        shade.setColor(0x99000000);
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * density);
        handle.setColor(Color.WHITE);
    }

    /** Pixels per unit of the frame size given to setDrawable: dp here. */
    protected float unit() {
        return density;
    }

    /** Shows drawable (null = nothing) with a centred frame of cropWidth x cropHeight, clamped to the picture. */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        synchronized (this) {
            this.drawable = drawable;
            this.cropWidth = cropWidth;
            this.cropHeight = cropHeight;
            // Emptying imageRect makes the next ensureLayout refit the new picture and recentre a
            // frame of the new size.
            imageRect.setEmpty();
        }
        // postInvalidate is used because this may run off the main thread; it is called after the
        // lock is released.
        postInvalidate();
    }

    @Override
    protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The fit depends on the view size, so a resize drops both the fit and the user's frame;
        // they are rebuilt on the next draw or touch.
        imageRect.setEmpty();
    }

    /** Fits the picture into the view and centres the frame once; false before layout or without a picture. */
    private synchronized boolean ensureLayout() {
        int vw = getWidth(), vh = getHeight();
        if (drawable == null || vw <= 0 || vh <= 0) return false;
        if (!imageRect.isEmpty()) return true;
        // A drawable without an intrinsic size is treated as being as large as the view.
        int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : vw;
        int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : vh;
        // Example: a 1080 x 1920 view and a 2000 x 1000 picture give s = min(0.54, 1.92) = 0.54,
        // so w = 1080, h = 540 and imageRect = (0, 690, 1080, 1230).
        float s = Math.min((float) vw / dw, (float) vh / dh);
        int w = Math.max(1, Math.round(dw * s)), h = Math.max(1, Math.round(dh * s));
        imageRect.set((vw - w) / 2, (vh - h) / 2, (vw - w) / 2 + w, (vh - h) / 2 + h);
        // Each half-size is capped to the picture: with density 3 and a 300 x 200 dp request, fw =
        // min(900, 1080) / 2 = 450 and fh = min(600, 540) / 2 = 270, giving frame (90, 690, 990,
        // 1230).
        float fw = Math.min(cropWidth * unit(), w) / 2, fh = Math.min(cropHeight * unit(), h) / 2;
        frame.set(imageRect.centerX() - fw, imageRect.centerY() - fh, imageRect.centerX() + fw, imageRect.centerY() + fh);
        return true;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (!ensureLayout()) return;
        drawable.setBounds(imageRect);
        drawable.draw(canvas);
        Rect i = imageRect;
        // The top and bottom bands span the picture's full width, while the side bands cover only
        // the frame's height, so the translucent paint never darkens any area twice.
        canvas.drawRect(i.left, i.top, i.right, frame.top, shade);
        canvas.drawRect(i.left, frame.bottom, i.right, i.bottom, shade);
        canvas.drawRect(i.left, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, i.right, frame.bottom, shade);
        canvas.drawRect(frame, line);
        float r = 5 * density;
        canvas.drawCircle(frame.left, frame.top, r, handle);
        canvas.drawCircle(frame.right, frame.top, r, handle);
        canvas.drawCircle(frame.left, frame.bottom, r, handle);
        canvas.drawCircle(frame.right, frame.bottom, r, handle);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        if (!ensureLayout()) return false;
        // The 24dp slop is both the reach around the frame and the distance from an edge that
        // counts as grabbing that edge.
        float x = event.getX(), y = event.getY(), slop = 24 * density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                RectF near = new RectF(frame.left - slop, frame.top - slop, frame.right + slop, frame.bottom + slop);
                if (near.contains(x, y)) {
                    // When the frame is narrower than two slops, both edges can be in reach; the
                    // else-if gives the left edge priority, and below it the top edge.
                    if (Math.abs(x - frame.left) < slop) mode |= LEFT;
                    else if (Math.abs(x - frame.right) < slop) mode |= RIGHT;
                    if (Math.abs(y - frame.top) < slop) mode |= TOP;
                    else if (Math.abs(y - frame.bottom) < slop) mode |= BOTTOM;
                    if (mode == NONE) mode = MOVE;
                }
                lastX = x;
                lastY = y;
                // Stops a scrolling parent from taking over once the frame is grabbed; returning
                // false on a miss means this view gets no further events of that gesture.
                if (mode != NONE && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                // min is the smallest side the frame may have: 48dp, unless the picture is smaller
                // than that.
                float dx = x - lastX, dy = y - lastY, min = Math.min(48 * density, Math.min(imageRect.width(), imageRect.height()));
                lastX = x;
                lastY = y;
                if (mode == MOVE) {
                    // Clamping the offset keeps the frame inside imageRect: with frame.left at 90
                    // and imageRect.left at 0, a step of dx = -120 becomes -90.
                    frame.offset(clamp(dx, imageRect.left - frame.left, imageRect.right - frame.right),
                            clamp(dy, imageRect.top - frame.top, imageRect.bottom - frame.bottom));
                } else {
                    // Each grabbed edge moves on its own, bounded by the picture's edge and kept
                    // at least min away from the opposite edge.
                    if ((mode & LEFT) != 0) frame.left = clamp(frame.left + dx, imageRect.left, frame.right - min);
                    if ((mode & RIGHT) != 0) frame.right = clamp(frame.right + dx, frame.left + min, imageRect.right);
                    if ((mode & TOP) != 0) frame.top = clamp(frame.top + dy, imageRect.top, frame.bottom - min);
                    if ((mode & BOTTOM) != 0) frame.bottom = clamp(frame.bottom + dy, frame.top + min, imageRect.bottom);
                }
                invalidate();
                return true;
            default:
                mode = NONE;
                return true;
        }
    }

    /**
     * @return the part of the picture inside the frame at the picture's own resolution; the whole
     * picture while the view has not been laid out; null without a picture
     */
    public synchronized Bitmap getCropImage() {
        if (drawable == null) return null;
        Bitmap full;
        // A BitmapDrawable's own bitmap is used, so the crop has the source resolution; other
        // drawables are rendered once at their intrinsic size, at least 1 x 1, and their bounds
        // are put back afterwards.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            full = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
            full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Rect old = drawable.copyBounds();
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(full));
            drawable.setBounds(old);
        }
        if (!ensureLayout()) return full;
        int fw = full.getWidth(), fh = full.getHeight();
        // Scales view pixels to bitmap pixels; in the earlier example sx = 2000 / 1080 and sy =
        // 1000 / 540, both about 1.852, so frame (90, 690, 990, 1230) maps to l = 167, t = 0, r =
        // 1833, b = 1000.
        float sx = (float) fw / imageRect.width(), sy = (float) fh / imageRect.height();
        // The clamps keep the rectangle inside the bitmap, and at least one pixel wide and tall,
        // even after rounding.
        int l = (int) clamp(Math.round((frame.left - imageRect.left) * sx), 0, fw - 1);
        int t = (int) clamp(Math.round((frame.top - imageRect.top) * sy), 0, fh - 1);
        int r = (int) clamp(Math.round((frame.right - imageRect.left) * sx), l + 1, fw);
        int b = (int) clamp(Math.round((frame.bottom - imageRect.top) * sy), t + 1, fh);
        return Bitmap.createBitmap(full, l, t, r - l, b - t);
    }
}
