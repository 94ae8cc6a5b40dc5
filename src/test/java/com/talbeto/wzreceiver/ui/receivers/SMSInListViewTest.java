/*
 * Tests paging in the SMS inbox list against a fake content provider. The provider serves
 * PAGE_SIZE + 5 messages newest first. The test checks that the list first holds one page plus a
 * footer, and that a click on the footer shows every message. Rows are rendered through the
 * adapter's getView and compared with the number, date and body built from each message index.
 */
package com.talbeto.wzreceiver.ui.receivers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Telephony;
import android.view.View;
import android.widget.TextView;

import com.talbeto.wzreceiver.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SMSInListViewTest {

    /**
     * Five more messages than one page, so exactly one extra page is needed.
     */
    static final int N = MessageListAdapter.PAGE_SIZE + 5;

    /**
     * Fake SMS provider: it answers only the inbox URI sorted "date DESC"; any other query gets an
     * empty cursor with the requested columns. Each row's values are placed by position, so the
     * caller's column order must be number, date, body.
     */
    public static class Inbox extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(cols);
            if (uri.equals(Telephony.Sms.Inbox.CONTENT_URI) && sort.equals("date DESC")) {
                // Rows run from index N-1 down to 0, so the first row is the newest; message i is
                // dated i minutes after the epoch.
                for (int i = N - 1; i >= 0; i--) {
                    c.addRow(new Object[]{"+86" + i, i * 60000L, "body" + i});
                }
            }
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A long inbox shows one page, newest first; a tap on the footer shows the next. */
    @Test
    public void showsOnePageThenNextOnTap() {
        // Registered under the "sms" authority, which Telephony.Sms.Inbox.CONTENT_URI uses.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        SMSInListView list = new SMSInListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new MessageListAdapter(RuntimeEnvironment.getApplication()));
        // One page of messages plus one footer row.
        assertEquals(MessageListAdapter.PAGE_SIZE + 1, list.getCount());
        // Position 0 holds the newest message, index N-1.
        assertRow(list, 0, N - 1);
        list.getLoadMoreButton().performClick();
        // After the footer click all N messages are shown, again plus the footer.
        assertEquals(N + 1, list.getCount());
        // Position N-1 is the last message row, the oldest, index 0.
        assertRow(list, N - 1, 0);
    }

    private void assertRow(SMSInListView list, int position, int message) {
        View row = list.getAdapter().getView(position, null, list);
        // The number and the formatted date are joined by two spaces in text1.
        assertEquals("+86" + message + "  " + DateFormatter.format(list.getContext(), message * 60000L), text(row, android.R.id.text1));
        assertEquals("body" + message, text(row, android.R.id.text2));
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
