/*
 * Shows one stored collection record read-only: it takes a CollRecord from the launching intent,
 * fills the text fields, and lists the record's photo paths in a grid whose adapter uses an OSS
 * client. initializeBefore must run before initializeAfter, because it builds ossService, whose
 * client both the grid adapter and a background thread use. That thread presigns URLs for the two
 * signature images and posts them through handler, which loads them into the two image views.
 * Tapping a grid cell opens the photo viewer at that index. The store and the event bus
 * registration last only from onResume to onPause.
 */
package com.solraren.saasyzjg.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.PigRegisterAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.PhotoGridAdapter2;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerWatchActivity;
import com.solraren.saasyzjg.customviews.GridViewWithoutScroll;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.stores.PigRegisterStore;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class CollPigZfddDetailActivity extends BaseActivity {

    public static final int SIGN_COLLECT = 1001;
    public static final int SIGN_PERSON = 1002;
    public static final int SIGN_ZHIFA = 1003;
    public static final int SELECT_ADDRESS = 2001;
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Same value as the literal request code passed to startActivityForResult in
     * touchItemGridview.
     */
    private final int PIC_VIEW_CODE= 2010;

    @Override
    public void createViews(Bundle savedInstanceState) {
        // The annotated view fields below stay null until this call binds them.
        ButterKnife.bind(this);
    }

    @Bind(R.id.textView_famo_date)
    TextView textView_famo_date;
    @Bind(R.id.textView_famo_farms)
    TextView textView_famo_farms;
    @Bind(R.id.textView_famo_person)
    TextView textView_famo_person;
    @Bind(R.id.textView_famo_person_phone)
    TextView textView_famo_person_phone;
    @Bind(R.id.textView_famo_person_idcard)
    TextView textView_famo_person_idcard;
    @Bind(R.id.textView_famo_address)
    TextView textView_famo_address;
    @Bind(R.id.textView_famo_address_content)
    TextView textView_famo_address_content;
    @Bind(R.id.textView_famoduixiang_address)
    TextView textView_famoduixiang_address;
    @Bind(R.id.textView_famoduixiang_address_content)
    TextView textView_famoduixiang_address_content;
    @Bind(R.id.textview_famo_animal_type)
    TextView textview_famo_animal_type;
    @Bind(R.id.editText_famo_count)
    TextView editText_famo_count;
    @Bind(R.id.editText_famo_weight)
    TextView editText_famo_weight;
    @Bind(R.id.allPic)
    GridViewWithoutScroll gridView;
    @Bind(R.id.imageview_famoren)
    ImageView imageview_famoren;
    @Bind(R.id.imageview_zhifadadui)
    ImageView imageview_zhifadadui;
    @Bind(R.id.editText_remark)
    TextView editText_remark;

    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;

    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;


    @Bind(R.id.topMainTextView)
    TextView topMainTextView;


    /**
     * Opens the viewer with the whole photo list and album, starting at the tapped cell; tapping
     * the third cell gives position 2. Type 0 and the request code are fixed values.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view,
                                  final int position, long id) {
            Intent intent = new Intent(this, ViewPagerWatchActivity.class);
            intent.putParcelableArrayListExtra("files", photoList);
            intent.putExtra("album", album);
            intent.putExtra("currentIndex", position);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 2010);


    }


    @Override
    public int setLayout() {
        return R.layout.activity_coll_zfdd_detail;
    }

    private PigRegisterAction action;
    private PigRegisterStore mStore;

    /**
     * Set by initOss from initializeBefore; initializeAfter and the signing thread dereference it
     * without a null check.
     */
    private AsyncImageUploader ossService;
    /**
     * Builds an uploader whose OSS client gets temporary credentials from the STS endpoint, signed
     * with the current user's key and type string. Requests time out after 15 s, at most 5 run at
     * once, and each is retried up to 2 times.
     */
    public AsyncImageUploader initOSS(String endPoint, String bucketName, String callbackAddress,
                                      UploadNotifier notifier) {
        String stsServer = "https://stsserver.example/Ajax/EntryAction?method=GetSTS";
        OSSCredentialProvider credentialProvider = new StsCredentialProvider(stsServer,
                UserSession.getInstance(this).getUserKey(),
                UserSession.getInstance(this).getTypeString());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // Connecting timeout
        conf.setSocketTimeout(15 * 1000); // Socket timeout
        conf.setMaxConcurrentRequest(5); // Simultaneous maximum requests
        conf.setMaxErrorRetry(2); // Retry times

        OSSClient oss = new OSSClient(getApplicationContext(), endPoint, credentialProvider,conf);

        final AsyncImageUploader uploader = new AsyncImageUploader(oss, bucketName, callbackAddress,
                notifier);
        return uploader;
    }

    /**
     * Uses the bucket and department folder from the user session and passes no upload notifier.
     */
    public void initOss(){
        ossService= initOSS("https://oss-cn-beijing.aliyuncs.com",
                UserSession.getInstance(this).getBucketName(),
                UserSession.getInstance(this).getDepartmentFile(), null);
    }

    /**
     * photoList and album feed the viewer, and microBmList holds the same paths as plain strings
     * for the grid adapter; one loop fills all three, so their indexes line up.
     */
    private ArrayList<PhotoItem> photoList=new ArrayList<PhotoItem>();
    private PhotoAlbum album=null;
    private PhotoGridAdapter2 imgAdapter;
    private ArrayList<String> microBmList=new ArrayList<String>();

    @Override
    public void initializeAfter() {

        // Looks the layout up again by id, then hides it while it keeps its space in the layout.
        linearLayout_load_content=(LinearLayout)findViewById(R.id.linearLayout_load_content);

        linearLayout_load_content.setVisibility(View.INVISIBLE);
         // This first adapter wraps microBmList while it is still empty; it is replaced once the
         // loop below has filled the list.
         imgAdapter = new PhotoGridAdapter2(this, ossService.getClient(),microBmList);
        gridView.setAdapter(imgAdapter);

        topMainTextView.setText("罚没畜禽收集详情");
        // The navigation logo works as a back button that closes the activity.
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Precondition: the intent carries a bundle under farminfo with a serialized CollRecord
        // under collrecord; if either is absent, the following lines throw NullPointerException.
        Bundle bundle = this.getIntent().getBundleExtra("farminfo");
        collRecord = (CollRecord) bundle.getSerializable("collrecord");

        // Keeps everything before the last space in the collection date, so 'A B C' becomes 'A B';
        // a value with no space makes lastIndexOf return -1, and substring then throws.
        textView_famo_date.setText(collRecord.getCollectiondate().substring(0,collRecord.getCollectiondate().lastIndexOf(" ")));
        textView_famo_address_content.setText(collRecord.getPunishAddress());
        textView_famo_farms.setText(collRecord.getPunishObject());
        textView_famo_person.setText(collRecord.getPunishMan());
        textView_famo_person_phone.setText(collRecord.getMobile());
        textView_famo_person_idcard.setText(collRecord.getIDNumber());

        textView_famoduixiang_address_content.setText(collRecord.getObjectAddress());
        textview_famo_animal_type.setText(collRecord.getAnimalInfo());
        editText_famo_count.setText(collRecord.getDeathnumber());
        editText_famo_weight.setText(collRecord.getDeathweight());
        editText_remark.setText(  collRecord.getRemark());

        final String bucketName = UserSession.getInstance(this).getBucketName();
        // Presigning runs on a separate thread, and the results go to handler, because Android
        // views may only be updated on the thread that owns them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calculate the signature string.
                    // This signature has the validity defined by the client (1800 seconds here).
                    String famoren = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getPunishManSign()), 30 * 60);
                    // Both URLs are signed with the same 30 * 60 second limit, and their object
                    // keys come from the record's stored signature paths through ObjectKeyUtil.
                    String zhifadadui = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getLawSign()), 30 * 60);


                    // What 2 selects the signature-image branch in handleMessage; the two URLs
                    // travel in the message's Bundle under the keys famo and zhifa.
                    android.os.Message msg = handler.obtainMessage(2);
                    Bundle data = new Bundle();
                    data.putString("famo", famoren);
                    data.putString("zhifa", zhifadadui);
                    msg.setData(data);
                    msg.sendToTarget();
                } catch (Exception e) {
                    // If either signing call fails, no message is posted, so both signature image
                    // views keep whatever the layout gave them.
                    e.printStackTrace();
                }
            }
        }).start();



        // The photo field is a comma-separated list of paths: for 'a,b' the loop makes two
        // PhotoItems, each marked selected, and adds each path to album, photoList and microBmList
        // in the same order.
        String[] ps=collRecord.getPhoto().split(",");

        for(int i=0;i<ps.length;++i){
            PhotoItem photoitem = new PhotoItem();
            photoitem.setSelected(true);
            photoitem.setImagePath(ps[i]);

            // album is created on the first path, so it stays null only if no item is added.
            if (album == null) {
                album = new PhotoAlbum();
            }

            album.getPhotoList().add(photoitem);

            photoList.add(photoitem);
            microBmList.add(ps[i]);
        }

        // Setting a fresh adapter over the now filled list makes the grid show every photo path.
        imgAdapter = new PhotoGridAdapter2(this,  ossService.getClient(),microBmList);
        gridView.setAdapter(imgAdapter);

    }


    @Override
    public void initializeBefore() {
        action = new PigRegisterAction();
        mStore = new PigRegisterStore(this);
        // This call is what makes ossService non-null before initializeAfter uses it.
        initOss();
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration calls in onResume, so mStore and this activity stay
        // registered only while the activity is resumed.
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    /**
     * Hands the bytes to the uploader under the given id; ossService must already have been
     * created.
     */
    public void ossUpload(String id, byte[] bytes) {
        ossService.upload(id, bytes);
    }

    private CollRecord collRecord;
    /**
     * 多线程传递消息handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // What 1 redraws the grid from imgAdapter's current list.
                    imgAdapter.notifyDataSetChanged();
                    break;
                case 2:

                        // Loads each presigned URL from the message into its image view in the
                        // background.
                        BitmapUtils asyncImageLoader = new BitmapUtils(CollPigZfddDetailActivity.this);
                    asyncImageLoader.display(imageview_famoren,msg.getData().getString("famo"));
                    asyncImageLoader.display(imageview_zhifadadui,msg.getData().getString("zhifa"));
                    break;

                default:
                    break;
            }

        }
    };
}
