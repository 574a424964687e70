/*
 * Holds one gallery grid entry, a folder or an image, with its name, its count as text, and the
 * image id and orientation used for its thumbnail. getImage fetches that thumbnail through
 * Utils_GalleryImageUtility.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * In gallery, Folder item
 */
public class Utils_GridViewItem {
    public final String mFolderName;
    public final boolean mIsDirectory;
    /**
     * Starts at 0 and is not changed in this class.
     */
    public int mSelectedItemCount = 0;
    public Activity mContext;
    public String mCount;
    public long mImageIdForThumb;
    public int mOrientation;
    public String mImagePathList;

    public Utils_GridViewItem(Activity context, String folderName, String count, boolean isDirectory,
                              long imageIdForThumb, int orientation, String imagePathList) {
        mFolderName = folderName;
        mIsDirectory = isDirectory;
        mCount = count;
        mContext = context;
        mImageIdForThumb = imageIdForThumb;
        mImagePathList = imagePathList;
        mOrientation = orientation;

    }

    public String getFolderName() {
        return mFolderName;
    }

    public Bitmap getImage() {

        // Each call queries and decodes the thumbnail anew and may return null; nothing is cached
        // here.
        return Utils_GalleryImageUtility.getThumbnailBitmap(mContext, mImageIdForThumb, mOrientation);

    }

    public boolean isDirectory() {
        return mIsDirectory;
    }
}
