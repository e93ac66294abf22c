/*
 * Confirm-dialog callback whose OK starts an ACTION_CALL intent for a fixed tel: number, placing
 * the call directly; this requires the CALL_PHONE permission. Cancel does nothing.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.net.Uri;

import com.nordaza.code.widget.ConfirmDialog;

class HelpCallConfirmListener implements ConfirmDialog.ClickCallback
{

    final HelpActivity activity;

    HelpCallConfirmListener(HelpActivity helpactivity)
    {
        super();
        activity = helpactivity;
    }

    public void clickOk(String s)
    {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        activity.startActivity(intent);
    }

    public void clickCancel()
    {
    }
}
