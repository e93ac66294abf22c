/*
 * Binds a list of music entries to list rows, reusing row views through a ViewHolder kept in each
 * row's tag. Callers fill the list with replaceMusicList, and getView then sets each row's title,
 * select icon and playing indicator from the entry's flags. Clicks on a row's title area and
 * select icon go through ItemClickListener and ItemSelectListener. Both read the row position from
 * the clicked view's tag and call the OnItemActionListener given to the constructor. One
 * AnimationDrawable field tracks the playing animation across all rows.
 */
package com.nordaza.code.activity.music.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.model.musicentity.MusicUnitEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseAdapter{

	
	/**
	 * Caches a row's child views so a recycled row skips findViewById; it is stored as the row
	 * view's tag.
	 */
	public  class ViewHolder{
		public LinearLayout titlesLayout = null;
		public ImageView musicIcon = null;
		public ImageView selectIcon = null;
		public TextView titleText = null;
		public LinearLayout popLayout = null;
	}
	
	private Context context = null;
	private List<MusicUnitEntity> musicList = new ArrayList<MusicUnitEntity>();
	/**
	 * Animation of the row last bound in play status 1. It is shared by all rows, so binding a row
	 * in status 0 or 2 stops and clears whichever animation is held.
	 */
	private AnimationDrawable playingAnimation = null;
	/**
	 * Package-private so the two click listener classes can reach it.
	 */
	OnItemActionListener listener = null;
	
	public MusicListAdapter(Context context,OnItemActionListener listener){
		this.context = context;
		this.listener = listener;
	}
	
	
	/**
	 * A null or empty list is ignored and the previous entries stay. Otherwise the entries are
	 * copied into the adapter's own list, so later changes to the argument list do not show here.
	 */
	public void replaceMusicList(List<MusicUnitEntity> list){
		if(!CheckUtil.isEmpty(list)){
			musicList.clear();
			musicList.addAll(list);
		}
	}
	
	@Override
	public int getCount() {
		return CheckUtil.isEmpty(musicList) ? 0 : musicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer 0, not an entry, when the list is empty.
		return CheckUtil.isEmpty(musicList) ? 0 : musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return CheckUtil.isEmpty(musicList) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row and its holder are built only when no reusable view is passed in; a recycled row
		// gets its holder back from its tag.
		if(CheckUtil.isEmpty(convertView)){
			convertView = View.inflate(context, R.layout.music_poplistview_item,null);
			holder = new ViewHolder();
			holder.popLayout = (LinearLayout) convertView.findViewById(R.id.music_pop_layout);
			holder.titlesLayout = (LinearLayout) convertView.findViewById(R.id.music_titles_layout);
			holder.musicIcon = (ImageView) convertView.findViewById(R.id.music_iv);
			holder.titleText = (TextView) convertView.findViewById(R.id.music_title_tv);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.music_select_iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(!CheckUtil.isEmpty(musicList.get(position).getName())){
			holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
			holder.titleText.setText(musicList.get(position).getName());
		} else {
			holder.titleText.setText("");
		}
		
		// Each clickable view carries its position as a tag, so one listener class serves every
		// row. New listener objects are made on each bind.
		holder.titlesLayout.setTag(position);
		holder.titlesLayout.setOnClickListener(new ItemClickListener(MusicListAdapter.this));
		
		holder.selectIcon.setTag(position);
		holder.selectIcon.setOnClickListener(new ItemSelectListener(MusicListAdapter.this));
	
    if(musicList.get(position).isSelect()){
    	holder.selectIcon.setImageResource(R.mipmap.icon_music_list_select);
    }else{
    	holder.selectIcon.setImageResource(R.mipmap.icon_music_noselect);
    }
    
		// Resets the icon to the static image on every bind, so a recycled row that showed the
		// animated drawable does not keep it.
		holder.musicIcon.setBackgroundResource(R.mipmap.icon_music_playing_img2);
    
    
    if(musicList.get(position).isPlaying()){
    	holder.titleText.setTextColor(context.getResources().getColor(R.color.music_playing_text_color));
    	holder.musicIcon.setVisibility(View.VISIBLE);
    	 // play status 0 and 2 stop the animation, 1 runs it
    	 if (musicList.get(position).getPlayStatus()==0 ||musicList.get(position).getPlayStatus()==2) {
    		 if(!CheckUtil.isEmpty(playingAnimation)){
    			 if(playingAnimation.isRunning()){
    				 playingAnimation.stop();
    			 }
    		 }
    		 playingAnimation = null;
	        } else if (musicList.get(position).getPlayStatus()==1) {
				// Setting the animated drawable as background and reading it back through
				// getBackground yields the AnimationDrawable to start. The shared field then
				// points at this row's animation.
				holder.musicIcon.setBackgroundResource(R.drawable.music_img);
				playingAnimation = (AnimationDrawable) holder.musicIcon.getBackground();
				playingAnimation.start();
	        } 
    } else{
    	// Rows that are not playing hide the icon but keep its space, since INVISIBLE still takes
    	// part in layout.
    	holder.musicIcon.setVisibility(View.INVISIBLE);
    	holder.titleText.setTextColor(context.getResources().getColor(R.color.pull_title_color));
    }
		return convertView;
	}

	
	public interface OnItemActionListener{
		 void onItemSelect(int position);
		 void onItemPlay(int position);
	}

}
