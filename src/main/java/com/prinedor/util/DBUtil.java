/*
 * Creates and upgrades the app's SQLite database as a SQLiteOpenHelper. On first creation it
 * builds the contact, personality_recording and logoinfo tables in code and seeds one contact row.
 * When the version rises it runs one asset script per version step from the schema folder, sending
 * each statement to SQLite separately.
 */
package com.prinedor.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBUtil extends SQLiteOpenHelper {
	private Context mContext;
	private static final String sql = "schema.sql";

	public DBUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.e("==DBUtil onCreate==");
		executeSchema(db, sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		LogUtil.e("==DBUtil onUpgrade=="+ oldVersion + " newVersion="+ newVersion);
		// An equal or lower new version changes nothing.
		if (newVersion <= oldVersion) {
			return;
		}
		// 依次执行每个版本的升级脚本
		for (int i = oldVersion; i < newVersion; i++) {
			String name = "update" + (i + 1) + "_0.sql";
			executeSchema(db, name);
		}
	}


	private void executeSchema(SQLiteDatabase db, String sqlName){
		LogUtil.e("==executeSchema schemaName="+ sqlName);
		// Only the create name selects the built-in table definitions; every other name is read as
		// an asset script.
		if(sqlName.equals(sql)) { // create table
			// create table statement , 表示个人资料的基本信息
			db.execSQL("CREATE TABLE [contact] ("+
			   "[contactid] INT64, "+
			   "[nick_name] TEXT, "+
			   "[kind] INTEGER, "+
			   "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "+
			   "CONSTRAINT pk UNIQUE(contactid,kind));");
			// create table statement , 表示个性录音
			db.execSQL("CREATE TABLE [personality_recording] (" +
					"[name] TEXT UNIQUE, " +
					"[synopsis] TEXT, " +
					"[art_name] TEXT, "+
					"[pic_path] TEXT, "+
					"[rec_path] TEXT, "+
					"[duration] TEXT, " +
					"[size] TEXT," +
					"[date] INT64," +
					"[type] INTEGER, "+
					"[upload_state] INTEGER, "+
					"[record_time] TEXT," +
					"[ring_id] INTEGER, " +
					"[column_type] INTEGER, " +
					"[activity_id] TEXT, " +
					"[activity_name] TEXT, " +
					"[_id] INTEGER PRIMARY KEY AUTOINCREMENT);");
			// create table statement , 表示logo表
			db.execSQL("CREATE TABLE [logoinfo] ("+
			   "[content] TEXT,"+
			   "[picPath] TEXT,"+
			   "[_id] INTEGER PRIMARY KEY AUTOINCREMENT);");

			// create 1st data of user's info
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO contact");
			// Seeds a contact row with kind 1 and the fixed _id 7, leaving contactid null.
			sb.append(" (kind, _id) values(1, 7);");
			db.execSQL(sb.toString());
		} else { // update table
			BufferedReader sqlReader = null;
			try {
				sqlReader = new BufferedReader(
						new InputStreamReader(mContext.getAssets().open(
								"schema/" + sqlName)));
				StringBuilder sb = new StringBuilder();
				String line;
				String separator = ";";
				while ((line = sqlReader.readLine()) != null) {
					sb.append(line).append('\n');
					// statement是以;结束的
					if (line.trim().endsWith(separator)) { // has end
						db.execSQL(sb.toString());
						sb = new StringBuilder();
					}
				}
				sqlReader.close();
			} catch (IOException e) {
				// A missing or unreadable script stops the upgrade with an unchecked exception.
				throw new RuntimeException("Cannot read schema/" + sqlName, e);
			} finally {
				if (sqlReader != null) {
					try {
						sqlReader.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
