/*
 * Starts the track as soon as asynchronous preparation ends, then jumps to the static
 * pendingSeekMs and clears it, so a stored position is used by one preparation only.
 */
package com.nordaza.code.activity.music;

import android.media.MediaPlayer;

class MusicPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{

    final UnitMusicService service;

    MusicPreparedListener(UnitMusicService unitmusicservice)
    {
        super();
        service = unitmusicservice;
    }

    public void onPrepared(MediaPlayer mediaplayer)
    {
        service.player.start();
        service.player.seekTo((int) UnitMusicService.pendingSeekMs);
        // The duration broadcast goes out once per preparation; message 1 then starts the
        // repeating progress updates.
        service.uiHandler.sendEmptyMessage(3);
        UnitMusicService.pendingSeekMs = 0;
        service.playState = 1;
        service.playing = true;
        service.uiHandler.sendEmptyMessage(1);
    }
}
