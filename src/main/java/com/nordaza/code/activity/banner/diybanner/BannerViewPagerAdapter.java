/*
 * Supplies banner pages to a ViewPager from a list of BannerEntity, reusing one ImageView per
 * entry across an effectively endless page range. setData copies the list, builds the ImageViews
 * and notifies the pager. instantiateItem maps any pager position to an entry by position modulo
 * the list size, detaches that entry's view from any old parent, attaches a click listener and
 * adds the view again. Clicks report the raw pager position to the ItemClickListener.
 */
package com.nordaza.code.activity.banner.diybanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.kuaile.R;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {
    private List<BannerEntity> banners = new ArrayList<BannerEntity>();//banner数据
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    ItemClickListener clickListener=null;
  
    private Context context;
    private int pageMode = 0;  //图片轮转方式；为0时只有两张图片会再复制一份
    
    public BannerViewPagerAdapter(Context context, int pageMode, ItemClickListener listener) {
        this.context = context;
        this.clickListener=listener;
        this.pageMode = pageMode;
    }
    
    public void setData(List<BannerEntity> list) {
        banners.clear();
        imageViews.clear();
        this.banners.addAll(list);
        // With two entries, the pages on both sides of the current one would map to the same
        // entry, so doubling to four gives the neighbouring pages separate views.
        if(banners.size() == 2 && pageMode == 0) {
        	this.banners.addAll(list);
        }
        Log.i("bannerList:", "" + banners.size());
        createImageViews();
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
    	// More than one entry reports Integer.MAX_VALUE pages so swiping never reaches an end;
    	// zero or one entry gives the plain count.
    	if(banners.size() > 1){
    		return Integer.MAX_VALUE;
    	}else{
    		return banners.size();
    	}
    }

    public long getItemId(int position) {
       if(banners.size()==0){
    	   return 0;
       }else{
    	   // Maps a pager position back to its entry; for example, position 7 with 4 entries gives
    	   // 3.
    	   return position%banners.size();
       }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view=null;
        if(CheckUtil.isEmpty(banners)){
            return view;
        }
        view=imageViews.get(position%banners.size());
        // ViewGroup.addView throws for a view that already has a parent, so the shared view is
        // removed from its old parent first.
        ViewGroup parent = (ViewGroup)view.getParent();
        if (!CheckUtil.isEmpty(parent)) {
        	parent.removeView(view);
        }
        view.setOnClickListener(new BannerClickListener(this, position));
        bindView(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    
    @Override
    public int getItemPosition(Object object)   
    {   
        // POSITION_NONE makes notifyDataSetChanged re-instantiate every page.
        return POSITION_NONE;  
    } 

    private void createImageViews(){
        if(CheckUtil.isEmpty(banners)&&banners.size()<=1){
            return;
        }
        for(int i=0;i<banners.size();i++){
        	ImageView view = new ImageView(context);
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundColor(context.getResources().getColor(R.color.gray));
            view.setBackgroundResource(com.nordaza.ktslib.R.mipmap.icon_banner_no_network);
            imageViews.add(view);
        }
    }
    
    public static class ImageTag
    {
    	public ImageView imageView = null;
    	public String imageUrl = "";
    }  

    /**
     * Records the entry's image address in the view's ImageTag, creating the tag on first use; an
     * empty address is stored as an empty string.
     */
    public void bindView(int position, View convertView) { 
    	if(banners.size() > 0) {
    		position = position % banners.size();
    		BannerEntity bannerInfo = banners.get(position);
    		ImageTag tag = (ImageTag)convertView.getTag();
    		if(tag == null)
    		{
    			tag = new ImageTag();
    			tag.imageView = (ImageView)convertView;
    			tag.imageView.setTag(tag);
    		}
    		String newImageUrl = bannerInfo.image;
    		if(CheckUtil.isEmpty(newImageUrl))
    		{
    			newImageUrl = "";
    		}
    		if(tag.imageUrl.compareTo(newImageUrl) != 0)
    		{
    			tag.imageUrl = newImageUrl;
    		}
    	}

    }
    
    public interface ItemClickListener{
        void onItemClick(int position);
    }

}
