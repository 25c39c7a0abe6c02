package com.solraren.saasyzjg.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 表格行: setTextArray splits the view into as many equal columns as it is given strings and draws
 * each string centred in its column, with a line between columns. The view's text is the strings
 * joined by a space (a null string shows as empty).
 */
public class TableRowTextView extends TextView {

    /**
     * Empty means onDraw falls back to plain TextView drawing.
     */
    private String[] texts = new String[0];
    private Paint linePaint = new Paint();

    public TableRowTextView(Context context) {
        super(context);
    }

    public TableRowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableRowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextArray(String... texts) {
        // Copied into a new array, so later changes to the caller's array do not change what is
        // drawn.
        this.texts = new String[texts.length];
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            this.texts[i] = texts[i] == null ? "" : texts[i];
            if (i > 0) {
                joined.append(' ');
            }
            joined.append(this.texts[i]);
        }
        // The joined text stays the view's text, so getText and wrap_content measuring reflect the
        // whole row.
        setText(joined.toString());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (texts.length == 0) {
            super.onDraw(canvas);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Equal columns, e.g. width 300 with 3 strings gives 100 px cells.
        float cellWidth = (float) width / texts.length;
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text vertically. ascent is negative, so the baseline lands below the middle
        // by half the text height.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        linePaint.setColor(getCurrentTextColor());
        for (int i = 0; i < texts.length; i++) {
            float textWidth = paint.measureText(texts[i]);
            // Text wider than its cell is not clipped and runs into the next column.
            canvas.drawText(texts[i], cellWidth * i + (cellWidth - textWidth) / 2f, baseline, paint);
            if (i > 0) {
                // Lines are drawn only between columns, never at the outer edges.
                canvas.drawLine(cellWidth * i, 0, cellWidth * i, height, linePaint);
            }
        }
    }
}
