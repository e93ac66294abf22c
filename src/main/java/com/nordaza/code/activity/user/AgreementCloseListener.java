/*
 * Closes the service agreement screen when its title-bar left button is clicked;
 * ServcieAgreementActivity.initTitleBar installs it.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class AgreementCloseListener implements View.OnClickListener {
    final ServcieAgreementActivity activity;

    AgreementCloseListener(ServcieAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
