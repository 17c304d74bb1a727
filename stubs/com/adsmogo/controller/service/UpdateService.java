/*
 * Stand-in for the ad aggregator SDK's download service, which fetches an advertised APK ("mogo_link",
 * titled "mogo_title"). The stand-in downloads nothing and stops.
 */
package com.adsmogo.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdateService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
