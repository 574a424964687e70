/*
 * Holds one collage template: its name, its extras and a minimum relative size. It also keeps
 * lists of image cells, separator lines and stickers, plus horizontal, vertical and tilt control
 * handles, and flags for touch handling and layout adjustment. The add methods silently drop null
 * arguments. The getters hand back the live lists, so anything a caller adds or removes through
 * them changes the template itself.
 */
package ixdenor.selfiecamera.makeup.photoeditor.shadow;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.util.HorizontalControlLayout;
import ixdenor.selfiecamera.makeup.photoeditor.util.ImageLayout;
import ixdenor.selfiecamera.makeup.photoeditor.util.LayoutLine;
import ixdenor.selfiecamera.makeup.photoeditor.util.PuzzleExtras;
import ixdenor.selfiecamera.makeup.photoeditor.util.StickerImageLayout;
import ixdenor.selfiecamera.makeup.photoeditor.util.TiltControlLayout;
import ixdenor.selfiecamera.makeup.photoeditor.util.VerticalControlLayout;

public class LayoutPuzzle
{
  /**
   * Both flags start true. Unlike the other accessors, this flag's getter and setter synchronize
   * on the instance, so a value set through the setter on one thread is seen by the getter on
   * another.
   */
  public boolean adjustLayoutFlag = true;
  public float minRelativelySize;
  /**
   * Null until setName is called.
   */
  public String name;
  public PuzzleExtras puzzleExtras;
  /**
   * Each list starts empty, so a fresh template returns empty lists, not null.
   */
  public List<HorizontalControlLayout> horControls = new ArrayList<>();
  public List<ImageLayout> imageLayouts = new ArrayList<>();
  public List<LayoutLine> layoutLines = new ArrayList<>();
  public List<StickerImageLayout> stickerLayouts = new ArrayList<>();
  public List<TiltControlLayout> tiltControls = new ArrayList<>();
  public boolean touchLayoutFlag = true;
  public List<VerticalControlLayout> verControls = new ArrayList<>();
  
  public void addHorizontalControlLayout(HorizontalControlLayout paramHorizontalControlLayout)
  {
    // Null is ignored rather than stored, so these methods never put null entries in the lists.
    if (paramHorizontalControlLayout != null) {
      horControls.add(paramHorizontalControlLayout);
    }
  }
  
  public void addImageLayout(ImageLayout paramImageLayout)
  {
    if (paramImageLayout != null) {
      imageLayouts.add(paramImageLayout);
    }
  }
  
  public void addLayoutLine(LayoutLine paramLayoutLine)
  {
    if (paramLayoutLine != null) {
      layoutLines.add(paramLayoutLine);
    }
  }
  
  public void addStickerLayout(StickerImageLayout paramStickerImageLayout)
  {
    if (paramStickerImageLayout != null) {
      stickerLayouts.add(paramStickerImageLayout);
    }
  }
  
  public void addTiltControlLayout(TiltControlLayout paramTiltControlLayout)
  {
    if (paramTiltControlLayout != null) {
      tiltControls.add(paramTiltControlLayout);
    }
  }
  
  public void addVerticalControlLayout(VerticalControlLayout paramVerticalControlLayout)
  {
    if (paramVerticalControlLayout != null) {
      verControls.add(paramVerticalControlLayout);
    }
  }
  
  public List<HorizontalControlLayout> getHorControls()
  {
    // Returns the list itself, not a copy.
    return horControls;
  }
  
  public List<ImageLayout> getImageLayouts()
  {
    return imageLayouts;
  }
  
  public List<LayoutLine> getLayoutLines()
  {
    return layoutLines;
  }
  
  /**
   * Zero until setMinRelativelySize is called.
   */
  public float getMinRelativelySize()
  {
    return minRelativelySize;
  }
  
  public String getName()
  {
    return name;
  }
  
  public PuzzleExtras getPuzzleExtras()
  {
    return puzzleExtras;
  }
  
  public List<StickerImageLayout> getStickerLayouts()
  {
    return stickerLayouts;
  }
  
  public List<TiltControlLayout> getTiltControls()
  {
    return tiltControls;
  }
  
  public List<VerticalControlLayout> getVerControls()
  {
    return verControls;
  }
  
  public synchronized boolean isAdjustLayoutFlag()
  {
    return adjustLayoutFlag;
  }
  
  public boolean isTouchLayoutFlag()
  {
    return touchLayoutFlag;
  }
  
  public synchronized void setAdjustLayoutFlag(boolean adjustLayoutFlag)
  {
    this.adjustLayoutFlag = adjustLayoutFlag;
  }
  
  public void setMinRelativelySize(float minRelativelySize)
  {
    this.minRelativelySize = minRelativelySize;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  /**
   * Stored as given, so null is accepted here, unlike in the add methods.
   */
  public void setPuzzleExtras(PuzzleExtras paramPuzzleExtras)
  {
    puzzleExtras = paramPuzzleExtras;
  }
  
  public void setTouchLayoutFlag(boolean touchLayoutFlag)
  {
    this.touchLayoutFlag = touchLayoutFlag;
  }
  
  /**
   * Clears the cell's bitmap by passing null; the template's lists are left unchanged.
   */
  public void startSwitchLeds(ImageLayout paramImageLayout)
  {
    paramImageLayout.setImageBitmap(null);
  }
}
