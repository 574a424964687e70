package app.filter.gpu;

import java.util.ArrayList;
import java.util.List;

/**
 * Tone-curve data that CurveLutUploader writes into a 256x1 lookup texture: per entry, the offset
 * from identity of the master, red, green and blue curves.
 */
public class CurveData {
    public int[] textureIds = new int[1];
    public List<Float> masterCurve = new ArrayList<>();
    public List<Float> redCurve = new ArrayList<>();
    public List<Float> greenCurve = new ArrayList<>();
    public List<Float> blueCurve = new ArrayList<>();
}
