/*
 * Starts CallShowService on every broadcast received, without reading the intent's action or
 * extras.
 */
package com.prinedor.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinedor.service.CallShowService;

/**
 * 电话广播事件
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent callIntent = new Intent(context, CallShowService.class);// 启动service
        context.startService(callIntent);
    }
}
