/*
 * A ViewPager that pages through banners on a timer and can replace its scroll animation with a
 * fixed-duration one. startAutoFlip posts a delayed message to BannerHandler, which reads the
 * stopped flag and currentItem kept here and calls setCurrentItem. scheduleFlip posts a flip tied
 * to a page id, and stopAutoFlip cancels both kinds of message. The stopped flag starts true, so
 * no flip happens until startAutoFlip runs.
 */
package com.nordaza.code.activity.banner.diybanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class BannerView extends ViewPager {
    /**
     * Read by BannerHandler: true blocks every pending flip and lets startAutoFlip post again.
     */
    boolean stopped = true;
    public static final int AUTO_FLIP_DELAY = 6000;
    /**
     * BannerHandler overwrites this from getCurrentItem before each flip decision, so a value from
     * setBannerCurrentItem lasts only until the next message.
     */
    int currentItem = 0;
    private Handler flipHandler=new BannerHandler(this);
    private Thread flipThread;
    public BannerView(Context context) {
        super(context);
    }
 
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setCurrentItem(100);
    }
  
    public void startAutoFlip() {
        // The guard keeps repeated calls from queuing several what-0 messages while auto flip is
        // already running.
        if (stopped) {
            flipHandler.sendEmptyMessageDelayed(0, AUTO_FLIP_DELAY);
            stopped = false;
        }
    }
    
    public void scheduleFlip(int id) {
        // The id travels in arg1 so BannerHandler can skip the flip if the page changed during the
        // 6000 ms delay.
        Message msg=flipHandler.obtainMessage(1);
        msg.arg1=id;
        flipHandler.sendMessageDelayed(msg, AUTO_FLIP_DELAY);
    }
 
    public void stopAutoFlip() {
    	flipHandler.removeMessages(0);
    	flipHandler.removeMessages(1);
        stopped = true;
    }
 
    public void setBannerCurrentItem(int id) {
        currentItem = id;
    }
 
    /**
     * Swaps ViewPager's scroller field, mScroller, for a FlipScroller with a fixed
     * duration. A lookup or access failure is only printed, and the default scroller stays.
     */
    public void setAutoPagerFlipAnimaionTime(int duration)
    {
    	try {  
            Field scrollerField;  
           
	        // A duration at or above the auto flip delay becomes 300 ms, so 6000 becomes 300 while
	        // 5999 is kept.
	        if (duration >= AUTO_FLIP_DELAY){
	        	duration = 300;
	        }
            scrollerField = ViewPager.class.getDeclaredField("mScroller");   
            scrollerField.setAccessible(true);    
            FlipScroller scroller = new FlipScroller(getContext(), new AccelerateInterpolator());  
            scroller.setDuration(duration);
            scrollerField.set(BannerView.this, scroller);  
        } catch (NoSuchFieldException e) {  
            e.printStackTrace();  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (IllegalAccessException e) {  
            e.printStackTrace();  
        }  


    }
    
    /**
     * Runs every scroll with its own duration field, 300 ms unless set, and ignores the duration
     * ViewPager passes in.
     */
    private class FlipScroller extends Scroller
    {  
    	private int duration = 300;  
   
    
        public FlipScroller(Context context){
           super(context);  
        }  
    
        public FlipScroller(Context context, int duration){
           super(context);  
           this.duration = duration;
        } 
        
        public FlipScroller(Context context, Interpolator interpolator){
           super(context, interpolator);  
        }  
    
        public FlipScroller(Context context, Interpolator interpolator, 
         int duration){
           super(context, interpolator);  
           this.duration = duration;
        }
    
         @Override
         public void startScroll(int startX, int startY, int dx, int dy,  
     			int duration){  
     			// Ignore received duration, use current duration  
     			super.startScroll(startX, startY, dx, dy, this.duration);  
     	}

         @Override
         public void startScroll(int startX, int startY, int dx, int dy){
             super.startScroll(startX, startY, dx, dy, this.duration);  
         }
        
           /** 
            * Set the scroll duration 
            */  
        public void setDuration(int duration){  
            this.duration = duration;  
        }  
    }
 
}
