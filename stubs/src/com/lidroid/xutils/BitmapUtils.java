/*
 * Stand-in for xUtils 2's BitmapUtils: display loads the image at a URL into an ImageView through Picasso 2.
 * An empty or null URL shows no image instead of failing.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void display(ImageView imageView, String url) {
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).into(imageView);
    }
}
