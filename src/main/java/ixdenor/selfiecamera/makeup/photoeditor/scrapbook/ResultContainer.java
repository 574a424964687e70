/*
 * Holds one shared instance that is created on first use and lives for the process. Callers read
 * and change its picture list directly through getImageEntities; removeImageEntity and the
 * background setter are just shortcuts.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-style collage's pictures and background photo, kept for the whole app run.
 */
public class ResultContainer {
    private static ResultContainer instance;

    public final List<ImageEntity> mImageEntities = new ArrayList<>();
    public Uri mPhotoBackgroundImage;

    /**
     * Synchronized so that two threads asking at the same time cannot create two instances.
     */
    public static synchronized ResultContainer getInstance() {
        if (instance == null) {
            instance = new ResultContainer();
        }
        return instance;
    }

    public List<ImageEntity> getImageEntities() {
        return mImageEntities;
    }

    public void removeImageEntity(ImageEntity entity) {
        mImageEntities.remove(entity);
    }

    public void setPhotoBackgroundImage(Uri uri) {
        mPhotoBackgroundImage = uri;
    }
}
