/*
 * Lazily created single instance that answers whether the device reports a default sensor of a
 * given type. Each check asks SensorManager for the default sensor and treats a null result or an
 * empty name as absent.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorChecker {
    private static SensorChecker instance;
    private Context context;
    private SensorManager sensorManager;
    private SensorChecker(Context ctx) {
        context = ctx;
        sensorManager = (SensorManager)context.getSystemService(
                Context.SENSOR_SERVICE);
    }

    public static synchronized SensorChecker getInstance(Context ctx) {
        
        // Synchronized so that concurrent first calls create one instance; the context from the
        // first call is kept, and later context arguments are ignored.
        if (instance == null) {
            instance = new SensorChecker(ctx);
        }
        return instance;
    }

    public boolean hasAccelerometer() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null && !sensor.getName().equals("")) { return true; }
        return false;
    }

    public boolean hasGyroscope() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null && !sensor.getName().equals("")) { return true; }
        return false;
    }

    public boolean hasLightSensor() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor != null && !sensor.getName().equals("")) { return true; }
        return false;
    }

    public boolean hasOrientationSensor() {
        // TYPE_ORIENTATION and, below, TYPE_TEMPERATURE are deprecated SDK constants; where a
        // device maps neither, getDefaultSensor returns null and the check gives false.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null && !sensor.getName().equals("")) { return true; }
        return false;
    }

    public boolean hasPressureSensor() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (sensor != null && !sensor.getName().equals("")) { return true; }
        return false;
    }

    public boolean hasProximitySensor() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null && !sensor.getName().equals("")) { return true; }
        return false;
    }

    public boolean hasTemperatureSensor() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
        if (sensor != null && !sensor.getName().equals("")) { return true; }
        return false;
    }
}
