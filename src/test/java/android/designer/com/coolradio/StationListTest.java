/*
 * Robolectric tests of the station list screen and of StationListXmlParser. openList holds the
 * background fetch on a paused executor, so every test sees the same order: the screen is drawn,
 * the fetch runs, and then its result arrives on the main thread. Only the served-list test starts
 * StationListServer, and it stops the server in finally so the port is freed even when an
 * assertion fails.
 */
package android.designer.com.coolradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.radio.MainActivity;
import com.mellavan.radio.RadioActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParserException;

import stubs.StationListServer;

@RunWith(RobolectricTestRunner.class)
public class StationListTest {

    /**
     * Opens the list as the home screen does. As on a device, the screen is drawn before the fetch
     * answers: the fetch waits on its own thread until then, and its result is posted after.
     */
    private static RadioStationListActivity openList(String destination) {
        PausedExecutorService network = new PausedExecutorService();
        // AsyncTask work goes to this executor and waits there until runAll, instead of running
        // during setup.
        ShadowPausedAsyncTask.overrideExecutor(network);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioStationListActivity.class)
                .putExtra("destination", destination);
        RadioStationListActivity list =
                Robolectric.buildActivity(RadioStationListActivity.class, intent).setup().get();
        // Runs whatever the main looper has due within one second while the fetch is still queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        network.runAll();
        // The fetch's result, posted back to the main looper, is applied only here.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void servedStationsShowAndATapOpensThePlayer() throws Exception {
        HttpServer server = StationListServer.start();
        try {
            RadioStationListActivity list = openList("house");
            ListView view = list.findViewById(R.id.stationListView);
            ListAdapter rows = view.getAdapter();
            String[] titles = {"Deep House Lounge", "House Nation", "Soulful House"};
            assertEquals(titles.length, rows.getCount());
            for (int i = 0; i < titles.length; i++) {
                TextView row = rows.getView(i, null, view).findViewById(R.id.stationNameText);
                assertEquals(titles[i], row.getText().toString());
            }

            // Position 1 and id 1 pick the second row, House Nation.
            view.performItemClick(null, 1, 1);
            Intent play = shadowOf(list).getNextStartedActivity();
            assertEquals(RadioActivity.class.getName(), play.getComponent().getClassName());
            // The link is the one the served house list gives for that station, passed on
            // unchanged.
            assertEquals("http://localhost:8000/housenation", play.getStringExtra("stationStreamLink"));
            assertEquals("House Nation", play.getStringExtra("stationStreamName"));
            // The tap marks its source as stationlist and forwards the list screen's own
            // destination.
            assertEquals("stationlist", play.getStringExtra("intentSource"));
            assertEquals("house", play.getStringExtra("destination"));

            RadioStationListActivity club = openList("club");
            assertEquals("Club", club.getTitle().toString());
            ListView clubView = club.findViewById(R.id.stationListView);
            TextView first = clubView.getAdapter().getView(0, null, clubView).findViewById(R.id.stationNameText);
            assertEquals("Club Classics", first.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noServerShowsTheNoConnectionToast() {
        // No server is started here, so the fetch gets no answer and the screen must report that
        // with this toast.
        openList("dance");
        assertEquals("No Internet connection found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parserSkipsUnknownElementsAndRejectsABrokenList() throws Exception {
        // Depths: rss 1, channel 2, the channel's title 3 with no item open, item 3, its title and
        // link 4, the description 4, and the title inside it 5. Only the two elements at depth 4
        // count.
        String xml = "<rss><channel><title>Feed</title><item><title>One</title><link>http://one</link>"
                + "<description><title>Not this</title></description></item></channel></rss>";
        List<StationListXmlParser.Item> items =
                new StationListXmlParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals(1, items.size());
        assertEquals("One", items.get(0).title);
        assertEquals("http://one", items.get(0).link);

        // The input ends with elements still open, so the pull parser throws at the end of the
        // document instead of returning the partial item.
        assertThrows(XmlPullParserException.class, () -> new StationListXmlParser()
                .parse(new ByteArrayInputStream("<stations><item><title>One".getBytes("UTF-8"))));
    }

    @Test
    public void backStartsAFreshHomeScreen() {
        RadioStationListActivity list = openList("club");
        // Back must both start a new home screen and finish the list.
        list.onBackPressed();
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
