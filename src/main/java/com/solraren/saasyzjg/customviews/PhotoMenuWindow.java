package com.solraren.saasyzjg.customviews;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solraren.saasyzjg.R;

/**
 * 拍照/相册选择菜单: a bottom popup with 拍照 (R.id.btn_take_photo), 从相册选择 (R.id.btn_pick_photo)
 * and 取消. The first two go to the caller's listener; 取消 and a tap outside close the popup.
 */
public class PhotoMenuWindow extends PopupWindow {

    public PhotoMenuWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // The view is inflated with a null parent, so the root's layout size is ignored. The popup
        // size comes from setWidth/setHeight below.
        View menuView = LayoutInflater.from(context).inflate(R.layout.photo_menu_window, null);
        menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        // Cancel only closes the popup and never reaches the caller's listener.
        menuView.findViewById(R.id.photo_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take the back key. Together with outside-touchable and a
        // background, a tap outside closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // 半透明背景; 有背景时点击窗口外即关闭
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
