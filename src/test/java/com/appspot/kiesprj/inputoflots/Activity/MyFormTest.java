/*
 * Tests MyForm, the screen that lists one box's lots, by driving it as a user would through the
 * Screens helpers. openBox taps a box in MyTOP's list and follows the started intent into MyForm.
 * Row 0 of MyForm's list is the add row and the lots follow it, which is why lots() drops the
 * first row and clicking row 1 means the first lot. Dialogs are filled and confirmed, and the
 * results are checked both in the list's adapter and in the lots table. The draw tests follow
 * MyForm into MyResult and also call MyResult.lotOfTicket directly.
 */
package com.appspot.kiesprj.inputoflots.Activity;

import static com.appspot.kiesprj.inputoflots.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import app.resource.StringIds;
import app.resource.ViewIds;
import com.appspot.kiesprj.inputoflots.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFormTest {

  /** Creates a box through MyTOP's round button and dialog, and opens it. */
  private static MyForm newBox(MyTOP top, String title) {
    // fill and press act on the latest dialog, so the button must be clicked first to create it.
    top.findViewById(ViewIds.create_box_bt).performClick();
    fill(ViewIds.box_title_txt, title);
    press(AlertDialog.BUTTON_POSITIVE);
    // openBox finds the box by its title in MyTOP's list, so the title must not match an earlier
    // box.
    return openBox(top, title);
  }

  private static void addLot(MyForm form, String name, String count) {
    // Row 0 is the add row, so this click opens an empty lot dialog rather than an existing lot.
    click(form.listView, 0);
    fill(ViewIds.d_lot_txt, name);
    fill(ViewIds.d_count_txt, count);
    press(AlertDialog.BUTTON_POSITIVE);
  }

  @Test
  public void openingABoxListsItsLots() {
    MyForm form = openBox(launchTop().get(), "Sample");
    // Compared as sets because only membership is asserted here, not the order of the Sample box's
    // two lots.
    assertEquals(new HashSet<>(Arrays.asList("あたり", "はずれ")), new HashSet<>(lots(form)));
    // The add row's lot column holds the bt_text1 label, which lots() leaves out.
    assertEquals(form.getString(StringIds.bt_text1), column(form.listView, "lot").get(0));
  }

  @Test
  public void aBoxWithoutLotsGetsTheTwoDefaultsInTheTableToo() {
    MyTOP top = launchTop().get();
    MyForm form = newBox(top, "Coin");
    assertEquals(new HashSet<>(Arrays.asList("o", "x")), new HashSet<>(lots(form)));
    // The two defaults must also be rows of the lots table under the box's key, not only rows in
    // the adapter.
    assertEquals(new HashSet<>(Arrays.asList("o", "x")), new HashSet<>(table("SELECT lot FROM lots WHERE kujikey = ?", form.kujiKey)));
    // An empty log for this tag shows that no failed insert was logged while the defaults were
    // stored.
    assertTrue("no insert failed", ShadowLog.getLogsForTag("SQLiteDatabase").isEmpty());
    // Reopening reads the box again, so the defaults survive a new MyForm.
    assertEquals(new HashSet<>(Arrays.asList("o", "x")), new HashSet<>(lots(openBox(top, "Coin"))));
  }

  @Test
  public void addingALotNeedsANameAndStoresItsCountFromOneTo999() {
    MyTOP top = launchTop().get();
    MyForm form = newBox(top, "Prizes");
    // A name of spaces only counts as missing: the input_err toast appears and the list keeps its
    // two defaults.
    addLot(form, "  ", "3");
    assertEquals(form.getString(StringIds.input_err), ShadowToast.getTextOfLatestToast());
    assertEquals(2, lots(form).size());

    // A blank count is stored as 1 and a count above the range is capped, so 5000 becomes 999.
    addLot(form, "Gold", "");
    addLot(form, "Silver", "5000");
    // New lots go to the top: Silver, added after Gold, sits above it.
    assertEquals(Arrays.asList("Silver", "Gold"), lots(form).subList(0, 2));
    // Indexes 1 and 2 of the raw column skip the add row and read Silver's and Gold's counts.
    assertEquals(Arrays.asList("999", "1"), column(form.listView, "count").subList(1, 3));
    assertEquals(Arrays.asList("999"), table("SELECT count FROM lots WHERE lot = ?", "Silver"));
    assertEquals(Arrays.asList("1"), table("SELECT count FROM lots WHERE lot = ?", "Gold"));
    assertEquals(Arrays.asList("Silver", "Gold"), lots(openBox(top, "Prizes")).subList(0, 2));
  }

  @Test
  public void aLotsDialogEditsItOrDeletesIt() {
    MyForm form = openBox(launchTop().get(), "Sample");
    String other = lots(form).get(1);
    click(form.listView, 1);
    // Row 1 is the first lot, which lots() returns at index 0, and its dialog opens with that name
    // filled in.
    assertEquals(lots(form).get(0), ((TextView) dialog().findViewById(ViewIds.d_lot_txt)).getText().toString());
    fill(ViewIds.d_lot_txt, "Big win");
    fill(ViewIds.d_count_txt, "3");
    press(AlertDialog.BUTTON_POSITIVE);
    // The edited lot keeps its place ahead of the other lot.
    assertEquals(Arrays.asList("Big win", other), lots(form));
    assertEquals(Arrays.asList("3"), table("SELECT count FROM lots WHERE lot = ?", "Big win"));

    click(form.listView, 1);
    // In the lot dialog the negative button deletes the lot.
    press(AlertDialog.BUTTON_NEGATIVE);
    assertEquals(Arrays.asList(other), lots(form));
    // "sample" is the Sample box's key, as the intent in MyTOPTest shows.
    assertEquals(Arrays.asList(other), table("SELECT lot FROM lots WHERE kujikey = ?", "sample"));
  }

  @Test
  public void aLongPressDeletesOneLotOrAllOfThem() {
    MyForm form = openBox(launchTop().get(), "Sample");
    String other = lots(form).get(1);
    // In the long-press dialog the positive button deletes that one lot and the negative button
    // deletes all of the box's lots.
    longClick(form.listView, 1);
    press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(Arrays.asList(other), lots(form));
    assertEquals(Arrays.asList(other), table("SELECT lot FROM lots WHERE kujikey = ?", "sample"));

    longClick(form.listView, 1);
    press(AlertDialog.BUTTON_NEGATIVE);
    assertTrue(lots(form).isEmpty());
    assertTrue(table("SELECT lot FROM lots WHERE kujikey = ?", "sample").isEmpty());
  }

  @Test
  public void aDrawOpensMyResultWithALotThatHasTickets() {
    MyForm form = openBox(launchTop().get(), "Sample");
    // The draw button is found by its text because the code joins it by onClick.
    clickText(form.getWindow().getDecorView(), form.getString(R.string.draw));
    MyResult result = follow(form, MyResult.class).get();
    String drawn = ((TextView) result.findViewById(ViewIds.result_txt)).getText().toString();
    assertTrue(drawn, Arrays.asList("あたり", "はずれ").contains(drawn));

    List<String> lots = lots(form);
    click(form.listView, 1);
    // Row 1 gets count 0 and row 2 gets count 2, so every ticket belongs to the second lot and all
    // five draws below must show it.
    fill(ViewIds.d_count_txt, "0");
    press(AlertDialog.BUTTON_POSITIVE);
    click(form.listView, 2);
    fill(ViewIds.d_count_txt, "2");
    press(AlertDialog.BUTTON_POSITIVE);
    for (int i = 0; i < 5; i++) {
      clickText(form.getWindow().getDecorView(), form.getString(R.string.draw));
      result = follow(form, MyResult.class).get();
      assertEquals(lots.get(1), ((TextView) result.findViewById(ViewIds.result_txt)).getText().toString());
    }
  }

  @Test
  public void aDrawWithOneTicketOnlyShowsTheToast() {
    MyForm form = openBox(launchTop().get(), "Sample");
    longClick(form.listView, 1);
    press(AlertDialog.BUTTON_POSITIVE);
    clickText(form.getWindow().getDecorView(), form.getString(R.string.draw));
    // With one of the two lots deleted, a draw shows the input_err2 toast and starts no MyResult.
    assertEquals(form.getString(StringIds.input_err2), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(form).getNextStartedActivity());
  }

  @Test
  public void eachLotHoldsAsManyTicketsAsItsCount() {
    List<Integer> counts = Arrays.asList(3, 1);
    // Tickets are numbered across the lots in order: with counts [3, 1], tickets 0 to 2 belong to
    // lot 0 and ticket 3 to lot 1.
    assertEquals(Arrays.asList(0, 0, 0, 1), Arrays.asList(
        MyResult.lotOfTicket(counts, 0), MyResult.lotOfTicket(counts, 1),
        MyResult.lotOfTicket(counts, 2), MyResult.lotOfTicket(counts, 3)));
    // A lot with count 0 holds no ticket, so with [0, 0, 2] ticket 0 falls to lot 2.
    assertEquals(2, MyResult.lotOfTicket(Arrays.asList(0, 0, 2), 0));
  }
}
