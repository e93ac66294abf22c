/*
 * Connects PayActivity's pay actions to the study screen. A pay request is forwarded to
 * StudyActivity.startPay without the context, and a returned PayEntity has its data handed to the
 * WxPayLauncher instance for the given context.
 */
package com.nordaza.code.activity;

import android.content.Context;

import com.nordaza.code.activity.pay.PayActivity;
import com.nordaza.code.model.PayEntity;
import com.nordaza.kuaile.wxapi.WxPayLauncher;

class StudyPayListener implements PayActivity.PayActionListener {

    final StudyActivity studyActivity;
    StudyPayListener(final StudyActivity studyActivity) {
        this.studyActivity = studyActivity;
    }

    @Override
    public void startPay(Context context, int payWay, boolean isTimes, String name, String content, String money) {
        studyActivity.startPay(payWay, isTimes, name, content, money);
    }

    @Override
    public void onPayResult(Context context, PayEntity payEntity) {
        WxPayLauncher.getInstance(context).pay(context, payEntity.data);
    }
}
