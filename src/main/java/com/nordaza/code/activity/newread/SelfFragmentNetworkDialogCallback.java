/*
 * Supplies DialogManager with a ClickCallback whose OK and cancel handlers are both empty, so
 * neither button triggers anything from here.
 */
package com.nordaza.code.activity.newread;

import com.nordaza.code.widget.DialogManager;

/**
 * Both dialog buttons do nothing, so the dialog only informs.
 */
class SelfFragmentNetworkDialogCallback implements DialogManager.ClickCallback {
    final SelfFragmentBookClickListener owner;

    SelfFragmentNetworkDialogCallback(SelfFragmentBookClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void clickOk(String message) {
    }

    @Override
    public void clickCancel() {
    }
}
