package app.orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

/**
 * Turns accelerometer events into a rotation of 0 to 3 quarter turns. A rotation is only proposed
 * after samples have agreed on it for PROPOSAL_CONFIDENCE_MS.
 */
final class OrientationEstimator implements SensorEventListener {
    private static final int HISTORY_SIZE = 20;
    private static final int MAX_TILT_JITTER = 5;
    private static final int MAX_TILT_JITTER_STEPS = 5;
    private static final float MAX_TIME_DELTA_MS = 1000.0F;
    private static final float FILTER_TIME_CONSTANT = 100.0F;
    private static final float MIN_MAGNITUDE = 4.903325F;
    private static final float MAX_MAGNITUDE = 14.709975F;
    private static final int MAX_TILT_ANGLE = 75;
    private static final int ADJACENT_ANGLE_TOLERANCE = 45;
    private static final int ROTATION_0 = 0;
    private static final int ROTATION_90 = 1;
    private static final int ROTATION_180 = 2;
    private static final float MAX_ACCEL_DEVIATION = 1.96133F;
    private static final int PROPOSAL_CONFIDENCE_MS = 200;
    /**
     * Rows are indexed by rotation 0 to 3. Column 0 is the lowest and column 1 the highest
     * accepted tilt, in degrees.
     */
    private static final int[][] ORIENTATION_TILT_LIMITS = new int[][] {
        {-20, 70},
        {-20, 60},
        {-20, 50},
        {-20, 60}
    };
    private static final float RAD_TO_DEG = 57.2957795F;

    private final SensorOrientationListener owner;
    /**
     * Starting at Long.MAX_VALUE makes the first time delta negative, so the first event resets
     * instead of being filtered against zeroed state.
     */
    private long lastTimestamp = Long.MAX_VALUE;
    private float filteredX;
    private float filteredY;
    private float filteredZ;
    private final long[] sampleTimestamps = new long[HISTORY_SIZE];
    private final float[] sampleMagnitudes = new float[HISTORY_SIZE];
    private final int[] sampleTiltAngles = new int[HISTORY_SIZE];
    private final int[] sampleOrientationAngles = new int[HISTORY_SIZE];
    private int historyIndex;
    private int historyCount;
    private int proposedRotation;
    private long proposalAgeMS;

    public OrientationEstimator(SensorOrientationListener owner) {
        this.owner = owner;
    }

    private void addSample(int rotation, long timestamp, float magnitude, int tiltAngle, int orientationAngle) {
        // A new candidate rotation discards the history, so confidence is built only from samples
        // that agree on one rotation.
        if(proposedRotation != rotation) {
            proposedRotation = rotation;
            historyIndex = 0;
            historyCount = 0;
        }

        int slot = historyIndex;
        sampleTimestamps[historyIndex] = timestamp;
        sampleMagnitudes[historyIndex] = magnitude;
        sampleTiltAngles[historyIndex] = tiltAngle;
        sampleOrientationAngles[historyIndex] = orientationAngle;
        historyIndex = (historyIndex + 1) % HISTORY_SIZE;
        if(historyCount < HISTORY_SIZE) {
            ++historyCount;
        }

        long age = 0L;

        // Walk back through older samples while they stay close to the newest one
        for(int i = 1; i < historyCount; ++i) {
            int index = (slot + HISTORY_SIZE - i) % HISTORY_SIZE;
            if(Math.abs(sampleMagnitudes[index] - magnitude) > MAX_ACCEL_DEVIATION || angleDifference(sampleTiltAngles[index], tiltAngle) > MAX_TILT_JITTER || angleDifference(sampleOrientationAngles[index], orientationAngle) > MAX_TILT_JITTER) {
                break;
            }

            // Example with samples every 60 ms: four stable older samples give an age of 240,
            // which reaches 200, so the proposal becomes confident.
            age = timestamp - sampleTimestamps[index];
            if(age >= PROPOSAL_CONFIDENCE_MS) {
                break;
            }
        }

        proposalAgeMS = age;
    }

