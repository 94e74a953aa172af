// Stand-in for the ad-config library com.home.lib (not served here): a service that does nothing.
package com.home.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceLove extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
