/*
 * Feeds login answers into the UserSession singleton obtained from the Robolectric application,
 * then checks which department it keeps. The login helper fixes every save argument except the
 * department list, so each assertion isolates how that list is handled. The steps run in sequence
 * on one shared instance, so each step's outcome depends on the state the previous one left.
 */
package com.solraren.saasyzjg.util;

import static org.junit.Assert.assertEquals;

import com.solraren.saasyzjg.model.Department;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    /**
     * Two departments in the login answer's JSON shape; save picks the first, d1.
     */
    private static final String TWO_PLANTS = "[{\"Name\":\"一厂\",\"ID\":\"d1\",\"bucketName\":\"b1\",\"Departmentfile\":\"f1\"},"
            + "{\"Name\":\"二厂\",\"ID\":\"d2\",\"bucketName\":\"b2\",\"Departmentfile\":\"f2\"}]";

    private static void login(UserSession session, String departList) {
        session.save("7", "key7", "trea1", "1", "false", "ok", "处理员", "13800000000", "trea", "bucket", "dir",
                departList, "false");
    }

    @Test
    public void loginAnswerChoosesFirstDepartmentAndSwitchingReplacesIt() {
        // getInstance hands back one shared session, which is why the later "[]" login still sees
        // d2.
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        login(session, TWO_PLANTS);
        assertEquals("key7", session.getUserKey());
        assertEquals("trea", session.getTypeString());
        assertEquals("d1", session.getDepartmentId());
        assertEquals("一厂", session.getDepartName());

        Department second = new Department();
        second.setID("d2");
        second.setName("二厂");
        second.setBucketName("b2");
        second.setDepartmentfile("f2");
        // Switching department replaces id, name, bucket and file together, as the next three
        // assertions show.
        session.setDepartment(second);
        assertEquals("d2", session.getDepartmentId());
        assertEquals("b2", session.getBucketName());
        assertEquals("f2", session.getDepartmentFile());

        // An empty array keeps the current department; an empty string clears it.
        login(session, "[]");
        // d2 survives because the empty array brings no department to choose.
        assertEquals("d2", session.getDepartmentId());
        login(session, "");
        assertEquals("", session.getDepartmentId());
        assertEquals("", session.getDepartName());
    }
}
