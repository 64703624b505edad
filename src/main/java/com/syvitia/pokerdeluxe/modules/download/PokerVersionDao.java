package com.syvitia.pokerdeluxe.modules.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each download thread's range and progress in SQLite, so a stopped download resumes where
 * it was. The database is opened directly, as MsgChatDB does; one connection serves all download
 * threads, and SQLiteDatabase serialises their statements.
 */
public class PokerVersionDao {

	private SQLiteDatabase db;

	public PokerVersionDao(Context context) {
		// Opened once per instance; the table is created only on first use, so rows from earlier
		// runs stay for resuming.
		db = context.openOrCreateDatabase("download.db", Context.MODE_PRIVATE, null);
		// The column is spelled compelete_size in every statement of this class, so a rename has
		// to change all of them.
		db.execSQL("CREATE TABLE IF NOT EXISTS download_info " +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"thread_id INTEGER, " +
				"start_pos INTEGER, " +
				"end_pos INTEGER, " +
				"compelete_size INTEGER, " +
				"url TEXT)");
	}

	/**
	 * True when no range is stored for urlstr, that is when the file has not been started yet
	 * (Downloader.isUnLoad).
	 */
	public boolean hasNoInfos(String urlstr) {
		Cursor cursor = db.rawQuery("SELECT count(*) FROM download_info WHERE url=?", new String[] { urlstr });
		// count(*) always returns exactly one row, so moveToFirst succeeds even when no range
		// matches.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	/**
	 * All ranges are written in one transaction, so a crash never leaves part of a file's ranges.
	 */
	public void saveInfos(List<DownloadInfo> infos) {
		db.beginTransaction();
		try {
			for (DownloadInfo info : infos) {
				db.execSQL("INSERT INTO download_info (thread_id, start_pos, end_pos, compelete_size, url) VALUES (?, ?, ?, ?, ?)",
						new Object[] { info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getUrl() });
			}
			// Without this mark, endTransaction rolls back every insert; an insert that throws
			// skips it, so nothing is kept.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The ranges stored for urlstr in thread order; empty when there are none.
	 */
	public List<DownloadInfo> getInfos(String urlstr) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		Cursor cursor = db.rawQuery("SELECT thread_id, start_pos, end_pos, compelete_size, url FROM download_info WHERE url=? ORDER BY thread_id",
				new String[] { urlstr });
		while (cursor.moveToNext()) {
			list.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
		}
		cursor.close();
		return list;
	}

	/**
	 * Only the row of this thread and url changes; when no such row exists, nothing is written.
	 */
	public void updataInfos(int threadId, int compeleteSize, String urlstr) {
		db.execSQL("UPDATE download_info SET compelete_size=? WHERE thread_id=? AND url=?",
				new Object[] { compeleteSize, threadId, urlstr });
	}

	/**
	 * Removes the ranges of every file, not only the current one.
	 */
	public void deleteAllData() {
		db.execSQL("DELETE FROM download_info");
	}
}
