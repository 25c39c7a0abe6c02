/*
 * Collects search filters and returns them to the activity that started this screen. The launching
 * Intent supplies a searchtype and a car list. initializeAfter uses the type to hide the rows it
 * does not need and to load that type's keyword history. Three single-choice dialogs, two date
 * pickers and taps on history chips fill the text fields. search then validates the dates, updates
 * the history, packs every field into a result Intent and finishes with RESULT_OK. searchType is
 * the shared state that picks both the visible rows and the UserSession key for the history. Types
 * 1, 3, 7, 8 and 10 keep history; the others do not.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.customviews.XCFlowLayout;
import com.solraren.saasyzjg.listener.DatePickListener;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;

    @Bind(R.id.topMainTextView)
    TextView topMainTextView;

    @Bind(R.id.textView_top_right)
    TextView textView_top_right;

    @Bind(R.id.layout_search_state)
    LinearLayout layout_search_state;

    @Bind(R.id.layout_zhuanyun_state)
    LinearLayout layout_zhuanyun_state;

    @Bind(R.id.layout_search_farm)
    LinearLayout layout_search_farm;

    @Bind(R.id.layout_search_time_start)
    LinearLayout layout_search_time_start;

    @Bind(R.id.layout_search_time_end)
    LinearLayout layout_search_time_end;

    @Bind(R.id.layout_search_car)
    LinearLayout layout_search_car;

    @Bind(R.id.layout_history)
    RelativeLayout layout_history;

    @Bind(R.id.search_state)
    TextView search_state;

    @Bind(R.id.zhuanyun_state)
    TextView zhuanyun_state;

    @Bind(R.id.search_farm)
    EditText search_farm;

    @Bind(R.id.search_car)
    TextView search_car;

    @Bind(R.id.search_time_start)
    TextView search_time_start;

    @Bind(R.id.search_time_end)
    TextView search_time_end;

    @Bind(R.id.history_flowlayout)
    XCFlowLayout history_flowlayout;

    @Bind(R.id.history_clear)
    ImageView history_clear;

    @Bind(R.id.search_time_start_tip)
    TextView search_time_start_tip;

    @Bind(R.id.search_time_end_tip)
    TextView search_time_end_tip;

    /**
     * Read from the "searchtype" extra and 0 when that extra is absent. 0 matches no case in
     * initializeAfter, so every row stays visible and no history is loaded.
     */
    private int searchType;
    /**
     * The initial empty list is overwritten in initializeBefore by the "carslist" extra. The car
     * dialog builds one choice per entry of that list.
     */
    private ArrayList<String> carList = new ArrayList<>();
    /**
     * History for the current searchType, newest entry first, which showHistory draws as chips.
     * search and delete_history write it back with saveList under the key of that type.
     */
    private List<String> recordList = new ArrayList<>();

    /**
     * Dates that go into the result Intent. validate copies them from the two date views only
     * after the pair passes its check, and resets both to empty when neither date is filled.
     */
    private String timestart = "";
    private String timeend = "";

    @OnClick(R.id.rl_nav_logo)
    public void activityfinish() {
        // Result code 0 is RESULT_CANCELED, and no data Intent is attached, so the caller receives
        // no filter values.
        setResult(0);
        finish();
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        // Binding has to happen before initializeAfter and before any click handler, because all
        // of them read the bound fields.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.history_clear)
    public void delete_history() {
        // Stops with a toast when the history is empty, so the confirmation dialog appears only
        // when there is something to clear.
        if (recordList.size() == 0) {
            Toast.makeText(this, "暂无历史记录", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("确定要清除全部历史记录吗？");
        // Only a confirm button is set. Closing the dialog any other way leaves both the list and
        // the saved history as they are.
        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Types without a history key never load entries, so their empty list is already
                // stopped by the size check above; the default branch returns without redrawing
                // anything.
                recordList.clear();
                switch (searchType) {
                    case 1:
                        UserSession.getInstance(SearchActivity.this).saveList("list_coll", recordList);
                        break;
                    case 3:
                        UserSession.getInstance(SearchActivity.this).saveList("list_farm", recordList);
                        break;
                    case 7:
                        UserSession.getInstance(SearchActivity.this).saveList("list_ins", recordList);
                        break;
                    case 8:
                        UserSession.getInstance(SearchActivity.this).saveList("list_dj_coll", recordList);
                        break;
                    case 10:
                        UserSession.getInstance(SearchActivity.this).saveList("list_dj_farm", recordList);
                        break;
                    default:
                        return;
                }
                // Redraws with the now empty list, and showHistory removes every existing chip
                // first, so the history area ends up blank.
                showHistory(recordList);
            }
        });
        alertDialog.show();
    }

    @Override
    public void initializeAfter() {
        topMainTextView.setText("搜索");
        textView_top_right.setVisibility(View.VISIBLE);
        textView_top_right.setText("确定");
        // Each case hides the rows its searchType does not use; rows it does not name keep the
        // visibility the layout gives them. The types with history reload recordList from their
        // own UserSession key, so entries saved under one type never show under another.
        switch (searchType) {
            case 1:
                layout_search_state.setVisibility(View.GONE);
                layout_zhuanyun_state.setVisibility(View.GONE);
                layout_search_car.setVisibility(View.GONE);
                // The list is cleared before loading so entries are not appended to old ones. The
                // null check covers the case where getList returns null for the key.
                recordList.clear();
                if (UserSession.getInstance(this).getList("list_coll", String.class) != null) {
                    recordList.addAll(UserSession.getInstance(this).getList("list_coll", String.class));
                }
                // Chips are drawn only when at least one entry was loaded.
                if (recordList.size() > 0) {
                    showHistory(recordList);
                }
                break;
            case 3:
                layout_search_state.setVisibility(View.GONE);
                layout_zhuanyun_state.setVisibility(View.GONE);
                layout_search_car.setVisibility(View.GONE);
                layout_search_time_start.setVisibility(View.GONE);
                layout_search_time_end.setVisibility(View.GONE);
                recordList.clear();
                if (UserSession.getInstance(this).getList("list_farm", String.class) != null) {
                    recordList.addAll(UserSession.getInstance(this).getList("list_farm", String.class));
                }
                if (recordList.size() > 0) {
                    showHistory(recordList);
                }
                break;
            case 4:
                layout_zhuanyun_state.setVisibility(View.GONE);
                layout_search_farm.setVisibility(View.GONE);
                layout_history.setVisibility(View.GONE);
                break;
            // Types 5 and 6 share one setup. Only the search_state row and the two date rows
            // remain, and the captions of the date rows get new text.
            case 5:
            case 6:
                layout_zhuanyun_state.setVisibility(View.GONE);
                layout_search_farm.setVisibility(View.GONE);
                layout_history.setVisibility(View.GONE);
                layout_search_car.setVisibility(View.GONE);
                search_time_start_tip.setText("处理开始时间");
                search_time_end_tip.setText("至");
                break;
            case 7:
                layout_zhuanyun_state.setVisibility(View.GONE);
                layout_search_car.setVisibility(View.GONE);
                layout_search_time_start.setVisibility(View.GONE);
                layout_search_time_end.setVisibility(View.GONE);
                recordList.clear();
                if (UserSession.getInstance(this).getList("list_ins", String.class) != null) {
                    recordList.addAll(UserSession.getInstance(this).getList("list_ins", String.class));
                }
                if (recordList.size() > 0) {
                    showHistory(recordList);
                }
                break;
            case 8:
                layout_zhuanyun_state.setVisibility(View.GONE);
                layout_search_car.setVisibility(View.GONE);
                recordList.clear();
                if (UserSession.getInstance(this).getList("list_dj_coll", String.class) != null) {
                    recordList.addAll(UserSession.getInstance(this).getList("list_dj_coll", String.class));
                }
                if (recordList.size() > 0) {
                    showHistory(recordList);
                }
                break;
            // Types 2 and 9 keep the zhuanyun_state, car and date rows, and hide the state,
            // keyword and history rows.
            case 2:
            case 9:
                layout_search_state.setVisibility(View.GONE);
                layout_search_farm.setVisibility(View.GONE);
                layout_history.setVisibility(View.GONE);
                break;
            case 10:
                layout_zhuanyun_state.setVisibility(View.GONE);
                layout_search_car.setVisibility(View.GONE);
                layout_search_time_start.setVisibility(View.GONE);
                layout_search_time_end.setVisibility(View.GONE);
                recordList.clear();
                if (UserSession.getInstance(this).getList("list_dj_farm", String.class) != null) {
                    recordList.addAll(UserSession.getInstance(this).getList("list_dj_farm", String.class));
                }
                if (recordList.size() > 0) {
                    showHistory(recordList);
                }
                break;
        }
    }

    @Override
    public void initializeBefore() {
        // Every switch on searchType, including the one in initializeAfter, depends on this value,
        // so it has to be read before those run.
        searchType = getIntent().getIntExtra("searchtype", 0);
        carList = getIntent().getStringArrayListExtra("carslist");
    }

    @OnClick(R.id.textView_top_right)
    public void search() {
        // Nothing happens when validate fails; it has already shown a toast, and the screen stays
        // open so the dates can be corrected.
        if (validate()) {
            // Once the list holds 20 entries, the last and oldest one is dropped before a new
            // keyword is put at index 0. For example, 20 entries become 19, then 20 again with the
            // new keyword first.
            if (recordList != null && recordList.size() >= 20) {
                recordList.remove(recordList.size() - 1);
            }
            // Each history type adds the keyword only when it is non-empty and not already in the
            // list, then saves the whole list under that type's key. The other types leave the
            // history untouched.
            switch (searchType) {
                case 1:
                    if (!TextUtils.isEmpty(search_farm.getText().toString()) && !recordList.contains(search_farm.getText().toString())) {
                        recordList.add(0, search_farm.getText().toString());
                        UserSession.getInstance(this).saveList("list_coll", recordList);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(search_farm.getText().toString()) && !recordList.contains(search_farm.getText().toString())) {
                        recordList.add(0, search_farm.getText().toString());
                        UserSession.getInstance(this).saveList("list_farm", recordList);
                    }
                    break;
                case 7:
                    if (!TextUtils.isEmpty(search_farm.getText().toString()) && !recordList.contains(search_farm.getText().toString())) {
                        recordList.add(0, search_farm.getText().toString());
                        UserSession.getInstance(this).saveList("list_ins", recordList);
                    }
                    break;
                case 8:
                    if (!TextUtils.isEmpty(search_farm.getText().toString()) && !recordList.contains(search_farm.getText().toString())) {
                        recordList.add(0, search_farm.getText().toString());
                        UserSession.getInstance(this).saveList("list_dj_coll", recordList);
                    }
                    break;
                case 10:
                    if (!TextUtils.isEmpty(search_farm.getText().toString()) && !recordList.contains(search_farm.getText().toString())) {
                        recordList.add(0, search_farm.getText().toString());
                        UserSession.getInstance(this).saveList("list_dj_farm", recordList);
                    }
                    break;
            }
            Intent intent = new Intent();
            // Turns the zhuanyun_state label into a code. The first, second and third labels of
            // showZhuanyunDiaog map to "1", "2" and "3", and any other text gives an empty code.
            // These strings must match the dialog's list exactly.
            String zhuanyunState = "";
            if (zhuanyun_state.getText().toString().equals("未转运")) {
                zhuanyunState = "1";
            } else if (zhuanyun_state.getText().toString().equals("已转运")) {
                zhuanyunState = "2";
            } else if (zhuanyun_state.getText().toString().equals("转运记录")) {
                zhuanyunState = "3";
            }
            // Every extra is sent no matter which rows are hidden for this searchType. state is
            // passed as its raw label, unlike zhuanyun, which is passed as a code.
            intent.putExtra("farm", search_farm.getText().toString());
            intent.putExtra("timestart", timestart);
            intent.putExtra("timeend", timeend);
            intent.putExtra("car", search_car.getText().toString());
            intent.putExtra("state", search_state.getText().toString());
            intent.putExtra("zhuanyun", zhuanyunState);
            // RESULT_OK goes out with the filter extras, and finish delivers this Intent to the
            // activity that started this one for a result.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.search_time_start)
    public void timestart() {
        // Time months count from zero, as DatePickerDialog's do, so time.month can be passed
        // straight through and the picker opens on today. DatePickListener is given
        // search_time_start, which is the view validate later reads.
        Time time = new Time();
        time.setToNow();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickListener(this, search_time_start), time.year, time.month, time.monthDay);
        dialog.show();
    }

    @OnClick(R.id.search_time_end)
    public void timeend() {
        // Works like timestart but targets search_time_end. The two dates are checked against each
        // other only in validate, when search is pressed.
        Time time = new Time();
        time.setToNow();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickListener(this, search_time_end), time.year, time.month, time.monthDay);
        dialog.show();
    }

    @OnClick(R.id.zhuanyun_state)
    public void selectzhuanyun() {
        showZhuanyunDiaog();
    }

    @OnClick(R.id.search_state)
    public void selectstate() {
        showStateDiaog();
    }

    @OnClick(R.id.search_car)
    public void selectcar() {
        // Each entry of the list taken from the Intent becomes one choice in the car dialog.
        showCarsDiaog(carList);
    }

    @Override
    public int setLayout() {
        // This layout must contain every id the binder looks up; if one is missing, bind fails.
        return R.layout.activity_search;
    }

    /**
     * 车牌号
     *
     * @param carList
     */
    private void showCarsDiaog(final ArrayList<String> carList) {
        // Builds a dialog of borderless CheckBoxes, one per car, placed in an XCFlowLayout and
        // behaving as a single choice. OK writes the chosen entry into search_car, and Cancel
        // leaves search_car unchanged.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        final LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_layout, null);
        final XCFlowLayout noticeContent = (XCFlowLayout) view.findViewById(R.id.notice_content);
        // One MarginLayoutParams object is handed to every addView call. It gives each chip 20 px
        // margins on the sides and 10 px on the top and bottom.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.leftMargin = 20;
        margin.rightMargin = 20;
        margin.topMargin = 10;
        margin.bottomMargin = 10;
        final List<CheckBox> checkBoxList = new ArrayList<>();
        for (int i = 0; i < carList.size(); i++) {
            CheckBox textView = new CheckBox(this);
            textView.setPadding(20, 0, 20, 0);
            textView.setText(carList.get(i));
            // Removing the button drawable leaves only the text and the selector_item_bg
            // background, so the checked state can show only through that background.
            textView.setButtonDrawable(null);
            textView.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            textView.setTextColor(getResources().getColor(R.color.text_normal));
            noticeContent.addView(textView, margin);
            // 添加各个监听事件
            textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (CheckBox cb : checkBoxList) {
                            if (!cb.getText().equals(buttonView.getText())) {
                                cb.setChecked(false);
                            }
                        }
                    }
                }
            });
            // The box is added to the list after its listener is set. That is enough, because the
            // listener reads checkBoxList only on a later click, when every box is already in the
            // list.
            checkBoxList.add(textView);
        }
        TextView noticeTitle = (TextView) view.findViewById(R.id.notice_tite);
        noticeTitle.setText("车牌号");
        TextView okBtn = (TextView) view.findViewById(R.id.text_ok);
        TextView cancelBtn = (TextView) view.findViewById(R.id.text_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the label of the first checked box from carList at the same index, since
                // the boxes were added in list order. With no box checked, operation stays empty
                // and search_car is cleared.
                String operation = "";
                for (int i = 0; i < checkBoxList.size(); i++) {
                    if (checkBoxList.get(i).isChecked()) {
                        operation = carList.get(i);
                        break;
                    } else {
                        if (checkBoxList.get(checkBoxList.size() - 1).isChecked()) {
                        } else {
                            operation = "";
                        }
                    }
                }
                search_car.setText(operation.trim());
                builder.dismiss();
            }
        });
        builder.setView(view);
        // The dialog is not cancelable, so back presses and outside taps are ignored and only the
        // two buttons close it.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 用户关键字历史搜索
     * @param recordList
     */
    private void showHistory(List<String> recordList) {
        // The margins match the dialog chips, so history chips and dialog chips get the same
        // spacing.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.leftMargin = 20;
        margin.rightMargin = 20;
        margin.topMargin = 10;
        margin.bottomMargin = 10;
        final List<CheckBox> checkBoxList = new ArrayList<>();
        // Existing chips are removed first, so a call after the list has changed replaces the
        // chips instead of adding to them.
        history_flowlayout.removeAllViews();
        for (int i = 0; i < recordList.size(); i++) {
            CheckBox textView = new CheckBox(this);
            textView.setPadding(20, 0, 20, 0);
            textView.setText(recordList.get(i));
            textView.setButtonDrawable(null);
            textView.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            textView.setTextColor(getResources().getColor(R.color.text_normal));
            history_flowlayout.addView(textView, margin);
            // 添加各个监听事件
            textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (CheckBox cb : checkBoxList) {
                            if (!cb.getText().equals(buttonView.getText())) {
                                cb.setChecked(false);
                            }
                        }
                        search_farm.setText(buttonView.getText());
                    }
                }
            });
            checkBoxList.add(textView);
        }
    }

    private void showStateDiaog() {
        // Same single-choice dialog as the car picker, built over a fixed list of three labels. OK
        // writes the chosen label into search_state, and search sends that label unchanged as the
        // "state" extra.
        final List<String> state_list = Arrays.asList("已审核", "未审核", "全部");
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        final LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_layout, null);
        final XCFlowLayout noticeContent = (XCFlowLayout) view.findViewById(R.id.notice_content);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.leftMargin = 20;
        margin.rightMargin = 20;
        margin.topMargin = 10;
        margin.bottomMargin = 10;
        final List<CheckBox> checkBoxList = new ArrayList<>();
        for (int i = 0; i < state_list.size(); i++) {
            CheckBox textView = new CheckBox(this);
            textView.setPadding(20, 0, 20, 0);
            textView.setText(state_list.get(i));
            textView.setButtonDrawable(null);
            textView.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            textView.setTextColor(getResources().getColor(R.color.text_normal));
            noticeContent.addView(textView, margin);
            // 添加各个监听事件
            textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (CheckBox cb : checkBoxList) {
                            if (!cb.getText().equals(buttonView.getText())) {
                                cb.setChecked(false);
                            }
                        }
                    }
                }
            });
            checkBoxList.add(textView);
        }
        TextView noticeTitle = (TextView) view.findViewById(R.id.notice_tite);
        noticeTitle.setText("审核状态");
        TextView okBtn = (TextView) view.findViewById(R.id.text_ok);
        TextView cancelBtn = (TextView) view.findViewById(R.id.text_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String operation = "";
                for (int i = 0; i < checkBoxList.size(); i++) {
                    if (checkBoxList.get(i).isChecked()) {
                        // Index i lines up with state_list because the boxes were created in list
                        // order.
                        operation = state_list.get(i);
                        break;
                    } else {
                        if (checkBoxList.get(checkBoxList.size() - 1).isChecked()) {
                        } else {
                            operation = "";
                        }
                    }
                }
                search_state.setText(operation.trim());
                builder.dismiss();
            }
        });
        builder.setView(view);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Both dates or neither must be set. With both set, ObjectKeyUtil.isDateRangeValid must accept the
     * start/end pair. timestart and timeend are only updated here, so search must call this before
     * it builds the intent.
     */
    public boolean validate() {
        // Three outcomes: with both dates filled and accepted, the fields are copied and true is
        // returned; with only one date filled, a toast is shown and false is returned; with both
        // empty, the fields are reset to "" and true is returned.
        if ((!TextUtils.isEmpty(search_time_start.getText().toString()) && !TextUtils.isEmpty(search_time_end.getText().toString()))) {
            // Whether equal start and end dates pass is left to ObjectKeyUtil.isDateRangeValid.
            if (!ObjectKeyUtil.isDateRangeValid(search_time_start.getText().toString(), search_time_end.getText().toString())) {
                Toast.makeText(this, "结束日期不能小于开始日期！", Toast.LENGTH_LONG).show();
                return false;
            } else {
                timestart = search_time_start.getText().toString();
                timeend = search_time_end.getText().toString();
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(search_time_start.getText().toString()) || !TextUtils.isEmpty(search_time_end.getText().toString())) {
                Toast.makeText(this, "请填写完整时间段！", Toast.LENGTH_LONG).show();
                return false;
            } else {
                timestart = "";
                timeend = "";
                return true;
            }
        }
    }

    /**
     * 转运记录状态
     */
    private void showZhuanyunDiaog() {
        // These labels must stay identical to the strings search compares against, because their
        // order gives the codes "1", "2" and "3".
        final List<String> state_list = Arrays.asList("未转运", "已转运", "转运记录");
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        final LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_layout, null);
        final XCFlowLayout noticeContent = (XCFlowLayout) view.findViewById(R.id.notice_content);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.leftMargin = 20;
        margin.rightMargin = 20;
        margin.topMargin = 10;
        margin.bottomMargin = 10;
        final List<CheckBox> checkBoxList = new ArrayList<>();
        for (int i = 0; i < state_list.size(); i++) {
            CheckBox textView = new CheckBox(this);
            textView.setPadding(20, 0, 20, 0);
            textView.setText(state_list.get(i));
            textView.setButtonDrawable(null);
            textView.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            textView.setTextColor(getResources().getColor(R.color.text_normal));
            noticeContent.addView(textView, margin);
            // 添加各个监听事件
            textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (CheckBox cb : checkBoxList) {
                            if (!cb.getText().equals(buttonView.getText())) {
                                cb.setChecked(false);
                            }
                        }
                    }
                }
            });
            checkBoxList.add(textView);
        }
        TextView noticeTitle = (TextView) view.findViewById(R.id.notice_tite);
        noticeTitle.setText("转运状态");
        TextView okBtn = (TextView) view.findViewById(R.id.text_ok);
        TextView cancelBtn = (TextView) view.findViewById(R.id.text_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String operation = "";
                for (int i = 0; i < checkBoxList.size(); i++) {
                    if (checkBoxList.get(i).isChecked()) {
                        operation = state_list.get(i);
                        break;
                    } else {
                        if (checkBoxList.get(checkBoxList.size() - 1).isChecked()) {
                        } else {
                            operation = "";
                        }
                    }
                }
                // With nothing checked the text becomes empty, and search then sends an empty
                // zhuanyun code.
                zhuanyun_state.setText(operation.trim());
                builder.dismiss();
            }
        });
        builder.setView(view);
        builder.setCancelable(false);
        builder.show();
    }
}
