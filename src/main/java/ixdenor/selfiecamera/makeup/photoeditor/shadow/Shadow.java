/*
 * Contract for a drawable shadow: setParameter passes a depth parameter and four integers, and
 * onDraw paints the shadow onto a canvas.
 */
package ixdenor.selfiecamera.makeup.photoeditor.shadow;

import android.graphics.Canvas;

public interface Shadow
{
  public abstract void onDraw(Canvas paramCanvas);
  
  public abstract void setParameter(ZDepthParam paramZDepthParam, int paramInt1, int paramInt2, int paramInt3, int paramInt4);
}
