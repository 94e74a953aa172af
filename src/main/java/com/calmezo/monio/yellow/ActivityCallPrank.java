/*
 * Lets the user set up a simulated call by picking a caller picture from the gallery, typing a
 * name and number, and choosing a delay on a seek bar. It then schedules ActivityCall to open
 * after that delay. onProgressChanged writes the delay into time, and onActivityResult writes the
 * picture URI string into uri. Pressing call posts runnable and finishes this screen at once, so
 * runnable reads the name and number fields when it fires, not when the button is pressed. When
 * the shared settings return an ad item, a banner is added at the bottom centre of the layout.
 */
package com.calmezo.monio.yellow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmezo.monio.yellow.custom.MyEditText;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.lib.item.ItemAdm;
import com.home.lib.until.ShareUntil;

public class ActivityCallPrank extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Extra keys. ActivityCall.onNewIntent reads the same literal strings back.
     */
    public static final String URI = "uri";
    public static final String NAME = "name";
    public static final String NUMBER = "number";
    private TextView tvTime;
    private int time;
    private Handler handler;
    private MyEditText edtName, edtNumber;
    private ImageView imIcon;
    private String uri;
    /**
     * Delayed launch of the call screen. uri is still null if no picture was picked, and
     * ActivityCall then skips the picture.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(ActivityCallPrank.this, ActivityCall.class);
            intent.putExtra(URI, uri);
            intent.putExtra(NAME, edtName.getText().toString());
            intent.putExtra(NUMBER, edtNumber.getText().toString());
            startActivity(intent);
            handler.removeCallbacks(this);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_prank);
        ShareUntil shareUntil = new ShareUntil(this);
        ItemAdm itemAdm = shareUntil.getItem();
        if (itemAdm != null) {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            // The ad unit id is the stored bn value with every "hu" turned into "/".
            mAdView.setAdUnitId(itemAdm.bn.replace("hu", "/"));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            RelativeLayout ll = findViewById(R.id.rl);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            ll.addView(mAdView, params);

        }
        handler = new Handler();
        SeekBar sbTime = findViewById(R.id.sb_time);
        sbTime.setOnSeekBarChangeListener(this);
        tvTime = findViewById(R.id.tv_time);
        Button btnCall = findViewById(R.id.btn_call);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // time is in seconds, so a slider at 5 gives a 5000 ms delay. If the slider was
                // never moved, time is 0 and the call screen opens on the next message loop.
                handler.postDelayed(runnable, time * 1000);
                // The activity finishes right after posting, and the handler still runs runnable
                // once the delay passes.
                finish();
            }
        });
        initSetting();

    }

    private void initSetting() {
        imIcon = findViewById(R.id.im_icon);
        imIcon.setOnClickListener(this);
        edtName = findViewById(R.id.tv_name);
        edtNumber = findViewById(R.id.tv_number);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, dragging to 12 shows "12 seconds" and sets time to 12.
        tvTime.setText(progress + " seconds");
        time = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        // Only the icon registers this listener, so any click here opens the image picker with
        // request code 1.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked. A cancelled pick keeps the previous uri and picture.
        if (resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            uri = selectedImage.toString();
            imIcon.setImageURI(selectedImage);
        }
    }
}
