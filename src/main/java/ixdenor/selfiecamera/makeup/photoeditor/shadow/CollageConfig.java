package ixdenor.selfiecamera.makeup.photoeditor.shadow;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.util.DisplayUtils;

public class CollageConfig
{
  public static CollageConfig collageConfig;
  public static boolean isMinScreen;
  public static float LayoutSize = 1000F;
  public static float MaxShowHeight = -1F;
  public static float MaxShowWidth = -1F;
  public static final int TouchOffset = 36;
  public final Context context;
  public float layoutMinSize = 50.0F;
  public float otherMinDistance = 72.0F;
  public final float screenHeight;
  public float screenScale = 1.0F;
  public final float screenWidth;
  
  public CollageConfig(Context paramContext, float paramFloat)
  {
    context = paramContext;
    // InitMaxShowSize must run first; the -1 defaults mark the display range as unset, and the
    // constructor throws until both are set.
    if ((MaxShowHeight == -1.0F) || (MaxShowWidth == -1.0F)) {
      throw new IllegalStateException("没有初始化显示的范围。在onCreate() 里面调用 InitMaxShowSize()");
    }
    isMinScreen = MaxShowWidth <= 480.0F;
    Display display = ((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay();
    DisplayMetrics realMetrics = new DisplayMetrics();
    display.getRealMetrics(realMetrics);
    int i = realMetrics.heightPixels;
    int j = realMetrics.widthPixels;
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    // Reserve 50dp of height when system bars take part of the real screen
    if ((j - metrics.widthPixels <= 0) && (i - metrics.heightPixels <= 0)) {
      // Real and reported metrics match, so no height is reserved.
      i = 0;
    } else {
      i = DisplayUtils.dp2px(paramContext, 50.0F);
    }
    float f = MaxShowHeight - i;
    // A ratio of 1.0 gives a square whose side is the smaller of the free height and MaxShowWidth.
    if (paramFloat == 1.0F)
    {
      if (f > MaxShowWidth) {
        f = MaxShowWidth;
      }
      screenHeight = f;
      screenWidth = screenHeight;
    }
    else if (paramFloat < MaxShowWidth / f)
    {
      screenHeight = f;
      screenWidth = screenHeight * paramFloat;
    }
    else
    {
      screenWidth = MaxShowWidth;
      screenHeight = (screenWidth / paramFloat);
    }
    // Maps the 1000-unit layout space to screen height; for example, a height of 1600 gives a
    // scale of 1.6.
    screenScale = (screenHeight / LayoutSize);
    layoutMinSize = layout2screen(layoutMinSize);
    otherMinDistance = layout2screen(otherMinDistance);
  }
  
  public static CollageConfig CreateSingleton(Context paramContext, float paramFloat)
  {
    // A null context keeps the previous instance and returns it, which may still be null.
    if (paramContext != null) {
      collageConfig = new CollageConfig(paramContext, paramFloat);
    }
    return collageConfig;
  }
  
  public static void InitMaxShowSize(int paramInt1, int paramInt2)
  {
    MaxShowWidth = paramInt1;
    MaxShowHeight = paramInt2;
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
  
  public static float screen2out(float paramFloat1, float paramFloat2, float paramFloat3)
  {
    return paramFloat1 * (paramFloat2 / paramFloat3);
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
  
  public float layout2screen(float paramFloat)
  {
    return this.screenScale * paramFloat;
  }
  
  public float layout2screen(float paramFloat1, float paramFloat2)
  {
    // Scales against the given size instead of screenScale; 100 at size 500 gives 50.
    return paramFloat1 * (paramFloat2 / LayoutSize);
  }
  
  public void scalingRectF(RectF paramRectF, float paramFloat1, float paramFloat2)
  {
    // Horizontal edges use the first factor and vertical edges the second; the rect is changed in
    // place.
    paramRectF.left = scalingValue(paramRectF.left, paramFloat1);
    paramRectF.right = scalingValue(paramRectF.right, paramFloat1);
    paramRectF.top = scalingValue(paramRectF.top, paramFloat2);
    paramRectF.bottom = scalingValue(paramRectF.bottom, paramFloat2);
  }
  
  public float scalingValue(float paramFloat1, float paramFloat2)
  {
    return paramFloat1 * paramFloat2;
  }
}
