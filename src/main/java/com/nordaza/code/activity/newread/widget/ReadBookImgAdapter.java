/*
 * Pager adapter that shows one image page per sentence of a ReadBookActivity. It reads the
 * activity's sentences list on each call, so callers change that list and then call refresh.
 */
package com.nordaza.code.activity.newread.widget;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordaza.code.activity.newread.ReadBookActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

public class ReadBookImgAdapter extends PagerAdapter
{
	private ReadBookActivity activity = null;
	public ReadBookImgAdapter(ReadBookActivity activity){
		this.activity = activity;
	}
	
	public void refresh(){
		notifyDataSetChanged();
	}

    @Override
	public int getCount() {
		// When CheckUtil reports the list empty, the count is zero and no page is built.
		return (CheckUtil.isEmpty(activity.sentences) ? 0 : activity.sentences.size()) ;
	}


    @Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


    @Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view  = View.inflate(activity, R.layout.study_newreadbook_viewpage,null);
		ImageView iv_show = (ImageView) view.findViewById(R.id.iv_show_image);
		if(!CheckUtil.isEmpty(getItem(position).img_url)) {
			// The path joins the library file root, the activity's resourcePath and the sentence's
			// img_url with no separator added, so each part must carry its own slashes. Sentences
			// with an empty img_url keep whatever the layout shows.
			iv_show.setImageURI(Uri.parse(KutingshuoLibrary.getInstance().getFilePath()+activity.resourcePath+getItem(position).img_url));
		}
		container.addView(view);
		return view;
	}


    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	public SentenceXML getItem(int position) {
		return activity.sentences.get(position);
	}
}
