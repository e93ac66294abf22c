/*
 * Click handler that delegates to the help screen's settingsHelper to open app settings;
 * settingsHelper must be set before any click.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class HelpSettingsClickListener
    implements android.view.View.OnClickListener
{

    final HelpActivity activity;

    HelpSettingsClickListener(HelpActivity helpactivity)
    {
        super();
        activity = helpactivity;
    }

    public void onClick(View view)
    {
        activity.settingsHelper.startAppSettings();
    }
}
