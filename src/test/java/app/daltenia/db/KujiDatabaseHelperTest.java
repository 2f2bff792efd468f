/*
 * Checks that opening the database yields a schema at version 6 that holds the sample box, both on
 * a fresh install and on files built as versions 1 to 5 left them. It also starts MyTOP over a
 * version 5 file and checks that box1's lots reach MyForm. oldFile writes the earlier layout
 * straight into inputoflots.db, and assertCurrent checks the state that every path must reach.
 */
package app.daltenia.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import app.resource.ViewIds;
import com.appspot.kiesprj.inputoflots.Activity.MyForm;
import com.appspot.kiesprj.inputoflots.Activity.MyTOP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KujiDatabaseHelperTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Reads only column 0 of each row as a string, so each query must select the wanted column
   * first. The cursor is closed even if an assertion fails midway.
   */
  private static List<String> rows(SQLiteDatabase db, String sql) {
    List<String> rows = new ArrayList<>();
    try (Cursor cursor = db.rawQuery(sql, null)) {
      while (cursor.moveToNext()) {
        rows.add(cursor.getString(0));
      }
    }
    return rows;
  }

  /** A database file as an old version left it, with the tables that version had. */
  private SQLiteDatabase oldFile(int version) {
    // The parent directory is created first because openOrCreateDatabase opens the file directly
    // and expects the directory to exist.
    app.getDatabasePath("inputoflots.db").getParentFile().mkdirs();
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("inputoflots.db"), null);
    for (int i = 1; i <= 10; i++) {
      db.execSQL("CREATE TABLE box" + i + " (id INTEGER PRIMARY KEY AUTOINCREMENT,lot STRING,count INTEGER)");
    }
    if (version >= 2) {
      db.execSQL("CREATE TABLE boxname (id INTEGER PRIMARY KEY AUTOINCREMENT,name STRING)");
      for (int i = 1; i <= 10; i++) {
        // before version 5, boxes 4 to 6 had other names, which the upgrade resets
        db.execSQL("INSERT INTO boxname (id, name) values(?, ?)", new Object[] {i, (version < 5 && i >= 4 && i <= 6 ? "Old " : "BOX ") + i});
      }
    }
    if (version >= 4) {
      db.execSQL("CREATE TABLE public_box_name (name STRING,key STRING)");
    }
    // setVersion writes SQLite's user_version. This is the number that assertCurrent later expects
    // to read back as 6 once the file has been opened through the helper.
    db.setVersion(version);
    return db;
  }

  private void assertCurrent(SQLiteDatabase db) {
    assertEquals(6, db.getVersion());
    assertEquals(Arrays.asList("Sample"), rows(db, "SELECT title FROM boxes"));
    assertEquals(Arrays.asList("sample1", "sample2"), rows(db, "SELECT lotkey FROM lots WHERE kujikey = 'sample' ORDER BY lotkey"));
    // For a version 3 file, rows 4 to 6 start out as Old 4, Old 5 and Old 6, and they pass only if
    // they now read BOX 4, BOX 5 and BOX 6.
    assertEquals(Arrays.asList("BOX 4", "BOX 5", "BOX 6"), rows(db, "SELECT name FROM boxname WHERE id BETWEEN 4 AND 6"));
    assertEquals(10, rows(db, "SELECT id FROM boxname").size());
    assertEquals(0, rows(db, "SELECT lot FROM box10").size());
  }

  @Test
  public void aNewInstallHasTheSchemaAndTheSample() {
    SQLiteDatabase db = new KujiDatabaseHelper(app).getReadableDatabase();
    assertCurrent(db);
    assertEquals(3, rows(db, "SELECT key FROM public_box_name").size());
  }

  @Test
  public void filesOfVersions1To5OpenAtVersion6() {
    // Each pass deletes the file at the end, so the next version starts from a new file rather
    // than an already upgraded one.
    for (int version = 1; version <= 5; version++) {
      oldFile(version).close();
      SQLiteDatabase db = new KujiDatabaseHelper(app).getReadableDatabase();
      assertCurrent(db);
      // versions 1 to 3 get the table as a new install has it, with its descriptions
      assertEquals(version >= 4 ? 0 : 3, rows(db, version >= 4 ? "SELECT key FROM public_box_name" : "SELECT desc FROM public_box_name WHERE desc <> ''").size());
      db.close();
      app.deleteDatabase("inputoflots.db");
    }
  }

  @Test
  public void anOldAppVersionsBoxesAndLotsMoveIntoTheBoxList() {
    SQLiteDatabase old = oldFile(5);
    old.execSQL("INSERT INTO box1 (lot, count) values('Red', 2)");
    old.execSQL("INSERT INTO box1 (lot, count) values('Blue', 1)");
    old.close();
    // A stored version of 10 marks the preferences as old. After MyTOP starts, the test expects
    // the stored version to be 50 and the box list to hold 11 entries.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("version", 10).commit();

    MyTOP top = Robolectric.buildActivity(MyTOP.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(11, MyTOP.boxes.size());
    assertEquals(50, MyTOP.prefs.getInt("version", 0));
    ListView list = top.findViewById(ViewIds.box_listview);
    int box1 = 0;
    // BOX 1's position in the list is not fixed, so the loop searches for it by name. If no entry
    // matched, get would throw once the index passed the end.
    while (!"BOX 1".equals(MyTOP.boxes.get(box1).get("boxName"))) {
      box1++;
    }
    list.performItemClick(null, box1, box1);
    Intent intent = shadowOf(top).getNextStartedActivity();
    MyForm form = Robolectric.buildActivity(MyForm.class, intent).setup().get();
    List<String> lots = new ArrayList<>();
    // The loop starts at 1, so the adapter's first row is skipped. Sorting afterwards makes the
    // check independent of row order: Red 2 and Blue 1 become Blue 1, Red 2.
    for (int i = 1; i < form.listView.getAdapter().getCount(); i++) {
      Map<?, ?> row = (Map<?, ?>) form.listView.getAdapter().getItem(i);
      lots.add(row.get("lot") + " " + row.get("count"));
    }
    lots.sort(null);
    assertEquals(Arrays.asList("Blue 1", "Red 2"), lots);
  }
}
