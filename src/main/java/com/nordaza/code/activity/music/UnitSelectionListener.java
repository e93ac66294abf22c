/*
 * Handles the unit list's two item actions: selecting an item records its id and asks the activity
 * to select that unit, while the play action flips the item's select flag, which decides whether
 * playNext and playPrevious stop on it.
 */
package com.nordaza.code.activity.music;

import com.nordaza.code.activity.music.adapter.MusicListAdapter;
import com.nordaza.code.util.CheckUtil;

class UnitSelectionListener
    implements MusicListAdapter.OnItemActionListener
{

    final DetailActivity activity;

    UnitSelectionListener(DetailActivity detailActivity)
    {
        super();
        activity = detailActivity;
    }

    @Override
    public void onItemSelect(int index)
    {
        // An out-of-range index skips recording the id, but selectUnit still runs.
        if (activity.musicList.size() > index)
        {
            activity.selectedUnitId = activity.musicList.get(index).getId();
        }

        activity.selectUnit(index);

    }

    @Override
    public void onItemPlay(int index)
    {
        if (!CheckUtil.isEmpty(activity.musicList))
        {
            // index must lie within the list.
            if (activity.musicList.get(index).isSelect())
            {
                activity.musicList.get(index).setSelect(false);

            } else
            {
                activity.musicList.get(index).setSelect(true);
            }

        }
        activity.musicListAdapter.replaceMusicList(activity.musicList);
        activity.musicListAdapter.notifyDataSetChanged();

        activity.onSelectionChanged();

        if (!CheckUtil.isEmpty(activity.musicService))
        {
            // The service gets the list so its next and previous searches see the flipped flag.
            activity.musicService.updateMusicList(activity.musicList);
        }
    }
}
