/*
 * Shows the books of one shelf as cells, each with a cover, a download overlay and a type icon
 * worked out from the book's status, is_free and has_buy strings. A click on a cell's read layout
 * goes to BookShelfClickListener. That listener reads the holder's last bound position and this
 * adapter's books list, then calls the BookShelfListener. setBooks only replaces the data, so
 * callers follow it with refresh to redraw.
 */
package com.nordaza.code.activity.newread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookShelfAdapter extends RecyclerView.Adapter  {
    public interface BookShelfListener {
        void onBookClick(NewReadBook book);
    }

    private Context context;
    /**
     * books and listener are package-private because BookShelfClickListener reads both directly
     * when a cell is clicked.
     */
    List<NewReadBook> books = new ArrayList<>();
    BookShelfListener listener;

    public BookShelfAdapter(Context context,BookShelfListener listener ) {

        this.context = context;

        this.listener = listener;
    }

    /**
     * The stored list is cleared on every call, so an empty input leaves the shelf with no books
     * rather than keeping the old ones. No notify happens here.
     */
    public void setBooks(List<NewReadBook> items) {
        if (this.books != null) {
            this.books.clear();
            if( !CheckUtil.isEmpty(items)){
                this.books.addAll(items);
            }
        }
    }
    public void refresh(){
        notifyDataSetChanged();
    }

    public BookShelfViewHolder createBookShelfViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.new_read_bookself_adapter_book_item, parent, false);
        // Scales the inflated cell by the app-wide Library.scale factor before the holder looks up
        // its child views.
        RelayoutViewTool.relayoutViewWithScale(view, Library.scale);
        return new BookShelfViewHolder(view);
    }

    // a unit counts as downloaded once its map.xml exists locally
    public boolean isDownloaded(NewReadBook book){
        // The unit folder name is appended straight onto getDownloadPath() with no separator
        // added. For example, curriculumId 3, book 12 and unit 4 give
        // "<downloadPath>curriculum_3_book_12_unit_4/map.xml".
        String directoryPath = KutingshuoLibrary.getInstance().getDownloadPath() ;
        // getInstance() runs before the static field AppConfig.curriculumId is read; its return
        // value is not used.
        AppConfig.getInstance();
        directoryPath += "curriculum_" + AppConfig.curriculumId +"_book_"+ book.getBookId() + "_unit_" + book.getUnitId() + "/";
        directoryPath += "map.xml";

        File f = new File(directoryPath);
        if( f.exists() ){
            return true;
        }
        return false;
    }

    public class BookShelfViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stays -1 until bindViewHolder stores the row index, which the click listener then uses
         * to index books.
         */
        public int position = -1;
        public LinearLayout readLayout;
        public ImageView coverImage;
        public RelativeLayout downloadLayout;
        public TextView downloadText;
        public ImageView downloadIcon;
        public ImageView typeIcon;

        public BookShelfViewHolder(View view){
            super(view);

            downloadLayout = (RelativeLayout)view.findViewById(R.id.rl_readbook_download);
            readLayout = (LinearLayout)view.findViewById(R.id.new_read_bookslef_item_read_layout);
            downloadText = (TextView)view.findViewById(R.id.readbook_download_text);
            coverImage = (ImageView)view.findViewById(R.id.readbook_title_page);
            typeIcon = (ImageView)view.findViewById(R.id.readbook_type);
            downloadIcon = (ImageView)view.findViewById(R.id.readbook_downlaod_img);
            // Each holder gets one listener for its whole life. The listener keeps the holder, so
            // it reads whatever position the holder was last bound to.
            readLayout.setOnClickListener(new BookShelfClickListener(this,BookShelfAdapter.this));

        }

    }

    public void bindViewHolder(BookShelfAdapter.BookShelfViewHolder holder,int position) {
        // Recorded so that a later click on this recycled holder resolves to the book now shown,
        // not to an earlier one.
        holder.position = position;

        NewReadBook book = books.get(position);
        AppConfig.getInstance();
        // The cover URL is AppConfig.imageUrlPrefix plus the book's photo, with default_book_img
        // as the placeholder.
        ImageLoading.getInstance().downLoadImage(holder.coverImage,AppConfig.imageUrlPrefix+book.getPhoto(),R.mipmap.default_book_img,0);

        // The overlay shows when map.xml is missing and the book is not the has_buy "0" with
        // is_free "1" case. Not downloaded with has_buy "1" and is_free "1" shows it. has_buy "0"
        // with is_free "1" hides it even when undownloaded. INVISIBLE keeps the overlay's space in
        // the cell.
        if(!isDownloaded(book) && !(book.getHas_buy().compareTo("0") == 0 && book.getIs_free().compareTo("1") == 0)){
            holder.downloadLayout.setVisibility(View.VISIBLE);
        }else{
            holder.downloadLayout.setVisibility(View.INVISIBLE);
        }
        // Status "0" picks the icon from the price flags: is_free "0" gives recommend, bought and
        // is_free "1" gives bought, and unbought and is_free "1" gives recommend. Status "1"
        // always gives limitfree. Any other status removes the icon with GONE.
        if (book.getStatus().compareTo("0") == 0) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            if( book.getIs_free().compareTo("0") == 0){
                holder.typeIcon.setImageResource(R.mipmap.icon_readbook_recommend);
            }else if( book.getHas_buy().compareTo("1") == 0 && book.getIs_free().compareTo("1") == 0){
                holder.typeIcon.setImageResource(R.mipmap.icon_readbook_bought);
            }else if( book.getHas_buy().compareTo("0") == 0 && book.getIs_free().compareTo("1") == 0){
                holder.typeIcon.setImageResource(R.mipmap.icon_readbook_recommend);
            }
        } else if (book.getStatus().compareTo("1") == 0) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.mipmap.icon_readbook_limitfree);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }

    }
    @Override
    public int getItemCount() {
        // Reports zero when CheckUtil.isEmpty judges the list empty, otherwise its size.
        return CheckUtil.isEmpty(books) ? 0 : books.size();
    }


    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder returns only BookShelfViewHolder instances
		// from createBookShelfViewHolder.
		this.bindViewHolder((BookShelfViewHolder)holder,position);		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createBookShelfViewHolder( parent, viewType);
	}

}
