/*
 * Runs on the looper of the thread that creates it and turns UnitMusicService's message codes into
 * the matching broadcasts; unknown codes are ignored.
 */
package com.nordaza.code.activity.music;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler
{

    final UnitMusicService service;

    ServiceHandler(UnitMusicService unitmusicservice)
    {
        super();
        service = unitmusicservice;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            break;

        case 1:
            // The progress broadcast reposts code 1 every 500 ms while playing, so one message
            // keeps updates flowing.
            service.sendProgressBroadcast();
            break;

        case 2:
            service.sendCurrentMusicBroadcast();
            break;

        case 3:
            service.sendDurationBroadcast();
            break;
        }
    }
}
