/*
 * Renders a list of book rows showing cover, title, a read-only rating taken from difficulty, read
 * count, status icon, price and one action button. The button's style and label come from is_free,
 * has_buy and isDownLoad through applyButtonState. A tap on the button goes to
 * ReadOrPayClickListener, which reports both the row position and its book. setBooks does not
 * notify, so callers redraw the list themselves.
 */
package com.nordaza.code.activity.newread.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.Library;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class NewReadBookListAdapter extends RecyclerView.Adapter{

    public interface OnBookClickListener {
        void onBookClick(int position,NewReadBook book);
    }

    /**
     * Package-private so ReadOrPayClickListener can read the book at the clicked position and call
     * the listener.
     */
    List<NewReadBook> books = new ArrayList<>();
    OnBookClickListener listener;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((BookViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookViewHolder(parent, viewType);
    }

    public NewReadBookListAdapter(Context context,OnBookClickListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null argument leaves the current books untouched, while an empty list clears them.
     */
    public void setBooks(List<NewReadBook> items){
        if( items != null){
            books.clear();
            books.addAll(items);
        }
    }

    public BookViewHolder createBookViewHolder(ViewGroup viewGroup,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.new_read_book_list_item_layout, viewGroup, false);
		 // Scales the row by Library.scale before BookViewHolder looks up its views.
		 RelayoutViewTool.relayoutViewWithScale(view, Library.scale);
        return new BookViewHolder(view);
    }

    public void bindViewHolder(BookViewHolder holder, int position){

        // Stored for ReadOrPayClickListener, which indexes books with it at tap time.
        holder.position = position;

        NewReadBook book = books.get(position);

        // A non-empty photo is loaded from imageUrlPrefix plus photo with a 0 placeholder. An
        // empty one sets default_book_img directly.
        if( !CheckUtil.isEmpty(book.getPhoto())){
            AppConfig.getInstance();
            String photoUrl = AppConfig.imageUrlPrefix + book.getPhoto();
            ImageLoading.getInstance().downLoadImage(holder.coverImage,photoUrl,0,0);
        }
        else {
            holder.coverImage.setImageResource(R.mipmap.default_book_img);
        }

        if( !CheckUtil.isEmpty(book.getName()))
        {
            holder.titleText.setText(book.getName());
        }
        else {
            // Clearing matters because rows are recycled and would otherwise show the previous
            // book's title.
            holder.titleText.setText("");
        }

        // Difficulty becomes the star rating, capped at 5, and zero, negative or empty values fall
        // back to 0.5. For example "3.5" gives 3.5, "7" gives 5 and "0" gives 0.5. A non-numeric
        // string makes Float.valueOf throw NumberFormatException.
        if (!CheckUtil.isEmpty(book.getDifficulty())) {
            if (Float.valueOf(book.getDifficulty()) > 0f) {
                float rating = 5f;
                if (Float.valueOf(book.getDifficulty()) <= 5) {
                    rating = Float.valueOf(book.getDifficulty());
                }
                holder.ratingBar.setRating(rating);
            } else {
                holder.ratingBar.setRating(0.5f);
            }
        } else {
            holder.ratingBar.setRating(0.5f);
        }

        if (!CheckUtil.isEmpty(book.getRead_count())) {
            // Counts longer than five characters go through BaseActivity.formatCount, and shorter
            // ones are shown as given. For example "123456" is formatted, while "99999" is printed
            // unchanged.
            if (book.getRead_count().length() > 5) {
                holder.readCountText.setText(BaseActivity.formatCount(book.getRead_count()) + "人已阅读");
            }else {
                holder.readCountText.setText( book.getRead_count() + "人已阅读");
            }
        }else {
            holder.readCountText.setText("");
        }

        // Made visible first so that an earlier GONE from a recycled row is undone before the
        // status is checked.
        holder.statusIcon.setVisibility(View.VISIBLE);
        // Status "0" gives recommend, "1" gives limitfree and "2" gives bought; any other value
        // hides the icon.
        if (book.getStatus().compareTo("0") == 0) {
            holder.statusIcon.setImageResource(R.mipmap.icon_readbook_recommend);
        }
        else if( book.getStatus().compareTo("1") == 0) {
            holder.statusIcon.setImageResource(R.mipmap.icon_readbook_limitfree);
        } else if (book.getStatus().compareTo("2") == 0) {
            holder.statusIcon.setImageResource(R.mipmap.icon_readbook_bought);
        }
        else{
            holder.statusIcon.setVisibility(View.GONE);
        }
        // is_free "0" shows cost_price struck through along with the free label. is_free "1" shows
        // price in the price color. setFlags replaces the whole flag set, so passing 0 removes a
        // strike-through left by an earlier bind.
        if (book.getIs_free().compareTo("0") == 0) {
            holder.priceText.setText("¥ "+book.getCost_price());
            holder.freeText.setVisibility(View.VISIBLE);
            holder.priceText.setTextColor(context.getResources().getColor(R.color.mid_font_color));
            holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else if( book.getIs_free().compareTo("1") == 0) {
            holder.priceText.setText("¥ "+book.getPrice());
            holder.freeText.setVisibility(View.GONE);
            holder.priceText.setTextColor(context.getResources().getColor(R.color.new_read_price_color));
            holder.priceText.getPaint().setFlags(0);
        }

        // is_free "0" gives read when downloaded, otherwise download. is_free "1" with has_buy "0"
        // gives buy whatever isDownLoad is. has_buy "1" falls back to read or download. For
        // example is_free "1", has_buy "1" and not downloaded gives state 2.
        if (book.getIs_free().compareTo("0") == 0) {
            if( book.isDownLoad){
                applyButtonState(0,holder);
            }
            else {
                applyButtonState(2,holder);
            }
        }
        else if( book.getIs_free().compareTo("1") == 0) {


            if (book.getHas_buy().compareTo("0") == 0) {
                applyButtonState(1, holder);
            }
            else if( book.getHas_buy().compareTo("1") == 0) {
                if( book.isDownLoad){
                    applyButtonState(0,holder);
                }
                else {
                    applyButtonState(2,holder);
                }
            }
        }
    }

    // 0 = read, 1 = buy, 2 = download
    private void applyButtonState(int state,BookViewHolder holder){
        // A state outside 0 to 2 leaves the button's background, text and color unchanged.
        if( state == 0){
            holder.actionButton.setBackgroundResource(R.drawable.new_read_book_list_item_read_shape);
            holder.actionButton.setText("阅读");
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.default_blue));
        }
        else if( state == 1){
            holder.actionButton.setBackgroundResource(R.drawable.new_read_book_list_pay_shape);
            holder.actionButton.setText("购买");
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.new_read_price_color));
        }
        else if (state == 2) {
            holder.actionButton.setBackgroundResource(R.drawable.new_read_book_list_item_read_shape);
            holder.actionButton.setText("下载");
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.default_blue));
        }
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(books) ? 0 : books.size();
    }


    public class BookViewHolder extends RecyclerView.ViewHolder {
        /**
         * Starts at 0, not -1, so it holds a valid index before the first bind.
         */
        public int position = 0;
        public ImageView statusIcon;
        public  ImageView coverImage;
        public  TextView titleText;
        public  TextView readCountText;
        public RatingBar ratingBar;
        public  TextView freeText;
        public  TextView priceText;
        public  TextView actionButton;

        public BookViewHolder(View view) {
            super(view);

            statusIcon = (ImageView)view.findViewById(R.id.new_read_book_list_item_isfree_iv);
            coverImage = (ImageView)view.findViewById(R.id.new_read_book_list_item_bookimg);
            titleText = (TextView)view.findViewById(R.id.new_read_book_list_item_booktitle_tv);
            readCountText = (TextView)view.findViewById(R.id.new_read_book_list_item_already_read_number_tv);
            ratingBar=(RatingBar)view.findViewById(R.id.new_read_book_list_item_ratingbar);
            freeText = (TextView)view.findViewById(R.id.new_read_book_list_item_free_tv);
            priceText = (TextView)view.findViewById(R.id.new_read_book_list_item_price_tv);
            actionButton = (TextView)view.findViewById(R.id.new_read_book_list_read_or_pay_tv);
            // Disabled so the stars only display the difficulty and cannot be changed by touch.
            ratingBar.setEnabled(false);

            // Attached once per holder, and the listener reads holder.position when tapped.
            actionButton.setOnClickListener(new ReadOrPayClickListener(this,NewReadBookListAdapter.this));
        }
    }

}
