package com.talbeto.wzreceiver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeto.wzreceiver.domain.PushLog;

import java.util.ArrayList;
import java.util.List;

public class PushLogDao {

	private static PushLogDao instance = null;
	private static DatabaseManager dbManager = null;
	private static Context context;

	private PushLogDao() {
		dbManager = DatabaseManager.getInstance(context);
	}

	public static PushLogDao getInstance(Context ctx) {
		if (ctx != null) {
			context = ctx;
			if (null == instance) {
				instance = new PushLogDao();
			}
		}
		return instance;
	}

	/**
	 * ext1 to ext3 are never written and stay null.
	 */
	private ContentValues toContentValues(PushLog l) {
		ContentValues out = new ContentValues();
		out.put("log_datetime", l.getDatetime());
		out.put("log_title", l.getTitle());
		out.put("log_trace_info", l.getTraceInfo());
		out.put("log_content", l.getContent());
		out.put("log_message_id", l.getMessageId());
		return out;
	}

	/**
	 * 插入数据
	 */
	public long insert(PushLog l) {
		ContentValues cv = toContentValues(l);
		SQLiteDatabase db = dbManager.getWritableDb();
		try {
			// log_datetime is the primary key, so a second log with the same datetime makes insert
			// return -1 instead of adding a row.
			return db.insert("push_logs", null, cv);
		} finally {
			cv.clear();
			dbManager.release();
		}
	}

	public PushLog fromCursor(Cursor cursor) {
		PushLog l = new PushLog();
		l.setDatetime(cursor.getLong(cursor.getColumnIndex("log_datetime")));
		l.setMessageId(cursor.getString(cursor.getColumnIndex("log_message_id")));
		l.setTraceInfo(cursor.getString((cursor.getColumnIndex("log_trace_info"))));
		l.setContent(cursor.getString(cursor.getColumnIndex("log_content")));
		l.setTitle(cursor.getString(cursor.getColumnIndex("log_title")));
		return l;
	}

	/**
	 * Always returns a list, empty when there are no rows, sorted newest first.
	 */
	public List<PushLog> getAll() {
		List<PushLog> list = new ArrayList<PushLog>();
		SQLiteDatabase db = dbManager.getReadableDb();
		try {
			Cursor cursor = db
					.query("push_logs",
							new String[] { "log_datetime", "log_message_id", 
									"log_trace_info", "log_content", "log_title" }, null, null, null, null,
							"log_datetime DESC");
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<PushLog>();
				while (cursor.moveToNext()) {
					list.add(fromCursor(cursor));
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} finally {
			dbManager.release();
		}
		return list;
	}
}
