package com.talbeto.wzreceiver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbeto.wzreceiver.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyValueStore {
	private static KeyValueStore instance = null;
	private static DatabaseManager dbManager = null;
	private static Context context;

	private KeyValueStore() {
		dbManager = DatabaseManager.getInstance(context);
	}

	/**
	 * Each non-null context replaces the static context, but dbManager is bound once, from the
	 * context seen at first construction. A null context before the first call returns null.
	 */
	public static KeyValueStore getInstance(Context ctx) {
		if (ctx != null) {
			context = ctx;
			if (null == instance) {
				instance = new KeyValueStore();
			}
		}
		return instance;
	}

	/**
	 * Returns false when no row matched or the database could not be opened.
	 */
	private boolean updateValue(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("the_key", key);
		cv.put("the_value", value);
		try {
			SQLiteDatabase db = dbManager.getWritableDb();
			if (db == null) {
				return false;
			}
			int rows = db.update("the_table", cv, "the_key=?", new String[] { key });
			return rows > 0;
		} finally {
			cv.clear();
			dbManager.release();
		}
	}

	private boolean exists(String key) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbManager.getReadableDb();
			cursor = db.query(true, "the_table", new String[] { "the_value" },
					"the_key=?", new String[] { key }, null, null, null, null);
			if (cursor == null) {
				return false;
			}
			if (cursor.getCount() <= 0) {
				return false;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbManager.release();
		}
		return true;
	}

	/**
	 * Stores an empty string instead of deleting the row, so getValue returns "" and getMap
	 * returns null.
	 */
	public void clearValue(String key) {
		KeyValueStore.getInstance(context).putValue(key, "");
	}

	/**
	 * A missing key counts as 0, and a stored non-number makes the call a silent no-op. Example:
	 * "7" with delta 3 stores "10".
	 */
	public void increment(String key, int delta) {
		String value = getValue(key);
		if (value == null) {
			value = "0";
		}

		if (value != null) {
			try {
				long count = Long.parseLong(value);
				putValue(key, String.valueOf(count + delta)); // TODO 当前类型无法处理并发错误；
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Writes the map back even when the entry or the whole map was absent.
	 */
	public void removeMapEntry(String mapKey, String entryKey) {
		Map<String, String> map = getMap(mapKey);
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.remove(entryKey);
		
		String value = JsonUtils.toJson(map);
		KeyValueStore.getInstance(context).putValue(mapKey, value);
	}

	public void incrementMapValue(String mapKey, String entryKey, int delta) {
		String value = getMapValue(mapKey, entryKey);
		if (value == null) {
			value = "0";
		}

		if (value != null) {
			try {
				long count = Long.parseLong(value);
				putMapValue(mapKey, entryKey, String.valueOf(count + delta));
				// TODO 当前类型无法处理并发错误；
			} catch (Exception e) {
			}
		}
	}

	public void putMapValue(String mapKey, String entryKey, String entryValue) {
		Map<String, String> map = getMap(mapKey);
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put(entryKey, entryValue);
		String value = JsonUtils.toJson(map);
		KeyValueStore.getInstance(context).putValue(mapKey, value);
	}

	public String getMapValue(String mapKey, String entryKey) {
		Map<String, String> map = getMap(mapKey);
		if (map == null) {
			return null;
		}
		return map.get(entryKey);
	}

	public boolean deleteValue(String key) {
		SQLiteDatabase db = dbManager.getWritableDb();
		try {
			int rows = db.delete("the_table", "the_key=?", new String[] { key });
			return rows > 0;
		} finally {
			dbManager.release();
		}
	}
	
	/**
	 * Returns null for a missing or empty value; otherwise it parses the value as a JSON object of
	 * strings.
	 */
	public Map<String, String> getMap(String key) {
		String value = getValue(key);
		if (value == null || value.length() == 0) {
			return null;
		}
		return JsonUtils.toStringMap(value);
	}

	/**
	 * Updates when the key exists and inserts otherwise. A constraint error on insert means the
	 * row appeared after the check, so it falls back to update. Any other failure returns false.
	 */
	public boolean putValue(String key, String value) {
		boolean exists = exists(key);

		ContentValues cv = new ContentValues();
		cv.put("the_key", key);
		cv.put("the_value", value);

		if (exists) {
			return updateValue(key, value);

		} else {
			SQLiteDatabase db = dbManager.getWritableDb();
			try {
				boolean doneInsert = db.insert("the_table", null, cv) > 0;
				if (doneInsert) {
					return true;
				}
				return false;
			} catch (SQLiteConstraintException e) {
				Log.e("WzRecv", "got SQLiteConstraintException for "
						+ key);
				try {
					return updateValue(key, value);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cv.clear();
				dbManager.release();
			}
			return false;
		}
	}

	public String getValue(String key) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbManager.getReadableDb();
			cursor = db.query(true, "the_table", new String[] { "the_value" },
					"the_key=?", new String[] { key }, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getString(0);
			}

			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbManager.release();
		}
	}
}
