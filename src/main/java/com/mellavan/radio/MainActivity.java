/*
 * Home screen of the app. Three genre buttons open RadioStationListActivity and four image buttons
 * open SocialsActivity, each passing its key as the "destination" extra built by makeIntent. Genre
 * buttons finish this activity after launching, and RadioStationListActivity starts a new
 * MainActivity on back to make up for it. Social buttons leave this activity on the back stack.
 * Two images are animated by rotate at startup, and pressing back asks for confirmation before
 * finishing.
 */
package com.mellavan.radio;

import android.content.DialogInterface;
import android.content.Intent;
import android.designer.com.coolradio.RadioStationListActivity;
import android.designer.com.coolradio.SocialsActivity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.sanathanavani.radio.R;

public class MainActivity extends AppCompatActivity {

    private Button houseRadioButton, clubRadioButton, danceRadioButton;
    private ImageView twitterButton, facebookButton, youtubeButton, homepageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Buttons
        houseRadioButton = findViewById(R.id.aboutLink);
        clubRadioButton = findViewById(R.id.buttonClub);
        danceRadioButton = findViewById(R.id.buttonDance);

        // These four ids must each name an ImageView in activity_main; the pairing of field and id
        // is all that decides which page a tap opens.
        facebookButton = findViewById(R.id.buttonHouse);
        twitterButton = findViewById(R.id.cassLeft);
        youtubeButton = findViewById(R.id.radioRootLayout);
        homepageButton = findViewById(R.id.playPauseView);

        houseRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(makeIntent("house", RadioStationListActivity.class));
                // Finishing removes this screen from the back stack; the list screen's back
                // handler starts a fresh MainActivity instead.
                finish();
            }
        });

        clubRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(makeIntent("club", RadioStationListActivity.class));
                finish();
            }
        });

        danceRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(makeIntent("dance", RadioStationListActivity.class));
                finish();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Social pages open on top without finish(), so back from SocialsActivity returns
                // to this same instance.
                startActivity(makeIntent("facebook", SocialsActivity.class));
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(makeIntent("twitter", SocialsActivity.class));
            }
        });

        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(makeIntent("youtube", SocialsActivity.class));
            }
        });

        homepageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(makeIntent("homepage", SocialsActivity.class));
            }
        });

        rotate();
    }

    /**
     * Builds an explicit intent to cls carrying the destination key that the target's switch
     * reads; the key must match one of its case labels exactly.
     */
    private Intent makeIntent(String destination, Class<?> cls) {
        Intent intent = new Intent(MainActivity.this, cls);
        intent.putExtra("destination", destination);
        return intent;
    }

    /**
     * Called once from onCreate; each of the two image views gets its own Animation instance
     * loaded from the clockwise and clockwise2 resources.
     */
    public void rotate() {
        ImageView image = findViewById(R.id.youtubeLink);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                .clockwise);
        image.startAnimation(animation);

        ImageView image2 = findViewById(R.id.twitterLink);
        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                .clockwise2);
        image2.startAnimation(animation2);
    }

    @Override
    public void onBackPressed() {
        // "Yes" finishes the activity. "No" has a null listener, so the dialog only closes and
        // this screen stays open.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setNegativeButton("No", null).show();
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
