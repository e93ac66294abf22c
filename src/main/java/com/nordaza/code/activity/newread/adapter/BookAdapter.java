/*
 * Owns its own copy of the book list: setBooks and init replace or clear it and redraw, and each
 * bind fills a recycled BookViewHolder from the book at that position. Each holder wires its row
 * once to BookGridClickListener, handing over the holder and this adapter. A click can then reach
 * the bound position, the books list and the listener.
 */
package com.nordaza.code.activity.newread.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.base.Library;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of books (three a row where it is used): cover, name, and free, price or bought.
 */
public class BookAdapter extends RecyclerView.Adapter {
	public interface ItemListener {
		void onBookClick(NewReadBook book);
	}

	private final Activity activity;
	final ItemListener listener;
	/**
	 * Package-private so BookGridClickListener, in the same package, can reach the clicked book
	 * and the listener.
	 */
	final List<NewReadBook> books = new ArrayList<NewReadBook>();

	public BookAdapter(Activity activity, ItemListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/** Starts with no books. */
	public void init() {
		books.clear();
		notifyDataSetChanged();
	}

	public void initData() {
		init();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/** Null or empty clears the grid. */
	public void setBooks(List<NewReadBook> items) {
		books.clear();
		if (!CheckUtil.isEmpty(items)) {
			books.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.new_read_book_grid_item, parent, false);
		RelayoutViewTool.relayoutViewWithScale(view, Library.scale);
		return new BookViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		BookViewHolder holder = (BookViewHolder) viewHolder;
		// Recorded on every bind, since a holder is reused for other rows over time.
		holder.position = position;
		NewReadBook book = books.get(position);
		holder.nameText.setText(book.getName());
		// A book without a photo gets the default cover at once; otherwise the image prefix plus
		// the photo path is loaded, with the default cover passed along.
		if (CheckUtil.isEmpty(book.getPhoto())) {
			holder.coverImage.setImageResource(R.mipmap.default_book_img);
		} else {
			AppConfig.getInstance();
			ImageLoading.getInstance().downLoadImage(holder.coverImage, AppConfig.imageUrlPrefix + book.getPhoto(), R.mipmap.default_book_img, 0);
		}
		// Any is_free value other than "1", null included, shows as free. For "1", a has_buy of
		// "1" shows as bought, and anything else shows the price, e.g. ¥ 12.5.
		if (!"1".equals(book.getIs_free())) {
			holder.priceText.setText("免费");
		} else if ("1".equals(book.getHas_buy())) {
			holder.priceText.setText("已购买");
		} else {
			holder.priceText.setText("¥ " + book.getPrice());
		}
	}

	@Override
	public int getItemCount() {
		return books.size();
	}

	public class BookViewHolder extends RecyclerView.ViewHolder {
		/**
		 * -1 until the holder is first bound.
		 */
		public int position = -1;
		public ImageView coverImage;
		public TextView nameText;
		public TextView priceText;

		public BookViewHolder(View view) {
			super(view);
			coverImage = (ImageView) view.findViewById(R.id.new_read_book_grid_cover);
			nameText = (TextView) view.findViewById(R.id.new_read_book_grid_name);
			priceText = (TextView) view.findViewById(R.id.new_read_book_grid_price);
			view.setOnClickListener(new BookGridClickListener(this, BookAdapter.this));
		}
	}
}
