/*
 * Close button that only finishes the TextReadUnitActivity it was built with.
 */
package com.nordaza.code.activity.study;

import android.view.View;

class TextReadCloseClickListener implements View.OnClickListener {

    final TextReadUnitActivity activity;

    TextReadCloseClickListener(TextReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
