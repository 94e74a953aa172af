/*
 * Configures the screen-crack effect and hands it to ServiceCrack, either with the "touch" action
 * or with the "timer" action plus a second count. The seek bar writes count as progress plus one,
 * and the timer button sends that value under the "data" extra. Each button starts the service and
 * then finishes this screen, so the service runs without it. An optional banner is added as in the
 * other setup screens, here at the bottom of activity_main.
 */
package com.calmezo.monio.yellow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmezo.monio.yellow.service.ServiceCrack;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.lib.item.ItemAdm;
import com.home.lib.until.ShareUntil;

public class ActivityCrack extends AppCompatActivity implements View.OnClickListener {
    private int count;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crack);
        ShareUntil shareUntil = new ShareUntil(this);
        ItemAdm itemAdm = shareUntil.getItem();
        if (itemAdm != null) {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(itemAdm.bn.replace("hu", "/"));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            RelativeLayout ll = findViewById(R.id.activity_main);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            ll.addView(mAdView, params);

        }
        initView();
    }

    private void initView() {
        // Default of 6 seconds, sent as it is if the seek bar is never moved, since setting the
        // listener does not report the initial progress.
        count = 6;
        tvCount = findViewById(R.id.tv_count);
        findViewById(R.id.tv_touch).setOnClickListener(this);
        findViewById(R.id.tv_timer).setOnClickListener(this);
        final SeekBar sb = findViewById(R.id.sb_timer);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset keeps the count at least 1 when the bar sits at 0. Progress 4 gives
                // count 5 and shows "5s".
                count = progress + 1;
                tvCount.setText(count + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_touch:
                Intent intent = new Intent(this, ServiceCrack.class);
                intent.setAction("touch");
                startService(intent);
                finish();
                break;
            case R.id.tv_timer:
                Intent i = new Intent(this, ServiceCrack.class);
                i.setAction("timer");
                // Only the timer action carries the count. The touch action sends no extra.
                i.putExtra("data", count);
                startService(i);
                finish();
                break;
        }
    }
}
