package com.talbeto.wzreceiver;

import android.os.Looper;

import com.talbeto.wzreceiver.db.DatabaseManager;
import com.talbeto.wzreceiver.db.ForwardLogDao;
import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.db.PushLogDao;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh database for each test, and waiting for background work.
 */
public final class TestSupport {

    /**
     * The database singletons outlive a test under Robolectric; dropping them makes the next use
     * open a new database in this test's own files.
     */
    public static void freshDatabase() throws Exception {
        for (Class<?> c : new Class<?>[]{DatabaseManager.class, KeyValueStore.class, ForwardLogDao.class, PushLogDao.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Lets io-scheduler work finish and runs what it handed to the main thread.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private TestSupport() {
    }
}
