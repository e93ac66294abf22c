/*
 * Banner carousel built on CycleViewPager, with a row of indicator dots. setBanners creates one
 * dot per banner and installs BannerPagerAdapter, which creates or reuses ImageViews and leaves
 * image loading and clicks to the caller's BannerItemListener. Auto-scroll runs as a chain:
 * startAutoPlay posts AutoScrollTask after three seconds, the task animates to the next page, and
 * when the pager goes idle BannerPageChangeListener calls startAutoPlay again. Touching the pager
 * stops the chain and lifting the finger restarts it. AutoScrollTask reads and changes points and
 * currentPage.
 */
package com.nordaza.code.activity.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class ImageCycleView extends LinearLayout {

    private BannerPagerAdapter adapter;
    /**
     * Package-private, like points and currentPage, so AutoScrollTask can drive the pager.
     */
    CycleViewPager viewPager = null;
    private ImageView pointView = null;
    ImageView[] points = null;
    /**
     * Loop slot of the current real page, from 1 to points.length; it starts at 1 to match the
     * pager's first real slot.
     */
    int currentPage = 1;

    /**
     * Set only by startAutoPlay and stopAutoPlay, and read through getIsScorll.
     */
    private boolean isScrolling = false;// 是否滚动
    private List<BannerEntity> bannerList = null;// 广告列表
    private View contentView = null;
    private float density;
    private Context context;
    private Handler handler = new CycleHandler(this);
    private Runnable scrollTask = new AutoScrollTask(this);
    private ViewGroup pointContainer;

    public interface BannerItemListener {
        void loadImage(String imgPath, ImageView imageView);

        void onItemClick(BannerEntity bannerEntity, int position, View view);
    }

    /**
     * 手动循环事件监听类
     */
    private final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                       int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Loop slots 0 and points.length + 1 are copies that the pager leaves straight away,
            // so only real slots update the state; for example, slot 2 highlights dot index 1.
            if (position != 0 && position != points.length + 1) {
                currentPage = position;
                position -= 1;
                points[position].setBackgroundResource(R.mipmap.icon_banner_point);
                for (int i = 0; i < points.length; i++) {
                    if (position != i) {
                        points[i]
                                .setBackgroundResource(R.mipmap.icon_banner_point_transparent);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Reaching idle after any scroll, including the auto-scroll itself, posts the
                    // next auto-scroll, and this keeps the chain running.
                    startAutoPlay();
                    return;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    return;
                case ViewPager.SCROLL_STATE_SETTLING:
                    return;
                default:
                    return;
            }
        }
    }

    class BannerPagerAdapter extends PagerAdapter {
        List<BannerEntity> banners = new ArrayList<>();
        private Context context;
        BannerItemListener listener;
        private ArrayList<ImageView> recycledViews;

        public BannerPagerAdapter(Context context, List<BannerEntity> banners,
                                  BannerItemListener listener) {
            this.context = context;
            this.banners = banners;
            this.listener = listener;
            this.recycledViews = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return this.banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = this.banners.get(position).getUrl();
            ImageView bannerView;
            if (this.recycledViews.isEmpty()) {
                bannerView = new ImageView(this.context);
                bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // Views released by destroyItem are reused before any new ones are made.
                bannerView = this.recycledViews.remove(0);
            }
            // The listener and tag are reset because a reused view still carries its previous
            // position.
            bannerView.setOnClickListener(new BannerClickListener(this, position));
            bannerView.setTag(Integer.valueOf(position));
            container.addView(bannerView);
            // The caller loads the image; this adapter only hands over the URL and the view.
            this.listener.loadImage(url, bannerView);
            return bannerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            this.recycledViews.add(view);
        }
    }

    public ImageCycleView(Context context) {
        super(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates into this layout, which must contain a CycleViewPager with id pager_banner and
        // a ViewGroup with id viewGroup.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
        viewPager = (CycleViewPager) contentView.findViewById(R.id.pager_banner);
        this.density = context.getResources().getDisplayMetrics().density;
        viewPager.setOnPageChangeListener(new BannerPageChangeListener());
        viewPager.setOnTouchListener(new CycleTouchListener(this));
        pointContainer = (ViewGroup) contentView.findViewById(R.id.viewGroup);
    }

    public boolean getIsScorll() {
        return this.isScrolling;
    }

    /**
     * 设置广告数据，并生成对应的指示点
     */
    public void setBanners(List<BannerEntity> bannerList,
                           BannerItemListener listener) {
        // Old dots are removed first, so calling this again replaces the whole banner set.
        pointContainer.removeAllViews();
        this.bannerList = bannerList;
        int count = bannerList.size();
        LayoutParams params;
        this.points = new ImageView[count];
        for (int i = 0; i < count; i++) {
            this.pointView = new ImageView(this.context);
            int pointWidth = (int) ((20.0f * this.density) + 0.5f);
            int pointHeight = (int) ((5.0f * this.density) + 0.5f);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 0, 3, 0);
            this.pointView.setLayoutParams(params);
            this.points[i] = this.pointView;
            // The first dot starts highlighted because the pager opens on the first real page.
            if (i == 0) {
                this.points[i].setBackgroundResource(R.mipmap.icon_banner_point);
            } else {
                this.points[i]
                        .setBackgroundResource(R.mipmap.icon_banner_point_transparent);
            }
            pointContainer.addView(this.points[i]);
        }
        this.adapter = new BannerPagerAdapter(this.context, this.bannerList, listener);
        // Setting the adapter also moves the pager to its first real slot.
        this.viewPager.setAdapter(this.adapter);
    }


    public void startPlay() {
        startAutoPlay();
    }

    public void stopPlay() {
        stopAutoPlay();
    }

    final void startAutoPlay() {
        // Cancelling first keeps at most one pending task, so repeated starts do not speed up
        // scrolling.
        stopAutoPlay();
        this.isScrolling = true;
        // Three seconds pass between automatic page turns.
        this.handler.postDelayed(this.scrollTask, 3000);
    }

    final void stopAutoPlay() {
        this.isScrolling = false;
        this.handler.removeCallbacks(this.scrollTask);
    }
}
