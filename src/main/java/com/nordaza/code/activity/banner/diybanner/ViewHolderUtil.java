/*
 * Finds child views by id. getCachedView stores each result in a SparseArray kept as the parent's
 * tag, so repeated lookups skip findViewById.
 */
package com.nordaza.code.activity.banner.diybanner;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {
	@SuppressWarnings("unchecked")
	public static <T extends View> T getCachedView(View view,int id){
		// The parent's tag must be null or a SparseArray; any other tag makes this cast fail.
		SparseArray<View> array=(SparseArray<View>) view.getTag();
		if(array==null){
			array=new SparseArray<View>();
			view.setTag(array);
		}
		View needView=array.get(id);
		if(needView==null){
			needView=view.findViewById(id);
			array.put(id, needView);
		}
		return (T) needView;
	}


	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View view,int id){
		return (T) view.findViewById(id);
	}
}
