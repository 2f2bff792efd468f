package app.network.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.ViewIds;
import com.appspot.kiesprj.inputoflots.Activity.MyTOP;

import java.net.ServerSocket;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import service.TopAccessService;

@RunWith(RobolectricTestRunner.class)
public class StatusUpdateTaskTest {
  private TopAccessService service;
  private MyTOP top;

  @Before
  public void launch() throws Exception {
    service = new TopAccessService(0);
    // The first launch of the day: the menu page builds MyTOP.accessParams (its own report goes to
    // the service's real address, which can't be reached from here).
    top = Robolectric.buildActivity(MyTOP.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After
  public void stop() {
    service.stop();
  }

  /** Runs the task as the menu page does, with its views, against the given URL. */
  private String report(String url) throws Exception {
    TextView text = top.findViewById(ViewIds.ninjyoText);
    new StatusUpdateTask((ImageView) top.findViewById(ViewIds.ikenImageView), text).execute(new URL(url)).get();
    shadowOf(Looper.getMainLooper()).idle();
    return text.getText().toString();
  }

  @Test
  public void theReportReachesTheServiceAndItsAnswerIsShown() throws Exception {
    String id = MyTOP.prefs.getString("user_id", "none");
    assertTrue(MyTOP.accessParams.startsWith("id=" + id + "&android="));
    String url = "http://127.0.0.1:" + service.port() + "/api/kuji/top_access";
    assertEquals("Report 1 from " + id + " (version 50, en_US)", report(url));
    assertEquals("Report 2 from " + id + " (version 50, en_US)", report(url));
  }

  @Test
  public void anAddressWhereNothingListensLeavesTheText() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    assertEquals("Thank you!\nThis page is Japanese only", report("http://127.0.0.1:" + port + "/api/kuji/top_access"));
  }
}
