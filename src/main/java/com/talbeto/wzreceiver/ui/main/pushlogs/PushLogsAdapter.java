/*
 * RecyclerView adapter that lists push logs, one row per PushLog with its content and formatted
 * time. setLogs replaces the whole list and redraws it; onCreateViewHolder inflates a row, whose
 * holder caches the two text views that onBindViewHolder fills.
 */
package com.talbeto.wzreceiver.ui.main.pushlogs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.domain.PushLog;
import com.talbeto.wzreceiver.util.DateFormatter;

import java.util.ArrayList;

public class PushLogsAdapter extends RecyclerView.Adapter<PushLogsAdapter.PushLogViewHolder> {

	/**
	 * Null until setLogs is first called, and getItemCount reports 0 until then.
	 */
	private java.util.List<PushLog> logs;
	private Context context;

	public PushLogsAdapter(Context context){
		super();
		this.context = context;
	}

	@Override
	public void onBindViewHolder(@NonNull PushLogViewHolder viewHolder, int i) {
		final PushLog log = this.logs.get(i);
        // Each value is put into a string resource template with String.format, and the result is
        // parsed as HTML, so the template's markup is rendered.
        viewHolder.contentView.setText(Html.fromHtml(String.format(context.getString(R.string.pushlog_content_template),
                log.getContent())));
        viewHolder.datetimeView.setText(Html.fromHtml(
				String.format(context.getString(R.string.pushlog_datetime_template),
						DateFormatter.format(context,log.getDatetime()))
				));

	}

	/**
	 * Copies the given list into a new one, so later changes to the caller's list do not reach the
	 * adapter. The argument must not be null, since addAll would throw.
	 */
	public void setLogs(java.util.List<PushLog> logs) {
		if (this.logs != null) {
			this.logs.clear();
			this.logs = null;
		}
		this.logs = new ArrayList<>();
		this.logs.addAll(logs);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return (null != logs ? logs.size() : 0);
	}

	@NonNull
	@Override
	public PushLogViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.fragment_pushlogs_row, null);
		return new PushLogViewHolder(view);
	}

	class PushLogViewHolder extends RecyclerView.ViewHolder{
		protected TextView contentView;
		protected TextView datetimeView;

		public PushLogViewHolder(View itemView) {
			super(itemView);
            contentView = itemView.findViewById(R.id.tv_pushlog_content);
			datetimeView = itemView.findViewById(R.id.tv_pushlog_datetime);
		}
	}
}
