// Stand-in for the private Insta filter library, which is not served: each filter index is a
// GPUImage colour-matrix filter made from its own saturation, contrast, brightness and tint.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class InstaFilter extends GPUImageColorMatrixFilter {

    /**
     * One row per filter index, in the order of PhotoEditActivity's filter pages (kelvin, aden,
     * mars, reyes, retro, jevil, rise, brannan, helena, ingrid, gray, juno, lark, willow, xpro2,
     * valencia, normal, hudson): saturation, contrast, brightness, red, green and blue tint.
     */
    private static final float[][] LOOKS = {
            {1.2f, 1.1f, 0.02f, 1.15f, 1.0f, 0.8f},
            {0.8f, 0.9f, 0.06f, 1.05f, 0.98f, 1.02f},
            {1.1f, 1.15f, 0f, 1.12f, 0.95f, 0.9f},
            {0.75f, 0.85f, 0.1f, 1.05f, 1.0f, 0.95f},
            {0.3f, 1.0f, 0.02f, 1.1f, 0.98f, 0.8f},
            {1.05f, 1.05f, 0f, 1.0f, 1.05f, 0.9f},
            {1.05f, 0.95f, 0.06f, 1.08f, 1.03f, 0.95f},
            {0.85f, 1.25f, -0.02f, 1.05f, 1.05f, 0.9f},
            {1.1f, 1.05f, 0f, 1.05f, 1.0f, 1.05f},
            {0.85f, 0.95f, 0.04f, 0.95f, 1.0f, 1.05f},
            {0f, 1.0f, 0f, 1f, 1f, 1f},
            {1.3f, 1.1f, 0f, 1.05f, 1.02f, 0.95f},
            {0.9f, 1.0f, 0.05f, 0.95f, 1.03f, 1.05f},
            {0f, 0.95f, 0.04f, 1.05f, 1.0f, 0.95f},
            {1.15f, 1.3f, -0.03f, 1.05f, 1.05f, 0.85f},
            {0.9f, 0.92f, 0.05f, 1.08f, 1.0f, 0.92f},
            {1f, 1f, 0f, 1f, 1f, 1f},
            {1.0f, 1.1f, 0.03f, 0.92f, 1.0f, 1.12f},
    };

    private static final float[] LUMA = {0.299f, 0.587f, 0.114f};

    private InstaFilter(float[] colorMatrix) {
        super(1.0f, colorMatrix);
    }

    /** The filter for a page index, or null for an index without one. */
    public static InstaFilter createFilter(Context context, int index) {
        if (index < 0 || index >= LOOKS.length) {
            return null;
        }
        float[] look = LOOKS[index];
        float saturation = look[0];
        float contrast = look[1];
        float offset = 0.5f * (1 - contrast) + look[2];
        // The shader multiplies the colour as a row vector, so entries 4*j..4*j+3 give output
        // channel j; the alpha entry (1 for an opaque photo) carries the channel's offset.
        float[] matrix = new float[16];
        for (int out = 0; out < 3; out++) {
            float tint = look[3 + out];
            for (int in = 0; in < 3; in++) {
                float weight = (1 - saturation) * LUMA[in] + (in == out ? saturation : 0);
                matrix[4 * out + in] = tint * contrast * weight;
            }
            matrix[4 * out + 3] = tint * offset;
        }
        matrix[15] = 1;
        return new InstaFilter(matrix);
    }
}
