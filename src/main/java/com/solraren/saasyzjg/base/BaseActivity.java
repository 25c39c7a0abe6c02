/*
 * Base activity that fixes a creation order for subclasses and supplies shared photo and signature
 * helpers. doTakePhoto starts a camera app that writes to a timestamped file under external
 * storage. The bitmapTo methods later load such a photo, stamp a logo and text on it through the
 * createBitmap family, and compress it to JPEG bytes or Base64. The drawing methods read the
 * public location, address and tpy_ fields directly, so subclasses must fill those fields before
 * stamping.
 */
package com.solraren.saasyzjg.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.PhotoCompressTask;
import com.solraren.saasyzjg.util.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * 这是Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    private boolean isDebug=false;//用于判断是否为调试模式
    /**
     * onCreate calls these hooks once, in the order initializeBefore, setLayout, createViews,
     * initializeAfter. setLayout must return a layout resource id because its result goes straight
     * to setContentView.
     */
    public abstract void createViews(Bundle savedInstanceState);
    public abstract int setLayout();
    public abstract void initializeBefore();
    public abstract void initializeAfter();

    /**
     * These strings default to empty rather than null, so the watermark code can call equals,
     * length and contains on them without checks. An empty longitude makes the two-argument
     * createBitmap print only the timestamp.
     */
    public String latitude="";//纬度
    public String longitude="";//经度
    public String address="";//地址
    public String address_tpy="";//地址

    /**
     * Only createBitmapForTPY reads these fields, printing them in the header and footer of its
     * framed image. They stay empty unless a subclass assigns them.
     */
    public String tpy_chankanyuan="";//查勘员
    public String tpy_username="";
    public String tpy_xianzhong="";//险种
    public String tpy_baoanhao="";//报案号
    public String tpy_id="";
    /**
     * doTakePhoto sets photoname to the generated file name, PHOTO_DIR to its directory and
     * mCurrentPhotoFile to the full file the camera writes.
     */
    public String photoname="";
    public File PHOTO_DIR;// 相机拍照文件的父目录
    public File mCurrentPhotoFile;// 照相机拍照得到的图片
    /**
     * doTakePhoto passes this request code to startActivityForResult, so a subclass's
     * onActivityResult can use it to recognise the camera result.
     */
    public final int CAMERA_WITH_DATA=3023;

    /**
     * Must be assigned before createFile runs, because createFile reads it without a null check.
     */
    public Bitmap mSignBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeBefore();
        setContentView(setLayout());
        createViews(savedInstanceState);
        initializeAfter();
    }

    /**
     * 设置是否为调试模式
     */
    public void setDebug(boolean isDebug) {
        this.isDebug=isDebug;
    }

    /**
     * 判断是否是调试模式
     */
    public boolean isDebug(){
        return isDebug;
    }

    /*
     *标题返回键的点击事件
     */
    public  void WindowBack(View view){
        finish();
    }
    public void  TitleRightClick(View view){

    }

    /**
     * Builds a JPEG name from the current time, makes sure the photo directory exists, and asks a
     * camera app to write the full image into that file. The result arrives later through
     * onActivityResult with CAMERA_WITH_DATA.
     */
    public void doTakePhoto() {

        try {
            DateFormat df=new DateFormat();
            String date=df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
            photoname=date;

            PHOTO_DIR =newFile(Environment.getExternalStorageDirectory() + "/Saitron/photo/");
            mCurrentPhotoFile = new File(PHOTO_DIR, date);
            Uri photoUri = null;

            // From API 24, handing a file URI to another app is rejected, so this branch builds a
            // content URI from the FileProvider with this authority. Older versions use a plain
            // file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(
                        this,"com.solraren.saasyzjg.filepicker.provider",mCurrentPhotoFile);
            } else {
                photoUri = Uri.fromFile(mCurrentPhotoFile);
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The read grant lets the camera app open the content URI. EXTRA_OUTPUT tells it to
            // write the full-size image to that file rather than return a thumbnail.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
            startActivityForResult(intent,CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,"找不到相机", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Writes the signature bitmap to a new JPEG in the sign directory and returns its path, which
     * is the directory plus a millisecond count plus .jpg. It returns an empty string when an
     * IOException occurs.
     */
    public String createFile() {
        OutputStream os = null;
        String path =Environment.getExternalStorageDirectory() + "/Saitron/sign/";
        try {
            try{
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                StringBuilder dirCheckBuffer = new StringBuilder(path);
                if (!path.endsWith("/")) {
                    dirCheckBuffer.append("/");
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            String path_file=path+System.currentTimeMillis()+ ".jpg";
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The signature goes through BitmapUtil.zoomBitmap with 600 by 450 and is compressed
            // at quality 100 into memory before any file is opened.
            Bitmap photo =BitmapUtil.zoomBitmap(mSignBitmap,600,450);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            if(null!=b){
                os = new FileOutputStream(new File(path_file));
                os.write(b);
            }
            return path_file;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(os!=null){
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    /**
     * Creates the directory tree for path when it is missing and returns a File for it, or null if
     * an exception is thrown. The mkdirs result is not checked, so a non-null return does not
     * prove that the directory exists.
     */
    public File newFile(String path) {
        File file=null;
        try{
            file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            StringBuilder dirCheckBuffer = new StringBuilder(path);
            if (!path.endsWith("/")) {
                dirCheckBuffer.append("/");
            }
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return file;
    }
    /*
    *删除此文件夹下所有文件
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 处理目录
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                        PhotoCompressTask photoCompressTask =new PhotoCompressTask(BaseActivity.this,file);
                    } else {// 目录
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     *查询此文件夹下是否有子文件，有则删除
     */
    public void deleteSignFile() {
        String dir=Environment.getExternalStorageDirectory() + "/Saitron/sign/";
        boolean isHave=isHaveChildrenFile();
        if (isHave) {
            deleteFolderFile(dir, false);
        }
    }
    /**
     *判断是否有子文件
     */
    public boolean isHaveChildrenFile() {
        boolean isHave=true;
        try{
            File file = new File(Environment.getExternalStorageDirectory() + "/Saitron/sign/");
            if(!file.exists()){
                return false;
            }
            File[] files=file.listFiles();
            if(files==null){
                isHave=false;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return isHave;
    }
    /**
     * Loads the photo at path and rotates it when its EXIF rotation reads 90. It then stamps the
     * logo scaled to 150 by 150 plus text through createBitmap and returns JPEG bytes at quality
     * 70. isTypeMap true selects the overload that adds the user line. Returns null if any step
     * throws.
     */
    public byte[] bitmapToByte(String path,boolean isTypeMap) {
        try{
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.picture_logo);
            Bitmap bit;
            if(BitmapUtil.readExifRotation(path)==90){
                bit=BitmapUtil.rotateBitmap(BitmapUtil.loadBitmap(path,true));
            }else{
                bit=BitmapUtil.loadBitmap(path,true);
            }
            Bitmap zoomPhoto2 = BitmapUtil.zoomBitmap(bitmap2,150, 150);
            Bitmap newCreateBitmap=null;
            if(isTypeMap){
                newCreateBitmap = createBitmap(bit, zoomPhoto2,true);
            }else{
                newCreateBitmap = createBitmap(bit, zoomPhoto2);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newCreateBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] byteV = baos.toByteArray();
            // The bitmaps are recycled only after compress has written the pixels into the byte
            // array, so this order must be kept.
            if (bit != null && !bit.isRecycled()) {
                bit.recycle();
                bit = null;
            }
            if (newCreateBitmap != null && !newCreateBitmap.isRecycled()) {
                newCreateBitmap.recycle();
                newCreateBitmap = null;
            }
            if (zoomPhoto2 != null && !zoomPhoto2.isRecycled()) {
                zoomPhoto2.recycle();
                zoomPhoto2 = null;
            }
            System.gc();
            return byteV;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Follows the same flow as bitmapToByte, but uses the tbsy logo, the framed layout of
     * createBitmapForTPY and quality 60.
     */
    public byte[] bitmapToByteForTPY(String path) {
        try{
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.tbsy);
            Bitmap bit;
            if(BitmapUtil.readExifRotation(path)==90){
                bit=BitmapUtil.rotateBitmap(BitmapUtil.loadBitmap(path,true));
            }else{
                bit=BitmapUtil.loadBitmap(path,true);
            }
            Bitmap zoomPhoto2 = BitmapUtil.zoomBitmap(bitmap2,150, 150);
            Bitmap newCreateBitmap = createBitmapForTPY(bit, zoomPhoto2);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newCreateBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            return baos.toByteArray();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Loads the photo without any EXIF rotation check, stamps it with the two-argument
     * createBitmap, and returns the JPEG at quality 40 as Base64. Base64.DEFAULT inserts line
     * breaks into the string. Returns null on any exception.
     */
    public String bitmapToString(String path) {
        try{
            Bitmap bitmap2 = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.picture_logo);
            Bitmap bit=BitmapUtil.loadBitmap(path,true);
            Bitmap zoomPhoto2 = BitmapUtil.zoomBitmap(bitmap2,150, 150);
            Bitmap newCreateBitmap = createBitmap(bit, zoomPhoto2);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newCreateBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            byte[] byteV = baos.toByteArray();
            return Base64.encodeToString(byteV, Base64.DEFAULT);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws src onto a new ARGB_8888 bitmap of the same size, places the watermark at the top-left
     * corner, then writes red text of size 30 near the bottom. Without a longitude, only the
     * timestamp is drawn, with its baseline on the bottom edge. Otherwise five lines are drawn 30
     * pixels apart, at 870, 900, 930, 960 and 990 when h is 1000.
     */
    public Bitmap createBitmap(Bitmap src, Bitmap watermark) {
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = src.getWidth() + w;
        int wh = src.getHeight() + h;
        // watermark is dereferenced here, so callers must pass a non-null one. The counts are then
        // forced to 1, so the loop below draws it exactly once at 0,0.
        int rowCount = ww / watermark.getWidth() + 1;
        int colCount = wh / watermark.getHeight() + 1;
        rowCount = 1;
        colCount = 1;
        Bitmap newb = Bitmap
                .createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(newb);
        Paint paint = new Paint();
        canvas.drawBitmap(src, 0, 0, paint);//在 0，0坐标开始画入原图片
        if (watermark != null) {
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < colCount; j++) {
                    canvas.drawBitmap(watermark, i * watermark.getWidth(), j
                            * watermark.getHeight(), null);
                }
            }
        }
        //添加文字
        String text= ObjectKeyUtil.getCurrentTime();
        Typeface font = Typeface.create("宋体", Typeface.BOLD);

        paint.setColor(Color.RED);
        paint.setTextSize(30);
        paint.setTypeface(font);
        if(longitude.equals("")){
            canvas.drawText(text, 0, h, paint);
        }else{
            String address_last ="";
            String address_first ="";
            // The address is split at the last marker character: AB在CD gives AB as the first part
            // and 在CD, marker included, as the detail part. When the marker is absent, or the text
            // contains null, both parts stay empty and only the labels are printed.
            if(address.length()>0&&!address.contains("null")){
                if(address.contains("在")){
                    address_first=address.substring(0,address.lastIndexOf("在"));
                    address_last=address.substring(address.lastIndexOf("在"),address.length());
                }
            }

            canvas.drawText(text, 0, h-130, paint);
            canvas.drawText("经度:"+longitude, 0, h-100, paint);
            canvas.drawText("纬度:"+latitude, 0, h-70, paint);
            canvas.drawText("地址:"+address_first, 0, h-40, paint);
            canvas.drawText("详细地址:"+address_last, 0, h-10, paint);
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return newb;
    }
    /**
     * Uses the same layout as the two-argument version, but always prints the location block and
     * adds a user line at h-160. The boolean argument only serves to select this overload.
     */
    public Bitmap createBitmap(Bitmap src, Bitmap watermark,boolean createFalse) {
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = src.getWidth() + w;
        int wh = src.getHeight() + h;
        int rowCount = ww / watermark.getWidth() + 1;
        int colCount = wh / watermark.getHeight() + 1;
        rowCount = 1;
        colCount = 1;
        Bitmap newb = Bitmap
                .createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(newb);
        Paint paint = new Paint();
        canvas.drawBitmap(src, 0, 0, paint);//在 0，0坐标开始画入原图片
        if (watermark != null) {
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < colCount; j++) {
                    canvas.drawBitmap(watermark, i * watermark.getWidth(), j
                            * watermark.getHeight(), null);
                }
            }
        }
        //添加文字
        String username= UserSession.getInstance(this).getUserName();
        String text= ObjectKeyUtil.getCurrentTime();
        Typeface font = Typeface.create("宋体", Typeface.BOLD);

        paint.setColor(Color.RED);
        paint.setTypeface(font);
        paint.setTextSize(30);
        // Type col labels the user as a collector, and any other value as a processing plant.
        // getTypeString must not return null when a user name exists, because equals is called on
        // its result.
        String type = UserSession.getInstance(this).getTypeString();
        //渠道类型
        if(username!=null){
            canvas.drawText(type.equals("col")?"收集人"+username:"处理厂"+username, 0, h-160, paint);
        }

        String address_last ="";
        String address_first ="";
        if(address.length()>0&&!address.contains("null")){
            if(address.contains("在")){
                address_first=address.substring(0,address.lastIndexOf("在"));
                address_last=address.substring(address.lastIndexOf("在"),address.length());
            }
        }

        canvas.drawText(text, 0, h-130, paint);
        canvas.drawText("经度:"+longitude, 0, h-100, paint);
        canvas.drawText("纬度:"+latitude, 0, h-70, paint);
        canvas.drawText("地址:"+address_first, 0, h-40, paint);
        canvas.drawText("详细地址:"+address_last, 0, h-10, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return newb;
    }
    /**
     * Stamps the caller's own text. When strWaterMark is non-empty, it is printed together with
     * longitude and latitude at baselines h-60, h-30 and h. Otherwise only the photo and the
     * watermark are drawn.
     */
    public Bitmap createBitmap1(Bitmap src, Bitmap watermark, String strWaterMark) {
        Time time = new Time();
        time.setToNow();
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = src.getWidth() + w;
        int wh = src.getHeight() + h;
        int rowCount = ww / watermark.getWidth() + 1;
        int colCount = wh / watermark.getHeight() + 1;
        rowCount = 1;
        colCount = 1;
        Bitmap newb = Bitmap
                .createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(newb);
        Paint paint = new Paint();
        canvas.drawBitmap(src, 0, 0, paint);//在 0，0坐标开始画入原图片
        if (watermark != null) {
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < colCount; j++) {
                    canvas.drawBitmap(watermark, i * watermark.getWidth(), j
                            * watermark.getHeight(), null);
                }
            }
        }
        //添加文字
        if(!TextUtils.isEmpty(strWaterMark)){
            Typeface font = Typeface.create("宋体", Typeface.BOLD);

            paint.setColor(Color.RED);//采用的颜色
            paint.setTypeface(font);
            paint.setTextSize(30);//字体大小
            canvas.drawText(strWaterMark, 0, h-60, paint);
            canvas.drawText("经度:"+longitude, 0, h-30, paint);
            canvas.drawText("纬度:"+latitude, 0, h, paint);
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newb;
    }

    /**
     * Builds a white canvas 100 pixels taller than src and draws the photo 50 pixels down, which
     * leaves a 50-pixel band above and below. The logo sits 20 pixels in from the right edge at
     * the photo's top: x is 630 when w is 800 and the logo is 150 wide. Baselines are 40, 90 and
     * 130 at the top and h-40, h, h+40 and h+90 at the bottom. Only the first and last lines fall
     * in the white bands, and those two are drawn in black. The others are red over the photo.
     */
    public Bitmap createBitmapForTPY(Bitmap src, Bitmap watermark) {
        int w = src.getWidth();
        int h = src.getHeight();

        Bitmap newb = Bitmap
                .createBitmap(w,  h+100, Config.ARGB_8888);// 创建一个与原图同宽、高出100的位图
        Canvas canvas = new Canvas(newb);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        Paint paint1 = new Paint();

        canvas.drawBitmap(src, 0, 50, paint);//在 0，50坐标开始画入原图片

        canvas.drawBitmap(watermark, w-20-watermark.getWidth(), 50, null);
        //添加文字
        Typeface font = Typeface.create("宋体", Typeface.BOLD);

        String handle_factory= UserSession.getInstance(this).getUserName();


        paint.setColor(Color.RED);
        paint.setTypeface(font);
        paint.setTextSize(30);
        paint1.setColor(Color.BLACK);
        paint1.setTypeface(font);
        paint1.setTextSize(30);

        String username ="查勘员:"+tpy_chankanyuan+"/"+tpy_username;
        String xianzhong =tpy_xianzhong;
        String time="[网络时间] "+ObjectKeyUtil.getCurrentTime();
        String handle_factory_ ="收集人:"+handle_factory;
        String address_ ="地址:"+address_tpy;
        String baoanhao ="报案号:"+tpy_baoanhao;
        String gps_ ="[网络定位] 经度:"+longitude+ "   纬度:"+latitude;

        canvas.drawText(username, 0, 40, paint1);
        canvas.drawText(xianzhong, 0, 90, paint);
        canvas.drawText(time, 0, 130, paint);

        canvas.drawText(handle_factory_, 0, h-40, paint);
        canvas.drawText(address_, 0, h, paint);
        canvas.drawText(baoanhao, 0, h+40, paint);
        canvas.drawText(gps_, 0, h+90, paint1);


        canvas.save(Canvas.ALL_SAVE_FLAG);

        canvas.restore();
        return newb;
    }
    /**
     * 发送一个广播典型方法
     */
    public void sendBroadcastReceiver(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }
    /*
     *显示对应信息的只显示片刻的Toast
     */
    public void showToast(String content){
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
}
