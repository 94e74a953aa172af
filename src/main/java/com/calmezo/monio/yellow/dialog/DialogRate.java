/*
 * Builds a two-button rating prompt whose state lives in the private SharedPreferences file
 * "rate". The positive button sets the "rated" flag and opens the store page for this app's
 * package. The negative button runs the caller's callback. checkRated reads that flag back.
 */
package com.calmezo.monio.yellow.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.calmezo.monio.yellow.R;

/**
 * Asks the user to rate the app. Rating opens the app's store page and is remembered; the other
 * choice hands over to the callback.
 */
public class DialogRate extends AlertDialog {
    private static final String RATED = "rated";
    private SharedPreferences preferences;

    public interface DialogCallBack {
        void callBack();
    }

    public DialogRate(final Context context, final DialogCallBack dialogCallBack) {
        super(context);
        preferences = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
        setMessage(context.getString(R.string.rate_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.rate), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is queued with apply before the store intent starts, so a tap counts as
                // rated even if opening the store then fails.
                preferences.edit().putBoolean(RATED, true).apply();
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.later), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only this button reaches the callback; the positive button never calls it.
                dialogCallBack.callBack();
            }
        });
    }

    public boolean checkRated() {
        // Reads false until the positive button has been tapped once on this install.
        return preferences.getBoolean(RATED, false);
    }
}
