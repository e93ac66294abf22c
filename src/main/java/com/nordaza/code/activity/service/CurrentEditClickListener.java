/*
 * Click handler that shows a fixed toast and then opens CurrentEditActivity. The intent carries no
 * extras, so the edit screen receives no data from it.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.view.View;

import com.nordaza.code.util.ToastUtil;

class CurrentEditClickListener
    implements android.view.View.OnClickListener
{

    final CurrentActivity activity;

    CurrentEditClickListener(CurrentActivity currentactivity)
    {
        super();
        activity = currentactivity;
    }

    public void onClick(View view)
    {
        ToastUtil.toast("\u7F16\u8F91\u6307\u5B9A\u7528\u6237");
        Intent intent = new Intent(activity, CurrentEditActivity.class);
        activity.startActivity(intent);
    }
}
