/*
 * Turns upload events into messages on a main-thread Handler, so dialogs and event-bus posts run
 * on the UI thread whichever thread calls the notify methods. Each public method sends a message
 * whose what code selects a branch in handleMessage: 3 posts a success action and 4 posts a
 * failure action, while 1, 2 and 88 show dialogs. For 3 and 4 the branch checks the runtime type
 * of the stored Activity and posts a SUBMITPIC-style action on the shared event bus, with ID
 * "success" or "uploadFailure", so the screen that started the upload gets the outcome.
 */
package com.solraren.saasyzjg.util.oss;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solraren.saasyzjg.action.ChulichangAction;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.DongJianCollectAction;
import com.solraren.saasyzjg.action.PigRegisterAction;
import com.solraren.saasyzjg.action.ToubaoAction;
import com.solraren.saasyzjg.action.TransRegisterAction;
import com.solraren.saasyzjg.action.TransXCRegisterAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.view.activity.ChuliTeShuActivity;
import com.solraren.saasyzjg.view.activity.ChulichangActivity;
import com.solraren.saasyzjg.view.activity.CollPigActivity;
import com.solraren.saasyzjg.view.activity.CollPigBatchActivity;
import com.solraren.saasyzjg.view.activity.CollPigZfddActivity;
import com.solraren.saasyzjg.view.activity.DJZhuangcheActivity;
import com.solraren.saasyzjg.view.activity.DJcollectActivity;
import com.solraren.saasyzjg.view.activity.DJcollectBatchActivity;
import com.solraren.saasyzjg.view.activity.ToubaoActivity;
import com.solraren.saasyzjg.view.activity.TransRegisterActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheRegisterActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheZhuanYunActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheZhuanYunAllActivity;

public class UploadNotifier {
    /**
     * Serves as the dialog context, and its runtime type picks which action codes 3 and 4 post.
     */
    private Activity activity;
    /**
     * Built in the constructor; every notify method sends through it.
     */
    private Handler handler ;



