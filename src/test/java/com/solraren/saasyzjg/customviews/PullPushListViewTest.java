/*
 * Drives a PullPushListView inside a Robolectric activity with synthetic touch gestures and footer
 * clicks, counting how often its listener's refresh and load-more callbacks fire. Counting
 * callbacks are installed first. Gestures and clicks then alternate with stopRefresh and
 * stopLoadMore, showing that each callback is held back while its operation runs and fires again
 * once the list is told to stop. The pull helper idles the main looper after each move and after
 * the lift, so queued view work has run before any assertion.
 */
package com.solraren.saasyzjg.customviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The list screens' pull-to-refresh and load-more: each fires once per gesture until the screen stops it. */
@RunWith(RobolectricTestRunner.class)
public class PullPushListViewTest {

    /**
     * Counters the listener bumps; JUnit builds a fresh test instance per test method, so both
     * start at zero.
     */
    private final int[] refreshes = {0};
    private final int[] loads = {0};

    @Test
    public void pullRefreshesAndFooterLoadsMoreUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullPushListView list = new PullPushListView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("滦南县宏达养殖场", "滦南县兴旺屠宰场")));
        list.setPullLoadEnable(true);
        list.setPullPushListViewListener(new PullPushListView.PullPushListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // Runs pending main-looper work so the list is laid out before the first gesture reaches
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        pull(list, 20);             // a short pull springs back
        assertEquals(0, refreshes[0]);
        // 300 pixels passes the pull threshold that 20 pixels misses, so this pull fires onRefresh
        // once.
        pull(list, 300);
        pull(list, 300);            // still refreshing: no second call
        assertEquals(1, refreshes[0]);
        // Ending the refresh lets the next full pull fire again, taking the count from 1 to 2.
        list.stopRefresh();
        pull(list, 300);
        assertEquals(2, refreshes[0]);

        // With only two rows in a full-screen activity, the last child on screen is the footer.
        LinearLayout footer = (LinearLayout) list.getChildAt(list.getChildCount() - 1);
        TextView hint = (TextView) footer.getChildAt(0);
        assertEquals("查看更多", hint.getText().toString());
        // The second click lands while the first load is still running, so the count stays at 1
        // and the hint keeps its loading text.
        footer.performClick();
        footer.performClick();
        assertEquals(1, loads[0]);
        assertEquals("正在加载...", hint.getText().toString());
        // Stopping the load restores the idle hint and re-arms the footer for the next click.
        list.stopLoadMore();
        assertEquals("查看更多", hint.getText().toString());
        footer.performClick();
        assertEquals(2, loads[0]);
    }

    /** The user's finger goes down at the top of the list, moves down by distance pixels and lifts. */
    private static void pull(PullPushListView list, int distance) {
        // Every event shares the downTime t, so the list sees one gesture; event times step by 10
        // ms.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 5; i++) {
            // y rises in five equal steps from 10: a distance of 300 gives 70, 130, 190, 250 and
            // 310.
            list.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + distance * i / 5f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lifts at the final position; idling afterwards lets posted spring-back or refresh work
        // run.
        list.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
