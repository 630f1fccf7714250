/*
 * Checks the message database and resources. A row inserted with status 0 makes hasNoUnread false,
 * and deleting it by its content makes it true again. The logout dialog and the app name resolve
 * to their texts.
 */
package com.zentania.xifan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zentania.xifan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseServiceTest {
    @Test
    public void unreadMessagesAreCountedAndDeleted() {
        // Robolectric gives each test a fresh application, so the database starts with no unread
        // rows.
        DatabaseService service = new DatabaseService(RuntimeEnvironment.getApplication());
        assertTrue(service.hasNoUnread());
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.FIELD_CONTENT, "hello");
        cv.put(DBHelper.FIELD_STATUS, 0);
        service.insert(cv);
        assertFalse(service.hasNoUnread());
        service.delete("hello");
        assertTrue(service.hasNoUnread());
    }

    @Test
    public void layoutsInflateWithTheCommittedIds() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflating with a null parent checks that dialog_logout contains tv_confirm with its
        // confirm text.
        View view = View.inflate(context, R.layout.dialog_logout, null);
        assertEquals("确定", ((TextView) view.findViewById(R.id.tv_confirm)).getText().toString());
        assertEquals("喜范", context.getString(R.string.app_name));
    }
}
