package com.talbeto.wzreceiver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeto.wzreceiver.domain.SMSForwardLog;

import java.util.ArrayList;
import java.util.List;

public class ForwardLogDao {

	private static ForwardLogDao instance = null;
	private static DatabaseManager dbManager = null;
	private static Context context;

	private ForwardLogDao() {
		dbManager = DatabaseManager.getInstance(context);
	}

	public static ForwardLogDao getInstance(Context ctx) {
		if (ctx != null) {
			context = ctx;
			if (null == instance) {
				instance = new ForwardLogDao();
			}
		}
		return instance;
	}

	private ContentValues toContentValues(SMSForwardLog l) {
		ContentValues out = new ContentValues();
		out.put("msg_from", l.getFrom());
		out.put("msg_to", l.getTo());
		out.put("auto_forward", String.valueOf(l.isAutoForward()));
		out.put("device_id", l.getDeviceId());
		out.put("fwd_time", l.getTime());
		out.put("msg", l.getMsg());
		out.put("msg_sent_result", l.getMsgSentResult());
		out.put("ext1", l.getExt1());
		out.put("ext2", l.getExt2());
		out.put("ext3", l.getExt3());
		return out;
	}

	/**
	 * Returns 0 when the query yields no row.
	 */
	public int count() {
		int count = 0;
		SQLiteDatabase db = dbManager.getReadableDb();
		try {
			Cursor cur = db.rawQuery("select count(*) from fwd_logs", null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToNext();
				count = cur.getInt(0);
			}
			if (cur != null) {
				cur.close();
			}
		} finally {
			dbManager.release();
		}
		return count;
	}

	/**
	 * 插入数据
	 */
	public long insert(SMSForwardLog l) {
		ContentValues cv = toContentValues(l);
		SQLiteDatabase db = dbManager.getWritableDb();
		try {
			return db.insert("fwd_logs", null, cv);
		} finally {
			cv.clear();
			dbManager.release();
		}
	}

	public SMSForwardLog fromCursor(Cursor cursor) {
		SMSForwardLog l = new SMSForwardLog();
		l.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		l.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
		l.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
		l.setTime(cursor.getLong(cursor.getColumnIndex("fwd_time")));
		l.setMsgSentResult(cursor.getString((cursor
				.getColumnIndex("msg_sent_result"))));
		l.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
		// Any text other than "true" (case-insensitive), including null, reads back as false.
		l.setAutoForward(Boolean.valueOf(cursor.getString(cursor
				.getColumnIndex("auto_forward"))));
		l.setDeviceId(cursor.getString(cursor.getColumnIndex("device_id")));

		l.setExt1(cursor.getString(cursor.getColumnIndex("ext1")));
		l.setExt2(cursor.getString(cursor.getColumnIndex("ext2")));
		l.setExt3(cursor.getString(cursor.getColumnIndex("ext3")));
		return l;
	}

	public boolean deleteOlderThanDays(int days) {
		if (days > 0) {
			// 365 days gives a cutoff of 365 * 86,400,000 = 31,536,000,000 ms before now. Zero or
			// negative days deletes nothing and returns false.
			long time = System.currentTimeMillis() - (days * 24 * 3600 * 1000L);
			return deleteBefore(time);
		} else {
			return false;
		}
	}

	public boolean deleteById(long id) {
		SQLiteDatabase db = dbManager.getWritableDb();
		try {
			int rows = db.delete("fwd_logs", "_id=" + id, null);
			return rows > 0;
		} finally {
			dbManager.release();
		}
	}

	/**
	 * Sorted newest first by fwd_time. Returns null, not an empty list, when there are no rows;
	 * getRecent and getBefore do the same.
	 */
	public List<SMSForwardLog> getAll() {
		SQLiteDatabase db = dbManager.getReadableDb();
		List<SMSForwardLog> list = null;
		try {
			Cursor cursor = db
					.query("fwd_logs",
							new String[] { "_id", "msg_from", "msg_to", "msg",
									"auto_forward", "fwd_time", "device_id",
									"msg_sent_result", "todo_time", "ext1",
									"ext2", "ext3" }, null, null, null, null,
							"fwd_time DESC");
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<SMSForwardLog>();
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

	/**
	 * 删除该时间点之前的记录，逐条删除
	 */
	public boolean deleteBefore(long time) {
		// Deletes one row at a time by id. It always returns true, even when nothing matched or a
		// delete removed no row.
		List<SMSForwardLog> list = getBefore(time);
		if (list != null) {
			for (SMSForwardLog i : list) {
				if (i.getTime() < time) {
					deleteById(i.getId());
				}
			}
		}
		return true;
	}

	/**
	 * 最近24小时的记录
	 */
	public List<SMSForwardLog> getRecent() {
		SQLiteDatabase db = dbManager.getReadableDb();
		List<SMSForwardLog> list = null;
		try {
			// 24 * 3600 * 1000L = 86,400,000 ms, so this covers the 24 hours ending now.
			Cursor cursor = db
					.query("fwd_logs",
							new String[] { "_id", "msg_from", "msg_to", "msg",
									"auto_forward", "fwd_time", "device_id",
									"msg_sent_result", "todo_time", "ext1",
									"ext2", "ext3" },
									"fwd_time>=" + (System.currentTimeMillis() - 24 * 3600 * 1000L),
									null, null, null, "fwd_time DESC");
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<SMSForwardLog>();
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

	/**
	 * 在该时间点之前的所有记录
	 */
	public List<SMSForwardLog> getBefore(long time) {
		SQLiteDatabase db = dbManager.getReadableDb();
		List<SMSForwardLog> list = null;
		try {
			// Uses a strict less-than, so a row at exactly time is kept.
			Cursor cursor = db.query("fwd_logs",
					new String[] { "_id", "msg_from", "msg_to", "msg",
							"auto_forward", "fwd_time", "device_id",
							"msg_sent_result", "todo_time", "ext1", "ext2",
							"ext3" }, "fwd_time<" + time, null, null,
							null, "fwd_time DESC");
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<SMSForwardLog>();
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
