/*
 * Creates and migrates the app's SQLite database through Android's SQLiteOpenHelper, which calls
 * onCreate when the file has no schema yet and onUpgrade when the stored version is below
 * DATABASE_VERSION. onCreate builds the full schema: the boxes and lots tables seeded with one
 * sample box holding two lots, ten identical box1 to box10 tables, the boxname label table and the
 * public_box_name list. onUpgrade has one branch per older version, each adding only what that
 * version lacks and ending with the same sample seed, so a migrated database ends with the same
 * newer tables as a fresh one. The same SQL strings are repeated in both methods, so a schema
 * change must be made in onCreate and in every upgrade branch that creates that table.
 */
package app.daltenia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KujiDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper stores this value in the database file; every onUpgrade branch tests
	 * newVersion == 6, so raising it without adding branches records the new version while leaving
	 * the schema unchanged.
	 */
	private static final int DATABASE_VERSION = 6;

	public KujiDatabaseHelper(Context c) {
		// Uses the file inputoflots.db, and the null factory selects the default cursor type. The
		// database is opened lazily on the first getReadableDatabase or getWritableDatabase call,
		// which is when onCreate or onUpgrade runs.
		super(c, "inputoflots.db", null, DATABASE_VERSION);
	}

	/**
	 * Runs only on a database with no schema, inside the transaction SQLiteOpenHelper opens around
	 * it, so an exception in any statement leaves no partial schema and the next open tries again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// box table, lot table
		db.execSQL("CREATE TABLE boxes (" +
				"kujikey STRING PRIMARY KEY," +
				"title TEXT not null," +
				"description TEXT," +
				"category INTEGER not null," +
				"label INTEGER not null," +
				"create_date INTEGER not null," +
				"update_date INTEGER not null)");
		// Each lots row belongs to a box through kujikey, a plain column with no foreign key, so
		// the database does not cascade and removing a box's lots is up to the caller. The
		// declared type STRING matches none of SQLite's TEXT keywords, so kujikey and lotkey get
		// numeric affinity: a key such as '12' would be stored as the integer 12, while 'sample'
		// stays text.
		db.execSQL("CREATE TABLE lots (" +
				"lotkey STRING PRIMARY KEY," +
				"kujikey STRING not null," +
				"lot TEXT not null," +
				"count INTEGER not null," +
				"create_date INTEGER not null," +
				"update_date INTEGER not null)");
		// Seeds the sample box with kujikey 'sample', category 0 and label 0. datetime('now',
		// 'localtime') returns text in the form YYYY-MM-DD HH:MM:SS, which is not a number, so the
		// INTEGER-declared date columns keep it as text.
		db.execSQL("INSERT INTO boxes (kujikey, title, description, category, label, create_date, update_date)" +
				" values(" +
				"'sample', " +
				"'Sample', " +
				"'Sample!'," +
				"0,0," +
				"datetime('now', 'localtime')," +
				"datetime('now', 'localtime'))");
		// The two lots sample1 and sample2 point at the sample box through kujikey 'sample', with
		// count 1 each, so the sample box holds two entries in total.
		db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample1', 'sample', 'あたり', 1," +
				"datetime('now', 'localtime')," +
				"datetime('now', 'localtime'))");
		db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample2', 'sample', 'はずれ', 1," +
				"datetime('now', 'localtime')," +
				"datetime('now', 'localtime'))");

		// The ten tables have the same columns. AUTOINCREMENT makes SQLite record the highest id
		// in sqlite_sequence, so an id is never reused after its row is deleted.
		db.execSQL("CREATE TABLE box1 (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");
		db.execSQL("CREATE TABLE box2 (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");
		db.execSQL("CREATE TABLE box3 (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");
		db.execSQL("CREATE TABLE box4 (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");
		db.execSQL("CREATE TABLE box5 (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");
		db.execSQL("CREATE TABLE box6 (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");
		db.execSQL("CREATE TABLE box7 (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");
		db.execSQL("CREATE TABLE box8 (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");
		db.execSQL("CREATE TABLE box9 (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");
		db.execSQL("CREATE TABLE box10 (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");

		// The ids are given explicitly, so the row with id n always carries the label 'BOX n' for
		// n from 1 to 10.
		db.execSQL("CREATE TABLE boxname (id INTEGER PRIMARY KEY AUTOINCREMENT,name STRING)");
		db.execSQL("INSERT INTO boxname (id, name) values(1, 'BOX 1')");
		db.execSQL("INSERT INTO boxname (id, name) values(2, 'BOX 2')");
		db.execSQL("INSERT INTO boxname (id, name) values(3, 'BOX 3')");
		db.execSQL("INSERT INTO boxname (id, name) values(4, 'BOX 4')");
		db.execSQL("INSERT INTO boxname (id, name) values(5, 'BOX 5')");
		db.execSQL("INSERT INTO boxname (id, name) values(6, 'BOX 6')");
		db.execSQL("INSERT INTO boxname (id, name) values(7, 'BOX 7')");
		db.execSQL("INSERT INTO boxname (id, name) values(8, 'BOX 8')");
		db.execSQL("INSERT INTO boxname (id, name) values(9, 'BOX 9')");
		db.execSQL("INSERT INTO boxname (id, name) values(10, 'BOX 10')");

		// public_box_name has no primary key or constraints, so inserting the same row twice would
		// leave a duplicate. It is seeded with three rows, each holding a display name, a key and
		// a description.
		db.execSQL("CREATE TABLE public_box_name (name STRING,key STRING,desc STRING)");
		db.execSQL("INSERT INTO public_box_name (name, key, desc) values('おみくじ', 'omikuji', '「大吉」から「凶」までの6通り入り！')");
		db.execSQL("INSERT INTO public_box_name (name, key, desc) values('うらない', 'uranai', '今日の運勢はなにかな？')");
		db.execSQL("INSERT INTO public_box_name (name, key, desc) values('名言', 'meigen', '名言を聞いてみよう！')");
	}

	/**
	 * Branches match exact (oldVersion, newVersion) pairs instead of stepping one version at a
	 * time, so at most one branch runs per call, and any pair not listed, such as 2 to 7, changes
	 * nothing. Each CREATE TABLE assumes its table is absent. If the table exists, the statement
	 * throws, SQLiteOpenHelper rolls back its transaction and the stored version stays at
	 * oldVersion.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 has none of the four newer tables, so all of them are created and seeded
		// exactly as in onCreate. The box1 to box10 tables are not touched here.
		if (oldVersion == 1 && newVersion == 6) {
			// 版1→6
			db.execSQL("CREATE TABLE boxname (id INTEGER PRIMARY KEY AUTOINCREMENT,name STRING)");
			db.execSQL("INSERT INTO boxname (id, name) values(1, 'BOX 1')");
			db.execSQL("INSERT INTO boxname (id, name) values(2, 'BOX 2')");
			db.execSQL("INSERT INTO boxname (id, name) values(3, 'BOX 3')");
			db.execSQL("INSERT INTO boxname (id, name) values(4, 'BOX 4')");
			db.execSQL("INSERT INTO boxname (id, name) values(5, 'BOX 5')");
			db.execSQL("INSERT INTO boxname (id, name) values(6, 'BOX 6')");
			db.execSQL("INSERT INTO boxname (id, name) values(7, 'BOX 7')");
			db.execSQL("INSERT INTO boxname (id, name) values(8, 'BOX 8')");
			db.execSQL("INSERT INTO boxname (id, name) values(9, 'BOX 9')");
			db.execSQL("INSERT INTO boxname (id, name) values(10, 'BOX 10')");
			db.execSQL("CREATE TABLE public_box_name (name STRING,key STRING,desc STRING)");
			db.execSQL("INSERT INTO public_box_name (name, key, desc) values('おみくじ', 'omikuji', '「大吉」から「凶」までの6通り入り！')");
			db.execSQL("INSERT INTO public_box_name (name, key, desc) values('うらない', 'uranai', '今日の運勢はなにかな？')");
			db.execSQL("INSERT INTO public_box_name (name, key, desc) values('名言', 'meigen', '名言を聞いてみよう！')");
			db.execSQL("CREATE TABLE boxes (" +
					"kujikey STRING PRIMARY KEY," +
					"title TEXT not null," +
					"description TEXT," +
					"category INTEGER not null," +
					"label INTEGER not null," +
					"create_date INTEGER not null," +
					"update_date INTEGER not null)");
			db.execSQL("CREATE TABLE lots (" +
					"lotkey STRING PRIMARY KEY," +
					"kujikey STRING not null," +
					"lot TEXT not null," +
					"count INTEGER not null," +
					"create_date INTEGER not null," +
					"update_date INTEGER not null)");
			// The primary keys on kujikey and lotkey make these seed inserts throw if 'sample',
			// 'sample1' or 'sample2' already exist. The seed is therefore safe only because boxes
			// and lots were created empty just above.
			db.execSQL("INSERT INTO boxes (kujikey, title, description, category, label, create_date, update_date)" +
					" values(" +
					"'sample', " +
					"'Sample', " +
					"'Sample!'," +
					"0,0," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
			db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample1', 'sample', 'あたり', 1," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
			db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample2', 'sample', 'はずれ', 1," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
		}
		// Version 2 already has boxname, so only rows 4 to 6 are reset to their default labels,
		// overwriting whatever names those rows hold. An UPDATE whose id is missing matches no row
		// and does not fail. After that, public_box_name, boxes and lots are added as in onCreate.
		if (oldVersion == 2 && newVersion == 6) {
			// 版2→6
			db.execSQL("UPDATE boxname SET name = 'BOX 4' where id = 4;");
			db.execSQL("UPDATE boxname SET name = 'BOX 5' where id = 5;");
			db.execSQL("UPDATE boxname SET name = 'BOX 6' where id = 6;");
			db.execSQL("CREATE TABLE public_box_name (name STRING,key STRING,desc STRING)");
			db.execSQL("INSERT INTO public_box_name (name, key, desc) values('おみくじ', 'omikuji', '「大吉」から「凶」までの6通り入り！')");
			db.execSQL("INSERT INTO public_box_name (name, key, desc) values('うらない', 'uranai', '今日の運勢はなにかな？')");
			db.execSQL("INSERT INTO public_box_name (name, key, desc) values('名言', 'meigen', '名言を聞いてみよう！')");
			db.execSQL("CREATE TABLE boxes (" +
					"kujikey STRING PRIMARY KEY," +
					"title TEXT not null," +
					"description TEXT," +
					"category INTEGER not null," +
					"label INTEGER not null," +
					"create_date INTEGER not null," +
					"update_date INTEGER not null)");
			db.execSQL("CREATE TABLE lots (" +
					"lotkey STRING PRIMARY KEY," +
					"kujikey STRING not null," +
					"lot TEXT not null," +
					"count INTEGER not null," +
					"create_date INTEGER not null," +
					"update_date INTEGER not null)");
			db.execSQL("INSERT INTO boxes (kujikey, title, description, category, label, create_date, update_date)" +
					" values(" +
					"'sample', " +
					"'Sample', " +
					"'Sample!'," +
					"0,0," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
			db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample1', 'sample', 'あたり', 1," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
			db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample2', 'sample', 'はずれ', 1," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
		}
		// Reaches the same result as the version 2 branch with the statements in another order.
		// Creating public_box_name before the label reset makes no difference, because the two
		// steps touch different tables.
		if (oldVersion == 3 && newVersion == 6) {
			// 版3→6
			db.execSQL("CREATE TABLE public_box_name (name STRING,key STRING,desc STRING)");
			db.execSQL("INSERT INTO public_box_name (name, key, desc) values('おみくじ', 'omikuji', '「大吉」から「凶」までの6通り入り！')");
			db.execSQL("INSERT INTO public_box_name (name, key, desc) values('うらない', 'uranai', '今日の運勢はなにかな？')");
			db.execSQL("INSERT INTO public_box_name (name, key, desc) values('名言', 'meigen', '名言を聞いてみよう！')");
			db.execSQL("UPDATE boxname SET name = 'BOX 4' where id = 4;");
			db.execSQL("UPDATE boxname SET name = 'BOX 5' where id = 5;");
			db.execSQL("UPDATE boxname SET name = 'BOX 6' where id = 6;");
			db.execSQL("CREATE TABLE boxes (" +
					"kujikey STRING PRIMARY KEY," +
					"title TEXT not null," +
					"description TEXT," +
					"category INTEGER not null," +
					"label INTEGER not null," +
					"create_date INTEGER not null," +
					"update_date INTEGER not null)");
			db.execSQL("CREATE TABLE lots (" +
					"lotkey STRING PRIMARY KEY," +
					"kujikey STRING not null," +
					"lot TEXT not null," +
					"count INTEGER not null," +
					"create_date INTEGER not null," +
					"update_date INTEGER not null)");
			db.execSQL("INSERT INTO boxes (kujikey, title, description, category, label, create_date, update_date)" +
					" values(" +
					"'sample', " +
					"'Sample', " +
					"'Sample!'," +
					"0,0," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
			db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample1', 'sample', 'あたり', 1," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
			db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample2', 'sample', 'はずれ', 1," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
		}
		// Version 4 already has public_box_name, so this branch only resets labels 4 to 6 and adds
		// boxes and lots with the sample seed.
		if (oldVersion == 4 && newVersion == 6) {
			// 版4→6
			db.execSQL("UPDATE boxname SET name = 'BOX 4' where id = 4;");
			db.execSQL("UPDATE boxname SET name = 'BOX 5' where id = 5;");
			db.execSQL("UPDATE boxname SET name = 'BOX 6' where id = 6;");
			db.execSQL("CREATE TABLE boxes (" +
					"kujikey STRING PRIMARY KEY," +
					"title TEXT not null," +
					"description TEXT," +
					"category INTEGER not null," +
					"label INTEGER not null," +
					"create_date INTEGER not null," +
					"update_date INTEGER not null)");
			db.execSQL("CREATE TABLE lots (" +
					"lotkey STRING PRIMARY KEY," +
					"kujikey STRING not null," +
					"lot TEXT not null," +
					"count INTEGER not null," +
					"create_date INTEGER not null," +
					"update_date INTEGER not null)");
			db.execSQL("INSERT INTO boxes (kujikey, title, description, category, label, create_date, update_date)" +
					" values(" +
					"'sample', " +
					"'Sample', " +
					"'Sample!'," +
					"0,0," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
			db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample1', 'sample', 'あたり', 1," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
			db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample2', 'sample', 'はずれ', 1," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
		}
		// Version 5 lacks only boxes and lots, so every other table and its rows are kept as they
		// are through the upgrade.
		if (oldVersion == 5 && newVersion == 6) {
			// 版5→6
			db.execSQL("CREATE TABLE boxes (" +
					"kujikey STRING PRIMARY KEY," +
					"title TEXT not null," +
					"description TEXT," +
					"category INTEGER not null," +
					"label INTEGER not null," +
					"create_date INTEGER not null," +
					"update_date INTEGER not null)");
			db.execSQL("CREATE TABLE lots (" +
					"lotkey STRING PRIMARY KEY," +
					"kujikey STRING not null," +
					"lot TEXT not null," +
					"count INTEGER not null," +
					"create_date INTEGER not null," +
					"update_date INTEGER not null)");
			// The sample box is inserted only after both tables exist, and its lots follow it;
			// inserting into lots before CREATE TABLE lots has run would throw.
			db.execSQL("INSERT INTO boxes (kujikey, title, description, category, label, create_date, update_date)" +
					" values(" +
					"'sample', " +
					"'Sample', " +
					"'Sample!'," +
					"0,0," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
			db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample1', 'sample', 'あたり', 1," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
			db.execSQL("INSERT INTO lots (lotkey, kujikey, lot, count, create_date, update_date) values('sample2', 'sample', 'はずれ', 1," +
					"datetime('now', 'localtime')," +
					"datetime('now', 'localtime'))");
		}
	}
}
