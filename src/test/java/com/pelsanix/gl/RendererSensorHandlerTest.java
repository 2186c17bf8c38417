/*
 * Checks that sensor events reach the native renderer only while the wallpaper is visible. The
 * test installs fake accelerometer and gyroscope sensors and starts an engine as the host would.
 * After the engine becomes visible, it sends one event per sensor and expects one renderer log
 * line each. It then hides the engine and expects a further event to be dropped. Renderer calls
 * are observed through log lines under "renderer", with values printed to two decimals.
 */
package com.pelsanix.gl;

import static com.pelsanix.Hosts.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;

import com.pelsanix.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class RendererSensorHandlerTest {

    @Test
    public void sensorsReachVisibleRendererOnly() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // Sensors must exist before registration, because SensorHandler skips any type that
        // getDefaultSensor cannot find.
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);
        WallpaperService.Engine engine = Hosts.startEngine(false);

        engine.onVisibilityChanged(true);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 2, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] {0.5f, 0, -0.5f}).build());
        assertEquals(1, count("renderer", "nAccelerometer 1.00 2.00 9.81"));
        assertEquals(1, count("renderer", "nGyroscope 0.50 0.00 -0.50"));

        engine.onVisibilityChanged(false);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {3, 3, 3}).build());
        // Zero shows that nothing forwarded the event once the engine was hidden.
        assertEquals(0, count("renderer", "nAccelerometer 3.00 3.00 3.00"));
        engine.onDestroy();
    }
}
