/*
 * Copies every extra of the intent that opened this screen onto its bind intent, so whatever the
 * opener passed reaches the service unchanged. Each instance of the screen binds once in onCreate
 * and unbinds in onDestroy.
 */
package com.mellavan.radio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

/**
 * Player screen, opened from the station list or the notification. It shows the station's name and
 * binds BackgroundPlay with its own extras, since the service sets up playback in onBind. Unbinding
 * when this screen is destroyed lets the service stop the stream.
 */
public class RadioActivity extends AppCompatActivity {

    // BackgroundPlay hands out no binder, so nothing is connected here.
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the stationStreamName extra, which is null when the opener leaves it out.
        setTitle(getIntent().getStringExtra("stationStreamName"));

        Intent playIntent = new Intent(this, BackgroundPlay.class);
        playIntent.putExtras(getIntent());
        // BIND_AUTO_CREATE creates the service when needed, so this bind alone brings it up and no
        // start call is made.
        bindService(playIntent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }
}
