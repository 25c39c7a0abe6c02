/*
 * The clear button is shown by putting mClearDrawable into the right compound-drawable slot and
 * hidden by putting null there; onTouchEvent treats the button as present only while that slot is
 * filled. Focus changes and text changes both recompute visibility, and the hasFocus field carries
 * the focus state into the text callbacks.
 */
package com.solraren.saasyzjg.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: while the field has focus and is not empty, a clear button shows at its
 * right end (the drawableRight from the layout, or a plain grey square); tapping it empties the field.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; it is read from the layout here, before
        // setClearIconVisible(false) below empties that slot.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            // Fallback square of 16 dp, e.g. 32 pixels at density 2.0.
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            mClearDrawable = new ColorDrawable(Color.LTGRAY);
            // setCompoundDrawables uses each drawable's bounds as they stand, so bounds must be
            // set here or nothing would be drawn.
            mClearDrawable.setBounds(0, 0, size, size);
        } else {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area spans the icon's width to the left of the right padding, plus the
            // padding up to the edge; e.g. width 300, padding 10 and icon 40 accept x between 250
            // and 300.
            boolean touchable = event.getX() > right - mClearDrawable.getBounds().width()
                    && event.getX() < getWidth();
            if (touchable) {
                setText("");
            }
        }
        // The event is passed on in both cases, so the tap still reaches EditText's own handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays as onFocusChange left it, so text set on an unfocused field
        // does not show it.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables so that only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
