/*
 * Shows photo paths stored in OSS by signing each path into a time-limited address on a background
 * task and then loading that address with Picasso; resource-prefixed items load as drawables at
 * once. Signed addresses are cached per adapter by path, so a cell that scrolls back into view
 * skips signing. Each image view is tagged with the item it currently shows, so a late signing
 * result paints only a cell that still shows that path.
 */
package com.solraren.saasyzjg.choosephotos.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSS;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情照片格子：每项是OSS上的照片路径，用30分钟的签名网址显示；"resource:图片资源ID" 是"新增"格。
 */
public class PhotoGridAdapter2 extends BaseAdapter {
    private Context context;
    private OSS oss;
    private List<String> list;
    private Map<String, String> urlCache = new HashMap<String, String>();//照片路径 -> 签名网址

    public PhotoGridAdapter2(Context context, OSS oss, List<String> list) {
        this.context = context;
        this.oss = oss;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, parent, false);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.photo_grid_image);
        String item = list.get(position);
        // The tag records which item this possibly recycled view now shows; SignTask compares
        // against it before painting.
        imageView.setTag(item);
        if (item.startsWith("resource:")) {
            Picasso.with(context).load(Integer.parseInt(item.substring("resource:".length()))).fit().centerCrop().into(imageView);
        } else if (urlCache.containsKey(item)) {
            show(imageView, urlCache.get(item));
        } else {
            // Cancels any earlier Picasso load into this recycled view and blanks it, so the
            // previous photo neither lingers nor lands here while signing runs.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageDrawable(null);
            new SignTask(imageView, item).execute();
        }
        return view;
    }

    private void show(ImageView imageView, String url) {
        // An empty address means signing failed; Picasso is given null instead, which shows no
        // image.
        Picasso.with(context).load(url.length() > 0 ? url : null).fit().centerCrop().into(imageView);
    }

    /**
     * 签名可能要先取STS凭证，所以放在后台做。
     */
    private class SignTask extends AsyncTask<Void, Void, String> {
        private ImageView imageView;
        private String path;

        SignTask(ImageView imageView, String path) {
            this.imageView = imageView;
            this.path = path;
        }

        @Override
        protected String doInBackground(Void... params) {
            String bucketName = UserSession.getInstance(context).getBucketName();
            try {
                // The signed address is valid for 30 * 60 = 1800 seconds; any exception during
                // signing yields an empty string instead of a crash.
                return oss.presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(path), 30 * 60);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String url) {
            // Only successful signatures are cached, so a failed path is signed again the next
            // time its cell is bound.
            if (url.length() > 0) {
                urlCache.put(path, url);
            }
            // 格子已被复用显示别的照片时不再覆盖
            if (path.equals(imageView.getTag())) {
                show(imageView, url);
            }
        }
    }
}
