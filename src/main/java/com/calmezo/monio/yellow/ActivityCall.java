/*
 * Shows a simulated incoming-call screen that loops a ringtone, vibrates, and closes itself after
 * twenty seconds unless the user answers. onCreate starts the tone, the vibration and the timeout,
 * then passes its own launch intent to onNewIntent, so the picture, name and number extras fill
 * the views. A later intent delivered to the same instance refreshes them the same way. Answering
 * stops the sound, vibration and timeout and swaps the accept and decline buttons for an end
 * button. onDestroy releases the player and clears the timeout and vibration however the screen
 * closed.
 */
package com.calmezo.monio.yellow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityCall extends Activity implements View.OnClickListener {
    private Handler handler;
    private ImageView imCancel, imCall, imEnd, imIcon;
    private TextView tvIncoming, tvName, tvNumber;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Timeout task. onCreate posts it for 20000 ms, and it is removed on decline, on answer and in
     * onDestroy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_call);
        imCancel = findViewById(R.id.im_cancel);
        imCancel.setOnClickListener(this);
        imCall = findViewById(R.id.im_call);
        imCall.setOnClickListener(this);
        imEnd = findViewById(R.id.im_end);
        imEnd.setOnClickListener(this);
        // The end button stays hidden until the call is answered in onClick.
        imEnd.setVisibility(View.GONE);
        tvIncoming = findViewById(R.id.im_incoming);
        imIcon = findViewById(R.id.im_app);
        tvName = findViewById(R.id.tv_name);
        tvNumber = findViewById(R.id.tv_number);
        mediaPlayer = MediaPlayer.create(this, R.raw.fakecalltone);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        handler = new Handler();
        handler.postDelayed(runnable, 20000);
        startVibrate();
        // Routing the launch intent through onNewIntent means the first launch and any later
        // intent fill the views by one path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String uri = intent.getStringExtra("uri");
        String name = intent.getStringExtra("name");
        String number = intent.getStringExtra("number");
        // A missing or empty extra leaves the layout's default picture or text in place.
        if (uri != null && !uri.isEmpty())
            imIcon.setImageURI(Uri.parse(uri));
        if (name != null && !name.isEmpty()) {
            tvName.setText(name);
        }
        if (number != null && !number.isEmpty()) {
            tvNumber.setText(number);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_cancel:
                // Decline removes the timeout before finishing. The tone and vibration are stopped
                // later, in onDestroy.
                handler.removeCallbacks(runnable);
                finish();
                break;
            case R.id.im_call:
                mediaPlayer.stop();
                stopVibrate();
                handler.removeCallbacks(runnable);
                // Once answered, no timeout is pending, so the screen stays until the end button
                // is pressed.
                tvIncoming.setText("call");
                imCall.setVisibility(View.GONE);
                imCancel.setVisibility(View.GONE);
                imEnd.setVisibility(View.VISIBLE);
                break;
            case R.id.im_end:
                finish();
                break;
        }
    }

    private void startVibrate() {
        // Wait 0, vibrate 100, pause 200, vibrate 300, pause 400 ms. Repeat index 0 loops the
        // whole pattern until cancel() is called.
        long[] pattern = {0, 100, 200, 300, 400};
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, 0);
    }

    private void stopVibrate() {
        vibrator.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped before release, and the pending timeout is removed, so finish() is
        // not called again after destruction.
        mediaPlayer.stop();
        mediaPlayer.release();
        handler.removeCallbacks(runnable);
        stopVibrate();
    }
}
