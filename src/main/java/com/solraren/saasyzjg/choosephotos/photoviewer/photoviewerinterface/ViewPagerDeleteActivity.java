/*
 * Shows the photos passed in the intent in a swipeable full-screen pager, lets the user remove
 * them one at a time, and returns which original positions were removed. initializeAfter reads the
 * files list, the album and the start index, fills remainIndexs with every original position, and
 * attaches the pager adapter. Each delete click removes the current page from files and
 * remainIndexs together, deselects that photo in the album and rebuilds the adapter. The screen
 * can be left by the nav logo, by the back key or by deleting the last photo; in each case
 * remainToDelete turns the surviving positions into deleteIndexs for the result.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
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

public class ViewPagerDeleteActivity extends BaseActivity {

    public static final String FILES = "files";//图片地址集合
    public static final String CURRENT_INDEX = "currentIndex";//当前点击的图片索引
    /**
     * Replaced in initializeAfter by the intent's list. It shrinks as pages are deleted and is the
     * list the adapter pages through.
     */
    public ArrayList<PhotoItem> files = new ArrayList<PhotoItem>();//中转图片地址集合
    public int index;//中转当前点击的图片索引
    RelativeLayout rl_nav_logo;
    TextView topMainTextView;
    private ProgressDialog dialog;
    private ViewPager mViewPager;
    private AsyncImageUploader ossService;
    private PhotoAlbum album = null;

    TextView textView_top_right;
    /**
     * Original positions that are missing from remainIndexs, filled by remainToDelete just before
     * the result is sent.
     */
    private ArrayList<Integer> deleteIndexs = new ArrayList<Integer>(); // 要删除的图片索引
    /**
     * Kept parallel to files: entry k is the original position of the photo now shown on page k.
     */
    private ArrayList<Integer> remainIndexs = new ArrayList<Integer>(); // 删除后剩余的图片索引
    /**
     * Photo count when the screen opened, which sets the range of original positions that
     * remainToDelete scans.
     */
    private static int iniSize; //初始化时图片的数量
    /**
     * Drawables keyed by image path, filled by local decodes and by ImageLoadTask. Rebuilding the
     * adapter after a delete therefore reuses images that are already loaded.
     */
    private Map<String, BitmapDrawable> cacheBitmap = new HashMap<String, BitmapDrawable>();


    /**
     * Cancels the spinner only if it exists and is showing; ImageLoadTask calls this when a
     * download finishes.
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
     * user key and type string, and wraps it in an uploader for bucket bn and folder dir. In this
     * activity the uploader is used only to reach its client for signing download URLs, so
     * initializeAfter passes the notifier as null.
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
        String bn = UserSession.getInstance(ViewPagerDeleteActivity.this).getBucketName();
        String dir = UserSession.getInstance(ViewPagerDeleteActivity.this).getDepartmentFile();

        ossService = initOSS(endpoint, bn, dir, null);

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        topMainTextView.setText("照片详情");

        textView_top_right = (TextView) findViewById(R.id.textView_top_right);
        textView_top_right.setVisibility(View.VISIBLE);
        textView_top_right.setText("删除");
        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        // The nav logo acts like back: it computes deleteIndexs and returns them together with the
        // shortened files list and the updated album.
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent();
                ViewPagerDeleteActivity.this.remainToDelete();
                intent.putIntegerArrayListExtra("deleteIndexs", deleteIndexs);
                intent.putParcelableArrayListExtra(FILES, files);
                intent.putExtra("album", album);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        files = getIntent().getParcelableArrayListExtra(FILES);
        album = (PhotoAlbum) getIntent().getSerializableExtra("album");

        index = getIntent().getIntExtra(CURRENT_INDEX, 0);
        // Every original position starts as remaining; with 4 photos, remainIndexs becomes [0, 1,
        // 2, 3].
        iniSize = files.size();
        for (int i = 0; i < iniSize; i++) {
            remainIndexs.add(i);
        }
        int type = getIntent().getIntExtra("type", 0);
        // A "type" extra of 2 hides the delete button, so the pager can only be browsed.
        if (type == 2) {
            textView_top_right.setVisibility(View.GONE);
        }
        textView_top_right.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                int pos = mViewPager.getCurrentItem();

                // Keep the removed item so that its album entry can be deselected below.
                PhotoItem p = files.get(pos);
                if (files.size() > 1) {
                    // Both lists are removed by position (the int overload), which keeps
                    // remainIndexs aligned with files. For example, files [A, B, C, D] with pos 1
                    // leaves files [A, C, D] and remainIndexs [0, 2, 3].
                    files.remove(pos);
                    remainIndexs.remove(pos);
                } else {
                    files.remove(0);
                    remainIndexs.remove(0);
                }
                // Clears the selected flag on every album photo whose image id equals the removed
                // one, so the returned album reflects the deletion.
                if(album!=null){
                    for(int i=0;i<album.getPhotoList().size();i++){
                        if(p.getImageId()==album.getPhotoList().get(i).getImageId()){
                            album.getPhotoList().get(i).setSelected(false);
                        }
                    }
                }

                // A fresh adapter makes the pager rebuild its pages from the shortened list; the
                // images come back from cacheBitmap.
                mViewPager.setAdapter(new ImagePagerAdapter());
                if (files.size() > 0) {
                    // If the last page was removed, pos now equals the new size, so the view steps
                    // back one. For example, with 3 photos, deleting pos 2 leaves 2 photos and
                    // shows pos 1.
                    mViewPager.setCurrentItem((pos == files.size()) ? pos - 1 : pos);
                } else {
                    // Nothing is left, so finish at once, returning deleteIndexs and the album but
                    // no files list.
                    Intent intent = new Intent();
                    ViewPagerDeleteActivity.this.remainToDelete();
                    intent.putExtra("album", album);
                    intent.putIntegerArrayListExtra("deleteIndexs", deleteIndexs);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(index);
    }

    @Override public void initializeBefore() {
    }

    /**
     * Only the first back press (repeat count 0) builds and returns the same result as the nav
     * logo before finishing.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键时回传删除结果
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            ViewPagerDeleteActivity.this.remainToDelete();
            intent.putIntegerArrayListExtra("deleteIndexs", deleteIndexs);
            intent.putParcelableArrayListExtra(FILES, files);
            intent.putExtra("album", album);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取要删除的索引值
    public void remainToDelete() {
        // Adds each original position from 0 to iniSize-1 that appears nowhere in remainIndexs;
        // for example, iniSize 4 with remainIndexs [0, 2] adds 1 and 3. If remainIndexs is empty,
        // every position is added. Entries are appended to deleteIndexs; earlier entries are not
        // cleared.
        for (int i = 0; i < iniSize; i++) {
            if (remainIndexs.size() > 0) {
                int j = 0;
                boolean has = false;
                while (j < remainIndexs.size()) {
                    if (i == remainIndexs.get(j).intValue()) {
                        has = true;
                    }
                    j++;
                }
                if (!has) {
                    deleteIndexs.add(i);
                }
            } else {
                deleteIndexs.add(i);
            }
        }
    }

    @Override public int setLayout() {
        return R.layout.activity_view_pager_delete;
    }

    /**
     * Creates and shows the spinner only while dialog is null, so it appears at most once per
     * activity. Later calls do nothing, even after closeLoadingDialog has cancelled it.
     */
    public void showLoadingDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
        }
    }

    /**
     * Pages over files. It builds a new PhotoView for each position and removes it on destroy; the
     * page view itself serves as the key object.
     */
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
            PhotoView photoView = new PhotoView(parent.getContext());
            // Paths containing "@upload" are fetched remotely: the spinner is shown, and a
            // background download starts unless the path is already cached.
            if (files.get(position).getImagePath().contains("@upload")) {
                showLoadingDialog();

                if (cacheBitmap.get(files.get(position).getImagePath()) == null) {
                    Log.e("########", files.get(position).getImagePath());
                    ImageLoadTask t = new ImageLoadTask(photoView);
                    t.execute(files.get(position).getImagePath());
                } else {
                    photoView.setImageDrawable(cacheBitmap.get(files.get(position).getImagePath()));
                }
            } else {
                // Other paths are read as local files on the main thread, turned upright by their
                // EXIF rotation and cached by path.
                if (cacheBitmap.get(files.get(position).getImagePath()) == null) {
                    Bitmap bitmap = BitmapUtil.rotate(BitmapUtil.loadBitmap(files.get(position).getImagePath(), false),
                        BitmapUtil.readExifRotation(files.get(position).getImagePath()));
                    BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                    cacheBitmap.put(files.get(position).getImagePath(), bd);
                    photoView.setImageDrawable(bd);
                } else {
                    photoView.setImageDrawable(cacheBitmap.get(files.get(position).getImagePath()));
                }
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
     * Downloads one remote image off the main thread and puts it into the page view it was created
     * for.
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
         * Signs a 30-minute (1800 s) URL for the object key made from the path, downloads it and
         * caches it by the original path. If signing fails, the empty URL is still passed on to
         * downloadBitmap.
         */
        protected Bitmap decodeImage(String... params) {
            String p = "";
            String bn = UserSession.getInstance(ViewPagerDeleteActivity.this).getBucketName();
            try {
                p = ossService.getClient().presignConstrainedObjectURL(bn, ObjectKeyUtil.toObjectKey(params[0]),
                    30 * 60);
            } catch (ClientException e) {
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
         * Runs on the main thread through onPostExecute: it closes the spinner, then shows the
         * downloaded bitmap.
         */
        protected void showBitmap(Bitmap bitmap) {
            closeLoadingDialog();
            imageView.setImageBitmap(bitmap);
        }
    }
}
