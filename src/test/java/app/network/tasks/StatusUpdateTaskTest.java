/*
 * Checks that MyTOP's daily status report reaches a local TopAccessService and that its answer
 * replaces the notice on the menu page, and that the notice stays when nothing listens at the
 * stored address. The helper stores the report address, launches MyTOP, waits for its access task,
 * then drains the main looper before reading the text view. Each test supplies its own port, so
 * the helper is shared by the answered case and the unanswered one.
 */
package app.network.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.resource.ViewIds;
import com.appspot.kiesprj.inputoflots.Activity.MyTOP;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.TopAccessService;

@RunWith(RobolectricTestRunner.class)
public class StatusUpdateTaskTest {

  /** The first launch of the day with the report's address stored: the menu page's text once MyTOP's own report is answered. */
  private static String menuPageAfterReportTo(int port) throws Exception {
    // commit() writes synchronously, so the address is already in the preferences when the
    // activity is built right after.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("status_url", "http://127.0.0.1:" + port + "/api/kuji/top_access").commit();
    MyTOP top = Robolectric.buildActivity(MyTOP.class).setup().get();
    // Blocks until the background task has finished, so the idle below cannot run before the
    // report's result exists.
    MyTOP.getAccessTask().get();
    // Runs the work left queued on the main thread, so the view holds its final text when it is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    return ((TextView) top.findViewById(ViewIds.ninjyoText)).getText().toString();
  }

  @Test
  public void myTOPsReportReachesTheServiceAndItsAnswerIsShown() throws Exception {
    // Port 0 lets the system choose a free port, which port() reads back for the report address.
    TopAccessService service = new TopAccessService(0);
    try {
      String text = menuPageAfterReportTo(service.port());
      // Matches the service's answer format: the count is 1 because this service instance is new,
      // and the id is the user_id that MyTOP keeps in its preferences.
      assertEquals("Report 1 from " + MyTOP.prefs.getString("user_id", "none") + " (version 50, en_US)", text);
    } finally {
      // Stops the server even when the assertion fails, so its port and thread do not outlive the
      // test.
      service.stop();
    }
  }

  @Test
  public void anAddressWhereNothingListensLeavesTheNotice() throws Exception {
    int port;
    // Closing the socket at once leaves a port that was free a moment ago and now has no listener,
    // so the report cannot connect.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    // The same notice MyTOPTest expects after a plain launch, so a failed report changes nothing
    // on the page.
    assertEquals("Thank you!\nThis page is Japanese only", menuPageAfterReportTo(port));
  }
}
