/*
 * Shows one row per reading level, each with a description and a two-column grid of that level's
 * books. Every bind builds a fresh BookShelfAdapter for the grid. A book tap travels from
 * BookShelfClickListener to the inner adapter's LevelClickForwarder and on to this adapter's
 * ReadLevelListener. setLevels only replaces the data, and refresh triggers the redraw.
 */
package com.nordaza.code.activity.newread.adapter;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class ReadLevelAdapter extends  RecyclerView.Adapter  {
     public interface ReadLevelListener {
        void onBookClick(NewReadBook book);

        void onLevelClick(int position);
    }

    private Activity activity;
    private List<LevelReadBook> levels = new ArrayList<>();
    /**
     * Package-private so LevelClickForwarder can call it.
     */
    ReadLevelListener listener;

    public ReadLevelAdapter(Activity activity,ReadLevelListener listener) {

            this.activity = activity;

            this.listener = listener;
    }

    /**
     * Always clears first, so an empty input removes every level row.
     */
    public void setLevels(List<LevelReadBook> levels) {
        if( this.levels != null){
            this.levels.clear();
            if( !CheckUtil.isEmpty(levels)){
                this.levels.addAll(levels);
            }
        }
    }

    public void refresh(){
        this.notifyDataSetChanged();
    }

    public ReadLevelAdapter.LevelViewHolder createLevelViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.new_read_bookself_adapter_item, parent, false);
        return new LevelViewHolder(view);
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stays -1 until bound.
         */
        public int position = -1;
        public TextView descriptionText;
        public TextView titleText;
        public RecyclerView bookList;
        /**
         * Replaced or set to null on every bind, never reused across binds.
         */
        public BookShelfAdapter bookAdapter = null;

        public LevelViewHolder(View view){
            super(view);

            descriptionText = (TextView)view.findViewById(R.id.new_read_bookslef_read_level);
            bookList = (RecyclerView)view.findViewById(R.id.new_read_bookself_item_recyclerview);
            bookList.setItemAnimator(new DefaultItemAnimator());
            // Each level's grid has two columns.
            bookList.setLayoutManager(new GridLayoutManager(activity, 2));
        }
    }

    public void bindViewHolder(ReadLevelAdapter.LevelViewHolder holder,int position) {
        holder.position = position;
        LevelReadBook levelReadBook = levels.get(position);
        Log.i("levelReadBook  =="+levelReadBook.getLevelName());
        if(!CheckUtil.isEmpty(levelReadBook.getLevelDescribe())){
            holder.descriptionText.setText(levelReadBook.getLevelDescribe());
        }else{
            // Used as the description when the level supplies none.
            holder.descriptionText.setText("推荐一年级使用");
        }

        List<NewReadBook> readBooks = levelReadBook.getList();
        Log.i("ReadBook  =="+readBooks);
        // A new inner adapter is built per bind and handed straight to setAdapter, which makes the
        // grid lay out the copied books without a separate notify.
        if(!CheckUtil.isEmpty(levelReadBook.getList())) {
            holder.bookAdapter = null;
            holder.bookAdapter = new BookShelfAdapter(activity, new LevelClickForwarder(this));
            holder.bookAdapter.setBooks(readBooks);
            holder.bookList.setAdapter(holder.bookAdapter);
        } else {
            // A recycled row shows no other level's books.
            holder.bookAdapter = null;
            holder.bookList.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
            // Zero when CheckUtil.isEmpty reports no levels, otherwise one row per level.
            return !CheckUtil.isEmpty(levels) ? levels.size() : 0;
    }

        @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           this.bindViewHolder((LevelViewHolder)holder,position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLevelViewHolder(parent, viewType);
       }
}
