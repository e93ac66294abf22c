/*
 * Keeps its own copy of whatever list it is given, holding both book types as Object, and getView
 * picks the fields by runtime type. Each row is inflated and scaled once, then rebound on every
 * call with a new BookRowClickListener for its position. Whether a grade header shows is read from
 * each NetBookModel's showGradeName.
 */
package com.nordaza.code.activity.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.base.Library;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.HomeWorkBookModel;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The textbooks to choose from: the study books (NetBookModel, with a grade header where the
 * grade changes) or the homework books (HomeWorkBookModel). A tap goes to the listener by
 * position.
 */
public class BookListAdapter extends BaseAdapter {

	private final Context context;

	final BookItemClickListener listener;

	/**
	 * Copied into on every setBooks, so later changes to the caller's list do not show until it is
	 * set again.
	 */
	private final List<Object> books = new ArrayList<Object>();

	public BookListAdapter(Context context, BookItemClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setBooks(List<?> list) {
		books.clear();
		// A null or empty list leaves the adapter empty.
		if (!CheckUtil.isEmpty(list)) {
			books.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void setBookList(List<?> list) {
		setBooks(list);
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.study_choosebook_item, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, Library.screenWidthScale);
		}
		TextView gradeView = (TextView) convertView.findViewById(R.id.choose_book_grade_tv);
		TextView nameView = (TextView) convertView.findViewById(R.id.choose_book_name_tv);
		ImageView coverView = (ImageView) convertView.findViewById(R.id.choose_book_img);
		Object book = books.get(position);
		String image = "";
		// Hidden first on every bind because rows are recycled. Only a NetBookModel with
		// showGradeName and a grade name shows it.
		gradeView.setVisibility(View.GONE);
		if (book instanceof NetBookModel) {
			NetBookModel netBook = (NetBookModel) book;
			nameView.setText(netBook.name);
			image = netBook.img;
			if (netBook.showGradeName && !CheckUtil.isEmpty(netBook.gradeName)) {
				gradeView.setText(netBook.gradeName);
				gradeView.setVisibility(View.VISIBLE);
			}
		} else if (book instanceof HomeWorkBookModel) {
			nameView.setText(((HomeWorkBookModel) book).getName());
			image = ((HomeWorkBookModel) book).getPhoto();
		}
		// The default cover is set before loading, so a recycled row does not keep another book's
		// cover when there is no image.
		coverView.setImageResource(R.mipmap.default_book_img);
		if (!CheckUtil.isEmpty(image)) {
			// A value containing "://" is used as it is; anything else is taken as relative to
			// AppConfig.imageUrlPrefix.
			ImageLoading.getInstance().downLoadImage(coverView, image.contains("://") ? image : AppConfig.imageUrlPrefix + image, R.mipmap.default_book_img, 0);
		}
		convertView.findViewById(R.id.choose_book_item_layout).setOnClickListener(new BookRowClickListener(this, position));
		return convertView;
	}
}