    private boolean isTiltAcceptable(int rotation, int tiltAngle) {
        // ROTATION_0 and ROTATION_90 serve here only as column indexes 0 and 1.
        return tiltAngle >= ORIENTATION_TILT_LIMITS[rotation][ROTATION_0] && tiltAngle <= ORIENTATION_TILT_LIMITS[rotation][ROTATION_90];
    }

    private void reset() {
        proposedRotation = -1;
        proposalAgeMS = 0L;
    }

    // Applies hysteresis around the current rotation so that adjacent rotations need a clearer angle
    private boolean isOrientationAcceptable(int rotation, int orientationAngle) {
        int currentRotation = owner.currentRotation;
        int bound;
        if(currentRotation >= 0 && (rotation == currentRotation || rotation == (currentRotation + 1) % 4)) {
            // Example with current rotation 0 and candidate 1: the bound is 90 - 45 + 22 = 67, so
            // angles 45 to 66 do not yet propose 1. For candidate 0, angles of 315 and above use
            // 337 instead.
            bound = rotation * 90 - ADJACENT_ANGLE_TOLERANCE + 22;
            if(rotation == ROTATION_0) {
                if(orientationAngle >= 360 - ADJACENT_ANGLE_TOLERANCE) {
                    bound += 360;
                }
            }

            if(orientationAngle < bound) {
                return false;
            }
        }

        if(currentRotation >= 0 && (rotation == currentRotation || rotation == (currentRotation + 3) % 4)) {
            // Example with current rotation 1 and candidate 0: the bound is 0 + 45 - 22 = 23, so
            // angles 24 to 45 are rejected.
            bound = rotation * 90 + ADJACENT_ANGLE_TOLERANCE - 22;
            if(rotation == ROTATION_0) {
                if(orientationAngle <= ADJACENT_ANGLE_TOLERANCE && orientationAngle > bound) {
                    return false;
                }
            } else if(orientationAngle > bound) {
                return false;
            }
        }

        return true;
    }

    private static int angleDifference(int a, int b) {
        // Gives the shortest distance around the circle: 350 and 10 are 20 apart, not 340.
        int diff = Math.abs(a - b);
        return diff > 180 ? 360 - diff : diff;
    }

