/*
 * Builds each page fresh in instantiateItem and removes it in destroyItem; the page view itself is
 * the key the pager keeps. A page whose picture file is missing still shows, with only the
 * background colour.
 */
package com.nordaza.code.activity.study.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.List;

/**
 * The pages of a part, one a sentence: the sentence's picture (img_url, under the unit folder).
 * A tap on a page goes to the OnPageClickListener.
 */
public class PointReadPagerAdapter extends PagerAdapter {

	public interface OnPageClickListener {
		void onPageClick(int postion);
	}

	private final Context context;
	private final List<SentenceXML> sentences;
	private final String folder;
	final OnPageClickListener listener;

	/**
	 * @param folder the unit folder's absolute path, ending with "/"
	 */
	public PointReadPagerAdapter(Context context, List<SentenceXML> sentences, String folder, OnPageClickListener listener) {
		this.context = context;
		this.sentences = sentences;
		this.folder = folder;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return CheckUtil.isEmpty(sentences) ? 0 : sentences.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself, so identity is the whole test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.FIT_CENTER);
		page.setBackgroundResource(R.color.study_page_bg);
		// Plain concatenation: a folder ".../unit_1/" with img_url "p1.jpg" gives
		// ".../unit_1/p1.jpg".
		File image = new File(folder + sentences.get(position).img_url);
		if (image.isFile()) {
			// Decoded with no sampling, so the bitmap has the picture's full size.
			page.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
		}
		page.setOnClickListener(new PageClickListener(this, position));
		container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
