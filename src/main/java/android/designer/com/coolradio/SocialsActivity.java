/*
 * Shows one of four web pages in an in-app WebView, chosen by the "destination" key that
 * MainActivity sends, and sets the screen title to match. onCreate resolves both the address and
 * the title from string resources, then enables JavaScript and loads the page.
 */
package android.designer.com.coolradio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SocialsActivity extends AppCompatActivity {

    private WebView socialsView;
    private String url;

    // Set selection URL type from main activity
    private String destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socials);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            destination = extras.getString("destination");
        }

        // Only the four keys MainActivity sends are handled; any other key leaves url null before
        // loadUrl.
        switch (destination) {
            case "facebook":
                url = getResources().getString(R.string.facebook_url);
                setTitle(getResources().getString(R.string.title_activity_facebook));
                break;
            case "twitter":
                url = getResources().getString(R.string.twitter_url);
                setTitle(getResources().getString(R.string.title_activity_twitter));
                break;
            case "youtube":
                url = getResources().getString(R.string.youtube_url);
                setTitle(getResources().getString(R.string.title_activity_youtube));
                break;
            case "homepage":
                url = getResources().getString(R.string.homepage_url);
                setTitle(getResources().getString(R.string.title_activity_homepage));
                break;
            default:
        }

        socialsView = findViewById(R.id.socialsView);
        // JavaScript stays enabled for every page shown in this view, including links followed
        // from the first page.
        socialsView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        socialsView.setWebViewClient(new WebViewClient());
        socialsView.loadUrl(url);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
