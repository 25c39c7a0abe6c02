package com.solraren.saasyzjg.view.adapter;

import static org.junit.Assert.assertEquals;

import com.solraren.saasyzjg.model.collmanage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A list screen swaps its list for the empty-state view on what its adapter reports at each change. */
@RunWith(RobolectricTestRunner.class)
public class DataListBaseAdapterTest {

    @Test
    public void everyChangeReportsWhetherTheListIsEmpty() {
        ArrayList<collmanage> records = new ArrayList<collmanage>();
        CollManageListAdapter adapter = new CollManageListAdapter(RuntimeEnvironment.getApplication(), records, false);
        List<Boolean> reported = new ArrayList<Boolean>();
        adapter.notifyDataSetChanged();          // no listener yet: nothing to tell
        adapter.setOnlistsizeemptyListener(reported::add);

        adapter.notifyDataSetChanged();
        records.add(new collmanage());
        adapter.notifyDataSetChanged();
        records.clear();
        adapter.notifyDataSetChanged();

        // One entry per notify after the listener is set: empty, one record, cleared again. The
        // notify before it adds nothing.
        assertEquals("[true, false, true]", reported.toString());
    }
}
