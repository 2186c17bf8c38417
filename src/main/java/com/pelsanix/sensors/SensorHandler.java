/*
 * Wraps SensorManager registration for the accelerometer and gyroscope. start looks up the service
 * and registers this listener for each requested sensor the device has, onSensorChanged routes
 * events by sensor type to the two abstract hooks, and stop unregisters everything. The
 * sensorManager field is the shared state between these calls: stop does nothing unless start ran
 * first.
 */
package com.pelsanix.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and the gyroscope between start and stop, and hands what it hears
 * to its subclass.
 */
public abstract class SensorHandler implements SensorEventListener {

    private SensorManager sensorManager = null;

    /**
     * Registers for each sensor asked for that the device has; a missing sensor is skipped.
     */
    public void start(final Context context, final boolean accelerometer, final boolean gyroscope) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (accelerometer)
            register(Sensor.TYPE_ACCELEROMETER);
        if (gyroscope)
            register(Sensor.TYPE_GYROSCOPE);
    }

    private void register(final int type) {
        final Sensor sensor = sensorManager.getDefaultSensor(type);
        // getDefaultSensor returns null when the device lacks the type, so that sensor is skipped
        // without error.
        if (sensor != null)
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            // Clearing the field makes a second stop do nothing.
            sensorManager = null;
        }
    }

    @Override public void onSensorChanged(final SensorEvent event) {
        final float[] v = event.values;
        // Only the first three values are read; any other sensor type falls through the switch and
        // is ignored.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                onAccelerometer(v[0], v[1], v[2]);
                break;
            case Sensor.TYPE_GYROSCOPE:
                onGyroscope(v[0], v[1], v[2]);
                break;
        }
    }

    @Override public void onAccuracyChanged(final Sensor sensor, final int accuracy) {}

    protected abstract void onAccelerometer(float x, float y, float z);

    protected abstract void onGyroscope(float x, float y, float z);
}
