/*
 * A click handler that switches the sensor feature on. It closes the dialog, fetches a
 * SensorManager through the manager's context and registers the manager's sensor listener on the
 * first accelerometer found. It then stores true under a boolean preference key and notifies the
 * optional callback. The preference and callback steps run even when no sensor service or
 * accelerometer is found, so the stored flag follows the click and not the registration result.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import app.text.decode.StringDecoder;

public class EnableSensorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public EnableSensorClickListener(MiFloatManager manager, Dialog dialog,
                                     MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();
        MiFloatManager.setSensorManager(manager, (SensorManager) MiFloatManager.getContext(manager).
                getSystemService(StringDecoder.decode(new byte[]{}, 225)));
        // When no SensorManager is available, the whole registration block is skipped.
        if (MiFloatManager.getSensorManager(manager) != null) {
            // Three cases are logged apart: a null list, a non-empty list where only the first
            // accelerometer is used, and an empty list.
            List<Sensor> listAccelerometer = MiFloatManager.getSensorManager(manager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (listAccelerometer == null) {
                Logger.e(StringDecoder.decode(new byte[]{}, 130));
            } else if (listAccelerometer.size() != 0) {
                Sensor accelerometerSensor = listAccelerometer.get(0);

                // The boolean result is only logged; false still leads to true being stored below.
                boolean registered = MiFloatManager.getSensorManager(manager).registerListener(MiFloatManager.getSensorListener(manager), accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
                Logger.e(StringDecoder.decode(new byte[]{}, 94) + registered);
            } else {
                Logger.e(StringDecoder.decode(new byte[]{}, 98));
            }

        }
        SharedPreferences sp = MiFloatManager.getContext(manager).getSharedPreferences(StringDecoder.decode(new byte[]{}, 42),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(StringDecoder.decode(new byte[]{}, 15), true);
        editor.apply();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
