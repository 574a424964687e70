/*
 * Holds one album's name, an id, a thumbnail image id, lists of image ids, paths and orientations,
 * and grid items.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import java.util.ArrayList;
import java.util.List;

public class Utils_AlbumItem {

	public String mName;
	public int fID;
	public long mImageIdForThumb;
	
	public List<Long> mImageIdList = new ArrayList<Long>();
	public List<String> mImagePathList = new ArrayList<String>();
	public List<Integer> mOrientationList = new ArrayList<Integer>();
	
	public List<Utils_GridViewItem> mGridItems;


}
