/*
 * Implements the loading-and-transfer screen: it loads a transfer record, lets the user choose a
 * vehicle, add photos and collect up to three signatures, then uploads every image before posting
 * the form. initializeBefore creates the location client, the action and store, the upload service
 * and the record id. initializeAfter then starts location and sends the init and detail requests.
 * Replies reach reactToMainStore over the event bus while the screen is resumed; it fills views on
 * INIT and DETAIL and counts per-image results on SUBMITPIC. submitForm feeds each signature and
 * photo through readFileUpload, and once the counted results match the expected total without
 * failures, handler message 2 runs submitform to post the text fields with the recorded file
 * names.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.TransRegisterAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.ImageGridAdapter;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbumActivity;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.solraren.saasyzjg.customviews.PhotoMenuWindow;
import com.solraren.saasyzjg.listener.DatePickListener;
import com.solraren.saasyzjg.listener.EntityTextBinder;
import com.solraren.saasyzjg.model.AnimalProcess;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Cars;
import com.solraren.saasyzjg.model.TransDetail;
import com.solraren.saasyzjg.model.collmanage;
import com.solraren.saasyzjg.stores.TransRegisterStore;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.FileBytesUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.PhotoCompressTask;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;
import com.solraren.saasyzjg.view.adapter.ProcessAnimalListAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ZhuangcheZhuanYunActivity extends BaseActivity {
	/**
	 * When true, the next submitForm uploads every image again. A rejected SUBMIT sets it to
	 * false, so the following submitForm skips the uploads and resends the form using the names
	 * already recorded.
	 */
	private boolean isSubmit = true;
	/**
	 * These hold the server-side file names of the three signatures. readFileUpload fills them and
	 * submitform sends them; a name stays empty when that signature was never uploaded.
	 */
	String farmsign="";
	String collectionsign="";
	String shouyisign="";
	boolean is_showphoto_submit = false;//控制照片上传事件
	private final int PIC_VIEW_CODE=2016;//预览照片界面编号
	private final int PHOTO_PICKED_WITH_DATA = 3021;//选择手机图库中的图片编号
	/**
	 * Holds the photos in grid order. Index i here matches index i in microBmList, whose last
	 * entry is the add tile.
	 */
	private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
	private PhotoAlbum album = null;
	/**
	 * After initializeAfter, this list always ends with addNewPic. Every add path removes that
	 * tile, appends the new bitmaps and then re-adds it, so it stays last.
	 */
	private ArrayList<Bitmap> microBmList  = new ArrayList<Bitmap>();//点击增加按钮选择图片后显示在此中
	int type=0;
	private ArrayList<BaseEntity> chepaiArrayList = new ArrayList<BaseEntity>();
	private ArrayList<collmanage> collmanageArrayList= new ArrayList<collmanage>();
	private ArrayList<AnimalProcess> animalProcessesList = new ArrayList<AnimalProcess>();
	/**
	 * Collects the names of uploaded photos, joined by commas, which submitform sends as
	 * tranphoto. submitForm clears it at the start of a full upload attempt.
	 */
	String muiltfilename = "";

	/**
	 * These two values are compared with the count and weight fields in validateForm, but only for
	 * a record that has no id.
	 */
	int transum=0;
	float tranweight=0;
	private String collSignPath;
	private String farmSignPath;
	private String shouyiSignPath;
	private Bitmap addNewPic;
	private int DATE_DIALOG = 17;


	private PhotoMenuWindow menuWindow;
	private TransRegisterAction action;
	private TransRegisterStore mstore;

	@Bind(R.id.rl_nav_logo)RelativeLayout rl_nav_logo;
	@Bind(R.id.zhuangche_listview) ListView zhuangche_listview;
	@Bind(R.id.imageview_mingzi) ImageView imageview_mingzi;
	@Bind(R.id.imageview_farms) ImageView imageview_farms;
	@Bind(R.id.imageview_shouyi) ImageView imageview_shouyi;
	@Bind(R.id.allPic) GridView gridView;
	private ImageGridAdapter imgAdapter;
	private ProcessAnimalListAdapter adapter;

	// 选择车牌号相关
	@Bind(R.id.textView_chepai) TextView textView_chepai;
	@Bind(R.id.textview_chepai_id) TextView textview_chepai_id;
	//运输日期
	@Bind(R.id.textView_shouji_date) TextView textView_shouji_date;
	@Bind(R.id.editText_remark)  TextView editText_remark;
	@Bind(R.id.editText_trans) TextView editText_trans;
	@Bind(R.id.editText_yunshuzhongliang)  TextView editText_yunshuzhongliang;
	@Bind(R.id.topMainTextView)   TextView topMainTextView;
	@Bind(R.id.linearLayout_load_content) LinearLayout linearLayout_load_content;
	@Bind(R.id.linearLayout_init_content)  LinearLayout linearLayout_init_content;
	@Bind(R.id.editText_trans_audit) EditText editText_trans_audit;
	/**
	 * The record id from the transid extra, or empty when the extra is absent. It is sent with the
	 * detail request and the form, and an empty value turns on the count and weight equality
	 * checks in validateForm.
	 */
	private String id="";

	// 百度地图
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	private ProgressDialog progressdialog;

	/**
	 * Runs callback work on the main thread. Message 1 refreshes the photo grid after a capture, 2
	 * posts the form, 3 loads the three signature images from paths in the message data, and 4
	 * restarts the upload after the user confirms a retry.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					imgAdapter.notifyDataSetChanged();
					break;
				case 2:
					submitform();
					break;
				case 3:
					BitmapUtils bitmapUtils = new BitmapUtils(ZhuangcheZhuanYunActivity.this);
					bitmapUtils.display(imageview_mingzi, msg.getData().getString("coll"));
					bitmapUtils.display(imageview_farms, msg.getData().getString("farm"));
					bitmapUtils.display(imageview_shouyi, msg.getData().getString("shouyi"));
					break;
				case 4:
					submitForm();
					break;
			}
		}};


	// 初始化百度地图数据
	private void initLocation() {
		// These options must be applied before mLocationClient.start(). initializeBefore creates
		// the client and calls this method, and initializeAfter starts it afterwards.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度

		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系

		// A span of 1000 ms requests a fix every second, so onReceiveLocation can fire repeatedly
		// while the screen is open.
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔

		option.setIsNeedAddress(true);// 需要地址信息

		option.setOpenGps(true);// 使用gps

		option.setLocationNotify(true);// 设置gps有效时输出GPS结果

		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到

		option.setIsNeedLocationPoiList(true);// 需要POI结果

		option.setIgnoreKillProcess(false);// 设置stop时是否忽略杀死定位进程

		option.SetIgnoreCacheException(false);// 设置是否忽略缓存异常

		option.setEnableSimulateGps(false);// 设置是否需要gps仿真结果

		mLocationClient.setLocOption(option);
	}

	// 百度地图实现类
	public class MyLocationListener implements BDLocationListener {
		/**
		 * On each fix, both coordinates end up holding the latest reading as text. Each branch
		 * assigns the same new value, whether the old value was empty, the placeholder checked in
		 * the first branch, or just different.
		 */
		@Override
		// 定位请求回调函数
		public void onReceiveLocation(BDLocation location) {
			// 返回的GPS的经纬度
			if (latitude.equals("")||latitude.equals("4.9E-324")) {
				latitude = "" + location.getLatitude();
			}else if (!latitude.equals("" + location.getLatitude())) {
				latitude = "" + location.getLatitude();
			}
			if (longitude.equals("")||longitude.equals("4.9E-324")) {
				longitude = "" + location.getLongitude();
			}else if (!longitude.equals("" + location.getLongitude())) {
				longitude = "" + location.getLongitude();
			}
			// The address is rebuilt when the location description is not already part of it. A
			// null description from the SDK is not compared.
			if (address.equals("")) {
				address = location.getAddrStr()+location.getLocationDescribe();
			}else if (location.getLocationDescribe() != null && !address.contains(location.getLocationDescribe())) {
				address = location.getAddrStr()+location.getLocationDescribe();
			}
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {
		}
	}

	/**
	 * Shown when some uploads failed. Confirming zeroes both counters, closes the progress dialog
	 * and queues message 4, so submitForm runs again. Cancelling returns RESULT_OK and closes the
	 * screen without posting the form.
	 */
	private void showDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				picturesum = 0;
				pictureFailuresum = 0;
				Message message = handler.obtainMessage(4);
				progressdialog.dismiss();
				message.sendToTarget();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setResult(RESULT_OK);
				finish();
			}
		});
		builder.show();
	}

	@Override
	public void createViews(Bundle savedInstanceState) {
		// Fills the @Bind fields and click handlers through the generated binder.
		ButterKnife.bind(this);
	}

	/**
	 * The index argument is never read. The spinner is closed by a 1000 ms timer, whenever the
	 * album screen returns. The picked photos come back in onActivityResult under
	 * PHOTO_PICKED_WITH_DATA.
	 */
	protected void doPickPhotoFromGallery(int index){
		try{
			final ProgressDialog pd=new ProgressDialog(ZhuangcheZhuanYunActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("数据加载中...");
			pd.setIndeterminate(false);//如果设置为true，则表示进度条不精确，只有在不清楚任务需要多长时间的情况下使用
			pd.show();
			pd.getWindow().getDecorView();
			Handler handler = new Handler();
			final Runnable r = new Runnable() {
				public void run() {
					pd.dismiss();
				}
			};
			handler.postDelayed(r, 1000);

			final Intent intent = new Intent(this,PhotoAlbumActivity.class);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		}catch(ActivityNotFoundException e){
			Toast.makeText(this, "图库中找不到照片",
					Toast.LENGTH_LONG).show();
		}
	}

	@OnClick(R.id.imageview_farms)
	public void farm_qianming(){
		Intent intent = new Intent(this, SignActivity.class);
		intent.putExtra("type", SIGN_YUNSHU);
		startActivityForResult(intent, SIGN_YUNSHU);
	}

	/**
	 * Request codes for the three signature screens; onActivityResult uses them to tell the
	 * returned signature paths apart.
	 */
	public static final int SIGN_SHOUJI = 6002;
	public static final int SIGN_YUNSHU = 6003;
	public static final int SIGN_GUANFANG = 6004;
	@OnClick(R.id.imageview_mingzi)
	public void qianzi(){
		Intent intent = new Intent(this, SignActivity.class);
		intent.putExtra("type", SIGN_SHOUJI);
		startActivityForResult(intent, SIGN_SHOUJI);
	}

	@OnClick(R.id.imageview_shouyi)
	public void shouyi_qianming(){
		Intent intent = new Intent(this, SignActivity.class);
		intent.putExtra("type", SIGN_GUANFANG);
		startActivityForResult(intent, SIGN_GUANFANG);
	}

	private UploadNotifier uIDisplayer;
	private AsyncImageUploader ossService;

	/**
	 * Hands the bytes to ossService under the given object key. ossService stays null until
	 * initOss has run.
	 */
	public void ossUpload(String uploadfilename, byte[] byteArray){
		ossService.upload(uploadfilename,byteArray);
	}

	/**
	 * Builds an OSS client that gets credentials from an STS provider keyed by the session's user
	 * key and type string. The client uses 15 s connect and socket timeouts, at most 5 concurrent
	 * requests and 2 retries, and is wrapped with the bucket, folder and notifier.
	 */
	public AsyncImageUploader initOSS(String endpoint, String bucketName, String imgDir, UploadNotifier displayer){
		String userid = UserSession.getInstance(this).getUserKey();
		String ossCallbackUrl = UserSession.getInstance(this).getTypeString();
		StsCredentialProvider credentialProvider = new StsCredentialProvider("https://sts.example/Ajax/EntryAction?method=GetSTS",userid,ossCallbackUrl);

		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
		conf.setSocketTimeout(15 * 1000); // socket超时15秒
		conf.setMaxConcurrentRequest(5); // 最大并发请求数
		conf.setMaxErrorRetry(2); // 失败后最大重试次数

		OSSClient client = new OSSClient(getApplicationContext(),endpoint,credentialProvider,conf);

		return new AsyncImageUploader(client,bucketName,imgDir,displayer);
	}

	/**
	 * Reads the bucket and folder from the session, so the session must hold them before
	 * initializeBefore calls this method.
	 */
	public void initOss(){
		String mBucketName = UserSession.getInstance(this).getBucketName();
		String imgDir = UserSession.getInstance(this).getDepartmentFile();
		String endpoint = "https://oss-cn-beijing.aliyuncs.com";
		uIDisplayer = new UploadNotifier(this);
		ossService = initOSS(endpoint, mBucketName, imgDir, uIDisplayer);
	}

	@Override
	public void initializeAfter() {
		rl_nav_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// Location starts before the network check, so it keeps running even when the early return
		// below skips the data requests.
		mLocationClient.start();
		// 判断网络是否连接
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_not_connected));
			return;
		}
		// The loading panel stays visible until the DETAIL case swaps the two panels back.
		linearLayout_load_content.setVisibility(View.VISIBLE);
		linearLayout_init_content.setVisibility(View.INVISIBLE);
		// 获取车牌信息和收集人员列表
		String userkey = UserSession.getInstance(ZhuangcheZhuanYunActivity.this).getUserKey();
		String src_typestring = UserSession.getInstance(ZhuangcheZhuanYunActivity.this).getTypeString();
		List<NameValuePair> src_params = new LinkedList<NameValuePair>();
		src_params.add(new BasicNameValuePair("userkey", userkey));
		src_params.add(new BasicNameValuePair("typestring", src_typestring));
		// Both requests send URL-encoded UTF-8 parameters. The INIT and DETAIL cases in
		// reactToMainStore fill the vehicle list and the detail fields.
		String src_paramsString = URLEncodedUtils.format(src_params, "UTF-8");
		action.getTransInitData(src_paramsString);

		Date date = new Date();
		// Month and day are not zero-padded. onCreateDialog later splits this text on '-' into
		// three integers.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
		String today = dateFormat.format(date);
		textView_shouji_date.setText(today);

		// The add tile goes in first, so an empty grid shows only the tile at position 0. That
		// position equals photoList.size() of 0, and touchItemGridview opens the photo menu for
		// it.
		addNewPic = BitmapFactory.decodeResource(getResources(),R.drawable.xinzeng_shangchuan);
		microBmList.add(addNewPic);
		imgAdapter = new ImageGridAdapter(this, microBmList);
		gridView.setAdapter(imgAdapter);

		topMainTextView.setText("装车转运");
		textView_shouji_date.setClickable(false);
		// The count, weight and audit fields are display-only and are filled by DETAIL.
		// validateForm makes count and weight focusable again only when they fail a check.
		editText_trans.setClickable(false);
		editText_trans.setFocusable(false);
		editText_trans.setEnabled(false);
		editText_yunshuzhongliang.setClickable(false);
		editText_yunshuzhongliang.setFocusable(false);
		editText_yunshuzhongliang.setEnabled(false);
		editText_trans_audit.setClickable(false);
		editText_trans_audit.setFocusable(false);
		editText_trans_audit.setEnabled(false);

		// 获取详细信息
		String paramid_userkey = UserSession.getInstance(this).getUserKey();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("userkey", paramid_userkey));
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("typestring", src_typestring));
		String paramsString_detail = URLEncodedUtils.format(params, "UTF-8");
		// Sends the same type string as the init request; an empty id is sent as it is.
		action.getTransDetail(paramsString_detail);

	}

	

	@Override
	public void initializeBefore() {
		// The listener and options are set here, before initializeAfter calls start().
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);// 注册监听函数
		initLocation();// 初始化百度地图数据

		action = new TransRegisterAction();
		mstore = new TransRegisterStore();
		// id keeps its empty default when the extra is missing.
		if(getIntent().getStringExtra("transid") != null){
			id = getIntent().getStringExtra("transid");
		}
		initOss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result from any request returns before data is read.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else if (requestCode == PIC_VIEW_CODE) {
			// Entries are processed from last to first. With indexes listed in ascending order,
			// such as [1,3], index 3 is removed before 1, so the first removal does not shift the
			// second. Calling intValue() selects remove(int index) rather than remove(Object), and
			// the same index is removed from both lists to keep them aligned.
			ArrayList<Integer> deleteIndexs = data.getIntegerArrayListExtra("deleteIndexs");
			album = (PhotoAlbum) data.getSerializableExtra("album");
			if (deleteIndexs.size() > 0) {
				for (int i = deleteIndexs.size() - 1; i >= 0; i--) {
					microBmList.remove(deleteIndexs.get(i).intValue());
					photoList.remove(deleteIndexs.get(i).intValue());
				}
			}
			imgAdapter.notifyDataSetChanged();
		} else if (requestCode == PHOTO_PICKED_WITH_DATA) {
			is_showphoto_submit = true;
			ArrayList<PhotoItem> mbList = new ArrayList<PhotoItem>();
			if (data == null) {
				return;
			}
			// Returning while mbList is null happens before the add tile is removed, so the grid
			// is left unchanged.
			mbList = data.getParcelableArrayListExtra("fileNames");
			if (mbList == null) {
				return;
			}
			// The add tile is taken out before appending and put back afterwards, so position
			// photoList.size() still maps to it.
			microBmList.remove(addNewPic);
			for (int i = 0; i < mbList.size(); i++) {
				// Each picked file is loaded, rotated by its EXIF orientation and combined with
				// the logo bitmap through createBitmap for display. photoList keeps the PhotoItem
				// with the original path, which is the file that gets uploaded.
				Bitmap miniBitmap =BitmapUtil.rotate(BitmapUtil.loadBitmap(mbList.get(i).getImagePath(), false),BitmapUtil.readExifRotation(mbList.get(i).getImagePath()));
				Bitmap mark = BitmapFactory.decodeResource(getResources(),R.drawable.picture_logo);
				Bitmap realBitmap = createBitmap(miniBitmap, mark);
				microBmList.add(realBitmap);
				photoList.add(mbList.get(i));
			}
			microBmList.add(addNewPic);
			imgAdapter.notifyDataSetChanged();

		} else if (requestCode == 3023) {
			// When mCurrentPhotoFile is still null, the handling waits 500 ms before reading it;
			// otherwise the runnable runs on the next handler turn.
			Long delayMillis = (long)0;
			if (mCurrentPhotoFile == null) {
				delayMillis = (long)500;
			}
			PhotoCompressTask pt = new PhotoCompressTask(ZhuangcheZhuanYunActivity.this, mCurrentPhotoFile);
			handler.postDelayed(new Runnable() {
				public void run() {
					microBmList.remove(addNewPic);
					PhotoItem pbean = new PhotoItem();
					pbean.setSelected(true);
					// The path falls back from the absolute path, to the path, to PHOTO_DIR plus
					// photoname.
					String localPic = " ";
					if (mCurrentPhotoFile.getAbsolutePath() != null) {
						localPic = mCurrentPhotoFile.getAbsolutePath();
					} else if (mCurrentPhotoFile.getPath() != null) {
						localPic = mCurrentPhotoFile.getPath();
					} else {
						localPic = PHOTO_DIR + photoname;
					}

					pbean.setImagePath(localPic);
					if (album == null) {
						album = new PhotoAlbum();
					}
					// album is created on first use and is passed to the photo viewer along with
					// photoList.
					album.getPhotoList().add(pbean);
					photoList.add(pbean);

					Bitmap miniBitmap =BitmapUtil.rotate(BitmapUtil.loadBitmap(localPic, true),BitmapUtil.readExifRotation(localPic));
					Bitmap mark = BitmapFactory.decodeResource(getResources(),R.drawable.picture_logo);
					Bitmap realBitmap = createBitmap(miniBitmap, mark);
					microBmList.add(realBitmap);
					microBmList.add(addNewPic);
					handler.obtainMessage(1).sendToTarget();
				}}, delayMillis);
		} else if (requestCode == SIGN_SHOUJI) {
			collSignPath = data.getStringExtra("bitmap_path");
			// An empty or missing path returns early and leaves the earlier signature image in
			// place.
			if (collSignPath == null || collSignPath.length() <= 0) { return; }
			Bitmap collsignBitmap = BitmapFactory.decodeFile(collSignPath);
			imageview_mingzi.setImageBitmap(collsignBitmap);
		} else if (requestCode == SIGN_YUNSHU) {
			farmSignPath = data.getStringExtra("bitmap_path");
			if (farmSignPath == null || farmSignPath.length() <= 0) { return; }
			Bitmap farmsignBitmap = BitmapFactory.decodeFile(farmSignPath);
			imageview_farms.setImageBitmap(farmsignBitmap);
		} else if (requestCode == SIGN_GUANFANG) {
			shouyiSignPath = data.getStringExtra("bitmap_path");
			if (shouyiSignPath == null || shouyiSignPath.length() <= 0) { return; }
			Bitmap shouyisignBitmap = BitmapFactory.decodeFile(shouyiSignPath);
			imageview_shouyi.setImageBitmap(shouyisignBitmap);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops location and clears the shared coordinates. Pending messages and posts on this
		// handler are then dropped, so messages 1 to 4 cannot run after the screen is gone.
		mLocationClient.stop();
		latitude = "";
		longitude = "";
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		// While paused, the store and this screen are off the bus, so replies posted then do not
		// reach reactToMainStore. onResume registers both again.
		super.onPause();
		mstore.unregister();
		BusProvider.getEventBus().unregister(this);
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id, Bundle args) {
		String parameterValue = args.getString("nowdate");
		String[] dateString = parameterValue.split("-");
		int year = Integer.parseInt(dateString[0]);
		int month = Integer.parseInt(dateString[1]);
		int day = Integer.parseInt(dateString[2]);
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		Dialog dialog = null;
		DatePickListener listener = null;
		switch (args.getInt("textviewid")) {
			case R.id.textView_shouji_date:
				listener = new DatePickListener(ZhuangcheZhuanYunActivity.this,textView_shouji_date);
				dialog = new AinuoDatePickerDialog(this,listener,year, month - 1, day);
				break;
		}
		if (dialog != null) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * A date picker whose onStop has an empty body, so the superclass stop handling is skipped.
	 */
	private class AinuoDatePickerDialog extends DatePickerDialog {
		public AinuoDatePickerDialog(Context context,OnDateSetListener callBack, int year,int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		protected void onStop() {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mstore.register();
		BusProvider.getEventBus().register(this);
	}

	@Subscribe
	public void reactToMainStore(TransRegisterStore store) {
		JsonParser parser2 = new JsonParser();
		switch (store.getType()) {
			// Keeps only the vehicles whose iscollcar flag is false, appending them to
			// chepaiArrayList. When exactly one remains it is filled in; with two or more, the
			// user chooses in showChePai.
			case INIT:
				if(store.getcarArrayList() == null){
					return;
				}
				for(BaseEntity b : store.getcarArrayList()){
					Cars c = (Cars) b;
					if(!c.isIscollcar()){
						chepaiArrayList.add(b);
					}
				}

				if(chepaiArrayList.size() == 1){
					Cars cartemp = (Cars) chepaiArrayList.get(0);
					textView_chepai.setText(cartemp.getCarnumber());
					textview_chepai_id.setText(cartemp.getId());
				}
				break;
			case ERROR:
				System.out.println("----------error-------------"+store.getErrMsg());
				break;
			// Parses the reply as a JSON object. When success is true, it deletes the signature
			// files and finishes with RESULT_OK. Otherwise it resets picturesum, sets isSubmit
			// false so the next attempt only resends the form, and shows the server's message.
			case SUBMIT:
				progressdialog.dismiss();
				JsonObject firstError = parser2.parse(store.getMessage()).getAsJsonObject();
				if(firstError.has("success") && firstError.get("success").getAsBoolean()){
					Toast.makeText(this, (pictureFailuresum == 0 ? "全部上传成功" : pictureFailuresum + "张照片上传失败，请长按点击修改添加"), Toast.LENGTH_SHORT).show();
					deleteSignFile();
					isSubmit = true;
					setResult(RESULT_OK);
					finish();
				}else{
					picturesum = 0;
					isSubmit=false;
					Toast.makeText(ZhuangcheZhuanYunActivity.this, firstError.get("message").getAsString(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Replaces the collector list and the process list with the store's versions and fills
			// the read-only fields. It then sizes the list to show all rows and swaps the loading
			// panel for the form.
			case DETAIL:
				TransDetail detail = store.getTransDetail();
				collmanageArrayList = store.getcollmanageArrayList();
				editText_trans.setText(detail.getTransnumber());
				editText_yunshuzhongliang.setText(detail.getTransportweight());
				editText_remark.setText(detail.getRemark());
				editText_trans_audit.setText(detail.getAuditnumber());
				animalProcessesList = store.getAnimalprocesslist();
				adapter = new ProcessAnimalListAdapter(this, animalProcessesList);
				zhuangche_listview.setAdapter(adapter);
				setListViewHeight(zhuangche_listview);
				linearLayout_load_content.setVisibility(View.INVISIBLE);
				linearLayout_init_content.setVisibility(View.VISIBLE);
				break;
			// Counts one result per image. 'online' and 'success' add to picturesum, and
			// 'uploadFailure' adds to pictureFailuresum; any other text closes the progress
			// dialog, is shown, and counts as a failure. The expected total is the photos plus 3
			// signatures, or 2 when imageview_shouyi is empty, matching what submitForm uploads.
			// With 4 photos and 2 signatures, the form is posted once 6 results have arrived with
			// no failures; otherwise the retry dialog opens.
			case SUBMITPIC:
				int signUploadSum1 = 3;
				if(imageview_shouyi.getDrawable() == null) {
					signUploadSum1 = 2;
				}
				if(store.getMessage().equals("online")){
					picturesum++;
				}else if(store.getMessage().equals("uploadFailure")){
					pictureFailuresum++;
				}else if(store.getMessage().equals("success")){
					picturesum ++;
					progressdialog.setMessage("已经上传"+(picturesum + pictureFailuresum)+ "/" + (photoList.size() + signUploadSum1) +"张(包含签字图片)");
				}else{
					progressdialog.dismiss();
					pictureFailuresum ++;
					Toast.makeText(ZhuangcheZhuanYunActivity.this, store.getMessage(), Toast.LENGTH_SHORT).show();
				}
				if(picturesum + pictureFailuresum == photoList.size() + signUploadSum1){
					if(pictureFailuresum == 0){
						Message message = handler.obtainMessage(2);
						progressdialog.dismiss();
						message.sendToTarget();
					}else{
						showDialog("上传失败图片" + pictureFailuresum + "张，请点击确认重新上传");
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Result counters for the current upload attempt. showDialog resets both counters, while a
	 * rejected SUBMIT resets only picturesum.
	 */
	int picturesum = 0;
	private int pictureFailuresum = 0;

	/**
	 * Works out an upload name, reads the bytes, records the name in the field for imgtype, then
	 * uploads or reports "online". The id and typestring arguments are not used here. Any
	 * exception is printed and reported as an "uploadFailure" SUBMITPIC event for that image.
	 */
	public void readFileUpload(String imgpath, int uploadtype,String muiltfilename,
							   String id, String typestring,String imgtype,boolean isPNGImage) {
		try {
			if(TextUtils.isEmpty(imgpath)){
				return;
			}
			// A new name is made when uploadtype is 0 or the name is empty, and submitForm always
			// passes both. A path containing '@upload' keeps its last segment. Any other path gets
			// a 17-digit timestamp, a number from 0 to 99 and the file's extension; a path with no
			// '.' makes substring throw, which the catch reports as uploadFailure.
			if(uploadtype == 0 || muiltfilename.equals("")){
				if(imgpath.contains("@upload")){
					muiltfilename = imgpath.substring(imgpath.lastIndexOf("/")+1, imgpath.length());
				}else{
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
					String fileformat = format.format(new Date())+(int)(Math.random()*100);
					muiltfilename = fileformat+imgpath.substring(imgpath.lastIndexOf("."), imgpath.length());
				}
			}

			// The 100 KB buffer is kept only for paths already on the server, which are not
			// uploaded. Other images replace it: photos go through bitmapToByte, and signatures
			// (isPNGImage true) are read as raw file bytes.
			byte[] FileBt = new byte[1024*100];
			if(!imgpath.contains("@upload")){
				if (!isPNGImage) {
					FileBt = super.bitmapToByte(imgpath, true);
				} else {
					FileBt = FileBytesUtil.readBytes(imgpath);
				}
			}
			// Photo names build up in the field this.muiltfilename, while the parameter with the
			// same name holds only this image's name. After a.jpg and b.jpg, the field holds
			// 'a.jpg,b.jpg'.
			if("photo".equals(imgtype)){
				if (!"".equals(this.muiltfilename)) {
					this.muiltfilename += "," + muiltfilename;
				} else {
					this.muiltfilename = muiltfilename;
				}
			}
			if("collsign".equals(imgtype)){
				collectionsign=muiltfilename;
			}
			if("farmsign".equals(imgtype)){
				farmsign=muiltfilename;
			}
			if("shouyisign".equals(imgtype)){
				shouyisign=muiltfilename;
			}
			if(imgpath.contains("@upload")){
				// 已在服务器上的图片不再上传，直接计为成功
				DataBundle data = new DataBundle<>();
				data.put(TransRegisterAction.TransRegisterDataKeys.ID, "online");
				BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, data));
			}else{
				// Each image kind goes under its own folder prefix. The keys start with '@upload',
				// the same marker the checks above treat as already uploaded.
				if("farmsign".equals(imgtype)){
					ossUpload("@upload/driversign/"+farmsign,FileBt);
				}
				if("collsign".equals(imgtype)){
					ossUpload("@upload/collsign/"+collectionsign,FileBt);
				}
				if("shouyisign".equals(imgtype)){
					ossUpload("@upload/veterinarysign/"+shouyisign,FileBt);
				}
				if("photo".equals(imgtype)){
					ossUpload("@upload/tranphoto/"+muiltfilename,FileBt);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			DataBundle failData = new DataBundle<>();
			failData.put(TransRegisterAction.TransRegisterDataKeys.ID, "uploadFailure");
			BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, failData));
		}

	}

	/**改变listview高度*/
	public void setListViewHeight(ListView listView) {
		// Measures every row without constraints and sets the list height to their sum plus the
		// dividers between rows, so the list shows all rows inside the scrolling form. Three rows
		// of 100 px with 2 px dividers give 300 + 2*2 = 304.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_zhuangche_register;
	}

	@OnClick(R.id.zhuangche_xiangxi)
	protected void textView_shouji() {
		Intent collintent = new Intent(this, CollManageListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CollArrayList", collmanageArrayList);
		bundle.putSerializable("isxieche", false);
		collintent.putExtra("collinfo", bundle);
		startActivity(collintent);
	}

	@OnClick(R.id.zhuangche_chepai)
	protected void showChePai() {
		if (chepaiArrayList.size() > 0) {
			if (textView_chepai.getText().length() == 0) {
				new DialogUtil().showSelectDialog(ZhuangcheZhuanYunActivity.this,
						chepaiArrayList, true, new EntityTextBinder(
								ZhuangcheZhuanYunActivity.this, textView_chepai,textview_chepai_id), 0);

				Cars cartemp = (Cars) chepaiArrayList.get(0);
				textView_chepai.setText(cartemp.getCarnumber());
				textview_chepai_id.setText(cartemp.getId());
			} else {
				for (int i = 0; i < chepaiArrayList.size(); i++) {
					Cars cartemp = (Cars) chepaiArrayList.get(i);
					if (cartemp.getCarnumber().equals(textView_chepai.getText().toString())) {
						new DialogUtil().showSelectDialog(ZhuangcheZhuanYunActivity.this,
								chepaiArrayList, true,new EntityTextBinder(
										ZhuangcheZhuanYunActivity.this, textView_chepai,textview_chepai_id), i);
					}
				}
			}

		}
	}

	/**
	 * Starts an upload attempt. A full attempt first clears the photo names, then a
	 * non-cancellable progress dialog is shown. After 100 ms, either every image is uploaded or,
	 * when isSubmit is false, the form is posted directly with the names kept from before. The
	 * SUBMITPIC and SUBMIT cases close the progress dialog.
	 */
	public void submitForm() {
		if (isSubmit) {
			muiltfilename = "";
		}
		progressdialog = new ProgressDialog(this);
		progressdialog.setCancelable(false);
		progressdialog.setMessage("正在上传");
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.show();
		// This local Handler shadows the field of the same name, so removeCallbacksAndMessages in
		// onDestroy does not cancel this posted run.
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
            	
            	String uploadfilename;
        		String uploadimgtype;
        		int uploadtype;
        		boolean uploadPng;
    			String userkey = UserSession.getInstance(ZhuangcheZhuanYunActivity.this).getUserKey();
    			if(isSubmit){
    			    uploadimgtype="2";
    				uploadfilename = "collsign";
    				uploadtype=0;
    				uploadPng = true;
    				// Arguments are path, type 0, empty name, user key, numeric code and image
    				// kind. The kind string picks the name field and folder, while the user key
    				// and code go into parameters that readFileUpload does not read.
    				readFileUpload(collSignPath, uploadtype, "", userkey, uploadimgtype,uploadfilename,uploadPng);
    				uploadimgtype="11";
                    uploadfilename = "farmsign";
                    uploadtype=0;
                    uploadPng = true;
                    readFileUpload(farmSignPath, uploadtype, "", userkey, uploadimgtype,uploadfilename,uploadPng);
                    if(imageview_shouyi.getDrawable() != null) {
                        uploadimgtype="10";
                        uploadfilename = "shouyisign";
                        uploadtype=0;
                        uploadPng = true;
                        readFileUpload(shouyiSignPath, uploadtype, "", userkey, uploadimgtype,uploadfilename,uploadPng);
                    }
    				// Photos pass isPNGImage false, so their bytes come from bitmapToByte rather
    				// than from the raw file.
    				for (int i = 0; i < photoList.size(); i++) {
    					uploadimgtype="3";
    					uploadfilename="photo";
    					uploadPng = false;
    					String uploadimgpath = photoList.get(i).getImagePath();
    					uploadtype=0;
    					readFileUpload(uploadimgpath, uploadtype, "", userkey,uploadimgtype,uploadfilename,uploadPng);
    				}
    			}else{
    				submitform();
    			}
            }
        }, 100);


	}

	/**
	 * 提交表单数据
	 */
	public void submitform() {
		// Reads the fields as text at call time, so the uploads must already have filled the name
		// fields. Handler message 2 runs this method only after every expected result has arrived
		// without a failure.
		String trandate = textView_shouji_date.getText().toString();
		String trannumber = editText_trans.getText().toString();
		String auditnumber = editText_trans_audit.getText().toString();
		String transportweight = editText_yunshuzhongliang.getText().toString();
		String carnumber = textView_chepai.getText().toString();
		String carsid = "";
		// A selected id is used first. Otherwise the id is looked up by car number, taking the
		// last matching vehicle; with no match, carsid stays empty.
		if (textview_chepai_id.getText().toString().length() > 0) {
			carsid = textview_chepai_id.getText().toString();
		} else {
			for (BaseEntity b : chepaiArrayList) {
				Cars cartemp = (Cars) b;
				if (cartemp.getCarnumber().equals(carnumber)) {
					carsid = cartemp.getId();
				}
			}
		}
		String remark = editText_remark.getText().toString();
		String collids = "";
		// Joins the collector ids with commas and no trailing comma: ids 7 and 9 give '7,9', and
		// an empty list gives an empty string.
		for (int i = 0; i < collmanageArrayList.size(); i++) {
			if (i == collmanageArrayList.size() - 1) {
				collids = collids + collmanageArrayList.get(i).getId();
			} else {
				collids = collids + collmanageArrayList.get(i).getId() + ",";
			}
		}
		String userkey = UserSession.getInstance(this).getUserKey();
		String typestring = UserSession.getInstance(this).getTypeString();
		RequestBody formBody = new FormEncodingBuilder()
				.add("userkey", userkey)
				.add("id", id)
				.add("carsid", carsid)
				.add("trandate", trandate)
				.add("trannumber", trannumber)
				.add("transportweight", transportweight)
				.add("auditnumber", auditnumber)
				.add("tranphoto", muiltfilename)
				.add("VeterinarySign", shouyisign)
				.add("collsign", collectionsign)
				.add("driversign", farmsign)
				.add("collids", collids)
				.add("remark", remark)
				.build();
		// The SUBMIT case in reactToMainStore reads the success flag and message from the store's
		// reply.
		action.submitData(formBody, typestring);
	}

	/**
	 * 检查输入数据的合法性
	 */
	public boolean validateForm() {
		// 检查数据
		if (TextUtils.isEmpty(textView_shouji_date.getText().toString())) {
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "请选择运输日期！", Toast.LENGTH_LONG).show();
			return false;
		}
		if (TextUtils.isEmpty(editText_trans.getText().toString())) {
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "请填写运输数量！", Toast.LENGTH_LONG).show();
			editText_trans.setFocusable(true);
			editText_trans.setFocusableInTouchMode(true);
			return false;
		}
		if (TextUtils.isEmpty(editText_yunshuzhongliang.getText().toString())) {
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "请填写产品运输重量！", Toast.LENGTH_LONG).show();
			editText_yunshuzhongliang.setFocusable(true);
			editText_yunshuzhongliang.setFocusableInTouchMode(true);
			return false;
		}
		// Rejects only when the count is '0' and the weight is '0' or '0.0'; a weight written as
		// '0.00' passes this check.
		if (editText_trans.getText().toString().equals("0")&&(editText_yunshuzhongliang.getText().toString().equals("0")||editText_yunshuzhongliang.getText().toString().equals("0.0"))) {
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "运输数量和产品运输重量不能同时为0！", Toast.LENGTH_LONG).show();
			editText_trans.setFocusable(true);
			editText_trans.setFocusableInTouchMode(true);
			return false;
		}
		// For a record without an id, the count must equal transum compared as text. The weight
		// must equal tranweight compared as a float.
		if (id.equals("")&&!TextUtils.equals(String.valueOf(transum), editText_trans.getText().toString())) {
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "死亡数量和运输数量必须相等！", Toast.LENGTH_LONG).show();
			editText_trans.setFocusable(true);
			editText_trans.setFocusableInTouchMode(true);
			return false;
		}
		if (id.equals("")&&tranweight!=Float.parseFloat(editText_yunshuzhongliang.getText().toString())) {
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "产品运输重量和产品重量必须相等！", Toast.LENGTH_LONG).show();
			editText_yunshuzhongliang.setFocusable(true);
			editText_yunshuzhongliang.setFocusableInTouchMode(true);
			return false;
		}
		if(TextUtils.isEmpty(textView_chepai.getText().toString())) {
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "请选择车牌！",Toast.LENGTH_LONG).show();
			return false;
		}

		if(photoList.size() <= 0){
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "请照取照片！", Toast.LENGTH_LONG).show();
			return false;
		}
		// 检查照片
		if (photoList.size() > 0) {
			for (int i = 0; i < photoList.size(); i++) {
				PhotoItem pbean = photoList.get(i);
				// Any exception while reading a photo's path or modification time rejects the
				// form.
				try {
					String path = pbean.getImagePath();
					File file = new File(path);
					String dateString = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(file.lastModified()));
					if (TextUtils.isEmpty(dateString) && !path.contains("_")) {
						Toast.makeText(ZhuangcheZhuanYunActivity.this, "选择的照片不合格，请重新拍照上传照片！",Toast.LENGTH_SHORT).show();
						return false;
					}
				} catch (Exception e) {
					Toast.makeText(ZhuangcheZhuanYunActivity.this, "照片异常错误！", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		// The collector and driver signatures are required; the third signature is optional.
		if(imageview_mingzi.getDrawable() == null) {
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "请收集人签字！",Toast.LENGTH_LONG).show();
			return false;
		}
		if(imageview_farms.getDrawable() == null) {
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "请运输负责人签字！",Toast.LENGTH_LONG).show();
			return false;
		}
		// More than 30 photos blocks submission. From 16 to 30 photos only an advisory toast is
		// shown, and the method still returns true.
		if (photoList.size() > 30) {//上传图片的最大张数
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "上传图片不超过30张",Toast.LENGTH_LONG).show();
			return false;
		}
		if (photoList.size() > 15) {//建议上传图片的张数
			Toast.makeText(ZhuangcheZhuanYunActivity.this, "建议上传图片不超过15张",Toast.LENGTH_LONG).show();
		}
		return true;
	}

	@OnItemClick(R.id.allPic)
	public void touchItemGridview(AdapterView<?> adapter, View view,
                                  int position, long arg3) {
		if(position == photoList.size()){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			menuWindow = new PhotoMenuWindow(ZhuangcheZhuanYunActivity.this,itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.uploadPictureLayout1),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		}else{
			// 跳转到浏览图片界面
			Intent intent = new Intent(ZhuangcheZhuanYunActivity.this,ViewPagerDeleteActivity.class);
			intent.putParcelableArrayListExtra("files", photoList);
			intent.putExtra("album", album);
			intent.putExtra("currentIndex", position);
			intent.putExtra("type", type);
			startActivityForResult(intent, PIC_VIEW_CODE);
		}

	}

	@OnClick(R.id.button_submit_operate)
	public void submitpicture() {
		// 判断网络是否连接
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_not_connected));
			return;
		}
		// 检查输入数据的合法性
		if (!validateForm()) {
			return;
		}

		String textString = "<p style=\"line-height:5px\">车 牌 号：" + textView_chepai.getText()
				+ "<br/></p>" + "<p style=\"line-height:5px\">运输日期："
				+ textView_shouji_date.getText() + "<br/></p>"
				+ "<p style=\"line-height:5px\">运输数量：" + editText_trans.getText()
				+ "<br/></p>" + "<p style=\"line-height:5px\">运输重量："
				+ editText_yunshuzhongliang.getText().toString() + "<br/></p>";
		DialogUtil.showSubmitDialog(this, textString);

	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Closes the menu first. Taking a photo needs mounted external storage; otherwise the
		// album picker opens, and the size passed to it is not read there.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.btn_take_photo:
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						doTakePhoto();
					}else{
						Toast.makeText(ZhuangcheZhuanYunActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
					}

					break;
				case R.id.btn_pick_photo:
					doPickPhotoFromGallery(microBmList.size());
					break;
				default:
					break;
			}
		}
	};
}
