/*
 * Toggles select-all for the unit list: it flips the activity's allSelected flag and calls
 * setAllSelected, refreshes the list adapter, notifies the activity, and hands the list to the
 * service so next and previous follow the new selection.
 */
package com.nordaza.code.activity.music;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class PlayModeClickListener
    implements android.view.View.OnClickListener
{

    final DetailActivity activity;

    PlayModeClickListener(DetailActivity detailActivity)
    {
        super();
        activity = detailActivity;
    }

    @Override
    public void onClick(View v)
    {

        if (activity.allSelected)
        {
            activity.setAllSelected(false);
            activity.allSelected = false;

        } else
        {
            activity.setAllSelected(true);
            activity.allSelected = true;
        }
        // The adapter and the service may not exist yet, so each is updated only when present.
        if (!CheckUtil.isEmpty(activity.musicListAdapter))
        {
            activity.musicListAdapter.replaceMusicList(activity.musicList);
            activity.musicListAdapter.notifyDataSetChanged();
        }
        activity.onSelectAllChanged();

        if (!CheckUtil.isEmpty(activity.musicService))
        {
            activity.musicService.updateMusicList(activity.musicList);
        }

    }
}
