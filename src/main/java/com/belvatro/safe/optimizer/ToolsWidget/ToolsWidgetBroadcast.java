/*
 * Turns radio state broadcasts into empty messages on a handler given at construction; the
 * receiver keeps no state of its own, and the handler decides what each code does. Any other
 * action, and any state outside the four listed per radio, sends nothing.
 */
package com.belvatro.safe.optimizer.ToolsWidget;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;

/**
 * Hands Wi-Fi and Bluetooth state changes to the main page's handler: Wi-Fi disabling, disabled,
 * enabling, enabled as 110-140; Bluetooth off, turning on, on, turning off as 210-240.
 */
public class ToolsWidgetBroadcast extends BroadcastReceiver {

    /**
     * sendEmptyMessage only queues the code, so onReceive returns at once and the work runs on the
     * handler's thread.
     */
    private final Handler handler;

    public ToolsWidgetBroadcast(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra defaults to WIFI_STATE_UNKNOWN, which matches no case, so no message
            // goes out.
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                case WifiManager.WIFI_STATE_DISABLING: handler.sendEmptyMessage(110); break;
                case WifiManager.WIFI_STATE_DISABLED: handler.sendEmptyMessage(120); break;
                case WifiManager.WIFI_STATE_ENABLING: handler.sendEmptyMessage(130); break;
                case WifiManager.WIFI_STATE_ENABLED: handler.sendEmptyMessage(140); break;
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra defaults to ERROR, which likewise matches no case.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                case BluetoothAdapter.STATE_OFF: handler.sendEmptyMessage(210); break;
                case BluetoothAdapter.STATE_TURNING_ON: handler.sendEmptyMessage(220); break;
                case BluetoothAdapter.STATE_ON: handler.sendEmptyMessage(230); break;
                case BluetoothAdapter.STATE_TURNING_OFF: handler.sendEmptyMessage(240); break;
            }
        }
    }
}
