package com.appspot.kiesprj.inputoflots;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.resource.ViewIds;
import com.appspot.kiesprj.inputoflots.Activity.MyTOP;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches MyTOP, the manifest's launcher, under Robolectric, prints what the screen
 * shows and saves a picture of it in target/screenshots/MyTOP.png. With -Dstatus.url=URL (the
 * service stand-in's /api/kuji/top_access), that URL is stored under MyTOP's "status_url" key
 * first, so the menu page's own status report goes there, and the start waits for its answer.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void start() throws Exception {
    String statusUrl = System.getProperty("status.url");
    if (statusUrl != null) {
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
          .putString("status_url", statusUrl).commit();
    }
    MyTOP top = Robolectric.buildActivity(MyTOP.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    TabLayout tabs = top.findViewById(ViewIds.tabLayout);
    for (int i = 0; i < tabs.getTabCount(); i++) {
      System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (shown)" : ""));
    }
    ListView boxes = top.findViewById(ViewIds.box_listview);
    for (int i = 0; i < boxes.getCount(); i++) {
      Map<?, ?> box = (Map<?, ?>) boxes.getItemAtPosition(i);
      System.out.println("box: " + box.get("boxName") + " | " + box.get("boxDec"));
    }
    TextView notice = top.findViewById(ViewIds.ninjyoText);
    if (statusUrl != null) {
      MyTOP.getAccessTask().get();
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("menu page: " + notice.getText());

    View screen = top.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    File out = new File("target/screenshots/MyTOP.png");
    out.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("picture: " + out.getAbsolutePath());
  }
}
