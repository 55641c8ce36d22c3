/*
 * Checks StorageUtil preferences and OrmDbHelper tables under Robolectric: encrypted values, login
 * info, the first-run flag, and ORM save, query, delete and clear. Each test builds an activity
 * only to get a Context, and preference state starts empty for each test.
 */
package com.SolteZo.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.SolteZo.common.bean.PushInfoBean;
import com.SolteZo.common.rpc.model.AdNewBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreOwnStorageTest {

    @Test
    public void encryptedValueRoundTripsAndIsNotStoredInClear() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // encryptSave writes into the ticket_storage preferences; the raw dump of that file must
        // not contain the plain value, while getDecryptValue recovers it.
        StorageUtil.encryptSave(a, "checkZoloz", "secret-1");
        assertEquals("secret-1", StorageUtil.getDecryptValue(a, "checkZoloz"));
        String raw = a.getSharedPreferences("ticket_storage", Context.MODE_PRIVATE).getAll().toString();
        assertTrue(!raw.contains("secret-1"));
        // A key never saved decrypts to the empty string rather than null.
        assertEquals("", StorageUtil.getDecryptValue(a, "never-saved"));
    }

    @Test
    public void loginInfoIsKeptOnlyWhenItParses() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        assertNull(StorageUtil.getUserInfo(a));
        // saveLoginInfo returns the parsed bean and keeps it, so getUserInfo then reads it back.
        assertEquals("t1", StorageUtil.saveLoginInfo(a, "{\"tk\":\"t1\",\"user_name\":\"u\"}").tk);
        assertEquals("u", StorageUtil.getUserInfo(a).user_name);
        // Input that fails to parse returns null and also leaves no stored info, so getUserInfo
        // goes back to null.
        assertNull(StorageUtil.saveLoginInfo(a, "not json"));
        assertNull(StorageUtil.getUserInfo(a));
    }

    @Test
    public void firstRunFlagDefaultsTrueUntilSaved() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // Unsaved, the flag reads true; saving false flips it.
        assertTrue(StorageUtil.getIsFirst(a));
        StorageUtil.saveIsFirst(a, false);
        assertTrue(!StorageUtil.getIsFirst(a));
    }

    /**
     * Builds a push row with only the time and read flag set, the two fields the queries below
     * filter on.
     */
    private static PushInfoBean push(long t, boolean read) {
        PushInfoBean b = new PushInfoBean();
        b.timeMillis = t;
        b.isRead = read;
        return b;
    }

    @Test
    public void ormSavesQueriesByRangeAndValueAndDeletesOld() {
        OrmDbHelper db = OrmDbHelper.getInstance(Robolectric.buildActivity(Activity.class).get());
        db.save(PushInfoBean.class, Arrays.asList(push(100, true), push(200, false), push(300, true)));
        // The range 150..300 matches 200 and 300 but not 100, so the upper bound is inclusive.
        assertEquals(2, db.queryForAll(PushInfoBean.class, "timeMillis", 150L, 300L).size());
        // A value query on isRead true matches the two rows at 100 and 300.
        List<PushInfoBean> read = db.queryForAll(PushInfoBean.class, "isRead", true);
        assertEquals(2, read.size());
        assertTrue(read.get(0).isRead && read.get(1).isRead);
        // deleteForLe removes rows with timeMillis ≤ 200, here 100 and 200, and returns that
        // count, 2; only the row at 300 remains.
        assertEquals(2, db.deleteForLe(PushInfoBean.class, "timeMillis", 200L));
        assertEquals(1, db.query(PushInfoBean.class).size());
    }

    @Test
    public void ormQueryForFirstAndClearTable() {
        OrmDbHelper db = OrmDbHelper.getInstance(Robolectric.buildActivity(Activity.class).get());
        List<AdNewBean> ads = new ArrayList<>();
        AdNewBean ad = new AdNewBean();
        ad.adKey = "0023";
        ads.add(ad);
        db.save(AdNewBean.class, ads);
        // queryForFirst returns a row for a matching key and null when none matches.
        assertNotEquals(null, db.queryForFirst(AdNewBean.class, "adKey", "0023"));
        assertNull(db.queryForFirst(AdNewBean.class, "adKey", "9999"));
        // clearTable empties the whole table, leaving an empty list rather than null.
        db.clearTable(AdNewBean.class);
        assertTrue(db.query(AdNewBean.class).isEmpty());
    }
}
