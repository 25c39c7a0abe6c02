/*
 * Checks that ChuliByAnimalListAdapter rebinds every field when getView reuses a row. Each kind
 * from kind() has the same stock of 3 head and 225 kg but its own name and processed figures, and
 * one row view is passed back in as the convert view for kinds that show different fields.
 */
package com.solraren.saasyzjg.view.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.ChuliByAnimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The processing form's stock rows: a row reused for another kind shows that kind's values only. */
@RunWith(RobolectricTestRunner.class)
public class ChuliByAnimalListAdapterTest {

    /**
     * Stock is fixed at 3 and 225, so the expected texts 库存数量:3 and 库存重量:225kg vary between kinds
     * only in whether they are shown.
     */
    private static ChuliByAnimal kind(String name, int processed, double weight) {
        ChuliByAnimal kind = new ChuliByAnimal();
        kind.setAnimalname(name);
        kind.setAnimalnumber(processed);
        kind.setAnimalweight(weight);
        kind.setKucunnumber(3);
        kind.setKucunweight(225);
        return kind;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void reusedRowShowsOnlyItsOwnKind() {
        ChuliByAnimalListAdapter adapter = new ChuliByAnimalListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(kind("肉牛", 2, 150), kind("肉骨粉产品", 0, 0), kind("母猪", 0, 0)));
        // A null convert view makes the adapter build a fresh row for the cattle kind.
        View row = adapter.getView(0, null, null);
        assertEquals("处理数量:2", text(row, R.id.chuli_num));

        // A by-product has no stock count.
        row = adapter.getView(1, row, null);
        assertEquals("", text(row, R.id.chuli_num));
        assertEquals("库存重量:225kg", text(row, R.id.chuli_weight));

        // Pigs and sows show no stock weight.
        row = adapter.getView(0, row, null);
        // Row 2 is bound into a view that has just shown cattle again, so an empty weight proves
        // the field is cleared rather than left over from an earlier bind.
        row = adapter.getView(2, row, null);
        assertEquals("库存数量:3", text(row, R.id.chuli_num));
        assertEquals("", text(row, R.id.chuli_weight));
    }
}
