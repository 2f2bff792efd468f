/*
 * Loads one box's title and description from the boxes table into two edit fields. On save, it
 * writes the trimmed text back to the row with the same kujikey and stamps update_date with the
 * current time in milliseconds. onCreate sets kujiKey from the intent, and save uses it as the
 * row's key, so save depends on onCreate having run first.
 */
package com.appspot.kiesprj.inputoflots.Activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.daltenia.db.KujiDatabaseHelper;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringIds;
import app.resource.ViewIds;

/**
 * A box's settings: its title and description. Saving rebuilds MyTOP's list and MyForm once the
 * user is back on them.
 */
public class Settings extends AppCompatActivity {

  /**
   * This field ties the two methods to one row. onCreate reads the row under this key, and save
   * writes to the row under the same key.
   */
  public String kujiKey = "";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_settings);

    Toolbar toolbar = findViewById(ViewIds.toolbar);
    toolbar.setTitle(getString(StringIds.menu6));
    toolbar.setNavigationIcon(DrawableIds.abc_ic_ab_back_material);
    toolbar.setNavigationOnClickListener(v -> finish());

    kujiKey = getIntent().getStringExtra(MyForm.kujiKeyExtraName);
    KujiDatabaseHelper helper = new KujiDatabaseHelper(this);
    SQLiteDatabase db = helper.getReadableDatabase();
    Cursor cursor = db.query("boxes", new String[]{"title", "description"},
            "kujikey = ?", new String[]{kujiKey}, null, null, null);
    // moveToFirst returns false when no row matches, and the fields then keep the layout's own
    // text. When several rows match, only the first one is shown.
    if (cursor.moveToFirst()) {
      ((EditText) findViewById(ViewIds.box_title_txt)).setText(cursor.getString(0));
      ((EditText) findViewById(ViewIds.box_dec_txt)).setText(cursor.getString(1));
    }
    cursor.close();
    db.close();
  }

  /**
   * The save button: blank fields get the same defaults as a new box.
   */
  public void save(View view) {
    String title = ((EditText) findViewById(ViewIds.box_title_txt)).getText().toString().trim();
    // Because the text is trimmed before this check, a title made only of spaces also falls back
    // to the default.
    if (title.equals("")) {
      title = getString(StringIds.box);
    }
    String dec = ((EditText) findViewById(ViewIds.box_dec_txt)).getText().toString().trim();
    if (dec.equals("")) {
      dec = getString(StringIds.dec);
    }
    ContentValues values = new ContentValues();
    values.put("title", title);
    values.put("description", dec);
    values.put("update_date", System.currentTimeMillis());
    SQLiteDatabase db = new KujiDatabaseHelper(this).getWritableDatabase();
    // update changes every row with this kujikey. When no row matches, it changes nothing, yet the
    // flags below are still raised and the screen still closes.
    db.update("boxes", values, "kujikey = ?", new String[]{kujiKey});
    db.close();

    MyTOP.restartPending = true;
    MyForm.needRestart = true;
    finish();
  }
}
