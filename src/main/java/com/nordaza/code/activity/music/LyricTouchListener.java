/*
 * Lets the user drag the lyric list to pick a playback point: on each move event the first visible
 * lyric row becomes the selected line, and its start time goes to the service, the time label and
 * the seek bar.
 */
package com.nordaza.code.activity.music;

import android.view.MotionEvent;
import android.view.View;

import com.nordaza.code.util.CheckUtil;

class LyricTouchListener
    implements android.view.View.OnTouchListener
{

    private int position;
    final DetailActivity activity;

    LyricTouchListener(DetailActivity detailactivity, int position)
    {
        super();
        activity = detailactivity;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        // Only drag moves act; down and up events pass through with no effect.
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            activity.lyricPosition = activity.lyricListView.getFirstVisiblePosition();
            // position is the offset given at construction, added to the first visible row before
            // the comparison with the lyric count.
            if ((activity.lyricPosition + position) <= activity.lyricList.size())
            {

                if (!CheckUtil.isEmpty(activity.lyricAdapter))
                {
                    activity.lyricAdapter.setSelectedIndex(activity.lyricPosition);
                    activity.lyricAdapter.notifyDataSetChanged();
                }

                if (!CheckUtil.isEmpty(activity.musicService))
                {
                    // States 1 (playing) and 2 (paused) have a prepared player that can seek now;
                    // in state 0 the time is stored and MusicPreparedListener applies it after the
                    // next preparation.
                    if (activity.musicService.getPlayState() == 1 || activity.musicService.getPlayState() == 2)
                    {
                        activity.musicService.seekTo((int) activity.lyricList.get(activity.lyricPosition).getStartTime());
                    } else if (activity.musicService.getPlayState() == 0)
                    {
                        activity.musicService.setPendingSeekMs((int) activity.lyricList.get(activity.lyricPosition).getStartTime());

                    }
                }

                activity.currentTimeString = TimeFormatter.formatMillis((int) activity.lyricList.get(activity.lyricPosition).getStartTime());
                activity.currentTimeText.setText(activity.currentTimeString);
                // The seek bar counts seconds, so a start time of 75300 ms sets progress 75.
                activity.progressSeekBar.setProgress((int) activity.lyricList.get(activity.lyricPosition).getStartTime() / 1000);

            }
        }

        // Returning false leaves the event unconsumed, so the list still scrolls.
        return false;
    }
}
