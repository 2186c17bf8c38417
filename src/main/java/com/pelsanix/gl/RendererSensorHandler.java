/*
 * Bridges SensorHandler to NativeGlRenderer: each accelerometer or gyroscope reading that reaches
 * the sensor callback is passed on unchanged, as x, y and z, to the matching native method.
 */
package com.pelsanix.gl;

import com.pelsanix.sensors.SensorHandler;

/**
 * Forwards the sensors' values to the native renderer.
 */
final class RendererSensorHandler extends SensorHandler {

    private final NativeGlRenderer renderer;

    RendererSensorHandler(final NativeGlRenderer renderer) {
        this.renderer = renderer;
    }

    @Override protected void onAccelerometer(final float x, final float y, final float z) {
        renderer.nAccelerometer(x, y, z);
    }

    @Override protected void onGyroscope(final float x, final float y, final float z) {
        renderer.nGyroscope(x, y, z);
    }
}
