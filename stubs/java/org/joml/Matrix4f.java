// Stand-in for JOML's org.joml.Matrix4f (minimal column-major 4x4: what the Minecraft stand-ins need).
package org.joml;

public class Matrix4f {
    public final float[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public Matrix4f() {}
    public Matrix4f(Matrix4f o) { System.arraycopy(o.m, 0, m, 0, 16); }

    public Matrix4f mul(float[] r) {
        float[] a = m.clone();
        for (int c = 0; c < 4; c++) for (int row = 0; row < 4; row++) {
            float s = 0;
            for (int k = 0; k < 4; k++) s += a[k * 4 + row] * r[c * 4 + k];
            m[c * 4 + row] = s;
        }
        return this;
    }
    public Matrix4f translate(float x, float y, float z) { return mul(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, x, y, z, 1}); }
    public Matrix4f scale(float x, float y, float z) { return mul(new float[]{x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1}); }
    public Matrix4f rotate(Quaternionf q) {
        float x = q.x, y = q.y, z = q.z, w = q.w;
        return mul(new float[]{
            1 - 2 * (y * y + z * z), 2 * (x * y + z * w), 2 * (x * z - y * w), 0,
            2 * (x * y - z * w), 1 - 2 * (x * x + z * z), 2 * (y * z + x * w), 0,
            2 * (x * z + y * w), 2 * (y * z - x * w), 1 - 2 * (x * x + y * y), 0,
            0, 0, 0, 1});
    }
    public float[] transformPosition(float x, float y, float z) {
        return new float[]{m[0] * x + m[4] * y + m[8] * z + m[12], m[1] * x + m[5] * y + m[9] * z + m[13], m[2] * x + m[6] * y + m[10] * z + m[14]};
    }
}
