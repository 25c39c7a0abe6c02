package com.solraren.saasyzjg.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 主界面初始化, run by MainTabActivity before its layout is set.
 */
public class AppInitializer {

    /**
     * The soft keyboard starts hidden and pans the window instead of resizing it, so opening it in a
     * tab does not push the bottom tab bar up over the content.
     */
    public static void init(Activity activity) {
        // The two flags are OR-ed: one sets the keyboard's initial state, the other sets how the
        // window adjusts.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
