/*
 * Tests the push log list screen against logs stored directly through PushLogDao. The open helper
 * builds the screen into a field that the row helpers read. Those helpers lay out the RecyclerView
 * by hand so that its rows exist as children. The second test drives a downward swipe with raw
 * touch events and then ends SwipeRefreshLayout's animation by reflection so the refresh
 * completes. It then checks the toast and the reloaded list.
 */
package com.talbeto.wzreceiver.ui.main.pushlogs;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.TestSupport;
import com.talbeto.wzreceiver.db.PushLogDao;
import com.talbeto.wzreceiver.domain.PushLog;
import com.talbeto.wzreceiver.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PushLogsActivityTest {

    /**
     * Set by open(); row() and text() read from whichever screen was opened last.
     */
    private Activity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
    }

    /** Stored logs are listed newest first with content and time. */
    @Test
    public void listsStoredLogsNewestFirst() throws Exception {
        // Inserted oldest first, so the newest-first order asserted below has to come from the
        // screen, not from insertion order.
        store(1000, "old");
        store(2000, "new");
        open();
        assertEquals(View.GONE, a.findViewById(R.id.nofwdLogs).getVisibility());
        assertEquals("Content: new", text(0, R.id.tv_pushlog_content));
        // The time is formatted with DateFormatter for the activity's context, as the screen does.
        assertEquals("Received: " + DateFormatter.format(a, 2000), text(0, R.id.tv_pushlog_datetime));
        assertEquals("Content: old", text(1, R.id.tv_pushlog_content));
    }

    /** With no logs the empty panel shows; a swipe reloads and shows refresh_ok. */
    @Test
    public void swipeRefreshReloadsEmptyList() throws Exception {
        open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nofwdLogs).getVisibility());
        // No toast on opening, so a refresh_ok toast seen later can only come from the swipe.
        assertNull(ShadowToast.getLatestToast());
        // Stored after the screen has loaded, so this log can appear only through a reload.
        store(3000, "late");
        View swipe = a.findViewById(R.id.refresh_logs_layout);
        // Six events at x=100: DOWN at y=10, MOVEs at 210, 410, 610 and 810, then UP at 1010, a
        // 1000 px pull down.
        for (int i = 0; i <= 5; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 10 + i * 200, 0));
        }
        // mRefreshListener is a private field of SwipeRefreshLayout; calling its onAnimationEnd
        // ends the refresh animation at once, so the pending refresh notification is delivered
        // without the animation having to run.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        f.setAccessible(true);
        ((Animation.AnimationListener) f.get(swipe)).onAnimationEnd(null);
        // Lets the reload and the toast it triggers finish before the asserts.
        TestSupport.settle();
        assertEquals(a.getString(R.string.refresh_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.nofwdLogs).getVisibility());
        assertEquals("Content: late", text(0, R.id.tv_pushlog_content));
    }

    private void store(long time, String content) {
        PushLog log = new PushLog();
        log.setDatetime(time);
        log.setContent(content);
        PushLogDao.getInstance(RuntimeEnvironment.getApplication()).insert(log);
    }

    private void open() throws Exception {
        a = Robolectric.buildActivity(PushLogsActivity.class).setup().get();
        TestSupport.settle();
    }

    private View row(int i) {
        ViewGroup list = a.findViewById(R.id.fwdlogs_recycler_view);
        // measure(0, 0) passes UNSPECIFIED specs, and the 480x800 layout gives the list bounds, so
        // it creates child views for its rows; getChildAt(i) is then the i-th visible row and
        // works only while that row fits in the 800 px.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    /**
     * Reads a TextView inside row i; the row is laid out again on every call.
     */
    private String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }
}
