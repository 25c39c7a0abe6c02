/*
 * Builds a vertical column of fixed-height TextViews inside a ScrollView: offset blank rows, one
 * row per item, then offset more blank rows, so scroll position y maps to item index y /
 * itemHeight. The view's height is forced to displayItemCount rows, and the child at index plus
 * offset is coloured as selected on every scroll step. When a finger lifts, scrollerTask polls the
 * scroll position every 50 ms until it stops changing, then snaps, records selectedIndex and calls
 * the listener. setSeletion does nothing until setItems has supplied items.
 */
package com.solraren.saasyzjg.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solraren.saasyzjg.model.Bank;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Cars;
import com.solraren.saasyzjg.model.CollPoint;
import com.solraren.saasyzjg.model.Death;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.model.InsCompany;
import com.solraren.saasyzjg.model.TransAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows offset*2+1 rows with the selected item in the middle row. When a scroll stops,
 * the wheel snaps to the nearest item and passes it to WheelItemListener.bindItem(pos, item), pos
 * being its index in the list given to setItems.
 */
public class MyWheelView extends ScrollView {

    private static final int ITEM_HEIGHT_DP = 40;
    /**
     * Delay in milliseconds between scroll-position checks after a touch ends.
     */
    private static final int NEW_CHECK = 50;
    private static final int COLOR_SELECTED = Color.parseColor("#0288ce");
    private static final int COLOR_NORMAL = Color.parseColor("#bbbbbb");

    private LinearLayout views;
    private List<BaseEntity> items = new ArrayList<BaseEntity>();
    /** 选中行上下各显示的条目数 */
    private int offset = 1;
    /**
     * Kept at offset * 2 + 1 by setOffset; onMeasure uses it for the view's height.
     */
    private int displayItemCount = 3;
    private int selectedIndex = 0;
    /**
     * Row height in pixels: 40 dp times screen density, e.g. 120 at density 3.0.
     */
    private int itemHeight;
    /**
     * Scroll position seen at the previous check; the scroll counts as stopped when two checks in
     * a row match.
     */
    private int initialY;
    private Runnable scrollerTask;
    private WheelItemListener onWheelViewListener;

    public MyWheelView(Context context) {
        super(context);
        init(context);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);

        scrollerTask = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                if (initialY == newY) {
                    // 滚动已停止: 对齐到最近的条目
                    int index = Math.round((float) newY / itemHeight);
                    // Clamps into the item range; with an empty list the upper bound is -1 and max
                    // gives 0, so the callback then finds no item and does nothing.
                    index = Math.max(0, Math.min(index, items.size() - 1));
                    smoothScrollTo(0, index * itemHeight);
                    selectedIndex = index;
                    // Highlights the target row at once rather than waiting for the animation to
                    // reach it.
                    refreshItemView(index * itemHeight);
                    onSeletedCallBack();
                } else {
                    initialY = newY;
                    // Still moving, e.g. during a fling, so check again after another 50 ms.
                    postDelayed(scrollerTask, NEW_CHECK);
                }
            }
        };
    }

    /**
     * Changing offset rebuilds the rows with the new number of blank rows and, through
     * requestLayout, the new height; with no items only the counts change and the next setItems
     * builds the rows.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        displayItemCount = offset * 2 + 1;
        if (!items.isEmpty()) {
            initData();
        }
    }

    /**
     * Copies the list, so later changes to the caller's list do not affect the wheel;
     * selectedIndex and scroll position are not reset.
     */
    public void setItems(List<BaseEntity> list) {
        items.clear();
        items.addAll(list);
        initData();
    }

    /**
     * 设置选中项, without calling the listener.
     */
    public void setSeletion(int position) {
        if (items.isEmpty()) {
            return;
        }
        // Out-of-range positions are clamped, e.g. 7 on a 5-item list selects index 4.
        final int p = Math.max(0, Math.min(position, items.size() - 1));
        selectedIndex = p;
        scrollTo(0, p * itemHeight);
        refreshItemView(p * itemHeight);
        // 布局完成之前scrollTo会被截到0, 所以布局后再滚动一次
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, p * itemHeight);
                refreshItemView(p * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(WheelItemListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void initData() {
        // Clears every row first, so repeated calls never stack rows.
        views.removeAllViews();
        // 上下各补offset个空行, 使首尾条目也能停在中间行
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (BaseEntity item : items) {
            views.addView(createView(getItemText(item)));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        // Re-applies the highlight for the current scroll, since the new TextViews start with the
        // default text colour.
        refreshItemView(getScrollY());
        requestLayout();
    }

    private TextView createView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * 条目显示的文字, read the same way EntityTextBinder reads the name of each entity type.
     */
    private String getItemText(BaseEntity item) {
        if (item instanceof Death) {
            return ((Death) item).getName();
        } else if (item instanceof Farms) {
            return ((Farms) item).getName();
        } else if (item instanceof Cars) {
            return ((Cars) item).getCarnumber();
        } else if (item instanceof Bank) {
            return ((Bank) item).getBankName();
        } else if (item instanceof InsCompany) {
            return ((InsCompany) item).getName();
        } else if (item instanceof TransAddress) {
            return ((TransAddress) item).getName();
        } else if (item instanceof CollPoint) {
            return ((CollPoint) item).getName();
        }
        // Types not listed above fall back to String.valueOf, so a null item shows "null".
        return String.valueOf(item);
    }

    /**
     * 中间行的条目高亮
     */
    private void refreshItemView(int y) {
        // Adds offset to skip the leading blank rows: with offset 1, scrollY 240 and itemHeight
        // 120, the highlighted child is 2 + 1 = 3.
        int position = Math.round((float) y / itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            View child = views.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    private void onSeletedCallBack() {
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.bindItem(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed to exactly displayItemCount rows whatever the parent asks, e.g. 3 rows
        // of 120 px give 360 px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recolours on every scroll step, so the highlight follows whichever row passes the middle
        // during drags and flings.
        refreshItemView(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_UP starts polling; a fling keeps scrolling after the finger lifts, and the
        // polling waits it out.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    private void startScrollerTask() {
        // Records the position at release so the first check can tell whether the scroll has
        // already stopped.
        initialY = getScrollY();
        postDelayed(scrollerTask, NEW_CHECK);
    }

    /**
     * 选中条目的监听器
     */
    public static class WheelItemListener {
        public void bindItem(int pos, BaseEntity objEntity) {
        }
    }
}
