/*
 * Base for two-pass GPUImage filters: onInit lets the parent build both passes, then caches the
 * first pass's program so the uniform setters can bind it before each write.
 */
package app.gl;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoPassFilter;

/**
 * Two-pass GL filter (GPUImage's two-pass group) whose subclasses set uniforms of the first pass
 * program in onInit, on the GL thread.
 */
public class GlFilterBase extends GPUImageTwoPassFilter {

    /**
     * Holds the first pass's GL program handle; it stays 0 until onInit has run.
     */
    public int program;

    public GlFilterBase(String firstVertexShader, String firstFragmentShader,
                        String secondVertexShader, String secondFragmentShader) {
        super(firstVertexShader, firstFragmentShader, secondVertexShader, secondFragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Index 0 is the first pass, and it is read only after super.onInit() has created its
        // program.
        program = getFilters().get(0).getProgram();
    }

    public void setPointUniform(int location, PointF point) {
        // glUniform writes to the program currently in use, which the other pass may have left
        // bound, so binding first is needed.
        GLES20.glUseProgram(program);
        GLES20.glUniform2f(location, point.x, point.y);
    }

    public void setFloatUniform(int location, float value) {
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(location, value);
    }

    /**
     * Neutral default of 1.0 for subclasses to override.
     */
    public float getScale() {
        return 1.0f;
    }

    public float getStrength() {
        return 1.0f;
    }
}
