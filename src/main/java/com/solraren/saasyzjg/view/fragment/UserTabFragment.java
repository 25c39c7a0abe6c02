/*
 * Shows the signed-in user's account screen. It fills login name, phone and user name from the
 * session, and routes taps on six rows to password reset, logout, the about page, cache clearing,
 * department switching and guide videos. initData uses the session role and the stored department
 * JSON to decide whether the department row is shown, and it fills the shared department list. The
 * switch dialog reads that list by index, so initData must have run before that row is tapped.
 * Both picker dialogs build one text checkbox per entry in a flow layout and uncheck the others
 * when one is checked.
 */
package com.solraren.saasyzjg.view.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.customviews.XCFlowLayout;
import com.solraren.saasyzjg.model.Department;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.PhotoCompressTask;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.AboutUsActivity;
import com.solraren.saasyzjg.view.activity.ResetPasswordActivity;
import com.solraren.saasyzjg.view.activity.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserTabFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cached instance handed out by newInstance; being static, it outlives any single view of the
     * fragment.
     */
    private static UserTabFragment userTabFragment;
    //重置密码
    private RelativeLayout relativeLayout_reset_pwd;
    //退出
    private RelativeLayout relativeLayout_quit;
    //关于我们
    private RelativeLayout relativeLayout_about_us;
    //清楚缓存照片
    private RelativeLayout relativeLayout_clean_photo;
    //登录名称，手机号，用户名称
    private TextView textView_loginname, textView_telephone, textView_username;
    /**
     * Spinner created by the clean-cache confirm handler and dismissed inside deleteFolderFile; it
     * is a field so the recursion on the worker thread can reach it.
     */
    private ProgressDialog progressdialog;

    /**
     * Departments parsed in initData; index i here matches index i in d_list and in the department
     * dialog's checkboxes.
     */
    private ArrayList<Department> list = new ArrayList<>();
    /**
     * Department names, rebuilt from list each time the department dialog opens.
     */
    private ArrayList<String> d_list = new ArrayList<>();

    // 切换部门
    private RelativeLayout relativeLayout_change_department;

    /**
     * Current department name, shown by initData and replaced when a new department is confirmed.
     */
    private TextView depart_name;
    // 指导视频
    private RelativeLayout relativeLayout_guide_video;

    /**
     * Returns the cached fragment only when it exists, is added and is not detached; otherwise it
     * creates and caches a new one. For example, after the old instance was removed from its
     * activity, isAdded is false and a fresh fragment replaces it.
     */
    public static UserTabFragment newInstance() {
        if (userTabFragment == null)
            return userTabFragment = new UserTabFragment();
        else if (!userTabFragment.isAdded()) {
            return userTabFragment = new UserTabFragment();
        } else if (userTabFragment.isDetached()) {
            return userTabFragment = new UserTabFragment();
        }

        return userTabFragment;
    }

    /**
     * The bundle is ignored; this fragment reads nothing from its arguments.
     */
    @Override
    public void initialize(Bundle bundle) {

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void createView(View view, ViewGroup viewGroup, Bundle savedInstanceState) {
        relativeLayout_reset_pwd = (RelativeLayout) view.findViewById(R.id.relativeLayout_reset_pwd);
        relativeLayout_quit = (RelativeLayout) view.findViewById(R.id.relativeLayout_quit);
        textView_loginname = (TextView) view.findViewById(R.id.textView_loginname);
        textView_username = (TextView) view.findViewById(R.id.user_name);
        textView_telephone = (TextView) view.findViewById(R.id.textView_telephone);
        relativeLayout_about_us = (RelativeLayout) view.findViewById(R.id.relativeLayout_about_us);
        relativeLayout_clean_photo = (RelativeLayout) view.findViewById(R.id.relativeLayout_clean_photo);
        relativeLayout_change_department = (RelativeLayout) view.findViewById(R.id.relativeLayout_change_department);
        relativeLayout_guide_video = (RelativeLayout) view.findViewById(R.id.relativeLayout_guide_video);
        depart_name = (TextView) view.findViewById(R.id.depart_name);

        textView_loginname.setText(UserSession.getInstance(getActivity()).getLoginName());
        textView_telephone.setText(UserSession.getInstance(getActivity()).getTelephone());
        textView_username.setText(UserSession.getInstance(getActivity()).getUserName());
        relativeLayout_reset_pwd.setOnClickListener(this);
        relativeLayout_quit.setOnClickListener(this);
        relativeLayout_about_us.setOnClickListener(this);
        relativeLayout_clean_photo.setOnClickListener(this);
        relativeLayout_change_department.setOnClickListener(this);
        relativeLayout_guide_video.setOnClickListener(this);
    }

    /**
     * Shows the department row only when the role string equals "trea" and the stored JSON parses
     * to more than one department; in that case list is replaced by the parsed departments and the
     * current name is shown. Every other case hides the row and leaves list unchanged. Example:
     * JSON with two departments makes the row visible, while one department, or an empty string,
     * sets it to GONE.
     */
    @Override
    public void initData() {
        String role = UserSession.getInstance(getActivity()).getTypeString();
        String departName = UserSession.getInstance(getActivity()).getDepartName();
        if (role.equals("trea")) {
            String json = UserSession.getInstance(getActivity()).getDepartListJson();
            // An empty JSON string skips parsing and falls through to hiding the row.
            if (json.length() > 0) {
                Gson gson = new Gson();
                ArrayList<Department> slist = gson.fromJson(json, new TypeToken<ArrayList<Department>>() {
                }.getType());
                // A single department leaves nothing to switch to, so it is treated like having
                // none.
                if (slist != null && slist.size() > 1) {
                    relativeLayout_change_department.setVisibility(View.VISIBLE);
                    depart_name.setText(departName);
                    list.clear();
                    list.addAll(slist);
                    // Returning here keeps the row visible; falling through would hide it again.
                    return;
                }
            }
        }
        relativeLayout_change_department.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case matches one row id registered in createView; any other id does nothing.
        switch (v.getId()) {
            case R.id.relativeLayout_reset_pwd:
                intent = new Intent();
                intent.setClass(getActivity(), ResetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.relativeLayout_quit:
                new DialogUtil().showquitdialog(getActivity());
                break;
            case R.id.relativeLayout_about_us:
                intent = new Intent();
                intent.setClass(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.relativeLayout_clean_photo:
                showcleandialog();
                break;
            case R.id.relativeLayout_change_department:
                showChangeDepartmentDiaog();
                break;
            case R.id.relativeLayout_guide_video:
                showVideoPlayDiaog();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first; only the positive button starts deletion, while cancel just
     * closes the dialog.
     */
    public void showcleandialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage("确定要删除所有的缓存照片吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressdialog = new ProgressDialog(getActivity());
                        // Not cancellable, so the user cannot close the spinner; it goes away only
                        // through the dismiss calls in deleteFolderFile.
                        progressdialog.setCancelable(false);
                        progressdialog.setMessage("正在删除...");
                        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressdialog.show();
                        // Both folders sit under the external storage root and are only emptied,
                        // not removed themselves.
                        final String filepath_photo = Environment.getExternalStorageDirectory() + "/Saitron/photo/";
                        final String filepath_sign = Environment.getExternalStorageDirectory() + "/Saitron/sign/";
                        // Both folders are cleared in turn on a worker thread while the spinner is
                        // shown, so a large cache does not block the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing false keeps the top folder and deletes only what is
                                // below it.
                                deleteFolderFile(filepath_photo, false);
                                deleteFolderFile(filepath_sign, false);
                            }
                        }).start();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Recursively deletes everything below filePath. For a directory, it first recurses into each
     * child with deleteThisPath true, so children are handled before their parent. Then, when
     * deleteThisPath is set, a plain file is deleted and a PhotoCompressTask is created with it,
     * and a directory is removed only if it is now empty. An empty path does nothing. Every call,
     * nested ones included, dismisses the spinner, and an exception is printed and also dismisses
     * it.
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果下面还有文件
                    // Example: for photo/ holding a/x.jpg, the call on photo recurses into a,
                    // which recurses into x.jpg and deletes it; a is then empty and deleted, and
                    // photo itself is kept.
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                        new PhotoCompressTask(getActivity(), file);
                    } else {// 目录
                        // A directory that still has entries, for instance because a child could
                        // not be deleted, is left in place.
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
                progressdialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                progressdialog.dismiss();
            }
        }
    }

    /**
     * Rebuilds d_list from list and shows one checkbox per name. OK writes the first checked
     * department, taken from list at the same index, into the session and shows its name. If
     * nothing is checked, the session is left unchanged and the dialog simply closes.
     */
    private void showChangeDepartmentDiaog() {
        d_list.clear();
        for (Department department : list) {
            d_list.add(department.getName());
        }
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_select_layout, null);
        XCFlowLayout xcFlowLayout = (XCFlowLayout) layout
                .findViewById(R.id.notice_content);
        // One margin object is shared by every checkbox: 20 pixels left and right, 10 pixels top
        // and bottom.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.leftMargin = 20;
        margin.rightMargin = 20;
        margin.topMargin = 10;
        margin.bottomMargin = 10;

        // dialog添加条目
        final List<CheckBox> check_list = new ArrayList<>();
        for (int i = 0; i < d_list.size(); i++) {
            final CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setPadding(20, 0, 20, 0);
            checkBox.setText(d_list.get(i));
            // A null button drawable hides the check mark, so the selector background alone shows
            // which item is checked.
            checkBox.setButtonDrawable(null);
            checkBox.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            checkBox.setTextColor(getResources().getColor(R.color.text_normal));

            xcFlowLayout.addView(checkBox, margin);
            // Checking a box unchecks every other box whose text differs, so the boxes act as a
            // single choice; unchecking triggers nothing.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (CheckBox box : check_list) {
                            if (!box.getText().equals(buttonView.getText())) {
                                box.setChecked(false);
                            }
                        }
                    }
                }
            });
            // Boxes are added in loop order, so check_list lines up index by index with d_list and
            // list.
            check_list.add(checkBox);
        }
        final TextView notice_tite = (TextView) layout
                .findViewById(R.id.notice_tite);
        notice_tite.setText("请选择区域名称");
        final TextView ok = (TextView) layout.findViewById(R.id.text_ok);
        TextView can = (TextView) layout.findViewById(R.id.text_cancel);
        can.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Index i is valid for list and d_list because all three lists were built from
                // list in the same order.
                for (int i = 0; i < check_list.size(); i++) {
                    if (check_list.get(i).isChecked()) {
                        UserSession.getInstance(getActivity()).setDepartment(list.get(i));
                        depart_name.setText(d_list.get(i));
                        break;
                    }
                }
                builder.dismiss();
            }
        });
        builder.setView(layout);
        // Not cancelable, so only OK or Cancel closes the dialog.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Chooses guide videos by role: "col" gets two, "trea" gets one, and any other role gets one
     * more. The path and title lists grow in step, so index i pairs a path with its title. OK
     * starts VideoPlayActivity with the first checked video, passing its full address as "url" and
     * its title as "name".
     */
    private void showVideoPlayDiaog() {
        String role = UserSession.getInstance(getActivity()).getTypeString();

        ArrayList<String> videolisturl = new ArrayList<>();
        ArrayList<String> videolistname = new ArrayList<>();

        if (role.equals("col")) {
            videolisturl.add("APP/videos/APP-NotBuyInsurance.mp4");
            videolistname.add("APP收集端操作指导-非保险");
            videolisturl.add("APP/videos/APP-BuyInsurance.mp4");
            videolistname.add("APP收集端操作指导-保险");
        } else if (role.equals("trea")) {
            videolisturl.add("APP/videos/APP-TreatmentPlant.mp4");
            videolistname.add("APP处理厂端操作指导");
        } else {
            videolisturl.add("APP/videos/APP-BaseStation.mp4");
            videolistname.add("APP审核端操作指导");
        }

        // Final references so the anonymous listeners below can capture both lists.
        final ArrayList<String> lv = videolisturl;
        final ArrayList<String> ln = videolistname;
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_select_layout, null);
        XCFlowLayout xcFlowLayout = (XCFlowLayout) layout
                .findViewById(R.id.notice_content);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.leftMargin = 20;
        margin.rightMargin = 20;
        margin.topMargin = 10;
        margin.bottomMargin = 10;

        // dialog添加条目
        final List<CheckBox> check_list = new ArrayList<>();
        for (int i = 0; i < ln.size(); i++) {
            final CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setPadding(20, 0, 20, 0);
            checkBox.setText(ln.get(i));
            checkBox.setButtonDrawable(null);
            checkBox.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            checkBox.setTextColor(getResources().getColor(R.color.text_normal));

            xcFlowLayout.addView(checkBox, margin);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (CheckBox box : check_list) {
                            if (!box.getText().equals(buttonView.getText())) {
                                box.setChecked(false);
                            }
                        }
                    }
                }
            });
            check_list.add(checkBox);
        }
        final TextView notice_tite = (TextView) layout
                .findViewById(R.id.notice_tite);
        notice_tite.setText("请选择您要观看的指导视频");
        final TextView ok = (TextView) layout.findViewById(R.id.text_ok);
        TextView can = (TextView) layout.findViewById(R.id.text_cancel);
        can.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                for (int i = 0; i < check_list.size(); i++) {
                    if (check_list.get(i).isChecked()) {
                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                        // The relative path from videolisturl is joined to a fixed base address to
                        // form the full video address.
                        intent.putExtra("url", "http://videos.example/" + lv.get(i));
                        intent.putExtra("name", ln.get(i));
                        startActivity(intent);
                        break;
                    }
                }
                // The dialog closes whether or not a video was chosen.
                builder.dismiss();
            }
        });
        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();
    }
}
