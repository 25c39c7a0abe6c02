/*
 * Collects a handwritten signature on a full-screen drawing view and returns the path of the saved
 * image. createViews sizes the window attributes to the screen and reads the result code from the
 * "type" extra. initializeAfter then builds PaintView, which needs those sizes, and wires the
 * clear, save and cancel buttons. PaintView draws finished strokes into an off-screen bitmap and
 * draws the stroke in progress on top of it.
 */
package com.solraren.saasyzjg.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseActivity;

public class SignActivity extends BaseActivity {


    /**
     * Result code used when a signature is saved; it is taken from the launching intent and
     * defaults to 0.
     */
    private int type;
    public boolean isEmpty = false;
    private String signPath = "";

    @Override
    public int setLayout() {
        return R.layout.write_pad;
    }

    @Override
    public void initializeBefore() {

    }

    @Override
    public void createViews(Bundle savedInstanceState) {

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // layoutParams must be filled here, before initializeAfter, because PaintView.init sizes
        // its bitmap from layoutParams.width and height.
        layoutParams = getWindow().getAttributes();
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void initializeAfter() {
        mView = new PaintView(this);
        FrameLayout mFrameLayout = (FrameLayout) this.findViewById(R.id.tablet_view);
        mFrameLayout.addView(mView);
        mView.requestFocus();

        Button clear = (Button) this.findViewById(R.id.tablet_clear);
        clear.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                mView.clear();
            }
        });

        Button save = (Button) this.findViewById(R.id.tablet_ok);
        save.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {


                    // isEmpty is true once anything has been touched since the last clear. Only
                    // then is the cached bitmap written out and its path returned as "bitmap_path"
                    // under code type.
                    if (isEmpty) {
                        mSignBitmap = mView.getCachebBitmap();
                        signPath = createFile();
                        Intent intent = new Intent();
                        intent.putExtra("bitmap_path", signPath);
                        setResult(type, intent);
                        finish();

                    } else {
                        Toast.makeText(SignActivity.this, "没有签名！", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button cancel = (Button) this.findViewById(R.id.tablet_cancel);
        cancel.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel finishes without calling setResult.
                SignActivity.this.finish();
            }
        });

    }


    PaintView mView;
    static final int BACKGROUND_COLOR = Color.WHITE;
    WindowManager.LayoutParams layoutParams;

    /**
     * Drawing surface. Strokes build up in path while the finger is down and are then painted into
     * cacheCanvas, which backs cachebBitmap, the bitmap that save reads.
     */
    class PaintView extends View {
        private Paint paint;
        private Canvas cacheCanvas;
        private Bitmap cachebBitmap;
        private Path path;
        private float cur_x, cur_y;

        public Bitmap getCachebBitmap() {
            return cachebBitmap;
        }

        public PaintView(Context context) {
            super(context);
            init();
        }

        private void init() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(10);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            path = new Path();
            cachebBitmap = Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cachebBitmap);
            cacheCanvas.drawColor(BACKGROUND_COLOR);
        }

        /**
         * Paints the whole cache with the background colour and restores the black stroke colour.
         * It also resets isEmpty, so save refuses until the next touch.
         */
        public void clear() {
            if (cacheCanvas != null) {
                isEmpty = false;
                paint.setColor(BACKGROUND_COLOR);
                cacheCanvas.drawPaint(paint);
                paint.setColor(Color.BLACK);
                cacheCanvas.drawColor(BACKGROUND_COLOR);
                invalidate();

            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }

        /**
         * Grows the cache bitmap to at least the new view size, copies the old content to the
         * top-left corner, and never shrinks it. For example, a 1080×1920 cache with a 1200×1500
         * view becomes 1200×1920, while a 1080×1500 view keeps the existing bitmap.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
            int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
            if (curW >= w && curH >= h) {
                return;
            }
            if (curW < w)
                curW = w;
            if (curH < h)
                curH = h;
            Bitmap newBitmap = Bitmap.createBitmap(curW, curH, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);
            if (cachebBitmap != null) {
                newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            cachebBitmap = newBitmap;
            cacheCanvas = newCanvas;

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            isEmpty = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cur_x = x;
                    cur_y = y;
                    path.moveTo(cur_x, cur_y);
                    break;


                case MotionEvent.ACTION_MOVE:
                    // The control point is the previous touch point and the end point is the new
                    // one, so the path reaches each reported position.
                    path.quadTo(cur_x, cur_y, x, y);
                    cur_x = x;
                    cur_y = y;
                    break;


                case MotionEvent.ACTION_UP:
                    // On lift the stroke is committed to the cache bitmap and the path is cleared,
                    // so onDraw no longer draws it separately.
                    cacheCanvas.drawPath(path, paint);
                    path.reset();
                    break;
                default:
                    break;
            }
            invalidate();
            // Returning true keeps MOVE and UP events coming to this view after a DOWN.
            return true;
        }
    }
}
