package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder (media-store bucket) of photos: its paths, and the date its first photo was taken.
 */
public class GalleryAlbum {
    public final long mAlbumId;
    public final String mAlbumName;
    public String mTakenDate;
    public final ArrayList<String> mImageList = new ArrayList<>();

    public GalleryAlbum(long albumId, String albumName) {
        mAlbumId = albumId;
        mAlbumName = albumName;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public void setTakenDate(String takenDate) {
        mTakenDate = takenDate;
    }

    public List<String> getImageList() {
        return mImageList;
    }
}
