/*
 * Shows the photos passed in the intent in a swipeable full-screen pager, with no editing, and
 * loads each image through a URL signed with an OSS client. initializeAfter sets up the client,
 * reads the files list, the album and the start index, and attaches the adapter. On a cache miss
 * the adapter starts an ImageLoadTask, which downloads the image, caches it by path, sets it on
 * the page and closes the spinner that initializeBefore showed. Leaving by the nav logo returns
 * RESULT_OK with an empty intent.
 */
package com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewlibs.HackyViewPager;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewlibs.PhotoView;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerWatchActivity extends BaseActivity {

    public static final String FILES = "files";//图片地址集合
    public static final String CURRENT_INDEX = "currentIndex";//当前点击的图片索引
    public ArrayList<PhotoItem> files = new ArrayList<PhotoItem>();//中转图片地址集合
    public int index;//中转当前点击的图片索引
    RelativeLayout rl_nav_logo;
    TextView topMainTextView;
    private ProgressDialog dialog;
    private ViewPager mViewPager;
    private AsyncImageUploader ossService;
    private PhotoAlbum album = null;
    private ArrayList<Integer> remainIndexs = new ArrayList<Integer>(); // 图片索引
    private static int iniSize; //初始化时图片的数量
    /**
     * Drawables keyed by image path and filled by ImageLoadTask, so pages rebuilt after scrolling
     * away skip the download.
     */
    private Map<String, BitmapDrawable> cacheBitmap = new HashMap<String, BitmapDrawable>();


    /**
     * Cancels the current spinner only if it exists and is showing; each finished download calls
     * this.
     */
    public void closeLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override public void createViews(Bundle savedInstanceState) {
    }

    /**
     * Builds an OSS client that gets its credentials from an STS provider fed with the session's
     * user key and type string, and wraps it in an uploader for bucket bn and folder dir. Here the
     * uploader serves only to reach its client for signing download URLs, so the notifier is
     * passed as null.
     */
    public AsyncImageUploader initOSS(String ep, String bn, String dir, UploadNotifier notifier) {
        String accessKey = UserSession.getInstance(this).getUserKey();
        String accessKeySecret = UserSession.getInstance(this).getTypeString();
        String stsServer = "https://sts.example/Ajax/EntryAction?method=GetSTS";

        StsCredentialProvider credentialProvider = new StsCredentialProvider(stsServer, accessKey, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        OSSClient ossClient = new OSSClient(getApplicationContext(), ep, credentialProvider, conf);

        return new AsyncImageUploader(ossClient, bn, dir, notifier);
    }

    @Override public void initializeAfter() {

        String endpoint = "https://oss-cn-beijing.aliyuncs.com";
        String bn = UserSession.getInstance(ViewPagerWatchActivity.this).getBucketName();
        String dir = UserSession.getInstance(ViewPagerWatchActivity.this).getDepartmentFile();

        ossService = initOSS(endpoint, bn, dir, null);

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView.setText("照片详情");

        files = getIntent().getParcelableArrayListExtra(FILES);
        album = (PhotoAlbum) getIntent().getSerializableExtra("album");

        index = getIntent().getIntExtra(CURRENT_INDEX, 0);
        iniSize = files.size();

        for (int i = 0; i < iniSize; i++) {
            remainIndexs.add(i);
        }
        // The nav logo finishes with RESULT_OK and an empty intent, so the caller receives no data
        // back.
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        ImagePagerAdapter adapter = new ImagePagerAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(index);
    }

    /**
     * Shows the loading spinner; ImageLoadTask.showBitmap closes it when a download completes.
     */
    @Override public void initializeBefore() {
        showLoadingDialog();
    }


    @Override public int setLayout() {
        return R.layout.activity_view_pager_delete;
    }

    /**
     * Builds and shows a new spinner on every call and replaces the reference held in dialog, so
     * closeLoadingDialog can reach only the latest one.
     */
    public void showLoadingDialog() {
        dialog = new ProgressDialog(ViewPagerWatchActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("数据加载中...");
        dialog.setIndeterminate(false);
        dialog.show();
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override public int getCount() {
            return files.size();
        }

        @Override public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override public Object instantiateItem(ViewGroup view, int position) {
            return createPage(view, position);
        }

        public View createPage(ViewGroup parent, int position) {
            final PhotoView photoView = new PhotoView(parent.getContext());
            // Every path is loaded remotely here, with no local-file branch: a cache miss starts a
            // background download through a signed URL.
            if (cacheBitmap.get(files.get(position).getImagePath()) == null) { //内存中查找

                ImageLoadTask t = new ImageLoadTask(photoView);
                t.execute(files.get(position).getImagePath());

            } else {
                photoView.setImageDrawable(cacheBitmap.get(files.get(position).getImagePath()));
            }

            parent.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Downloads one image off the main thread and puts it into the page view it was created for.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        private PhotoView imageView;

        public ImageLoadTask(PhotoView imageView) {
            this.imageView = imageView;
        }

        @Override protected Bitmap doInBackground(String... params) {
            return decodeImage(params);
        }

        /**
         * Signs a URL that stays valid for 30 minutes (30 * 60 seconds) for the object key derived
         * from the path, downloads the image and caches it under the original path. Any exception
         * during signing is printed, and the empty URL is still passed to downloadBitmap.
         */
        protected Bitmap decodeImage(String... params) {
            String p = "";
            String bn = UserSession.getInstance(ViewPagerWatchActivity.this).getBucketName();
            try {
                p = ossService.getClient().presignConstrainedObjectURL(bn, ObjectKeyUtil.toObjectKey(params[0]), 30 * 60);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap bmp = BitmapUtil.downloadBitmap(p);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bmp);
            cacheBitmap.put(params[0], bd);
            return bmp;
        }

        @Override protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        /**
         * Runs on the main thread through onPostExecute: it shows the bitmap first and then closes
         * the spinner.
         */
        protected void showBitmap(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);// 设置要显示的图片
            closeLoadingDialog();
        }
    }
}
