/*
 * Tests MyTOP, the start screen: its two tabs, the box list with its Sample box, the date it keeps
 * in the preferences, the dialogs that create and delete boxes, and the intents it starts for
 * MyForm, sharing, the web pages and Form. Most tests launch MyTOP through Screens and read its
 * views, its list adapters and the database. The login and daily-access tests write the shared
 * preferences first and then build a new MyTOP, because MyTOP reads those values when it is
 * created. MyTOP.prefs and firstAccessToday are static, so they can be checked after the activity
 * has been built.
 */
package com.appspot.kiesprj.inputoflots.Activity;

import static com.appspot.kiesprj.inputoflots.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import app.resource.StringIds;
import app.resource.ViewIds;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTOPTest {

  @Test
  public void startShowsBothTabsTheSampleBoxAndStoresTheDate() {
    MyTOP top = launchTop().get();
    TabLayout tabs = top.findViewById(ViewIds.tabLayout);
    // Two tabs, with the tab2 label first and the tab1 label second.
    assertEquals(2, tabs.getTabCount());
    assertEquals(top.getString(StringIds.tab2), tabs.getTabAt(0).getText());
    assertEquals(top.getString(StringIds.tab1), tabs.getTabAt(1).getText());
    // Selecting the second tab moves the ViewPager to page 1, which shows the box list.
    tabs.getTabAt(1).select();
    assertEquals(1, top.viewPager.getCurrentItem());
    assertEquals(Arrays.asList("Sample"), boxNames(top));

    Calendar now = Calendar.getInstance();
    // The stored date mirrors today's date, but the month is stored from 1: Calendar.MONTH counts
    // January as 0, so January is stored as 1.
    assertEquals(now.get(Calendar.DATE), MyTOP.prefs.getInt("preday", 0));
    assertEquals(now.get(Calendar.MONTH) + 1, MyTOP.prefs.getInt("premonth", 0));
    assertEquals(now.get(Calendar.YEAR), MyTOP.prefs.getInt("preyear", 0));
  }

  @Test
  public void theRoundButtonCreatesABoxWithItsTextsOrTheDefaults() {
    MyTOP top = launchTop().get();
    top.findViewById(ViewIds.create_box_bt).performClick();
    // The surrounding spaces are trimmed, so the box is listed as "Dice".
    fill(ViewIds.box_title_txt, " Dice ");
    fill(ViewIds.box_dec_txt, "one to six");
    press(AlertDialog.BUTTON_POSITIVE);
    top.findViewById(ViewIds.create_box_bt).performClick();
    // A second dialog confirmed with empty fields gets the default title and description strings.
    press(AlertDialog.BUTTON_POSITIVE);

    String defaultTitle = top.getString(StringIds.box);
    // New boxes go to the top, so the defaulted box comes before Dice, and Dice before Sample.
    assertEquals(Arrays.asList(defaultTitle, "Dice", "Sample"), boxNames(top));
    assertEquals(Arrays.asList(top.getString(StringIds.dec), "one to six", "Sample!"),
        column(top.findViewById(ViewIds.box_listview), "boxDec"));
    assertEquals(Arrays.asList("one to six"), table("SELECT description FROM boxes WHERE title = ?", "Dice"));
    // A new box gets a generated key of 16 characters.
    assertEquals(16, table("SELECT kujikey FROM boxes WHERE title = ?", defaultTitle).get(0).length());
  }

  @Test
  public void aLongPressAndTheConfirmationDeleteABox() {
    MyTOP top = launchTop().get();
    longClick(top.findViewById(ViewIds.box_listview), 0);
    // The neutral button cancels, so the box is kept.
    press(AlertDialog.BUTTON_NEUTRAL);
    assertEquals(Arrays.asList("Sample"), boxNames(top));

    longClick(top.findViewById(ViewIds.box_listview), 0);
    press(AlertDialog.BUTTON_POSITIVE);
    assertTrue(boxNames(top).isEmpty());
    assertTrue(table("SELECT title FROM boxes").isEmpty());
    // Once the last box is gone, the empty view is shown.
    assertEquals(View.VISIBLE, top.findViewById(ViewIds.empty).getVisibility());
  }

  @Test
  public void tappingABoxStartsMyFormWithItsKeyNameAndDescription() {
    MyTOP top = launchTop().get();
    click(top.findViewById(ViewIds.box_listview), 0);
    Intent intent = shadowOf(top).getNextStartedActivity();
    assertEquals(MyForm.class.getName(), intent.getComponent().getClassName());
    // The box's key, name and description travel as string extras under these keys.
    assertEquals("sample", intent.getStringExtra("com.appspot.kiesprj.myappkujibiki.KUJIKEY"));
    assertEquals("Sample", intent.getStringExtra("com.appspot.kiesprj.myappkujibiki.KUJINAME"));
    assertEquals("Sample!", intent.getStringExtra("com.appspot.kiesprj.myappkujibiki.KUJIDEC"));
  }

  @Test
  public void theMenuPageSharesAndOpensTheServicePages() {
    MyTOP top = launchTop().get();
    top.findViewById(ViewIds.menuimageView).performClick();
    // Item 0 of the menu's list dialog shares: the activity started is a chooser that wraps an
    // ACTION_SEND with the subject and text below.
    choose(0);
    Intent chooser = shadowOf(top).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(top.getString(StringIds.share_title2), send.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(top.getString(StringIds.share_contents3), send.getStringExtra(Intent.EXTRA_TEXT));

    top.findViewById(ViewIds.loginimageView).performClick();
    Intent registration = shadowOf(top).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, registration.getAction());
    assertEquals("https://www.lots-service.example/kuji/", registration.getDataString());
    top.findViewById(ViewIds.privacyPolicyView).performClick();
    assertEquals("https://www.lots-service.example/kuji/privacy_policy", shadowOf(top).getNextStartedActivity().getDataString());

    top.findViewById(ViewIds.onetimeImageView).performClick();
    // The one-time image starts its activity with FORM set to 3.
    assertEquals(3, shadowOf(top).getNextStartedActivity().getIntExtra("com.appspot.kiesprj.myappkujibiki.FORM", 0));
    top.findViewById(ViewIds.ikenImageView).performClick();
    // The opinion image opens Form, whose WebView loads the page with type=2.
    WebView page = follow(top, Form.class).get().findViewById(ViewIds.form_webview);
    assertEquals("https://www.lots-service.example/kuji/form?type=2", shadowOf(page).getLastLoadedUrl());
  }

  @Test
  public void theMenuPageShowsTheLoginStateAndTheEnglishNotice() {
    MyTOP top = launchTop().get();
    assertEquals(View.VISIBLE, top.findViewById(ViewIds.loginimageView).getVisibility());
    assertEquals(View.GONE, top.findViewById(ViewIds.loginedimageView).getVisibility());
    assertEquals("Thank you!\nThis page is Japanese only", ((android.widget.TextView) top.findViewById(ViewIds.ninjyoText)).getText().toString());

    // Storing a value under loginContents swaps the login image for the logged-in one, checked on
    // a new MyTOP because the first instance was built without it.
    MyTOP.prefs.edit().putString("loginContents", "member").commit();
    top = launchTop().get();
    assertEquals(View.GONE, top.findViewById(ViewIds.loginimageView).getVisibility());
    assertEquals(View.VISIBLE, top.findViewById(ViewIds.loginedimageView).getVisibility());
  }

  @Test
  public void onlyAStoredEarlierDateFlagsTheFirstAccessOfTheDay() {
    Calendar now = Calendar.getInstance();
    // Each date is earlier by one field: a year back, a month back (the raw 0-based month is one
    // less than the stored 1-based month), or a day back.
    List<int[]> earlier = Arrays.asList(
        new int[] {now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE)},
        new int[] {now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE)},
        new int[] {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE) - 1});
    for (int[] date : earlier) {
      assertTrue(firstAccessAfter(date));
    }
    // A stored date equal to today's does not set the flag.
    assertFalse(firstAccessAfter(new int[] {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE)}));
  }

  private static boolean firstAccessAfter(int[] stored) {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt("preyear", stored[0]).putInt("premonth", stored[1]).putInt("preday", stored[2]).commit();
    // The flag is static and outlives earlier activities, so it is cleared before each check.
    MyTOP.firstAccessToday = false;
    // Only create() runs, so the date comparison must happen when MyTOP is created.
    Robolectric.buildActivity(MyTOP.class).create();
    return MyTOP.firstAccessToday;
  }
}
