/*
 * Dialog click callback with empty OK and cancel handlers and no state.
 */
package com.nordaza.code.base;

import com.nordaza.code.widget.DialogManager;

final class NoOpDialogListener implements DialogManager.ClickCallback {
    NoOpDialogListener() {
    }

    public void clickOk(String info) {
       
    }

    public void clickCancel() {
       
    }
}
