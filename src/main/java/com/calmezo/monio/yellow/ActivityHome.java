/*
 * Entry menu that starts ServiceLove, shows an optional banner, and opens either the call setup or
 * the crack setup, finishing itself in both cases. On back press it asks DialogRate whether rating
 * is done. If it is, the app exits. Otherwise it shows the dialog, whose callback finishes the
 * activity.
 */
package com.calmezo.monio.yellow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.calmezo.monio.yellow.dialog.DialogRate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.lib.item.ItemAdm;
import com.home.lib.service.ServiceLove;
import com.home.lib.until.ShareUntil;

public class ActivityHome extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Started on every onCreate. Repeated starts go to the same service instance.
        startService(new Intent(this, ServiceLove.class));
        ShareUntil shareUntil = new ShareUntil(this);
        ItemAdm itemAdm = shareUntil.getItem();
           /*banner*/
        if (itemAdm != null) {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(itemAdm.bn.replace("hu", "/"));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            LinearLayout ll = findViewById(R.id.ll);
            // Appended to the end of ll with that layout's default parameters.
            ll.addView(mAdView);
        }
        initView();
    }


    private void initView() {
        findViewById(R.id.ll_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityHome.this, ActivityCallPrank.class));
                // Finishing here means pressing back from the next screen does not return to this
                // menu.
                finish();
            }
        });
        findViewById(R.id.ll_crack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityHome.this, ActivityCrack.class));
                finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        DialogRate dialogRate = new DialogRate(this, new DialogRate.DialogCallBack() {
            @Override
            public void callBack() {
                finish();
            }
        });
        if (dialogRate.checkRated()) {
            finish();
        } else {
            dialogRate.show();
        }

    }
}
