/*
 * Bound service that plays a radio stream in the background. onBind reads the stream link, name
 * and destination from the binding intent. It then moves the service to the foreground with a
 * notification that reopens RadioActivity, holds a Wi-Fi lock, prepares a MusicPlayer and starts
 * playback on its own thread. onDestroy stops the player, interrupts the thread and releases the
 * lock, so it depends on onBind having run first. onStartCommand only asks the system to redeliver
 * the start intent if the service is killed.
 */
package com.mellavan.radio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.sanathanavani.radio.R;

public class BackgroundPlay extends Service {

    private MusicPlayer backgroundPlayer;
    private Thread backgroundThread;
    private WifiManager.WifiLock wifiLock;

    // Stream link and title
    private String streamLink, streamName, destination;

    // Notification variables
    private final int NOTIFICATION_ID = 4731;
    private final int REQUEST_CODE = 1321;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed while started, the system restarts the service and delivers the
        // last start intent again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Builds the foreground notification titled with the current stream name. Tapping it opens
     * RadioActivity with intentSource "notification" plus the link, name and destination of the
     * playing station.
     */
    private Notification getCompatNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        // Make notification and click goes to RadioActivity
        builder.setSmallIcon(R.drawable.logo_tr)
                .setContentTitle(streamName)
                .setTicker("Music Playing")
                .setWhen(System.currentTimeMillis());

        Intent startIntent = new Intent(getApplicationContext(), RadioActivity.class);
        startIntent.putExtra("stationStreamLink", streamLink);
        startIntent.putExtra("stationStreamName", streamName);
        startIntent.putExtra("intentSource", "notification");
        startIntent.putExtra("destination", destination);

        // Extras are not part of PendingIntent matching, so an existing PendingIntent with this
        // fixed request code is updated with the current stream's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, REQUEST_CODE, startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);

        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release the MPlayer when the service is destroyed
        if (backgroundPlayer.isPlaying()) {
            backgroundPlayer.musicPlayerStop();
        }
        if (backgroundThread != null) {
            // The field is cleared before the interrupt, so the thread reference is dropped even
            // if the interrupted thread is still finishing.
            Thread threadTemp = backgroundThread;
            backgroundThread = null;
            threadTemp.interrupt();
        }
        // Balances the acquire in onBind; a WifiLock is reference-counted by default, so each
        // acquire needs one release.
        wifiLock.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Get stream data from extras
            streamLink = extras.getString("stationStreamLink");
            streamName = extras.getString("stationStreamName");
            destination = extras.getString("destination");
        }

        // The service goes to the foreground before playback starts, using the streamName just
        // read from the extras.
        startForeground(NOTIFICATION_ID, getCompatNotification());
        backgroundPlayer = new MusicPlayer();

        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // WIFI_MODE_FULL keeps the Wi-Fi radio active while the lock is held, so streaming can
        // continue with the screen off.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mPlayerLock");
        wifiLock.acquire();

        // Radio Stream link from extras Bundle
        backgroundPlayer.setStreamLink(streamLink);
        backgroundPlayer.initializeMediaPlayer();
        backgroundPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

        // Any thread left from an earlier bind is interrupted and dropped before a new one
        // replaces it.
        if (backgroundThread != null) {
            Thread tempThread = backgroundThread;
            backgroundThread = null;
            tempThread.interrupt();
        }

        backgroundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                backgroundPlayer.musicPlayerPlay();
            }
        });

        // The thread starts only if the player is not already playing, and musicPlayerPlay runs on
        // that thread rather than on the main thread that calls onBind.
        if (!backgroundPlayer.isPlaying()) {
            backgroundThread.start();
        }
        // No IBinder is given to clients, so binding serves only to start playback.
        return null;
    }

}
