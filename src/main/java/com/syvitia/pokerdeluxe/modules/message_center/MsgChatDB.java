/*
 * Stores chat messages in a private SQLite database named DBNAME, opened in the constructor and
 * released by close. Each conversation partner gets its own table, named by an underscore plus
 * fromUserId. saveMsg or getMsg creates that table on first use, and getMsg queries its five
 * newest rows by _id.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgChatDB {
	 
	private SQLiteDatabase db;
 
	public void close(){
		if(db!=null){
			db.close();
		}
	}
 
	public MsgChatDB(Context context) {
		// Opened directly rather than through DBHelper, so DBHelper's onCreate and onUpgrade do
		// not run here.
		db=context.openOrCreateDatabase("DBNAME", Context.MODE_PRIVATE, null);
	}
 
	class DBHelper extends SQLiteOpenHelper {
 
		public DBHelper(Context context) {
			super(context, "DBNAME", null, 1);
		}
 
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE table IF NOT EXISTS user " +
							"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
							"mailId INTEGER, " +
							"sender LONG, " +
							"name TEXT, " +
							"img TEXT, " +
							"isOnline TEXT, " +
							"_group TEXT)");
		}
 
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("ALTER TABLE user ADD COLUMN other TEXT");
		}
	}
  
	public void saveMsg(int fromUserId, MailBoxInfo mailInfo) {
		// The underscore keeps the table name a valid identifier, since an unquoted SQL name
		// cannot begin with a digit.
		db.execSQL(
				"CREATE table IF NOT EXISTS _" +fromUserId+ " "+
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"sender INTEGER, " +
				"date INTEGER, " +
				"msg_way TEXT,"+
				"message TEXT)"
			);
		// Values are bound as arguments rather than concatenated, so quotes in the message text
		// cannot break the statement. mailId and status are not stored.
		db.execSQL(
				"insert into _" +fromUserId+ " (sender,date,msg_way,message) values(?,?,?,?)",
				new Object[]{
						mailInfo.getSenderId(), 
						mailInfo.getTimeStamp(), 
						mailInfo.getMsgWay(), 
						mailInfo.getContent()
						});
	}
 	
	public List<MailBoxInfo> getMsg(int fromUserId){
		List<MailBoxInfo> list=new ArrayList<MailBoxInfo>();
		db.execSQL("CREATE table IF NOT EXISTS _" +fromUserId+ " "+
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT, " +
				"img TEXT, " +
				"date TEXT, " +
				"isCome TEXT, " +
				"message TEXT)");
		Cursor c=db.rawQuery("SELECT * from _" +fromUserId+ " ORDER BY _id DESC LIMIT 5",null);
		// rows are read but not collected into the returned list
		while(c.moveToNext()){
			String name=c.getString(c.getColumnIndex("name"));
			int img=c.getInt(c.getColumnIndex("img"));
			String date=c.getString(c.getColumnIndex("date"));
			int isCome=c.getInt(c.getColumnIndex("isCome"));
			String message=c.getString(c.getColumnIndex("message"));
		}
		c.close();
		return list;
	}
}
