/*
 * Shows the collmanage records carried by the launching Intent in a ListView, and swaps in a
 * placeholder layout when the list is empty. After ButterKnife binds the fields in createViews,
 * initializeAfter sets the title and makes the nav logo cancel and close the screen. It then hands
 * the list and an isxieche flag from the "collinfo" bundle to CollManageListAdapter. The adapter
 * reports emptiness back through onListEmpty. The activity is registered on the shared event bus
 * only between onResume and onPause.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.collmanage;
import com.solraren.saasyzjg.view.adapter.CollManageListAdapter;

import java.util.ArrayList;

/**
 * Implements ListEmptyListener so the adapter can tell the screen when its list becomes empty or
 * non-empty.
 */
public class CollManageListActivity extends BaseActivity implements
        ListEmptyListener {
    @Bind(R.id.pullPushListView_collmange_list)
    ListView pullPushListView_collmange_list;
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    //标题栏
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;

    private CollManageListAdapter adapter;
    /**
     * Starts as an empty list and is replaced in initializeAfter by the list deserialized from the
     * Intent.
     */
    private ArrayList<collmanage> collmanageArrayList = new ArrayList<collmanage>();

    /**
     * 重写该方法设置布局文件
     */
    @Override
    public int setLayout() {
        return R.layout.activity_collmanage_list;
    }

    @Override
    public void initializeBefore() {

    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        // initializeAfter dereferences the bound fields, so this bind must have run before it.
        ButterKnife.bind(this);
    }

    @Override
    public void initializeAfter() {
        topMainTextView.setText("收集详情信息");
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // getBundleExtra returns null when "collinfo" is absent, so the launcher must supply it or
        // the next line throws.
        Bundle data = getIntent().getBundleExtra("collinfo");
        collmanageArrayList = (ArrayList<collmanage>) data.getSerializable("CollArrayList");
        // This is null when the bundle has no "isxieche" entry; it is passed on unchanged.
        Boolean isxieche = (Boolean) data.getSerializable("isxieche");
        this.adapter = new CollManageListAdapter(this, collmanageArrayList,isxieche);
        adapter.setOnlistsizeemptyListener(this);
        pullPushListView_collmange_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The placeholder starts hidden; INVISIBLE keeps its space, matching the non-empty branch
        // of onListEmpty.
        linearLayout_load_content.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so the activity is on the bus only while it is in
        // the foreground.
        BusProvider.getEventBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    public void onListEmpty(boolean empty) {
        // An empty list is removed from the layout with GONE and the placeholder is shown; a
        // non-empty list reverses both.
        if (empty) {
            pullPushListView_collmange_list.setVisibility(View.GONE);
            linearLayout_load_content.setVisibility(View.VISIBLE);
        } else {
            pullPushListView_collmange_list.setVisibility(View.VISIBLE);
            linearLayout_load_content.setVisibility(View.INVISIBLE);
        }
    }


}
