/*
 * Catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown from ViewPager's
 * touch handling, prints the trace and reports the event as not handled.
 */
package com.solraren.saasyzjg.choosephotos.photoviewer.photoviewlibs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 双指缩放时 ViewPager 可能因触点索引抛出异常，这里吞掉，避免崩溃。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            // Not intercepting leaves the event with the child, such as a zooming PhotoView.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            // The failing event is dropped as unconsumed instead of crashing the pager.
            return false;
        }
    }
}
