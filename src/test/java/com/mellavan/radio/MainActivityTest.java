/*
 * Robolectric tests of the home screen, each of which starts from launch. Views are found by id
 * and checked against the labels and pages the tests expect, so these assertions, not the id
 * names, fix which id is which button or link. LINKS is shared by two tests, and its order must
 * match the titles and urls arrays used with it.
 */
package com.mellavan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.designer.com.coolradio.RadioStationListActivity;
import android.designer.com.coolradio.SocialsActivity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sanathanavani.radio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The Facebook, Twitter, YouTube and Homepage image links.
    private static final int[] LINKS = {R.id.buttonHouse, R.id.cassLeft, R.id.radioRootLayout, R.id.playPauseView};

    /** Starts the manifest's launcher activity as Android would. */
    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the manifest's launcher intent checks that MainActivity is the app's entry
        // point. With no launcher activity this is null, and the next line throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so the views and their
        // animations exist before any check.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void homeScreenShowsButtonsLinksAndTurningReels() {
        MainActivity home = launch();
        assertEquals("House", ((Button) home.findViewById(R.id.aboutLink)).getText().toString());
        assertEquals("Club", ((Button) home.findViewById(R.id.buttonClub)).getText().toString());
        assertEquals("Dance", ((Button) home.findViewById(R.id.buttonDance)).getText().toString());
        for (int link : LINKS) {
            // A positive intrinsic width shows that a real image was set. A drawable without a
            // size reports -1, and a missing drawable is null and throws.
            assertTrue(((ImageView) home.findViewById(link)).getDrawable().getIntrinsicWidth() > 0);
        }
        for (int reel : new int[] {R.id.youtubeLink, R.id.twitterLink}) {
            // Each reel must carry an animation that repeats without end; a view with none returns
            // null here and fails.
            assertEquals(Animation.INFINITE, home.findViewById(reel).getAnimation().getRepeatCount());
        }
    }

    @Test
    public void genreButtonsOpenTheStationListAndFinishHome() {
        int[] buttons = {R.id.aboutLink, R.id.buttonClub, R.id.buttonDance};
        String[] destinations = {"house", "club", "dance"};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh home screen is launched for each button, since each click finishes the
            // previous one.
            MainActivity home = launch();
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(RadioStationListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(destinations[i], started.getStringExtra("destination"));
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void imageLinksOpenTheirPagesAndKeepHome() {
        MainActivity home = launch();
        int[] titles = {R.string.title_activity_facebook, R.string.title_activity_twitter,
                R.string.title_activity_youtube, R.string.title_activity_homepage};
        int[] urls = {R.string.facebook_url, R.string.twitter_url, R.string.youtube_url, R.string.homepage_url};
        for (int i = 0; i < LINKS.length; i++) {
            home.findViewById(LINKS[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(SocialsActivity.class.getName(), started.getComponent().getClassName());
            // The page is built from the intent that the click started, so its title and address
            // come from that intent.
            SocialsActivity page = Robolectric.buildActivity(SocialsActivity.class, started).setup().get();
            assertEquals(home.getString(titles[i]), page.getTitle().toString());
            WebView web = page.findViewById(R.id.socialsView);
            // The shadow records the URL passed to loadUrl, so this checks what the page asked the
            // WebView to load.
            assertEquals(home.getString(urls[i]), shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
        }
        // Image links open pages on top of home and leave it running, unlike the genre buttons.
        assertFalse(home.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity home = launch();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Are you sure you want to exit?", message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's dismissal is delivered through the main looper, so the dialog is checked
        // only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // A second back shows a new dialog, which is fetched again as the latest one.
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
