/*
 * Sizes a collage area of a given width-to-height ratio to fit the display, and converts layout
 * units into pixels, with 1000 units spanning the area's height. InitMaxShowSize must store the
 * maximum area first. The constructor then fits the area and sets screenScale. CreateSingleton
 * keeps the instance that getSingleton returns.
 */
package ixdenor.selfiecamera.makeup.photoeditor.shadow;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.util.DisplayUtils;

public class CollageConfig
{
  /**
   * Shared instance; it stays null until CreateSingleton runs with a non-null context.
   */
  public static CollageConfig collageConfig;
  public static boolean isMinScreen;
  public static float LayoutSize = 1000F;
  /**
   * A value of -1 marks the maximum area as not yet set, and the constructor throws
   * IllegalStateException in that case.
   */
  public static float MaxShowHeight = -1F;
  public static float MaxShowWidth = -1F;
  public static final int TouchOffset = 36;
  public final Context context;
  public float layoutMinSize = 50.0F;
  /**
   * These two start in layout units, and the constructor overwrites them with pixel values.
   */
  public float otherMinDistance = 72.0F;
  public final float screenHeight;
  public float screenScale = 1.0F;
  public final float screenWidth;
  
  public CollageConfig(Context context, float ratio)
  {
    this.context = context;
    if ((MaxShowHeight == -1.0F) || (MaxShowWidth == -1.0F)) {
      throw new IllegalStateException("没有初始化显示的范围。在onCreate() 里面调用 InitMaxShowSize()");
    }
    isMinScreen = MaxShowWidth <= 480.0F;
    Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics realMetrics = new DisplayMetrics();
    display.getRealMetrics(realMetrics);
    int i = realMetrics.heightPixels;
    int j = realMetrics.widthPixels;
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    // Reserve 50dp of height when system bars take part of the real screen
    if ((j - metrics.widthPixels <= 0) && (i - metrics.heightPixels <= 0)) {
      i = 0;
    } else {
      i = DisplayUtils.dp2px(context, 50.0F);
    }
    // Ratio is width over height: a ratio below the available area's own ratio is limited by the
    // height, any other by the width. Example with a 1080 by 1920 area and no bars: ratio 0.75
    // exceeds 0.5625, giving 1080 by 1440, while ratio 0.5 gives 960 by 1920.
    float f = MaxShowHeight - i;
    if (ratio == 1.0F)
    {
      // A square is clamped to the shorter side.
      if (f > MaxShowWidth) {
        f = MaxShowWidth;
      }
      screenHeight = f;
      screenWidth = screenHeight;
    }
    else if (ratio < MaxShowWidth / f)
    {
      screenHeight = f;
      screenWidth = screenHeight * ratio;
    }
    else
    {
      screenWidth = MaxShowWidth;
      screenHeight = (screenWidth / ratio);
    }
    // With a 1440-pixel height the scale is 1.44, so a layoutMinSize of 50 becomes 72 pixels.
    screenScale = (screenHeight / LayoutSize);
    layoutMinSize = layout2screen(layoutMinSize);
    otherMinDistance = layout2screen(otherMinDistance);
  }
  
  public static CollageConfig CreateSingleton(Context context, float ratio)
  {
    // A null context skips rebuilding and returns the current instance, which may still be null.
    if (context != null) {
      collageConfig = new CollageConfig(context, ratio);
    }
    return collageConfig;
  }
  
  public static void InitMaxShowSize(int maxShowWidth, int maxShowHeight)
  {
    MaxShowWidth = maxShowWidth;
    MaxShowHeight = maxShowHeight;
  }
  
  public static CollageConfig getSingleton()
  {
    if (collageConfig == null) {
      throw new NullPointerException("没有调用 CreateSingleton()");
    }
    return collageConfig;
  }
  
  public static boolean isMinScreen()
  {
    return isMinScreen;
  }
  
  public static float screen2out(float value, float size, float outSize)
  {
    return value * (size / outSize);
  }
  
  public float getLayoutMinSize()
  {
    return layoutMinSize;
  }
  
  public float getOtherMinDistance()
  {
    return otherMinDistance;
  }
  
  public float getScreenHeight()
  {
    return screenHeight;
  }
  
  public float getScreenWidth()
  {
    return screenWidth;
  }
  
  public float layout2screen(float value)
  {
    return this.screenScale * value;
  }
  
  /**
   * Scales against a size the caller gives instead of the stored screenScale.
   */
  public float layout2screen(float value, float size)
  {
    return value * (size / LayoutSize);
  }
  
  public void scalingRectF(RectF rect, float scaleX, float scaleY)
  {
    rect.left = scalingValue(rect.left, scaleX);
    rect.right = scalingValue(rect.right, scaleX);
    rect.top = scalingValue(rect.top, scaleY);
    rect.bottom = scalingValue(rect.bottom, scaleY);
  }
  
  public float scalingValue(float value, float scale)
  {
    return value * scale;
  }
}
