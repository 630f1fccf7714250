/*
 * Runs OrmLiteDbTest under Robolectric with the test application as its context. It first asserts
 * that testGetUser finds nothing, then calls testAddUser and asserts that the user read back
 * afterwards carries the expected name.
 */
package com.zentania.xifan.db.spl_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 37: OrmLiteDbTest adds a user through UserDao, then reads user 1 back. */
@RunWith(RobolectricTestRunner.class)
public class OrmLiteDbJobTest {
    @Test
    public void addedUserIsReadBackAsUserOne() {
        OrmLiteDbTest job = new OrmLiteDbTest();
        job.setContext(RuntimeEnvironment.getApplication());
        assertNull(job.testGetUser());
        job.testAddUser();
        assertEquals("王小明", job.testGetUser().getName());
    }
}
