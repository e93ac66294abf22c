/*
 * Lays out a store page as one banner row per store entry, then one extra row holding a
 * three-column grid of books when readBooks is not empty. Every row inflates the same layout.
 * bindViewHolder shows the banner part or the grid title bar depending on the position. A cover
 * tap reaches onCoverClick with the row index, the more button reaches onMoreClick, and a grid
 * book reaches onBookClick through BookStoreBookForwarder and the nested BookAdapter. The two
 * setters only copy data, so the caller must notify the adapter afterwards.
 */
package com.nordaza.code.activity.newread.adapter;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.base.Library;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.model.model.NewReadBookStoreEntity;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.XRecyclerView;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class BookStoreAdapter extends RecyclerView.Adapter  {
    public interface BookStoreListener {
        void onCoverClick(int position);

        void onBookClick(NewReadBook book);

        void onMoreClick();
    }

    private Activity activity;
    private List<NewReadBookStoreEntity> storeEntities = new ArrayList<>();
    private List<NewReadBook> readBooks = new ArrayList<>();
    /**
     * Package-private so the cover, more and forwarder helper classes can reach the listener.
     */
    BookStoreListener listener;

    public BookStoreAdapter(Activity activity, BookStoreListener listener) {

        this.activity = activity;

        this.listener = listener;
    }

    /**
     * Both branches clear, and a non-empty input is then copied. An empty or absent input
     * therefore removes all banner rows.
     */
    public void setStoreEntities(List<NewReadBookStoreEntity> storeEntities) {
        if (!CheckUtil.isEmpty(storeEntities)) {
            this.storeEntities.clear();
            this.storeEntities.addAll(storeEntities);
        }else {
            this.storeEntities.clear();
        }
    }

    public void setReadBooks(List<NewReadBook> readBooks) {
        if (!CheckUtil.isEmpty(readBooks)) {
            this.readBooks.clear();
            this.readBooks.addAll(readBooks);
        }else {
            this.readBooks.clear();
        }
    }

    /**
     * Inflates through the activity's inflater and scales by Library.scale, like the other
     * adapters in this package.
     */
    public BookStoreViewHolder createBookStoreViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.new_read_bookstore_adapter_item_layout, parent, false);
        RelayoutViewTool.relayoutViewWithScale(view, Library.scale);
        return new BookStoreViewHolder(view);
    }

    public class BookStoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * Stays -1 until bound, and it is what BookStoreCoverClickListener reports as the cover
         * index.
         */
        public int position = -1;
        public LinearLayout readLayout;
        public LinearLayout imageLayout;
        public ImageView coverImage;
        public LinearLayout moreButton;
        public XRecyclerView moreBookList;
        /**
         * Created the first time this holder is bound as the grid row, then kept and reused on
         * later binds of that holder.
         */
        public BookAdapter readMoreAdapter = null;
        public LinearLayout moreBookLayout;
        public LinearLayout titleLayout;
        public TextView moreBookTitle;
        public TextView titleText;
        public RelativeLayout moreTitleBar;

        public BookStoreViewHolder(View view) {
            super(view);

            readLayout = (LinearLayout) view.findViewById(R.id.new_read_bookstore_item_read_layout);
            titleLayout = (LinearLayout) view.findViewById(R.id.new_read_bookstore_title_layout);
            titleText = (TextView) view.findViewById(R.id.new_read_bookstore_item_read_title_tv);
            imageLayout = (LinearLayout) view.findViewById(R.id.new_read_book_store_img_layout);
            coverImage = (ImageView) view.findViewById(R.id.new_read_book_store_book_img);
            moreBookLayout = (LinearLayout) view.findViewById(R.id.read_more_book_layout);
            moreBookTitle = (TextView) view.findViewById(R.id.read_more_book_title);
            moreButton = (LinearLayout) view.findViewById(R.id.read_more_book_more);
            moreBookList = (XRecyclerView) view.findViewById(R.id.read_more_book_recycle);
            moreTitleBar = (RelativeLayout) view.findViewById(R.id.more_titlebar);

            moreBookList.setItemAnimator(new DefaultItemAnimator());
            // Three columns per grid line, which the more-button rule in bindViewHolder relies on.
            moreBookList.setLayoutManager(new GridLayoutManager(activity, 3));
            // Listeners are attached once per holder and read holder.position at click time.
            coverImage.setOnClickListener(new BookStoreCoverClickListener(this,BookStoreAdapter.this));
            moreButton.setOnClickListener(new BookStoreMoreClickListener(this,BookStoreAdapter.this));
        }
    }

    public void bindViewHolder(BookStoreViewHolder holder, int position) {
            holder.position = position;
            // Positions 0 to size-1 are banners, and position size is the grid row. With 4 entries
            // and non-empty readBooks the count is 5: positions 0 to 3 are banners and position 4
            // is the grid.
            if (position < storeEntities.size()) {
                holder.readLayout.setVisibility(View.VISIBLE);
                // Holders are shared between both kinds of row, so each branch must hide the other
                // kind's views explicitly.
                holder.moreTitleBar.setVisibility(View.GONE);
                NewReadBookStoreEntity storeEntity = storeEntities.get(position);
                if (!CheckUtil.isEmpty(storeEntity.getName())) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setText(storeEntity.getName());
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                    // Blanks the text so a recycled holder does not keep an earlier banner's
                    // title.
                    holder.titleText.setText("");
                }
                // The banner string is passed to the loader as given, with no imageUrlPrefix
                // added.
                ImageLoading.getInstance().downLoadImage(holder.coverImage,storeEntity.getBanner(),R.mipmap.new_read_book_transpance_bg,0);
            } else if (position < storeEntities.size() + 1) {
                // the row after the store entries holds the popular books grid
                holder.readLayout.setVisibility(View.GONE);
                holder.moreTitleBar.setVisibility(View.VISIBLE);
                holder.moreBookTitle.setText("人气绘本");
                // The more button appears only past one full line of three. Three books hide it,
                // and four show it.
                if(readBooks.size() > 3){
                    holder.moreButton.setVisibility(View.VISIBLE);
                }else {
                    holder.moreButton.setVisibility(View.GONE);
                }
                if (CheckUtil.isEmpty(holder.readMoreAdapter)) {
                    holder.readMoreAdapter = new BookAdapter(activity, new BookStoreBookForwarder(BookStoreAdapter.this));
                    holder.readMoreAdapter.refresh();
                    holder.moreBookList.setAdapter(holder.readMoreAdapter);
                }
                // Runs on every bind of the grid row, so the nested grid picks up the current
                // readBooks even when its adapter is reused.
                holder.readMoreAdapter.setBooks(readBooks);
            }
        }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		 this. bindViewHolder((BookStoreViewHolder)holder, position);	
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookStoreViewHolder(parent, viewType);
	}

	@Override
	public int getItemCount() {
		// Adds one row for the grid only when readBooks is non-empty. With no store entries but
		// some books, the count is 1 and that row is the grid.
		return CheckUtil.isEmpty(readBooks) ? storeEntities.size() :storeEntities.size()+1;
	}

}
