package app.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Wraps the default accelerometer and passes rotation proposals to subclasses through
 * onProposedRotationChanged. Without an accelerometer the estimator stays null, and enable and
 * disable only log a warning.
 */
public abstract class SensorOrientationListener {
    private final static boolean DEBUG = false;
    static final String TAG = "WindowOrientationListenerN3V";
    private static final boolean VERBOSE = false;

    private boolean listening;
    boolean verboseLogging;
    private SensorManager sensorManager;
    private Sensor sensor;
    private int sensorDelay;
    private OrientationEstimator estimator;
    /**
     * -1 means no rotation is known yet. The estimator then applies no hysteresis around a current
     * rotation.
     */
    int currentRotation = -1;


    public SensorOrientationListener(Context context) {
        this(context, SensorManager.SENSOR_DELAY_NORMAL);
    }
    private SensorOrientationListener(Context context, int rate) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        sensorDelay = rate;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if(sensor != null) {
            estimator = new OrientationEstimator(this);
        }
    }

    public void enable() {
        if(sensor == null) {
            Log.w(TAG, "Cannot detect sensors. Not enabled");
        } else if(!this.listening) {
            // The listening flag keeps the same estimator from being registered twice.
            sensorManager.registerListener(estimator, sensor, sensorDelay);
            this.listening = true;
        }

    }

    public void setCurrentRotation(int rotation) {
        currentRotation = rotation;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void disable() {
        if(sensor == null) {
            Log.w(TAG, "Cannot detect sensors. Invalid disable");
        } else if(listening) {
            sensorManager.unregisterListener(estimator);
            listening = false;
        }
    }

    public abstract void onProposedRotationChanged(int rotation);

    public int getProposedRotation() {
        // Returns -1 while not listening, so no result is read from a stopped estimator.
        return listening ? estimator.getProposedRotation() : -1;
    }

    public boolean canDetectOrientation() {
        return sensor != null;
    }
}
