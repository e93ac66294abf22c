/*
 * Connects DetailActivity to UnitMusicService once binding completes: the instance taken from the
 * binder is stored on the activity and seeded with the activity's list, index, position and play
 * mode without starting sound, and then the activity is told it is ready.
 */
package com.nordaza.code.activity.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nordaza.code.util.CheckUtil;

class DetailServiceConnection implements ServiceConnection
{
    final DetailActivity activity;

    DetailServiceConnection(DetailActivity detailactivity)
    {
        super();
        activity = detailactivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {

        // The cast only holds when the binder is the service's LocalBinder, as in a same-process
        // bind.
        UnitMusicService.LocalBinder binder = (UnitMusicService.LocalBinder) service;
        activity.musicService = binder.getService();

        if (!CheckUtil.isEmpty(activity.musicList) && !CheckUtil.isEmpty(activity.musicService))
        {
            activity.musicService.setPlayback(activity.musicList, activity.currentIndex, activity.playPosition, DetailActivity.playMode);
            activity.musicService.setPlaying(false);

        }
        activity.onServiceReady();

    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {

    }
}
