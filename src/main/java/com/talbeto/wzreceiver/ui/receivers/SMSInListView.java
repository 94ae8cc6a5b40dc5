/*
 * A ListView that always carries one footer row with a load-more label and a progress bar, and
 * that keeps the adapter it is given so a tap on the label can ask that adapter for more rows.
 * Each of the three constructors runs initFooter once, after the ListView itself is set up, and
 * setAdapter must receive a MessageListAdapter before the label is tapped.
 */
package com.talbeto.wzreceiver.ui.receivers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talbeto.wzreceiver.R;

public class SMSInListView extends ListView  implements AbsListView.OnScrollListener  {

    private MessageListAdapter adapter;

    ProgressBar mProgressBarLoadMore;

    TextView mLabLoadMore;

    public SMSInListView(Context context) {
        super(context);
        initFooter(context);
    }

    public SMSInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public SMSInListView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter(context);
    }

    private void initFooter(Context context) {

        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View footer = factory.inflate(R.layout.message_list_footer, this, false);
        // Fills mProgressBarLoadMore and mLabLoadMore from the inflated footer through
        // SMSInListView_ViewBinding; this must come before the click listener below, which uses
        // mLabLoadMore.
        ButterKnife.bind(this, footer);

        mLabLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    adapter.loadMore(true);
                }
                catch(Exception e) {

                }
            }
        });

        this.addFooterView(footer);
        super.setOnScrollListener(this);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cast makes any adapter other than a MessageListAdapter fail here with a
        // ClassCastException, before the list ever shows it.
        this.adapter = (MessageListAdapter) adapter;
        super.setAdapter(adapter);
    }

    public View getLoadMoreButton() {
        return mLabLoadMore;
    }
}
