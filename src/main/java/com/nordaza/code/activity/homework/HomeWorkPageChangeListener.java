/*
 * Follows the homework question pager. Scroll callbacks open the answer sheet when a drag settles
 * on the last page with the last small question reached. Selecting a page stops audio, resets the
 * play status to -1 and records the new big question index.
 */
package com.nordaza.code.activity.homework;

import android.support.v4.view.ViewPager;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;

class HomeWorkPageChangeListener  implements ViewPager.OnPageChangeListener {
    final HomeWorkActivity activity;

    HomeWorkPageChangeListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Dragging beyond the last question opens the answer sheet once
        if ((this.activity.isDragging) && (this.activity.lastOffsetPixels <= positionOffsetPixels) && (this.activity.lastOffsetPixels >= positionOffsetPixels) && (this.activity.lastOffsetPixels == positionOffsetPixels) && (!CheckUtil.isEmpty(this.activity.bigQuestions)) && (this.activity.viewPager.getCurrentItem() >= -1 + this.activity.bigQuestions.size()) && (1 + BaseWorkActivity.currentSmallIndex >= this.activity.getSmallQuestionCountAt(BaseWorkActivity.currentBigIndex)) && (!this.activity.isPaused) && (0.0F == positionOffset) && (position == this.activity.viewPager.getCurrentItem()) && (positionOffsetPixels == 0) && (this.activity.getWorkMode() != 1)) {
            // isPaused is set before opening, so the not-paused test fails on later callbacks;
            // work mode 1 never reaches this point.
            this.activity.isPaused = true;
            this.activity.openAnswerSheet();
        }
        // Stored after the check, so the next callback compares against this callback's offset.
        this.activity.lastOffsetPixels = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        // While playing, status 7 is set and the page being left is refreshed, because
        // currentBigIndex still holds the old page.
        if (BaseActivity.hasPlayState()) {
            BaseActivity.setPlayStatus(7);
            this.activity.pagerAdapter.refreshPage(BaseWorkActivity.currentBigIndex);
        }
        BaseWorkActivity.currentBigIndex = position;
        AudioPlayer.stop();
        BaseActivity.setPlayStatus(-1);
        // pageAnimating is cleared, and the adapter is told of the new big index together with the
        // current small index.
        if (this.activity.pageAnimating) {
            this.activity.pageAnimating = false;
            this.activity.pagerAdapter.markPageChanged(BaseWorkActivity.currentBigIndex, BaseWorkActivity.currentSmallIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // isDragging is true only while the user is dragging (state 1). The scroll check
        // requires this.
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
            this.activity.isDragging = true;
        else
            this.activity.isDragging = false;
    }
}
