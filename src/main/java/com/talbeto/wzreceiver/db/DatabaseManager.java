package com.talbeto.wzreceiver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.talbeto.wzreceiver.util.AppConfig;

public class DatabaseManager {

	protected Context context;

	private static DatabaseManager instance = null;
	private DbHelper helper;
	private SQLiteDatabase readableDb;
	private SQLiteDatabase writableDb;
	private static final Gson gson = new Gson();

	/*
	 * 在这里只使用了一个全局的SQLiteOpenHelper，故尽量不要调用db.close()
	 */

	private DatabaseManager(Context context) {
		this.context = context;
		helper = new DbHelper(this.context);
	}

	/**
	 * The first non-null context creates the single instance and later contexts are ignored. A
	 * null context before that returns null.
	 */
	public static DatabaseManager getInstance(Context ctx) {
		if (instance == null && ctx != null) {
			instance = new DatabaseManager(ctx);
		}
		return instance;
	}

	/**
	 * Does nothing, so each dao can call it in finally without closing the shared connection the
	 * class comment asks to keep open.
	 */
	public void release() {
	}

	/**
	 * Retries once after SQLiteException, then returns null, so callers must handle a null
	 * database.
	 */
	public SQLiteDatabase getWritableDb() {
		try {
			this.writableDb = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			try {
				this.writableDb = helper.getWritableDatabase();
			} catch (SQLiteException e1) {
				this.writableDb = null;
			}
		}
		return this.writableDb;
	}

	/**
	 * Same as getWritableDb: one retry, then null.
	 */
	public SQLiteDatabase getReadableDb() {
		try {
			this.readableDb = helper.getReadableDatabase();
		} catch (SQLiteException e) {
			try {
				this.readableDb = helper.getReadableDatabase();
			} catch (SQLiteException e1) {
				this.readableDb = null;
			}
		}
		return this.readableDb;
	}

