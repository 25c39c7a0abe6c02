/*
 * onTouchEvent turns the raw Y distance between touch events into a header height or a footer
 * pull, and the release event decides whether to start a refresh, start a load or snap back. The
 * header's visible height is its own layout height, which starts at 0, while the footer pull is
 * kept as the footer view's bottom padding. mPullRefreshing and mPullLoading stop repeated
 * callbacks until the caller ends the work. The footer only enters the list on the first
 * setAdapter call, and pull-up or tap loading stays off until setPullLoadEnable(true) is called.
 */
package com.solraren.saasyzjg.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView.
 * The header sits at list position 0, so adapter item N is list position N+1. Pulling the top of the
 * list down past the header height and releasing calls onRefresh; pulling the end of the list up, or
 * tapping the footer, calls onLoadMore. Each stays in progress until stopRefresh / stopLoadMore.
 */
public class PullPushListView extends ListView {

    /** 手指移动距离与头部/底部伸出距离之比 */
    private static final float OFFSET_RATIO = 1.8f;
    /** 松手即刷新的头部高度(dp) */
    private static final int HEADER_HEIGHT_DP = 60;
    /** 松手即加载更多的上拉距离(dp) */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;

    /**
     * Picks the hint text in setHeaderState and setFooterState; READY means releasing now would
     * start the work.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * -1 means no previous Y is known; it is reset on release so the next gesture starts without a
     * jump.
     */
    private float mLastY = -1;
    private PullPushListener mListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    /**
     * Dp converted to pixels and truncated; with density 2 this is 120 px, and mPullLoadMoreDelta
     * becomes 100 px.
     */
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private TextView mFooterHint;
    private int mPullLoadMoreDelta;
    /**
     * False until setPullLoadEnable(true), so by default the footer stays hidden and pulling up at
     * the end does nothing.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    public PullPushListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public PullPushListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public PullPushListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * density);
        mPullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * density);

        // 头部: 高度随下拉变化, 平时为0
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setGravity(Gravity.CENTER);
        mHeaderView.addView(mHeaderHint, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 keeps the header collapsed; setHeaderVisibleHeight casts to
        // ListView.LayoutParams and depends on this type.
        mHeaderView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 0));
        setHeaderState(STATE_NORMAL);
        addHeaderView(mHeaderView);

        // 底部: 点击或上拉加载更多, 未启用时隐藏
        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        int padding = (int) (10 * density);
        mFooterHint.setPadding(0, padding, 0, padding);
        mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setFooterState(STATE_NORMAL);
        // Only the hint is collapsed and hidden; the footer view is added to the list later, in
        // setAdapter.
        hideFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部在第一次设置adapter时加入, 保证位于所有条目之后
        if (!mIsFooterReady) {
            // Set first so repeated setAdapter calls add the footer only once.
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 启用或禁用下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the hint is hidden; the header still stretches when pulled, but on release it just
        // collapses because no refresh can start.
        mHeaderHint.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 启用或禁用加载更多. Enabling ends any load in progress and shows the footer again.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            hideFooter();
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            showFooter();
            setFooterState(STATE_NORMAL);
            // Taps go through startLoadMore, which ignores them while a load is running, so
            // repeated taps give one onLoadMore until stopLoadMore.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 停止刷新, 收起头部
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            // Nothing happens if no refresh is running, so extra calls are harmless.
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * 停止加载更多, 底部恢复为"查看更多"
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setPullPushListViewListener(PullPushListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a move arriving without a preceding ACTION_DOWN here, so its first delta is 0
        // instead of a jump from a stale or -1 value.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: the finger moves 36 px down, so deltaY is 36 and the header grows by 36
                // / 1.8 = 20 px.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins at the top; the height check lets an upward move shrink a
                // header that is already out. getCount includes header and footer, so the load
                // branch needs the footer row to be visible.
                if (getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部继续下拉, 伸出头部
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (getFooterPull() > 0 || deltaY < 0)) {
                    // 在底部继续上拉, 拉长底部
                    updateFooterPull(-deltaY / OFFSET_RATIO);
                }
                break;
            // Every other action, including UP and CANCEL, ends the pull and settles the header
            // and footer.
            default:
                mLastY = -1;
                if (getHeaderVisibleHeight() > 0) {
                    // Example at density 2: a header released at 130 px exceeds 120, so a refresh
                    // starts and the header snaps to 120; released at 100 px it collapses to 0.
                    if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight && !mPullRefreshing) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        setHeaderVisibleHeight(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else if (!mPullRefreshing) {
                        setHeaderVisibleHeight(0);
                    } else {
                        // A refresh is already running, so a pull during it snaps back to the full
                        // header height without another onRefresh.
                        setHeaderVisibleHeight(mHeaderHeight);
                    }
                }
                if (getFooterPull() > 0) {
                    // The pull is reset to 0 on every release, whether or not it was far enough to
                    // start a load.
                    if (mEnablePullLoad && getFooterPull() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    setFooterPull(0);
                }
                break;
        }
        // The list still gets every event, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Guard shared by the footer tap and the pull release, so onLoadMore runs once per load.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        // Each delta is truncated to int before adding, and setHeaderVisibleHeight clamps a
        // negative result to 0.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the header row at the top while it grows, instead of letting the list scroll away
        // under the finger.
        setSelection(0); // 保持列表停在顶部
    }

    private int getHeaderVisibleHeight() {
        // The header's layout height doubles as the pulled distance, so no separate field has to
        // be kept in sync.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        ListView.LayoutParams lp = (ListView.LayoutParams) mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        if (state == STATE_READY) {
            mHeaderHint.setText("松开刷新数据");
        } else if (state == STATE_LOADING) {
            mHeaderHint.setText("正在刷新...");
        } else {
            mHeaderHint.setText("下拉刷新");
        }
    }

    private void updateFooterPull(float delta) {
        setFooterPull((int) delta + getFooterPull());
        if (!mPullLoading) {
            setFooterState(getFooterPull() > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    private int getFooterPull() {
        // The footer pull is stored as the footer view's bottom padding, which stretches the row
        // without touching the hint.
        return mFooterView.getPaddingBottom();
    }

    private void setFooterPull(int pull) {
        if (pull < 0) {
            pull = 0;
        }
        // Replaces all four paddings, leaving left, top and right at 0.
        mFooterView.setPadding(0, 0, 0, pull);
    }

    private void setFooterState(int state) {
        if (state == STATE_READY) {
            mFooterHint.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            mFooterHint.setText("正在加载...");
        } else {
            mFooterHint.setText("查看更多");
        }
    }

    private void hideFooter() {
        // Relies on the LinearLayout.LayoutParams the hint was given when added to the footer.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterHint.getLayoutParams();
        lp.height = 0;
        mFooterHint.setLayoutParams(lp);
        mFooterHint.setVisibility(View.GONE);
    }

    private void showFooter() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterHint.getLayoutParams();
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mFooterHint.setLayoutParams(lp);
        mFooterHint.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface PullPushListener {
        void onRefresh();

        void onLoadMore();
    }
}
