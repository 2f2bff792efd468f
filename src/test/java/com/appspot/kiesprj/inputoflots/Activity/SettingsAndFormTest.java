/*
 * Tests Settings, opened from MyForm's menu, together with the box menu's Form page. Settings
 * saves a box's title and description to the boxes table, with defaults for blank fields and a
 * finish on save. MyTOP and MyForm are stopped beneath Settings; when each is restarted afterwards
 * it finishes and starts a fresh copy of itself, and its static pending flag is cleared so the
 * rebuild happens only once. openSettings finds the menu button by its text and picks item 0 of
 * the list dialog.
 */
package com.appspot.kiesprj.inputoflots.Activity;

import static com.appspot.kiesprj.inputoflots.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import app.resource.StringIds;
import app.resource.ViewIds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndFormTest {

  private static Settings openSettings(MyForm form) {
    // The menu button is found by its text; item 0 of its list opens Settings.
    clickText(form.getWindow().getDecorView(), form.getString(StringIds.menu));
    choose(0);
    return follow(form, Settings.class).get();
  }

  @Test
  public void settingsSavesTheBoxAndMyTOPAndMyFormRebuildOnce() {
    ActivityController<MyTOP> top = launchTop();
    click(top.get().findViewById(ViewIds.box_listview), boxNames(top.get()).indexOf("Sample"));
    ActivityController<MyForm> form = follow(top.get(), MyForm.class);
    // Pausing and stopping both screens lets restart() below imitate the user coming back to them.
    top.pause().stop();
    Settings settings = openSettings(form.get());
    form.pause().stop();
    EditText title = settings.findViewById(ViewIds.box_title_txt);
    assertEquals("Sample", title.getText().toString());
    title.setText("Raffle");
    clickText(settings.getWindow().getDecorView(), settings.getString(StringIds.save));
    // Saving finishes Settings, and the new title is already in the table while the description is
    // unchanged.
    assertTrue(settings.isFinishing());
    assertEquals(Arrays.asList("Raffle"), table("SELECT title FROM boxes WHERE kujikey = ?", "sample"));
    assertEquals(Arrays.asList("Sample!"), table("SELECT description FROM boxes WHERE kujikey = ?", "sample"));

    // On restart MyTOP finishes itself and starts a new MyTOP, whose list shows the saved title;
    // clearing restartPending keeps this to a single rebuild.
    top.restart();
    assertTrue(top.get().isFinishing());
    assertFalse(MyTOP.restartPending);
    assertEquals(Arrays.asList("Raffle"), boxNames(follow(top.get(), MyTOP.class).get()));

    // MyForm behaves the same on restart, clearing needRestart and starting a new MyForm, which
    // follow() checks by the intent's target class.
    form.restart();
    assertTrue(form.get().isFinishing());
    assertFalse(MyForm.needRestart);
    follow(form.get(), MyForm.class);
  }

  @Test
  public void blankSettingsGetTheDefaults() {
    Settings settings = openSettings(openBox(launchTop().get(), "Sample"));
    ((EditText) settings.findViewById(ViewIds.box_title_txt)).setText(" ");
    ((EditText) settings.findViewById(ViewIds.box_dec_txt)).setText("");
    clickText(settings.getWindow().getDecorView(), settings.getString(StringIds.save));
    // A title of spaces and an empty description are saved as the default box and dec strings.
    assertEquals(Arrays.asList(settings.getString(StringIds.box)), table("SELECT title FROM boxes WHERE kujikey = ?", "sample"));
    assertEquals(Arrays.asList(settings.getString(StringIds.dec)), table("SELECT description FROM boxes WHERE kujikey = ?", "sample"));
  }

  @Test
  public void theBoxMenusFormLoadsThePageOfThisBox() {
    MyForm form = openBox(launchTop().get(), "Sample");
    clickText(form.getWindow().getDecorView(), form.getString(StringIds.menu));
    // Item 1 of the menu opens Form, whose page URL carries type=1 and this box's key.
    choose(1);
    WebView page = follow(form, Form.class).get().findViewById(ViewIds.form_webview);
    assertEquals("https://www.lots-service.example/kuji/form?type=1&kujikey=sample", shadowOf(page).getLastLoadedUrl());
  }
}
