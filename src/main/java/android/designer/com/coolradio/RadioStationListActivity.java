/*
 * Shows the list of radio stations for the genre picked on the main screen. onCreate reads the
 * "destination" extra, picks the matching station-list URL and screen title from string resources,
 * and starts fetchStationList. That task calls loadXmlFromNetwork and downloadUrl off the UI
 * thread to fetch and parse the XML. onPostExecute then binds the parsed items to the ListView
 * through StationsListAdapter. Tapping a row opens RadioActivity with that station's link and
 * title, and the destination value is passed on to RadioActivity, and back to MainActivity on back
 * press.
 */
package android.designer.com.coolradio;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mellavan.radio.MainActivity;
import com.mellavan.radio.RadioActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class RadioStationListActivity extends AppCompatActivity {

    /**
     * Station-list address chosen in onCreate from the destination; it stays null when the
     * destination matches none of the three cases.
     */
    private String url;

    // Set selection URL type from main activity
    private String destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dance);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            destination = extras.getString("destination");
        }

        // The case labels are the same keys MainActivity sends through makeIntent, so a key added
        // there needs a case here.
        switch (destination) {
            case "house":
                url = getResources().getString(R.string.house_station_url);
                setTitle(getResources().getString(R.string.title_activity_house));
                break;
            case "dance":
                url = getResources().getString(R.string.dance_station_url);
                setTitle(getResources().getString(R.string.title_activity_dance));
                break;
            case "club":
                url = getResources().getString(R.string.club_station_url);
                setTitle(getResources().getString(R.string.title_activity_club));
                break;
            default:

        }

        // The download runs on an AsyncTask so network I/O stays off the UI thread; the parsed
        // list comes back in onPostExecute.
        new fetchStationList().execute(url);
    }

    /**
     * Downloads the document at urlString and parses it with StationListXmlParser. The finally
     * block closes the stream whether parsing succeeds or throws, and any exception is passed on
     * to doInBackground.
     */
    private List<StationListXmlParser.Item> loadXmlFromNetwork(String urlString) throws
                                                                          XmlPullParserException,
                                                                          IOException {
        InputStream stream = null;
        // Instantiate the parser
        StationListXmlParser stationListXmlParser = new StationListXmlParser();
        List<StationListXmlParser.Item> items;
        try {
            stream = downloadUrl(urlString);
            items = stationListXmlParser.parse(stream);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return items;
    }

    /**
     * Opens a GET connection with a 45000 ms connect timeout and a 30000 ms read timeout, and
     * returns the response body stream; the caller must close it.
     */
    private InputStream downloadUrl(String urlString) throws IOException {

        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(45000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);

        // Starts the query
        conn.connect();
        return conn.getInputStream();
    }

    @Override
    public void onBackPressed() {

        // MainActivity finished itself when it opened this screen, so a new instance is started
        // here and this one is finished instead of returning through the back stack.
        Intent gotoMain = new Intent(RadioStationListActivity.this, MainActivity.class);
        gotoMain.putExtra("destination", destination);
        startActivity(gotoMain);
        finish();

    }

    /**
     * Takes one URL in doInBackground and hands onPostExecute the parsed items, or null if
     * anything failed.
     */
    private class fetchStationList extends AsyncTask<String, Void, List<StationListXmlParser.Item>> {


        @Override
        protected List<StationListXmlParser.Item> doInBackground(String... url) {

            List list;
            try {
                // Every failure, such as a bad or null URL, a network error or malformed XML,
                // becomes a null result here.
                list = loadXmlFromNetwork(url[0]);
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(final List<StationListXmlParser.Item> stList) {


            // A NullPointerException in this block, as from a null list after a failed fetch, is
            // shown to the user as a missing Internet connection.
            try {
                ListView stationList = findViewById(R.id.stationListView);
                StationsListAdapter adapter = new StationsListAdapter(getApplicationContext(), stList);
                stationList.setAdapter(adapter);

                stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(RadioStationListActivity.this, RadioActivity.class);

                        // The position indexes stList directly because the adapter shows this same
                        // list in the same order; intentSource "stationlist" tells RadioActivity
                        // which screen started it.
                        intent.putExtra("stationStreamLink", stList.get(position).link);
                        intent.putExtra("stationStreamName", stList.get(position).title);
                        intent.putExtra("intentSource", "stationlist");
                        intent.putExtra("destination", destination);
                        startActivity(intent);
                    }
                });
            } catch (NullPointerException e) {
                Toast.makeText(getApplicationContext(), "No Internet connection found", Toast
                        .LENGTH_LONG).show();
            }

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; any other item goes to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
