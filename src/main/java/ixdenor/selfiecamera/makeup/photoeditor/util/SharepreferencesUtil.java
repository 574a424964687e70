/*
 * Keeps two string entries in the private preferences file "score.xml", keyed by the names of
 * filter types M2 and M4. Setting stores each name as its own value, and deleting writes the
 * default "score" instead of removing the key. Because reading also returns "score" for a missing
 * key, a deleted key and one never set read the same. Writes go through apply, which saves to disk
 * in the background.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharepreferencesUtil {
	/**
	 * Marks both filter entries by storing each name under itself.
	 */
	public static void setSharepreferences( Context context) {
		// 实例化SharedPreferencesf对象（参数：存储文件名称、读写方式）
		SharedPreferences mySharePreferences = context.getSharedPreferences("score.xml",
                Context.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharePreferences.edit();
		// 用putString的方法保存数据
		editor.putString(FilterUtil.FilterTypes.M2.getName(), FilterUtil.FilterTypes.M2.getName());
		editor.putString(FilterUtil.FilterTypes.M4.getName(), FilterUtil.FilterTypes.M4.getName());
		editor.apply();

	} 
	/**
	 * Returns the stored value, or "score" when the key is absent or was reset.
	 */
	public static String getSharepreferences(Context context,String key) {
		SharedPreferences mySharePreferences = context.getSharedPreferences("score.xml",
                Context.MODE_PRIVATE);
		return mySharePreferences.getString(key, "score");
	}
	/**
	 * Resets both entries to the same value that a read of a missing key returns.
	 */
	public static void delSharepreferences(Context context) {
		// 实例化SharedPreferencesf对象（参数：存储文件名称、读写方式）
		SharedPreferences mySharePreferences = context.getSharedPreferences("score.xml",
                Context.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharePreferences.edit();
		// 用putString的方法保存数据
		editor.putString(FilterUtil.FilterTypes.M2.getName(), "score");
		editor.putString(FilterUtil.FilterTypes.M4.getName(), "score");
		editor.apply();

	} 
}
