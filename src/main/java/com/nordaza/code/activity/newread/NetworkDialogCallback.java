/*
 * Receives the button clicks of the no-network hint dialog raised by NewReadStoreCallback; both
 * handlers leave all state as it is.
 */
package com.nordaza.code.activity.newread;

import com.nordaza.code.widget.DialogManager;

class NetworkDialogCallback implements DialogManager.ClickCallback {
    final NewReadStoreCallback storeCallback;

    NetworkDialogCallback(NewReadStoreCallback storeCallback) {
        this.storeCallback = storeCallback;
    }

    @Override
    public void clickOk(String value) {

    }

    @Override
    public void clickCancel() {

    }
}
