/*
 * Draws its image through one matrix built from two parts: a fit-centre base matrix recomputed
 * when the drawable or view size changes, and a zoom matrix driven by pinch gestures and held
 * between 1x and 4x. Each change rebuilds drawMatrix as base followed by zoom and hands it to the
 * view. A new drawable or size resets the zoom to 1x once the view has a width and the drawable a
 * positive width.
 */
package com.solraren.saasyzjg.choosephotos.photoviewer.photoviewlibs;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 大图页面的图片：居中适配显示，双指缩放（1到4倍）。
 */
public class PhotoView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();//居中适配
    private final Matrix zoomMatrix = new Matrix();//手势缩放
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer for reading zoomMatrix, reused so no array is allocated on each scale event.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        // the super constructor may set a drawable before the fields exist
        if (zoomMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // Scales the whole drawable to fit inside the view, keeping its aspect ratio, and centres
        // it; e.g. a 2000x1000 image in a 1000x1000 view becomes 1000x500 with 250 pixels of
        // margin above and below.
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the fit, so zoom focus points are in view coordinates,
        // matching the detector's focus.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    private float getScale() {
        zoomMatrix.getValues(values);
        // Only the zoom part is read, so 1 means no zoom however much the base fit scaled the
        // image; x and y scale stay equal because every postScale uses one factor for both.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 && getParent() != null) {
            // 双指时不让 ViewPager 翻页
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Caps the factor so the result lands exactly on 4: at scale 3.5, a factor of 1.5 becomes
        // 4 / 3.5 ≈ 1.14.
        if (scale * factor > MAX_SCALE) {
            factor = MAX_SCALE / scale;
        }
        // Shrinking to 1 or below resets the zoom completely instead of scaling down, which also
        // clears any shift left by off-centre focus points, so the image snaps back to its fitted
        // place.
        if (scale * factor <= 1f) {
            zoomMatrix.reset();
        } else {
            zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        }
        applyMatrix();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepting every gesture start lets onScale receive the whole pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
