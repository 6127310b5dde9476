/*
 * Mutable three-float vector, used here as a plain holder for points such as ParticleEffect's
 * orbit positions. The *_AXIS_VALUES arrays give each unit axis as four floats with w = 0, a
 * direction in homogeneous form.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

public class Vector3 {
    public static final Vector3 X_AXIS = new Vector3(1, 0, 0);
    public static final Vector3 Y_AXIS = new Vector3(0, 1, 0);
    public static final Vector3 Z_AXIS = new Vector3(0, 0, 1);

    public static final float[] X_AXIS_VALUES = new float[]{1, 0, 0, 0};
    public static final float[] Y_AXIS_VALUES = new float[]{0, 1, 0, 0};
    public static final float[] Z_AXIS_VALUES = new float[]{0, 0, 1, 0};

    public static final Vector3 ZERO = new Vector3();

    public float x = 0;
    public float y = 0;
    public float z = 0;

    public Vector3() {

    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
