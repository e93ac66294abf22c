/*
 * On any player error the service builds a fresh MediaPlayer with its three listeners.
 */
package com.nordaza.code.activity.music;

import android.media.MediaPlayer;

class MusicErrorListener
    implements MediaPlayer.OnErrorListener
{

    final UnitMusicService service;

    MusicErrorListener(UnitMusicService unitmusicservice)
    {
        super();
        service = unitmusicservice;
    }

    public boolean onError(MediaPlayer mediaplayer, int what, int extra)
    {
        service.initPlayer();
        // Returning false marks the error unhandled, so MediaPlayer goes on to call the failed
        // player's completion listener.
        return false;
    }
}
