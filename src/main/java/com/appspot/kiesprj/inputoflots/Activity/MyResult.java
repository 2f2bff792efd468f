package com.appspot.kiesprj.inputoflots.Activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.daltenia.db.KujiDatabaseHelper;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringIds;
import app.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The draw: shows one lot of the box, each lot as likely as its count of tickets.
 */
public class MyResult extends AppCompatActivity {

  /**
   * True when the active network is connected.
   */
  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * The index of the lot that holds the given ticket, the tickets being numbered from 0 through
   * the lots in order, count by count: with counts 3 and 1, tickets 0 to 2 are the first lot's and
   * ticket 3 the second's. A lot with count 0 holds none.
   */
  static int lotOfTicket(List<Integer> counts, int ticket) {
    int i = 0;
    while (ticket >= counts.get(i)) {
      ticket -= counts.get(i);
      i++;
    }
    return i;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_my_result);

    Toolbar toolbar = findViewById(ViewIds.toolbar);
    toolbar.setTitle(getString(StringIds.result));
    toolbar.setNavigationIcon(DrawableIds.abc_ic_ab_back_material);
    toolbar.setNavigationOnClickListener(v -> finish());

    String kujiKey = getIntent().getStringExtra(MyForm.kujiKeyExtraName);
    KujiDatabaseHelper helper = new KujiDatabaseHelper(this);
    SQLiteDatabase db = helper.getReadableDatabase();
    Cursor cursor = db.query("lots", new String[]{"lot", "count"},
            "kujikey = ?", new String[]{kujiKey}, null, null, null);
    List<String> lots = new ArrayList<>();
    List<Integer> counts = new ArrayList<>();
    int totalCount = 0;
    while (cursor.moveToNext()) {
      lots.add(cursor.getString(0));
      counts.add(cursor.getInt(1));
      totalCount += cursor.getInt(1);
    }
    cursor.close();
    db.close();

    if (totalCount > 0) {
      TextView resultText = findViewById(ViewIds.result_txt);
      resultText.setText(lots.get(lotOfTicket(counts, new Random().nextInt(totalCount))));
    }
  }
}
