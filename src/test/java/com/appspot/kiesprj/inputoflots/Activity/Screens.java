package com.appspot.kiesprj.inputoflots.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.daltenia.db.KujiDatabaseHelper;
import app.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app's screens as a user would: the real views, the real dialogs, the started intents. */
final class Screens {
  private Screens() {
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static ActivityController<MyTOP> launchTop() {
    ActivityController<MyTOP> top = Robolectric.buildActivity(MyTOP.class).setup();
    idle();
    return top;
  }

  /** The activity that `from` started last, built from that intent as the system would. */
  static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    idle();
    return controller;
  }

  /** The values of one column of a list, as the list's adapter shows them. */
  static List<String> column(ListView list, String key) {
    List<String> values = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      values.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get(key));
    }
    return values;
  }

  static List<String> boxNames(MyTOP top) {
    return column(top.findViewById(ViewIds.box_listview), "boxName");
  }

  /** The lots that MyForm shows, without its first row (the add row). */
  static List<String> lots(MyForm form) {
    List<String> lots = column(form.listView, "lot");
    return lots.subList(1, lots.size());
  }

  static void click(ListView list, int position) {
    list.performItemClick(null, position, position);
    idle();
  }

  static void longClick(ListView list, int position) {
    AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
    listener.onItemLongClick(list, null, position, position);
    idle();
  }

  static MyForm openBox(MyTOP top, String name) {
    click(top.findViewById(ViewIds.box_listview), boxNames(top).indexOf(name));
    return follow(top, MyForm.class).get();
  }

  static AlertDialog dialog() {
    return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
  }

  static void press(int button) {
    dialog().getButton(button).performClick();
    idle();
  }

  /** Picks an item of the latest list dialog. */
  static void choose(int item) {
    shadowOf(dialog()).clickOnItem(item);
    idle();
  }

  static void fill(int field, String text) {
    ((TextView) dialog().findViewById(field)).setText(text);
  }

  /** Clicks the view under root that shows this text (a button that the code joins by onClick). */
  static void clickText(View root, String text) {
    find(root, text).performClick();
    idle();
  }

  private static View find(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** One column of the rows of a table that match a selection, read from the app's database. */
  static List<String> table(String sql, String... args) {
    SQLiteDatabase db = new KujiDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
    List<String> values = new ArrayList<>();
    try (Cursor cursor = db.rawQuery(sql, args)) {
      while (cursor.moveToNext()) {
        values.add(cursor.getString(0));
      }
    }
    db.close();
    return values;
  }
}
