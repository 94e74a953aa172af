// Stand-in for the ad-config library com.home.lib (not served here): reads the stored ad item
// from the app's SharedPreferences "share_until", key "bn".
package com.home.lib.until;

import android.content.Context;
import android.content.SharedPreferences;

import com.home.lib.item.ItemAdm;

public class ShareUntil {
    private final SharedPreferences preferences;

    public ShareUntil(Context context) {
        preferences = context.getSharedPreferences("share_until", Context.MODE_PRIVATE);
    }

    /** The stored ad item, or null when none is stored. */
    public ItemAdm getItem() {
        String bn = preferences.getString("bn", null);
        if (bn == null) {
            return null;
        }
        ItemAdm itemAdm = new ItemAdm();
        itemAdm.bn = bn;
        return itemAdm;
    }
}