    public int getProposedRotation() {
        // Stays -1 until the stable run has lasted PROPOSAL_CONFIDENCE_MS.
        return proposalAgeMS >= PROPOSAL_CONFIDENCE_MS?proposedRotation:-1;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        boolean verbose = owner.verboseLogging;
        boolean skipSample;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if(verbose) {
            Log.v(SensorOrientationListener.TAG, "Raw acceleration vector: x=" + x + ", y=" + y + ", z=" + z);
        }

        long now = event.timestamp;
        long then = lastTimestamp;
        // event.timestamp is in nanoseconds, and multiplying by 1e-6 gives milliseconds.
        float timeDeltaMS = (now - then) * 1.0E-06F;
        lastTimestamp = now;
        // A non-positive gap, a gap over 1000 ms, or an all-zero vector resets the estimator. The
        // raw vector still becomes the filter state below, so filtering restarts from it.
        if(timeDeltaMS <= 0.0F || timeDeltaMS > MAX_TIME_DELTA_MS || x == 0.0F && y == 0.0F && z == 0.0F) {
            if(verbose) {
                Log.v(SensorOrientationListener.TAG, "Resetting orientation listener.");
            }

            reset();
            skipSample = true;
        } else {
            skipSample = false;
            // Low-pass filter the acceleration vector
            float alpha = timeDeltaMS / (FILTER_TIME_CONSTANT + timeDeltaMS);
            x = alpha * (x - filteredX) + filteredX;
            y = alpha * (y - filteredY) + filteredY;
            z = alpha * (z - filteredZ) + filteredZ;
            if(verbose) {
                Log.v(SensorOrientationListener.TAG, "Filtered acceleration vector: x=" + x + ", y=" + y + ", z=" + z);
            }
        }

        filteredX = x;
        filteredY = y;
        filteredZ = z;
        // Read before this sample is applied, so the change test below compares the result before
        // and after it.
        int oldProposedRotation = this.getProposedRotation();
        int newProposedRotation = -1;
        if(!skipSample) {
            float magnitude = (float)Math.sqrt(x * x + y * y + z * z);
            if(!(magnitude < MIN_MAGNITUDE) && !(magnitude > MAX_MAGNITUDE)) {
                // The magnitude is at least |z|, so asin always gets a value in [-1, 1]. The tilt
                // is in whole degrees from -90 to 90.
                int tiltAngle = (int)Math.round(Math.asin(z / magnitude) * RAD_TO_DEG);
                if(Math.abs(tiltAngle) > MAX_TILT_ANGLE) {
                    if(verbose) {
                        Log.v(SensorOrientationListener.TAG, "Ignoring sensor data, tilt angle too high: magnitude=" + magnitude + ", tiltAngle=" + tiltAngle);
                    }

                    reset();
                } else {
                    double angle = Math.atan2(-x, y);
                    // After the wrap below, orientationAngle lies in 0..359.
                    int orientationAngle = (int)Math.round(-angle * RAD_TO_DEG);
                    if(orientationAngle < 0) {
                        orientationAngle += 360;
                    }

                    // Example: 100 gives 1. Angles from 315 to 359 give 4, which folds back to 0.
                    newProposedRotation = (orientationAngle + 45) / 90;
                    if(newProposedRotation == 4) {
                        newProposedRotation = ROTATION_0;
                    }

                    if(isTiltAcceptable(newProposedRotation, tiltAngle) && isOrientationAcceptable(newProposedRotation, orientationAngle)) {
                        if(verbose) {
                            Log.v(SensorOrientationListener.TAG, "Proposal: magnitude=" + magnitude + ", tiltAngle=" + tiltAngle + ", orientationAngle=" + orientationAngle + ", proposalRotation=" + this.proposedRotation);
                        }

                        // History timestamps are stored in milliseconds to match
                        // PROPOSAL_CONFIDENCE_MS.
                        addSample(newProposedRotation, now / 1000000L, magnitude, tiltAngle, orientationAngle);
                    } else {
                        if(verbose) {
                            Log.v(SensorOrientationListener.TAG, "Ignoring sensor data, no proposal: magnitude=" + magnitude + ", tiltAngle=" + tiltAngle + ", orientationAngle=" + orientationAngle);
                        }

                        reset();
                    }
                }
            } else {
                if(verbose) {
                    Log.v(SensorOrientationListener.TAG, "Ignoring sensor data, magnitude out of range: magnitude=" + magnitude);
                }

                reset();
            }
        }

        newProposedRotation = this.getProposedRotation();
        if(verbose) {
            float ratio = 1.0F * this.proposalAgeMS / PROPOSAL_CONFIDENCE_MS;
            float confidence = Math.min(ratio, 1.0F);
            Log.v(SensorOrientationListener.TAG, "Result: currentRotation=" + this.owner.currentRotation + ", proposedRotation=" + newProposedRotation + ", timeDeltaMS=" + timeDeltaMS + ", proposalRotation=" + this.proposedRotation + ", proposalAgeMS=" + this.proposalAgeMS + ", proposalConfidence=" + confidence);
        }

        // The owner is told only about a change to a confident rotation. Falling back to -1 is not
        // reported.
        if(newProposedRotation != oldProposedRotation && newProposedRotation >= 0) {
            if(verbose) {
                Log.v(SensorOrientationListener.TAG, "Proposed rotation changed!  proposedRotation=" + newProposedRotation + ", oldProposedRotation=" + oldProposedRotation);
            }

            this.owner.onProposedRotationChanged(newProposedRotation);
        }

    }
}
