/*
 * Robolectric tests of playback from RadioActivity through BackgroundPlay to MusicPlayer. play
 * keeps the activity and service controllers in the fields radio and service, so a test can later
 * destroy the screen and then unbind and destroy the service, the order Android uses. The private
 * fields backgroundThread, backgroundPlayer, mediaPlayer and wifiLock are read by name through
 * reflection, so renaming any of them breaks these tests.
 */
package com.mellavan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;

import com.sanathanavani.radio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private ActivityController<RadioActivity> radio;
    private ServiceController<BackgroundPlay> service;

    /**
     * Opens RadioActivity as the station list does, then does Android's part: creates BackgroundPlay
     * and binds it with the intent that RadioActivity bound, and waits for its playback thread.
     */
    private BackgroundPlay play(String name, String link) throws Exception {
        // Registers 60000 ms of media with no preparation delay for this link, so the shadow
        // player can prepare and start it without a network.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class)
                .putExtra("stationStreamLink", link).putExtra("stationStreamName", name)
                .putExtra("intentSource", "stationlist").putExtra("destination", "house");
        radio = Robolectric.buildActivity(RadioActivity.class, open).setup();
        assertEquals(name, radio.get().getTitle().toString());
        // This is the intent RadioActivity passed to bindService, carrying every extra it was
        // opened with.
        Intent bound = shadowOf(radio.get()).getNextStartedService();
        // create runs before bind, as on a device. The join that follows waits at most ten
        // seconds; if the playback thread is still running by then, the test goes on anyway.
        service = Robolectric.buildService(BackgroundPlay.class, bound).create().bind();
        ((Thread) getField(service.get(), "backgroundThread")).join(10000);
        return service.get();
    }

    private static MediaPlayer mediaPlayer(BackgroundPlay service) {
        // Two reflective steps: first the service's MusicPlayer, then that player's MediaPlayer.
        return getField(getField(service, "backgroundPlayer"), "mediaPlayer");
    }

    @Test
    public void stationPlaysInTheForegroundWithItsNotification() throws Exception {
        BackgroundPlay service = play("House Nation", "http://localhost:8000/housenation");
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("House Nation", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Music Playing", notification.tickerText.toString());
        assertEquals(R.drawable.logo_tr, notification.getSmallIcon().getResId());
        // The service must hold its WiFi lock while the stream plays.
        assertTrue(((WifiManager.WifiLock) getField(service, "wifiLock")).isHeld());

        MediaPlayer player = mediaPlayer(service);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://localhost:8000/housenation"), shadowOf(player).getDataSource());
    }

    @Test
    public void notificationReopensTheCurrentStation() throws Exception {
        // The second call to play replaces radio and service, so the notification must follow the
        // most recent station.
        play("Dance Hits", "http://localhost:8000/dancehits");
        BackgroundPlay service = play("Euro Dance", "http://localhost:8000/eurodance");
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RadioActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("Euro Dance", reopen.getStringExtra("stationStreamName"));
        assertEquals("http://localhost:8000/eurodance", reopen.getStringExtra("stationStreamLink"));
        // intentSource changes to notification, while destination is kept from the opening intent.
        assertEquals("notification", reopen.getStringExtra("intentSource"));
        assertEquals("house", reopen.getStringExtra("destination"));
    }

    @Test
    public void leavingThePlayerStopsIt() throws Exception {
        BackgroundPlay service = play("Soulful House", "http://localhost:8000/soulful");
        MediaPlayer player = mediaPlayer(service);
        radio.destroy();
        // The unbind from RadioActivity's onDestroy is the only one so far.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());

        // Android destroys the service once its last client has unbound.
        this.service.unbind().destroy();
        // END is the state a MediaPlayer reaches after release, so the player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(getField(service, "backgroundThread"));
        // The WiFi lock must be released along with the thread and the player.
        assertFalse(((WifiManager.WifiLock) getField(service, "wifiLock")).isHeld());
    }
}
