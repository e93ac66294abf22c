/*
 * Advances the banner pager by one real page each time it runs.
 */
package com.nordaza.code.activity.banner;

class AutoScrollTask implements Runnable {
    final ImageCycleView view;

    AutoScrollTask(ImageCycleView imageCycleView) {
        this.view = imageCycleView;
    }

    @Override
    public void run() {
        if (this.view.points != null) {
            this.view.currentPage++;
            // With 3 banners, page 3 becomes 4, which equals length + 1, so it resets to 1 and the
            // animated scroll goes back to the first real page.
            if (this.view.currentPage == this.view.points.length + 1) {
                this.view.currentPage = 1;
            }
            this.view.viewPager.setCurrentItem(this.view.currentPage, true);
        }
    }
}
