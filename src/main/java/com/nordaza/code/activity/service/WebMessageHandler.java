/*
 * Handler that refreshes the web screen's h5Data from stored H5 data. Message 2 looks the data up
 * by h5Key, and message 4 looks it up by the text collected in h5Buffer.
 */
package com.nordaza.code.activity.service;

import android.os.Handler;
import android.os.Message;

import com.nordaza.code.model.WebH5Model;
import com.nordaza.code.util.CheckUtil;

class WebMessageHandler extends Handler
{

    final WebActivity activity;

    WebMessageHandler(WebActivity webactivity)
    {
        super();
        activity = webactivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 2:
            // The key is skipped when it is empty or equals the literal "undefined", which leaves
            // the previous h5Data in place.
            if(!CheckUtil.isEmpty(activity.h5Key) && activity.h5Key.compareTo("undefined") != 0)
            {
                activity.h5Data = WebH5Model.getData(activity.h5Key);
            }
            break;

        case 3:
            {
                int i = message.arg1;
                break;
            }

        case 4:
            // An empty buffer leaves h5Data unchanged; otherwise its full text is used as the
            // lookup key.
            if(!CheckUtil.isEmpty(activity.h5Buffer))
            {
                activity.h5Data = WebH5Model.getData(activity.h5Buffer.toString());
            }
            break;

        default:
            break;
        }
    }
}
