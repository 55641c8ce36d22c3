// Stand-in for the risk SDK's sensor check: the gyroscope's latest reading, every 30 s.
package com.misarel.everisk.checker.extra;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.misarel.everisk.AppContext;
import com.misarel.everisk.MessageSender;
import com.misarel.everisk.checker.ScanTask;
import com.misarel.everisk.core.Type;
import com.misarel.everisk.util.Logger2;

import org.json.JSONObject;

public class ExtraScanTask extends ScanTask implements SensorEventListener {
    private boolean available;
    private volatile float[] last;

    public ExtraScanTask() {
        super(Type.GYROSCOPE, 30);
    }

    @Override
    public void onStart() {
        SensorManager sm = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyro != null) {
            available = sm.registerListener(this, gyro, SensorManager.SENSOR_DELAY_NORMAL,
                    new Handler(Looper.myLooper()));
        }
    }

    @Override
    public void execute() {
        try {
            JSONObject info = new JSONObject();
            info.put("available", available);
            float[] v = last;
            if (v != null) {
                info.put("x", v[0]);
                info.put("y", v[1]);
                info.put("z", v[2]);
            }
            dispatch(MessageSender.getInstance().buildMessage("gyroscope", info));
        } catch (Exception e) {
            Logger2.error("ExtraScanTask", e);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        last = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
