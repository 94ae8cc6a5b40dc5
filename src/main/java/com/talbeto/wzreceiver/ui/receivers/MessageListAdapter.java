/*
 * Keeps the rows loaded so far as two-string arrays and feeds them to a ListView through
 * BaseAdapter. Each loadMore queries the whole inbox again, moves to the position after the last
 * loaded row and copies at most PAGE_SIZE more, so the list grows page by page. The constructor
 * loads the first page without notifying, since nothing observes the adapter yet.
 */
package com.talbeto.wzreceiver.ui.receivers;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeto.wzreceiver.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's SMS inbox, newest first, one page at a time. Each row shows the sender and time over
 * the body.
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * Upper bound for each loadMore call; the last page may hold fewer rows.
     */
    static final int PAGE_SIZE = 20;

    private final Context context;
    private final List<String[]> rows = new ArrayList<String[]>();

    public MessageListAdapter(Context context) {
        this.context = context;
        loadMore(false);
    }

    /**
     * Appends the next page of the inbox; notifyChange redraws the list.
     */
    public void loadMore(boolean notifyChange) {
        // Only address, date and body are read; they are addressed below by index 0, 1 and 2 in
        // that order.
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.DATE, Telephony.Sms.BODY},
                null, null, Telephony.Sms.DEFAULT_SORT_ORDER);
        // A null cursor leaves the rows and the list unchanged.
        if (cursor == null) {
            return;
        }
        try {
            // Example: with 20 rows loaded, end is 40 and the cursor moves to position 20, the
            // 21st message. Copying stops at 40 rows or when the cursor runs out. If position 20
            // does not exist, moveToPosition returns false and nothing is added.
            int end = rows.size() + PAGE_SIZE;
            if (cursor.moveToPosition(rows.size())) {
                do {
                    // row[0] is the address and the formatted date joined by two spaces, row[1]
                    // the body. A null address becomes the text "null" through string
                    // concatenation.
                    rows.add(new String[]{cursor.getString(0) + "  "
                            + DateFormatter.format(context, cursor.getLong(1)), cursor.getString(2)});
                } while (rows.size() < end && cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        if (notifyChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses the recycled row view when one is given and inflates the platform's two-line
        // layout only otherwise.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        String[] row = rows.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(row[0]);
        ((TextView) view.findViewById(android.R.id.text2)).setText(row[1]);
        return view;
    }
}
