/*
 * Stand-in for CGE's texture renderer (see CGENativeLibrary): only the viewport value class that
 * ImageGLSurfaceView.getRenderViewport() returns.
 */
package org.wysaid.texUtils;

public class TextureRenderer {

    /** The rectangle of the view that the image is drawn into. */
    public static class Viewport {
        public int x, y, width, height;

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
