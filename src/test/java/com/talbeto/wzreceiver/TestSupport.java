package com.talbeto.wzreceiver;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /**
     * Clicks the view of the screen that shows this string, as a user's tap would; fails when
     * none shows it.
     */
    public static void click(Activity activity, int text) {
        View view = find(activity.getWindow().getDecorView(), activity.getString(text));
        if (view == null) {
            throw new AssertionError("nothing shows " + activity.getString(text));
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TestSupport() {
    }
}
