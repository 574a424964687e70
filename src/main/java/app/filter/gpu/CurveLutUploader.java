/*
 * Builds a 256×1 RGBA lookup texture from a master curve and per-channel red, green and blue
 * curves, and uploads it to the texture bound on unit 3. As a Runnable it must run on a thread
 * with a current GL context, and textureIds[0] must already name a texture.
 */
package app.filter.gpu;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

public class CurveLutUploader
		implements Runnable {
	
	public final CurveData curveData;
	
	public CurveLutUploader(CurveData curveData) {
		this.curveData = curveData;
	}
	
	@Override
	public void run() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D , this.curveData.textureIds[0]);
		
		// All four curves need at least 256 entries. Otherwise nothing is uploaded, and the
		// texture keeps its old contents while still bound.
		if (this.curveData.redCurve.size() >= 256 && this.curveData.greenCurve.size() >= 256 &&
				this.curveData.blueCurve.size() >= 256 &&
				this.curveData.masterCurve.size() >= 256) {
			byte[] bytes = new byte[1024];
			for (int i = 0 ; i < 256 ; i++) {
				int index = i * 4;
				// Curve values are offsets added to input level i, then clamped to 0..255 and
				// truncated by the int cast. For example, i=100, master 20 and red -150 give -30,
				// which clamps to 0.
				int r = (int) Math.min(
						Math.max((float) i + this.curveData.masterCurve.get(i).floatValue() +
								 this.curveData.redCurve.get(i).floatValue() , 0.0F) , 255.0F);
				int g = (int) Math.min(Math.max(
						(float) i + this.curveData.masterCurve.get(i).floatValue() +
						this.curveData.greenCurve.get(i).floatValue() , 0.0F) , 255.0F);
				int b = (int) Math.min(Math.max(
						(float) i + this.curveData.masterCurve.get(i).floatValue() +
						this.curveData.blueCurve.get(i).floatValue() , 0.0F) , 255.0F);
				// Values above 127 become negative bytes with the same bits. Alpha -1 is 0xFF,
				// fully opaque.
				bytes[index] = (byte) (r & 0xFF);
				bytes[index + 1] = (byte) (g & 0xFF);
				bytes[index + 2] = (byte) (b & 0xFF);
				bytes[index + 3] = -1;
			}
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D , 0 , GLES20.GL_RGBA , 256 , 1 , 0 , GLES20.GL_RGBA , GLES20.GL_UNSIGNED_BYTE ,
					ByteBuffer.wrap(bytes));
		}
	}
}
