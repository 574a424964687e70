package app.resource;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A named resource item (font, brush ...) with an icon and the source it is loaded from.
 */
public abstract class ResourceItem {
    public enum SourceType {
        ASSERT
    }

    protected Context context;
    protected String name;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract Bitmap getIconBitmap();

    public abstract String getType();
}
