/*
 * Shows a searchable, letter-indexed list of death reasons supplied by the caller and returns the
 * one the user picks. initializeAfter reads the Death list from the "deadinfo" bundle, copies it
 * through filledData to attach sort letters, sorts it and hands it to the adapter. The filter box
 * and side bar then work on that sorted SourceDateList. A pick finishes with result 3025 carrying
 * "death_reason" and "death_id", and the nav logo finishes with result 0.
 */
package com.solraren.saasyzjg.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.customviews.ClearEditText;
import com.solraren.saasyzjg.customviews.SideBar;
import com.solraren.saasyzjg.customviews.CharacterParser;
import com.solraren.saasyzjg.customviews.PinyinComparator;
import com.solraren.saasyzjg.model.Death;
import com.solraren.saasyzjg.view.adapter.DeathSortAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectDeathReasonActivity extends BaseActivity {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private DeathSortAdapter adapter;
    private ClearEditText mClearEditText;

    private CharacterParser characterParser;
    private List<Death> SourceDateList;

    private PinyinComparator pinyinComparator;
    private RelativeLayout rl_nav_logo;
    private TextView topMainTextView;

    /**
     * Id of the entry whose name equals the fixed string checked in filledData. It stays empty
     * when no such entry is passed in, and then the header row does nothing.
     */
    private String topid = "";


    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initializeBefore() {
    }


    @Override
    public void createViews(Bundle savedInstanceState) {

    }

    @Override
    public void initializeAfter() {
        characterParser = CharacterParser.getInstance();


        pinyinComparator = new PinyinComparator();

        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        topMainTextView.setText("死亡原因选择");
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0);
                SelectDeathReasonActivity.this.finish();
            }
        });
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // adapter is assigned further down in this method, before the side bar can be
                // touched. A result of -1 means no reason has that sort letter, so the list does
                // not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The Death at the clicked position supplies both extras. The caller reads them
                // under result code 3025, the same code the header row uses.
                intent.putExtra("death_reason", ((Death) parent.getItemAtPosition(position)).getName());
                intent.putExtra("death_id", ((Death) parent.getItemAtPosition(position)).getId());
                setResult(3025, intent);
                SelectDeathReasonActivity.this.finish();

            }
        });
        // The caller must put a bundle "deadinfo" holding a serializable ArrayList of Death under
        // "deathArrayList", and the cast assumes that type.
        ArrayList<Death> list = (ArrayList<Death>) getIntent().getBundleExtra("deadinfo").getSerializable("deathArrayList");

        SourceDateList = filledData(list);


        // The list is sorted before the adapter is built, so both the shown order and
        // getPositionForSection follow the comparator's letter order.
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new DeathSortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        View topview = LayoutInflater.from(this).inflate(R.layout.topitem, null);
        // The header is a separately inflated row for the fixed reason, and its click is handled
        // on the view itself rather than through the item listener.
        sortListView.addHeaderView(topview);
        topview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topid != null && topid.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("death_reason", "非重大动物疫病");
                    intent.putExtra("death_id", topid);
                    setResult(3025, intent);
                    SelectDeathReasonActivity.this.finish();
                }

            }
        });
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters from the full SourceDateList, so deleting characters
                // widens the result again.
                filterData(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * Builds fresh Death objects that hold only name, id and a sort letter. The letter is the
     * first character of the name's pinyin in upper case, or "#" when that is not A–Z. For
     * example, a pinyin starting with "s" gives "S", and a leading digit gives "#". If several
     * entries carry the fixed name, topid keeps the last one's id.
     */
    private List<Death> filledData(ArrayList<Death> reasonlist) {
        List<Death> namelist = new ArrayList<Death>();



        for (Death data : reasonlist) {

            Death deathdata = new Death();
            deathdata.setName(data.getName());
            deathdata.setId(data.getId());
            if (deathdata.getName().equals("非重大动物疫病")) {
                topid = data.getId();
            }
            String pinyin = characterParser.getPinyin(data.getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                deathdata.setSortLetters(sortString.toUpperCase());
            } else {
                deathdata.setSortLetters("#");
            }

            namelist.add(deathdata);

        }


        return namelist;

    }


    /**
     * An empty query restores the whole SourceDateList. Otherwise a reason is kept when its name
     * contains the query or its pinyin starts with it, compared as typed with no case folding
     * here.
     */
    private void filterData(String filterStr) {
        List<Death> filterList = new ArrayList<Death>();

        if (TextUtils.isEmpty(filterStr)) {
            filterList = SourceDateList;
        } else {
            filterList.clear();
            for (Death deadata : SourceDateList) {
                String name = deadata.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getPinyin(name).startsWith(filterStr.toString())) {
                    filterList.add(deadata);
                }
            }
        }

        Collections.sort(filterList, pinyinComparator);
        adapter.updateListView(filterList);
    }


}
