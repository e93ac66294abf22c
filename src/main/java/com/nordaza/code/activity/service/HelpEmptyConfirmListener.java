/*
 * Confirm-dialog callback that ignores both OK and cancel, leaving any effect of a button press to
 * the dialog itself.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.widget.ConfirmDialog;

class HelpEmptyConfirmListener implements ConfirmDialog.ClickCallback
{

    final HelpActivity activity;

    HelpEmptyConfirmListener(HelpActivity helpactivity)
    {
        super();
        activity = helpactivity;
    }

    @Override
    public void clickOk(String s)
    {
    }

    @Override
    public void clickCancel()
    {
    }
}
