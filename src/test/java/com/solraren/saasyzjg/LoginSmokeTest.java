package com.solraren.saasyzjg;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginSmokeTest {
    @Test
    public void collectorLogsIn() {
        AppTestSupport.backend();
        assertNotNull(AppTestSupport.login("col", "col123"));
    }
}
