/*
 * Keeps one checked RadioButton among all RadioButtons found anywhere below the group's direct
 * children. The pass-through listener installed in init runs attachRadioButtons when a direct
 * child is added and detachRadioButtons when one is removed, then forwards the event to any
 * listener the caller set. Each tracked button shares one CheckedStateTracker, which unchecks the
 * previous button by its id and records the new id through setCheckedId. mProtectFromCheckedChange
 * is raised around that programmatic uncheck so the tracker callbacks it triggers return early.
 */
package com.solraren.saasyzjg.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套的RadioGroup: a LinearLayout whose RadioButtons may sit inside nested layouts. At most one
 * of them is checked: checking one unchecks the previous one and tells the listener its id.
 */
public class NestRadioGroup extends LinearLayout {

    /**
     * Id of the button last recorded as checked; -1 means none has been recorded yet.
     */
    private int mCheckedId = -1;
    private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener;
    /**
     * True only while this group itself is unchecking the previous button, so the tracker ignores
     * the callbacks that causes.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private PassThroughHierarchyChangeListener mPassThroughListener;

    public NestRadioGroup(Context context) {
        super(context);
        init();
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mChildOnCheckedChangeListener = new CheckedStateTracker();
        mPassThroughListener = new PassThroughHierarchyChangeListener();
        // Calls super directly because the override below only stores the caller's listener; going
        // through it here would never install the pass-through listener.
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // The caller's listener is chained behind the pass-through one, so button tracking keeps
        // working after this call.
        mPassThroughListener.mOnHierarchyChangeListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * The listener is told on every call, even when the id is unchanged, for example when the
     * checked button is checked again.
     */
    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so buttons inside nested layouts are found; an
        // unknown id or a view that is not a RadioButton is left alone.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * Finds the RadioButtons in child (itself or anywhere below it) and lets this group track them.
     */
    private void attachRadioButtons(View child) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            // Checked state is tracked by id, so a button without one gets a generated id before
            // it can be recorded.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                // 加入时已选中: 取消之前选中的那个
                mProtectFromCheckedChange = true;
                // Example: button 7 is checked and button 9 is added already checked, so 7 is
                // unchecked, mCheckedId becomes 9 and the listener receives 9.
                if (mCheckedId != -1 && mCheckedId != button.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
            // Replaces any listener already on the button, so the group sees every check change of
            // the buttons it tracks.
            button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            // Recurses to any depth, so buttons nested several layouts down are attached too.
            for (int i = 0; i < group.getChildCount(); i++) {
                attachRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void detachRadioButtons(View child) {
        if (child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(null);
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                detachRadioButtons(group.getChildAt(i));
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a button becoming checked drives a change; uncheck callbacks, including the
            // ones this group causes, return here.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            if (mCheckedId != -1 && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    }

    private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only children added directly to this group are scanned, since this listener is
            // registered on the group alone.
            if (parent == NestRadioGroup.this) {
                attachRadioButtons(child);
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == NestRadioGroup.this) {
                detachRadioButtons(child);
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }
}
