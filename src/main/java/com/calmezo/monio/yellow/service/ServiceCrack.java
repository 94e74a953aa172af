/*
 * Puts a full-screen translucent overlay window holding one ImageView on top of other apps and
 * makes it show the crack picture. In touch mode the empty image is added at once, and its touch
 * listener sets the picture on the first touch. In any other mode a main-thread Handler posts the
 * runnable that sets the picture and adds the window after the delay. A click on the image removes
 * the window and stops the service, and onDestroy cancels an add that is still pending.
 */
package com.calmezo.monio.yellow.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calmezo.monio.yellow.R;

/**
 * Shows a cracked-glass picture over the screen. Action "touch" waits for the first touch on a
 * see-through overlay; action "timer" waits for the int extra "data" in seconds.
 */
public class ServiceCrack extends Service implements View.OnTouchListener, View.OnClickListener {
    private WindowManager windowManager;
    private ImageView imCrack;
    /**
     * FLAG_NOT_FOCUSABLE keeps key input going to whatever is underneath; TYPE_APPLICATION_OVERLAY
     * needs the draw-over-apps permission.
     */
    private WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            imCrack.setImageResource(R.drawable.crack);
            windowManager.addView(imCrack, params);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        imCrack = new ImageView(this);
        imCrack.setScaleType(ImageView.ScaleType.FIT_XY);
        imCrack.setOnClickListener(this);
        // Any action other than "touch", null included, takes the delay branch; a missing "data"
        // extra gives 0 ms, and 6 gives 6000 ms.
        if ("touch".equals(intent.getAction())) {
            imCrack.setOnTouchListener(this);
            windowManager.addView(imCrack, params);
        } else {
            // Seconds become ms.
            handler.postDelayed(runnable, intent.getIntExtra("data", 0) * 1000);
        }
        return START_NOT_STICKY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first touch cracks the screen; after it a tap removes the picture.
        v.setOnTouchListener(null);
        imCrack.setImageResource(R.drawable.crack);
        // Returning true consumes the touch, so this first touch sets the picture but cannot also
        // click the view away.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The window is removed only here; onDestroy leaves it alone.
        windowManager.removeView(imCrack);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a delay that has not yet run from adding a window after the service is gone.
        handler.removeCallbacks(runnable);
    }
}
