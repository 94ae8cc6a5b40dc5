/*
 * Robolectric tests of KeyValueStore and ForwardLogDao against a new database for each test; setUp
 * drops the singletons before any getInstance call, so the seeded defaults and empty tables are
 * seen. One test walks values, counters, maps, clearing and deleting; the other inserts forward
 * logs out of time order and checks ordering, the recent and before queries, counts and pruning.
 */
package com.talbeto.wzreceiver.db;

import android.content.Context;

import com.talbeto.wzreceiver.TestSupport;
import com.talbeto.wzreceiver.domain.SMSForwardLog;
import com.talbeto.wzreceiver.util.LoginState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        context = RuntimeEnvironment.getApplication();
    }

    /** Values, counters, maps, clear and delete, and the login state kept in them. */
    @Test
    public void keyValueStore() {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        assertEquals("true", kvs.getValue("autoswitch"));
        assertTrue(kvs.putValue("k", "a"));
        assertTrue(kvs.putValue("k", "b"));
        assertEquals("b", kvs.getValue("k"));
        kvs.increment("n", 3);
        kvs.increment("n", 4);
        assertEquals("7", kvs.getValue("n"));
        // Incrementing the non-numeric value "b" leaves it unchanged, as the next assertion shows.
        kvs.increment("k", 1);
        assertEquals("b", kvs.getValue("k"));

        kvs.putMapValue("m", "x", "1");
        // x goes from 1 to 3, and y, absent before, goes from 0 to 5.
        kvs.incrementMapValue("m", "x", 2);
        kvs.incrementMapValue("m", "y", 5);
        assertEquals("3", kvs.getMapValue("m", "x"));
        kvs.removeMapEntry("m", "x");
        assertNull(kvs.getMapValue("m", "x"));
        assertEquals("5", kvs.getMapValue("m", "y"));
        // clearValue leaves the key holding an empty string, so getMap then finds no map, yet the
        // row still exists: the first delete returns true and the second false.
        kvs.clearValue("m");
        assertEquals("", kvs.getValue("m"));
        assertNull(kvs.getMap("m"));
        assertTrue(kvs.deleteValue("m"));
        assertFalse(kvs.deleteValue("m"));
        assertNull(kvs.getValue("m"));

        assertFalse(LoginState.isLoggedIn(context));
        LoginState.setLoginState(context, true);
        assertTrue(LoginState.isLoggedIn(context));
    }

    /** Forward logs stored, listed newest first with their sent result, and pruned by age. */
    @Test
    public void forwardLogs() {
        ForwardLogDao dao = ForwardLogDao.getInstance(context);
        assertNull(dao.getAll());
        long now = System.currentTimeMillis();
        dao.insert(log(now - 400 * DAY, "old"));
        dao.insert(log(now, "new"));
        dao.insert(log(now - 2 * DAY, "mid"));

        List<SMSForwardLog> all = dao.getAll();
        assertEquals("new", all.get(0).getMsgSentResult());
        assertEquals("mid", all.get(1).getMsgSentResult());
        assertEquals("old", all.get(2).getMsgSentResult());
        assertTrue(all.get(0).isAutoForward());
        // Only the log at now counts as recent; two logs, 400 and 2 days old, lie before now minus
        // one day.
        assertEquals(1, dao.getRecent().size());
        assertEquals(2, dao.getBefore(now - DAY).size());
        assertEquals(3, dao.count());

        // The test expects false for 0 days; at 365 days only the 400-day-old log is removed,
        // leaving 2.
        assertFalse(dao.deleteOlderThanDays(0));
        assertTrue(dao.deleteOlderThanDays(365));
        assertEquals(2, dao.count());
    }

    private static SMSForwardLog log(long time, String result) {
        SMSForwardLog log = new SMSForwardLog();
        log.setTime(time);
        log.setFrom("123");
        log.setMsg("hello");
        log.setAutoForward(true);
        log.setMsgSentResult(result);
        return log;
    }
}
