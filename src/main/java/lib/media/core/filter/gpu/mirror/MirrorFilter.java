package lib.media.core.filter.gpu.mirror;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Mirrors one half of the frame onto the other: the left half onto the right (horizontal), or the
 * top half onto the bottom (vertical).
 */
public class MirrorFilter extends GPUImageFilter {

    public static final String MIRROR_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform int vertical;\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec2 uv = textureCoordinate;\n"
            + "    if (vertical == 0 && uv.x > 0.5) uv.x = 1.0 - uv.x;\n"
            + "    if (vertical == 1 && uv.y > 0.5) uv.y = 1.0 - uv.y;\n"
            + "    gl_FragColor = texture2D(inputImageTexture, uv);\n"
            + "}";

    public final boolean vertical;

    public MirrorFilter(boolean vertical) {
        super(NO_FILTER_VERTEX_SHADER, MIRROR_FRAGMENT_SHADER);
        this.vertical = vertical;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setInteger(android.opengl.GLES20.glGetUniformLocation(getProgram(), "vertical"), vertical ? 1 : 0);
    }
}
