/*
 * Decides what happens when a track finishes, using the service's play mode: mode 0 starts the
 * same player again, mode 1 moves to the next selected entry, and any other mode leaves playback
 * stopped.
 */
package com.nordaza.code.activity.music;

import android.media.MediaPlayer;

import com.nordaza.code.util.CheckUtil;

class MusicCompletionListener
    implements MediaPlayer.OnCompletionListener
{

    final UnitMusicService service;

    MusicCompletionListener(UnitMusicService unitmusicservice)
    {
        super();
        service = unitmusicservice;
    }

    public void onCompletion(MediaPlayer mediaplayer)
    {
        // Runs only while the service's flag says playing; the flag and the pending seek are
        // cleared first so nothing carries into the next track.
        if (service.playing)
        {
            service.playing = false;
            UnitMusicService.pendingSeekMs = 0;
            service.stopPlayback();
            switch (service.playMode)
            {
            default:
                return;
            case 0:
                if (!CheckUtil.isEmpty(service.player))
                {
                    service.playState = 1;
                    service.playing = true;
                    service.uiHandler.sendEmptyMessage(2);
                    // Message 2 announces the index before start, then message 1 restarts the
                    // progress loop.
                    service.player.start();
                    service.uiHandler.sendEmptyMessage(1);
                }
                break;

            case 1:
                service.playNext();
                break;
            }
        }
    }
}
