/*
 * ListView adapter over its own list, filled once from the constructor argument. Later changes to
 * the caller's list do not show, and a null or empty list gives no rows. getView reuses the row
 * view when one is passed in and sets the name. It then sets the default cover when the photo path
 * is empty, or otherwise loads a cover from AppConfig.imageUrlPrefix plus that path.
 */
package com.nordaza.code.activity.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The books a purchase brings, one row each: cover and name.
 */
public class PayItemAdapter extends BaseAdapter {
	private final Context context;
	private final List<NewReadBook> books = new ArrayList<NewReadBook>();

	public PayItemAdapter(Context context, List<NewReadBook> books) {
		this.context = context;
		if (!CheckUtil.isEmpty(books)) {
			this.books.addAll(books);
		}
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public NewReadBook getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.pay_item_layout, null);
		NewReadBook book = getItem(position);
		((TextView) view.findViewById(R.id.pay_item_name_tv)).setText(book.getName());
		ImageView cover = (ImageView) view.findViewById(R.id.pay_item_img);
		if (CheckUtil.isEmpty(book.getPhoto())) {
			cover.setImageResource(R.mipmap.default_book_img);
		} else {
			// Called only for its effect, before imageUrlPrefix is read.
			AppConfig.getInstance();
			ImageLoading.getInstance().downLoadImage(cover, AppConfig.imageUrlPrefix + book.getPhoto(), R.mipmap.default_book_img, 0);
		}
		return view;
	}
}
