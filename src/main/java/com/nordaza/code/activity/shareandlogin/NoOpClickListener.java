/*
 * Click handler that does nothing; the music dialog attaches it to a button that it also hides.
 */
package com.nordaza.code.activity.shareandlogin;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ShareManager manager;

    NoOpClickListener(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
    }
}