    public UploadNotifier(Activity activity){
        this.activity = activity;

        // Binding to the main Looper, not the calling thread's Looper, lets the constructor run on
        // any thread and makes handleMessage always run on the main thread, which showing an
        // AlertDialog needs.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {

                // Codes without a case, such as 5 from setProgress and 7 from notifyMessage, match
                // nothing in this switch and cause no action.
                switch (msg.what) {
                    // Code 1 shows a fixed dialog and reads nothing from the message.
                    case 1:
                        new AlertDialog.Builder(activity).setTitle("下载成功").setMessage("download from OSS OK!")
                                .show();
                        break;

                    // Code 88 shows a fixed dialog and reads nothing from the message.
                    case 88 :
                        new AlertDialog.Builder(activity)
                                .setTitle("设置成功")
                                .setMessage("设置域名信息成功,现在<选择图片>, 然后上传图片")
                                .show();
                        break;
                    case 2:
                        // msg.obj must be a String; any other non-null object makes this cast
                        // throw ClassCastException.
                        String failureMsg = (String) msg.obj;
                        new AlertDialog.Builder(activity).setTitle("下载失败").setMessage(failureMsg)
                                .show();
                        break;

                    // Failure path, reached through notifyFailure. The error text in msg.obj is
                    // not read, and every branch posts the fixed ID "uploadFailure". Branches are
                    // tested from top to bottom and only the first instanceof match posts, so if
                    // one listed Activity extends another, the order decides the action type.
                    case 4:
                        // 上传失败
                        if(activity instanceof CollPigActivity){
                            // A new DataBundle is built for each post and holds the outcome under
                            // the ID key of that action's own data keys.
                            DataBundle bundle = new DataBundle();
                            bundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "uploadFailure");
                            // CollPigActivity, CollPigBatchActivity and CollPigZfddActivity all
                            // post this same PigRegisterAction SUBMITPIC event.
                            BusProvider.getEventBus().post(new PigRegisterAction(PigRegisterAction.PigRegisterType.SUBMITPIC, bundle));
                        }else if(activity instanceof ZhuangcheRegisterActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "uploadFailure");
                            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof TransRegisterActivity){
                            // TransRegisterActivity posts TransXCRegisterAction.
                            // TransRegisterAction is posted instead for ZhuangcheRegisterActivity,
                            // DJZhuangcheActivity, ZhuangcheZhuanYunActivity and
                            // ZhuangcheZhuanYunAllActivity.
                            DataBundle bundle = new DataBundle();
                            bundle.put(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "uploadFailure");
                            BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterAction.TransXCRegisterActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof ChulichangActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(ChulichangAction.ChulichangDataKeys.ID, "uploadFailure");
                            BusProvider.getEventBus().post(new ChulichangAction(ChulichangAction.ChulichangActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof ChuliTeShuActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(ChulichangAction.ChulichangDataKeys.ID, "uploadFailure");
                            // ChuliTeShuActivity shares ChulichangAction with ChulichangActivity
                            // but uses the TSSUBMITPIC type, so the events for the two screens
                            // differ only by type.
                            BusProvider.getEventBus().post(new ChulichangAction(ChulichangAction.ChulichangActionType.TSSUBMITPIC, bundle));
                        }else if(activity instanceof ToubaoActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(ToubaoAction.ToubaoActionDataKeys.ID, "uploadFailure");
                            BusProvider.getEventBus().post(new ToubaoAction(ToubaoAction.ToubaoActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof DJcollectActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(DongJianCollectAction.DongJianCollectDataKeys.ID, "uploadFailure");
                            // DJcollectActivity and DJcollectBatchActivity both post
                            // DongJianCollectAction SUBMITPIC.
                            BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectAction.DongJianCollectType.SUBMITPIC, bundle));
                        }else if(activity instanceof DJZhuangcheActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "uploadFailure");
                            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof ZhuangcheZhuanYunActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "uploadFailure");
                            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof ZhuangcheZhuanYunAllActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "uploadFailure");
                            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof CollPigBatchActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "uploadFailure");
                            BusProvider.getEventBus().post(new PigRegisterAction(PigRegisterAction.PigRegisterType.SUBMITPIC, bundle));
                        }else if(activity instanceof DJcollectBatchActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(DongJianCollectAction.DongJianCollectDataKeys.ID, "uploadFailure");
                            BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectAction.DongJianCollectType.SUBMITPIC, bundle));

                        }else if(activity instanceof CollPigZfddActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "uploadFailure");
                            BusProvider.getEventBus().post(new PigRegisterAction(PigRegisterAction.PigRegisterType.SUBMITPIC, bundle));
                        }
                        // An Activity of any other type matches no branch, so the failure is
                        // neither posted nor shown.
                        break;
                    // Success path, reached through notifySuccess. It mirrors code 4 branch for
                    // branch, with the same Activity-to-action mapping and the same order, and
                    // differs only in the ID value "success"; keeping the two lists in step keeps
                    // success and failure on the same event for each screen.
                    case 3:

                        // 上传成功
                        if(activity instanceof CollPigActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new PigRegisterAction(PigRegisterAction.PigRegisterType.SUBMITPIC, bundle));
                        }else if(activity instanceof ZhuangcheRegisterActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof TransRegisterActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterAction.TransXCRegisterActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof ChulichangActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(ChulichangAction.ChulichangDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new ChulichangAction(ChulichangAction.ChulichangActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof ChuliTeShuActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(ChulichangAction.ChulichangDataKeys.ID, "success");
                            // As in the failure branch, ChuliTeShuActivity uses TSSUBMITPIC here
                            // and not SUBMITPIC.
                            BusProvider.getEventBus().post(new ChulichangAction(ChulichangAction.ChulichangActionType.TSSUBMITPIC,bundle));
                        }else if(activity instanceof ToubaoActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(ToubaoAction.ToubaoActionDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new ToubaoAction(ToubaoAction.ToubaoActionType.SUBMITPIC, bundle));
                        }else if(activity instanceof DJcollectActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(DongJianCollectAction.DongJianCollectDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectAction.DongJianCollectType.SUBMITPIC, bundle));
                        }else if(activity instanceof DJZhuangcheActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));

                        }else if(activity instanceof ZhuangcheZhuanYunActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));

                        }else if(activity instanceof ZhuangcheZhuanYunAllActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));

                        }else if(activity instanceof CollPigBatchActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new PigRegisterAction(PigRegisterAction.PigRegisterType.SUBMITPIC, bundle));
                        }else if(activity instanceof DJcollectBatchActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(DongJianCollectAction.DongJianCollectDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectAction.DongJianCollectType.SUBMITPIC, bundle));
                        }else if(activity instanceof CollPigZfddActivity){
                            DataBundle bundle = new DataBundle();
                            bundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "success");
                            BusProvider.getEventBus().post(new PigRegisterAction(PigRegisterAction.PigRegisterType.SUBMITPIC, bundle));
                        }
                        // With no matching Activity type, the success is not posted anywhere.
                        break;
                }
            }
        };
    }

    /**
     * Sends code 3 with no payload; handleMessage turns it into the success event for the current
     * Activity type.
     */
    public void notifySuccess(){
        handler.obtainMessage(3).sendToTarget();
    }
    /**
     * Clamps to the range 0 to 100 before sending: 150 becomes 100, -3 becomes 0 and 42 stays 42.
     */
    public void setProgress(int percentage){
        if(percentage > 100){
            percentage = 100;
        }else if(percentage < 0){
            percentage = 0;
        }
        // The percentage is carried both as an Integer in obj and in arg1; code 5 has no case in
        // handleMessage, so delivery has no visible effect.
        Message msg = handler.obtainMessage(5, Integer.valueOf(percentage));
        msg.arg1 = percentage;
        msg.sendToTarget();

    }

    /**
     * Code 4 carries errorMsg in obj, but the failure branch sends only the fixed "uploadFailure"
     * ID, so the text does not reach the event bus through this path.
     */
    public void notifyFailure(String errorMsg) {
        handler.obtainMessage(4, errorMsg).sendToTarget();
    }

    /**
     * Code 7 has no case in handleMessage, so the text passed here, including the progress and
     * result summaries from AsyncImageUploader, causes no action once delivered.
     */
    public void notifyMessage(String message){
        handler.obtainMessage(7, message).sendToTarget();
    }
}