	/**
	 * This is version 72. Raising it makes existing installs run onUpgrade, not onCreate.
	 */
	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, "wozhuan.sqlite", null, 72);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A failure in any statement skips every statement after it, including the default
			// settings, and is only logged.
			try {
				db.execSQL("CREATE TABLE if not exists the_table ("
						+ "the_key TEXT primary key, "
						+ "the_value TEXT); create index idx1 on the_table (the_key);");
				db.execSQL("create table if not exists  fwd_logs"
						+ "(_id integer primary key autoincrement,"
						+ "msg_from text," + "msg_to text," + "msg text,"
						+ "auto_forward integer," + "fwd_time integer,"
						+ "device_id text," + "msg_sent_result text,"
						+ "todo_time integer,"
						+ // long(8字节）
						"ext1 text," + "ext2 text," + "ext3 text);");

				// 推送记录表
				db.execSQL("CREATE TABLE if not exists push_logs (log_datetime integer primary key,log_message_id TEXT,log_trace_info TEXT, log_content TEXT,log_title TEXT,ext1 TEXT,ext2 TEXT,ext3 TEXT);");

				db.execSQL("create table if not exists  net_messages"
						+ "(_id integer primary key autoincrement,"
						+ "recv_date integer," + "from_address text,"
						+ "body text," + "unread integer,"
						+ "src_device_id text," + "src_real_address text,"
						+ "props text" + // JSON object
						");");
				db.execSQL("create table if not exists  net_messages_out"
						+ "(_id integer primary key autoincrement,"
						+ "sent_date integer," + "to_address text,"
						+ "body text," + "dest_device_id,"
						+ "props text" + // JSON object
						");");

				db.execSQL("CREATE TABLE if not exists taged_messages ("
						+ "id integer primary key,"
						+ "thread_id integer,"
						+ "body TEXT," + "date integer,"
						+ "type integer, " + "from_address TEXT,"
						+ "to_address TEXT," + "ext1 TEXT," + "ext2 TEXT,"
						+ "ext3 TEXT"
						+ "); create index idx_taged_messages on taged_messages (id);");

				db.execSQL("CREATE TABLE if not exists new_messages (msg_key TEXT primary key,msg_body TEXT,msg_recvdate integer,msg_myrecvdate integer,  msg_from_address TEXT,msg_id TEXT,ext1 TEXT,ext2 TEXT,ext3 TEXT); create index idx_new_messages on new_messages (msg_key);");

				// 需要有默认值或显式设置
				ContentValues cv = new ContentValues();
				// cv is reused, so each pair of puts overwrites both columns. replace makes a
				// rerun overwrite an existing key instead of failing on it.
				cv.put("the_key", "autoswitch");
				cv.put("the_value", "true");
				db.replace("the_table", null, cv);
				cv.put("the_key", "FWDSMS_ONGOING_STATE");
				cv.put("the_value", "true");
				db.replace("the_table", null, cv);
				cv.put("the_key", "retaindays");
				cv.put("the_value", "365");
				db.replace("the_table", null, cv);
				cv.put("the_key", "notify_method");
				cv.put("the_value", "none");
				db.replace("the_table", null, cv);
				cv.put("the_key", "FWD_MSG_VIA_NETWORK_MAX_TIMEOUT");
				// This value goes in as a number, but the TEXT column stores it as the text "1",
				// like the other values.
				cv.put("the_value", 1L);
				db.replace("the_table", null, cv);

				cv.put("the_key", "NEW_SMS_NOTIFY_METHOD");
				cv.put("the_value", "none");
				db.replace("the_table", null, cv);

				cv.put("the_key", "contain_source_number");
				cv.put("the_value", AppConfig.DEFAULT_CONTAIN_SOURCE_NUMBER);
				db.replace("the_table", null, cv);

				cv.put("the_key", "contain_source_name");
				cv.put("the_value", AppConfig.DEFAULT_CONTAIN_SOURCE_NAME);
				db.replace("the_table", null, cv);

				cv.put("the_key", "notify_vibrate");
				cv.put("the_value", "false");
				db.replace("the_table", null, cv);

				cv.put("the_key", "NOTIFY_FWDSMS_STATE");
				cv.put("the_value", "true");
				db.replace("the_table", null, cv);

				cv.put("the_key", "fwd_set_read");
				cv.put("the_value", "false");
				db.replace("the_table", null, cv);

				cv.put("the_key", "fwd_delete_sms");
				cv.put("the_value", "false");
				db.replace("the_table", null, cv);

				cv.put("the_key", "fwd_time_all");
				cv.put("the_value", "true");
				db.replace("the_table", null, cv);

				cv.put("the_key", "db_popup_switch");
				cv.put("the_value", "false");
				db.replace("the_table", null, cv);

				cv.put("the_key", "NEW_SMS_RINGTONE");
				cv.put("the_value", "false");
				db.replace("the_table", null, cv);

				cv.put("the_key", "split_long_sms");
				cv.put("the_value", "false");
				db.replace("the_table", null, cv);

				cv.put("the_key", "CHECK_UNFWD_SMS");
				cv.put("the_value", "false");
				db.replace("the_table", null, cv);

				cv.put("the_key", "FWD_TO_SENTBOX");
				cv.put("the_value", "true");
				db.replace("the_table", null, cv);

				cv.put("the_key", "DB_LOW_BATTERY_INTERVAL");
				cv.put("the_value", "10");
				db.replace("the_table", null, cv);

				cv.put("the_key", "DB_FWD_INCLUDEOWNER_SWITCH");
				cv.put("the_value", "true");
				db.replace("the_table", null, cv);

				cv.put("the_key", "DB_EMAIL_FWDBYCLOUD_SWITCH");
				cv.put("the_value", "true");
				db.replace("the_table", null, cv);

				cv.put("the_key", "DB_MMS_FWD_SWITCH");
				cv.put("the_value", "true");
				db.replace("the_table", null, cv);

				cv.put("the_key", "DB_USE_DEFAULT_EMAIL_TEMPLATE");
				cv.put("the_value", "true");
				db.replace("the_table", null, cv);

				// The names in braces are placeholders inside the template text.
				cv.put("the_key", "DB_EMAIL_TEMPLATE_CONTENT");
				cv.put("the_value",
						"New text message forwarded by Lanren SMS Forwarder<br><br>\n\n<b>Sender:</b>{senderContactName}<br>\n<b>Sent from:</b>{senderAddress}<br>\n<b>Date received:</b>{recvDate}<br>\n<b>Time received:</b>{recvTime}<br>\n<b>Content:</b>{content}");
				db.replace("the_table", null, cv);
			} catch (SQLException e) {
				Log.e("WzRecv", "error creating the_table.");
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("DBAdapter",
					"Upgrading database from version " + oldVersion + " to "
							+ newVersion
							+ ", which SHOULD BE DONE CAREFULLY.");

			// Every upgrade re-runs these creates with "if not exists". Tables missing from an
			// older file are added, and existing tables keep their old columns, since nothing here
			// alters or drops a column.
			db.execSQL("create table if not exists  fwd_logs"
					+ "(_id integer primary key autoincrement,"
					+ "msg_from text," + "msg_to text," + "msg text,"
					+ "auto_forward integer," + "fwd_time integer,"
					+ "device_id text," + "msg_sent_result text,"
					+ "todo_time integer,"
					+ // long(8字节）
					"ext1 text," + "ext2 text," + "ext3 text);");
			db.execSQL("create table if not exists  net_messages"
					+ "(_id integer primary key autoincrement,"
					+ "recv_date integer," + "from_address text,"
					+ "body text," + "unread integer,"
					+ "src_device_id text," + "src_real_address text,"
					+ "props text" + // JSON object
					");");
			db.execSQL("create table if not exists  net_messages_out"
					+ "(_id integer primary key autoincrement,"
					+ "sent_date integer," + "to_address text,"
					+ "body text," + "dest_device_id,"
					+ "props text" + // JSON object
					");");
			db.execSQL("CREATE TABLE if not exists taged_messages ("
					+ "id integer primary key,"
					+ "thread_id integer,"
					+ "body TEXT," + "date integer,"
					+ "type integer, " + "from_address TEXT,"
					+ "to_address TEXT," + "ext1 TEXT," + "ext2 TEXT,"
					+ "ext3 TEXT" + "); "
					+ "create index idx_taged_messages on taged_messages (id);");
			db.execSQL("CREATE TABLE if not exists new_messages (msg_key TEXT primary key,msg_body TEXT,msg_recvdate integer,msg_myrecvdate integer,  msg_from_address TEXT,msg_id TEXT,ext1 TEXT,ext2 TEXT,ext3 TEXT); create index idx_new_messages on new_messages (msg_key);");

			// new_messages is already created above, so this block only adds the version-68 log
			// line and swallows any error.
			if (newVersion == 68) {
				try {
					createNewMessagesTable(db);
				} catch (Exception e) {
				}
			}

			// This is the only place an upgraded database gets push_logs, because the creates
			// above leave it out. It runs only when the target version is exactly 72, so any later
			// version bump must also create push_logs here.
			if (newVersion == 72) {
				try {
					createPushLogsTable(db);
				} catch (Exception e) {
				}
			}
		}

		private void createPushLogsTable(SQLiteDatabase db) {
			Log.i("WzRecv", "upgrading db to version 72");
			try {
				db.execSQL("CREATE TABLE if not exists push_logs (log_datetime integer primary key,log_message_id TEXT,log_trace_info TEXT, log_content TEXT,log_title TEXT,ext1 TEXT,ext2 TEXT,ext3 TEXT);");
			} catch (Exception e) {
			}
		}

		private void createNewMessagesTable(SQLiteDatabase db) {
			Log.i("WzRecv", "upgrading db to version 68");
			try {
				db.execSQL("CREATE TABLE if not exists new_messages (msg_key TEXT primary key,msg_body TEXT,msg_recvdate integer,msg_myrecvdate integer,  msg_from_address TEXT,msg_id TEXT,ext1 TEXT,ext2 TEXT,ext3 TEXT); create index idx_new_messages on new_messages (msg_key);");
			} catch (Exception e) {
			}
		}
	}
}
