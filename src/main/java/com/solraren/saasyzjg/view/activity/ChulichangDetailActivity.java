/*
 * Shows one processing record, passed in through the intent, as read-only details: the dates, the
 * by-product weights, the remark, a per-animal list, the signature images and a photo grid.
 * initializeAfter depends on ossService and chuliRecord, and initializeBefore sets both of them.
 * The signature object keys are turned into signed URLs on a background thread. These are sent to
 * handler as a what=1 message, and handler loads them into the image views. Tapping a photo opens
 * a pager viewer over photoList, starting at the tapped position.
 */
package com.solraren.saasyzjg.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.choosephotos.adapter.PhotoGridAdapter2;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerWatchActivity;
import com.solraren.saasyzjg.model.ChuliByAnimal;
import com.solraren.saasyzjg.model.ChuliRecord;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;
import com.solraren.saasyzjg.view.adapter.ChuliByAnimalListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChulichangDetailActivity extends BaseActivity {
	@Bind(R.id.textView_date_start)
	TextView textView_date_start;
	@Bind(R.id.textView_date_end)
	TextView textView_date_end;
	@Bind(R.id.editText_remark)
	TextView editText_remark;
	@Bind(R.id.editText_feizhazhongliang)
	TextView editText_feizhazhongliang;
	@Bind(R.id.editText_youzhizhongliang)
	TextView editText_youzhizhongliang;
	@Bind(R.id.editText_qitachanchuwu)
	TextView editText_qitachanchuwu;
	@Bind(R.id.editText_chulishuliang)
	TextView editText_chulishuliang;
	@Bind(R.id.editText_chulizhongliang)
	TextView editText_chulizhongliang;
	@Bind(R.id.imageview_mingzi)
	ImageView imageview_chulichang;
	@Bind(R.id.imageview_chulirenyuan)
	ImageView imageview_chulirenyuan;
	@Bind(R.id.imageview_farms)
	ImageView imageview_dongjianrenyuan1;
	@Bind(R.id.imageview_farms1)
	ImageView imageview_dongjianrenyuan2;
	@Bind(R.id.layout_chulizhongliang)
	LinearLayout layout_chulizhongliang;
	@Bind(R.id.layout_chulishuliang)
	LinearLayout layout_chulishuliang;
	@Bind(R.id.layout_chanchuwu_feizha)
	LinearLayout layout_chanchuwu_feizha;
	@Bind(R.id.layout_chanchuwu_youzhi)
	LinearLayout layout_chanchuwu_youzhi;
	@Bind(R.id.layout_chanchuwu_qita)
	LinearLayout layout_chanchuwu_qita;
	@Bind(R.id.rl_nav_logo)
	RelativeLayout rl_nav_logo;
	@Bind(R.id.topMainTextView)
	TextView topMainTextView;
	@Bind(R.id.allPic)
	GridView gridView;
	@Bind(R.id.chulichang_listview)
	ListView chulichang_listview;
	/**
	 * Holds the rows for the per-animal list, filled only from the record's processing detail.
	 */
	private List<ChuliByAnimal> mList = new ArrayList<>();
	private ChuliByAnimalListAdapter chuliByAnimalListAdapter;
	/**
	 * The request code sent when the photo viewer is launched.
	 */
	private final int PIC_VIEW_CODE = 2016;
	/**
	 * photoList, album and microBmList are filled in the same loop, so index i refers to the same
	 * photo in each of them.
	 */
	private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
	private PhotoAlbum album = null;
	private PhotoGridAdapter2 imgAdapter;
	private ArrayList<String> microBmList = new ArrayList<>();
	/**
	 * Stays null when the intent carries no record bundle. In that case initializeAfter leaves
	 * every bound view as the layout defines it.
	 */
	private ChuliRecord chuliRecord = null;
	/**
	 * Set by initOss. Its client signs the signature URLs and is also passed to the photo grid
	 * adapter.
	 */
	private AsyncImageUploader ossService;

	@Override
	public void createViews(Bundle bundle) {
		// Fills every @Bind field through the generated binder and wires the grid's item click.
		ButterKnife.bind(this);
	}

	/**
	 * Builds an OSS client that gets temporary credentials for the current user key and type from
	 * the STS endpoint. It uses 15 s connect and socket timeouts, at most 5 concurrent requests
	 * and 2 retries, and wraps the client in an uploader bound to the given bucket and upload
	 * directory.
	 */
	public AsyncImageUploader initOSS(String endpoint, String bucketName, String cbUrl, UploadNotifier notifier) {
		String account = UserSession.getInstance(this).getUserKey();
		String type = UserSession.getInstance(this).getTypeString();
		StsCredentialProvider stsService = new StsCredentialProvider("https://sts.example/Ajax/EntryAction?method=GetSTS", account, type);
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时
		conf.setSocketTimeout(15 * 1000); // socket超时
		conf.setMaxConcurrentRequest(5); // 最大并发请求数
		conf.setMaxErrorRetry(2); // 失败后最大重试次数
		OSSClient oss = new OSSClient(getApplicationContext(), endpoint, stsService, conf);
		return new AsyncImageUploader(oss, bucketName, cbUrl, notifier);
	}

	/**
	 * Uses the session's bucket, and passes the department file as the cbUrl argument. No notifier
	 * is given, and this screen starts no upload.
	 */
	public void initOss() {
		ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", UserSession.getInstance(this).getBucketName(),
				UserSession.getInstance(this).getDepartmentFile(), null);
	}

	@Override
	public void initializeAfter() {
		topMainTextView.setText("处理记录");
		rl_nav_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back control finishes with RESULT_CANCELED, so the caller receives no result
				// data.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		if(chuliRecord!=null){
			String startString = chuliRecord.getProcessingStartDate();
			String endString = chuliRecord.getProcessingEndDate();
			String offscumWeightString = chuliRecord.getOffscumWeight();
			String oilWeightString = chuliRecord.getOilWeight();
			String otherString = chuliRecord.getOtherWeight();
			textView_date_start.setText(startString);
			textView_date_end.setText(endString);
			// The three by-product rows are hidden together only when all three weights parse to
			// zero. For example, "0", "0.0", "0" hides them, while "0", "1.5", "0" shows all
			// three, zero values included.
			if(Float.parseFloat(offscumWeightString)==0&&Float.parseFloat(oilWeightString)==0&&Float.parseFloat(otherString)==0){
				layout_chanchuwu_feizha.setVisibility(View.GONE);
				layout_chanchuwu_youzhi.setVisibility(View.GONE);
				layout_chanchuwu_qita.setVisibility(View.GONE);
			}else {
				layout_chanchuwu_feizha.setVisibility(View.VISIBLE);
				layout_chanchuwu_youzhi.setVisibility(View.VISIBLE);
				layout_chanchuwu_qita.setVisibility(View.VISIBLE);
			}
			editText_feizhazhongliang.setText(chuliRecord.getOffscumWeight());
			editText_youzhizhongliang.setText(chuliRecord.getOilWeight());
			if(chuliRecord.getOtherWeight()!= null)
				editText_qitachanchuwu.setText(chuliRecord.getOtherWeight());
			editText_remark.setText(chuliRecord.getRemark());
			// When per-animal detail exists, the record-level weight and count rows are hidden and
			// the list carries the data. An empty detail list is handled the same way as null and
			// shows the totals.
			if(chuliRecord.getProcessingDetail()!=null&&chuliRecord.getProcessingDetail().size()!=0){
				layout_chulizhongliang.setVisibility(View.GONE);
				layout_chulishuliang.setVisibility(View.GONE);
			}else {
				layout_chulizhongliang.setVisibility(View.VISIBLE);
				layout_chulishuliang.setVisibility(View.VISIBLE);
				editText_chulizhongliang.setText(chuliRecord.getProcessingWeight());
				editText_chulishuliang.setText(chuliRecord.getProcessingNumber());
			}
			if(chuliRecord.getProcessingDetail()!=null)
				mList.addAll(chuliRecord.getProcessingDetail());
			chuliByAnimalListAdapter = new ChuliByAnimalListAdapter(this, mList);
			chulichang_listview.setAdapter(chuliByAnimalListAdapter);
			// Must come after setAdapter, because the height is computed from the adapter's rows.
			setListViewHeight(chulichang_listview);
			final String bucketName = UserSession.getInstance(this).getBucketName();
			// Signing runs off the main thread. The results reach the views only through handler,
			// which runs on the thread that created it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String newImg0 = "";
						if(chuliRecord.getChuLiChangSign()!=null){
							// 1800 is the link lifetime in seconds, so each signed URL stays valid
							// for 30 minutes.
							String url = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(chuliRecord.getChuLiChangSign()), 1800);
							newImg0 = url;
						}
						String newImg1 = "";
						if(chuliRecord.getDongJianSign1()!=null){
							String url1 = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(chuliRecord.getDongJianSign1()), 1800);
							newImg1 = url1;
						}
						String newImg2 ="";
						if(chuliRecord.getDongJianSign2()!=null){
							String url2 = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(chuliRecord.getDongJianSign2()), 1800);
							newImg2 = url2;
						}
						String newImg3 ="";
						// The processing-staff signature is also skipped when it holds the literal
						// text "null".
						if(chuliRecord.getChuLiSign()!=null&&!chuliRecord.getChuLiSign().equals("null")){
							String url3 = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(chuliRecord.getChuLiSign()), 1800);
							newImg3 = url3;
						}
						// The message code 1 matches the only case in handleMessage.
						Message msg = handler.obtainMessage(1);
						Bundle data = new Bundle();
						// "chuli" and "chulirenyuan" are always put, possibly as "". The two
						// shouyi keys are put only when their key exists, so otherwise getString
						// returns null for them.
						data.putString("chuli", newImg0);
						if(chuliRecord.getDongJianSign1()!=null){
							data.putString("shouyi1", newImg1);
						}

						if(chuliRecord.getDongJianSign2()!=null){
							data.putString("shouyi2", newImg2);
						}

						data.putString("chulirenyuan", newImg3);
						msg.setData(data);
						msg.sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

			// The photo field is a comma-separated list of paths. For "a,b" the loop makes two
			// selected PhotoItems and adds them to album and photoList, with "a" and "b" going
			// into microBmList. album is created lazily, so it stays null when there is no photo
			// string.
			if(chuliRecord.getPhoto()!=null) {
				String [] photo = chuliRecord.getPhoto().split(",");
				for (int i=0; i<photo.length; i++){
					PhotoItem pi = new PhotoItem();
					pi.setSelected(true);
					pi.setImagePath(photo[i]);
					if (album == null) {
						album = new PhotoAlbum();
					}
					album.getPhotoList().add(pi);
					photoList.add(pi);
					microBmList.add(photo[i]);
				}
			}
			// The adapter is set even when microBmList is empty, which leaves the grid blank.
			imgAdapter = new PhotoGridAdapter2(this,ossService.getClient(), microBmList);
			gridView.setAdapter(imgAdapter);
		}


	}

	@Override
	public void initializeBefore() {
		// Runs before the record is read, so ossService is ready for initializeAfter.
		initOss();
		// Without the bundle, chuliRecord keeps its null value.
		if(getIntent().getBundleExtra("chulirecord_bundle")!=null){
			Bundle chulir_bundle = getIntent().getBundleExtra("chulirecord_bundle");
			chuliRecord = (ChuliRecord) chulir_bundle.getSerializable("chulirecord");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any handler messages still queued, so handleMessage does not run for them after
		// the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_chulichang_detail;
	}

	/**
	 * Sets the list's height to its rows' combined height plus the dividers. For example, 3 rows
	 * of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. The method returns without change
	 * when the list has no adapter.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 is UNSPECIFIED with size 0, so each row measures to its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	/**
	 * Created with the no-argument constructor during activity construction, so messages are
	 * handled on the main thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					com.lidroid.xutils.BitmapUtils bitmapUtils = new com.lidroid.xutils.BitmapUtils(ChulichangDetailActivity.this);
					// An empty string means that signature had no key, and its view is left
					// untouched. The shouyi values are passed straight through, even when they are
					// null.
					if(!msg.getData().getString("chuli").equals("")){
						bitmapUtils.display(imageview_chulichang, msg.getData().getString("chuli"));
					}
					bitmapUtils.display(imageview_dongjianrenyuan1, msg.getData().getString("shouyi1"));
					bitmapUtils.display(imageview_dongjianrenyuan2, msg.getData().getString("shouyi2"));
					if(!msg.getData().getString("chulirenyuan").equals("")){
						bitmapUtils.display(imageview_chulirenyuan, msg.getData().getString("chulirenyuan"));
					}
					break;
			}
		}
	};
	/**
	 * The generated binder wires this method to the grid's item clicks.
	 */
	@OnItemClick(R.id.allPic)
	public void touchItemGridview(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ViewPagerWatchActivity.class);
		// position indexes photoList, which lines up with the grid's microBmList because both
		// lists are filled in the same loop.
		intent.putParcelableArrayListExtra("files", (ArrayList<PhotoItem>) photoList);
		intent.putExtra("album", album);
		intent.putExtra("currentIndex", position);
		intent.putExtra("type", 0);
		startActivityForResult(intent, PIC_VIEW_CODE);
	}
}
