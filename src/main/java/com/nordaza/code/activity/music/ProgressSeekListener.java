/*
 * Turns user drags on the seek bar, whose progress is in seconds, into a service seek, an updated
 * time label and a highlighted, scrolled-to lyric line; progress changes made by code are ignored.
 */
package com.nordaza.code.activity.music;

import android.widget.SeekBar;

import com.nordaza.code.util.CheckUtil;

class ProgressSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final DetailActivity activity;

    ProgressSeekListener(DetailActivity detailactivity)
    {
        super();
        activity = detailactivity;
    }

    public void onProgressChanged(SeekBar seekbar, int seconds, boolean fromUser)
    {
        if (fromUser)
        {
            if (!CheckUtil.isEmpty(activity.musicService))
            {
                activity.musicService.seekToSeconds(seconds);
            }

            if (!CheckUtil.isEmpty(Long.valueOf(activity.totalDuration)) && !CheckUtil.isEmpty(activity.lyricAdapter))
            {
                int progress = activity.progressSeekBar.getProgress();
                // At zero seconds the label keeps its text; otherwise, for example, 95 seconds
                // becomes 95000 ms and shows 01:35.
                if (seconds != 0)
                {
                    activity.currentTimeString = TimeFormatter.formatMillis(progress * 1000);
                    activity.currentTimeText.setText(activity.currentTimeString);
                }

                // The lyric lookup works in milliseconds, so progress is multiplied by 1000.
                int lyricIndex = activity.findLyricIndex(progress * 1000, activity.totalDuration);
                activity.lyricAdapter.setSelectedIndex(lyricIndex);
                activity.lyricAdapter.notifyDataSetChanged();
                activity.scrollToLyric(lyricIndex);
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
