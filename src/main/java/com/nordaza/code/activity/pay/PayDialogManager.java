/*
 * Holds the pay dialog and the payment state, all in static fields, so every PayDialogManager
 * object sees the same values. showPayDialog inflates the layout, builds a bottom-anchored dialog
 * and wires the Alipay, WeChat and cancel buttons to listeners that read the static dialog and
 * channel fields. The static payState, waiting flag and orderNo are read and written by the pay
 * screens and callbacks.
 */
package com.nordaza.code.activity.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.base.Library;
import com.nordaza.code.model.PayEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

/**
 * 支付弹窗及支付状态管理.<br>
 */
public class PayDialogManager
{
    private static PayDialogManager instance = null;
    /**
     * Package-visible so the click listeners can hide it after a choice; replaced on each
     * showPayDialog call.
     */
    static Dialog dialog = null;
    public static final int STATE_NONE = 0;
    public static final int STATE_PAID = 1;
    public static final int STATE_PENDING = 2;
    /**
     * Holds one of the STATE_ constants. The WeChat callbacks set it to 2 after a response, and
     * PayActivity treats 1 as a finished payment.
     */
    public static int payState = 0;

    /**
     * Sent by WxPayClickListener as the third argument of the WeChat pay-sequence request; set
     * through setChannel.
     */
    static String channel = "";

    private static boolean cancelled = false;

    public static boolean waiting = false;

    private static PayEntity payEntity = null;

    public static String orderNo = "";

    /**
     * Aliases: STATE_DONE is 1 like STATE_PAID, and STATE_FAILED is 2 like STATE_PENDING, so
     * comparisons by either name match the same numbers.
     */
    public static final int STATE_DONE =STATE_PAID;
    public static final int STATE_FAILED =STATE_PENDING;

    public static void setChannel(String channel)
    {
        PayDialogManager.channel =channel;
    }

    /**
     * 没有弹窗时返回新建的对象,否则返回已有的对象
     */
    public static synchronized PayDialogManager getInstance()
    {
        // Every field is static, so the returned object carries no state of its own; callers use
        // it only to reach static members.
        return CheckUtil.isEmpty(dialog) ? new PayDialogManager() : instance;
    }

    /**
     * 显示支付的dialog
     */
    public static void showPayDialog(Activity activity, PayDialogListener listener, String bookId, String price)
    {
        if (!CheckUtil.isEmpty(activity))
        {
            View payView = View.inflate(activity, R.layout.pay_dialog, null);
            RelayoutViewTool.relayoutViewWithScale(payView, Library.screenScale);
            // Passing false means touching outside does not dismiss the dialog.
            dialog = buildDialog(activity, payView, false);
            LinearLayout aliBtn = (LinearLayout) dialog.findViewById(R.id.pay_dialog_ali_btn);
            LinearLayout wechatBtn = (LinearLayout) dialog.findViewById(R.id.pay_dialog_wechat_btn);
            Button cancelBtn = (Button) dialog.findViewById(R.id.pay_dialog_cancel_btn);
            // Without a price, the title keeps the text from the layout.
            if (!CheckUtil.isEmpty(price))
            {
                TextView title = (TextView) dialog.findViewById(R.id.pay_dialog_title);
                title.setText("开通课本需要￥" + price + "元");

            }
            dialog.findViewById(R.id.pay_dialog_ali_btn).setOnClickListener(new AlipayClickListener(listener, bookId));
            dialog.findViewById(R.id.pay_dialog_wechat_btn).setOnClickListener(new WxPayClickListener(activity, bookId, listener));
            cancelBtn.setOnClickListener(new CancelClickListener());
            dialog.show();
        }
    }

    private static Dialog buildDialog(Context context, View contentView, boolean isCancelTouch)
    {
        return buildDialogWithGravity(context, contentView, -1, -1, isCancelTouch);
    }

    private static Dialog buildDialogWithGravity(Context context, View contentView, int gravity, int animations, boolean isCancelTouch)
    {
        // A restricted context gets no dialog, and null is returned.
        boolean isRestricted = context.isRestricted();
        if (isRestricted)
        {
            return null;
        }
        Dialog dialogWindow = new AlertDialog.Builder(context).create();
        Window window = dialogWindow.getWindow();
        // The gravity and animation arguments apply only when non-negative and positive
        // respectively; buildDialog passes -1 for both. Either way they are overridden below by
        // bottom gravity and the pay-dialog animation.
        if (gravity >= 0)
            window.setGravity(gravity);
        if (animations > 0)
            window.setWindowAnimations(animations);
        if (!CheckUtil.isEmpty(dialogWindow))
        {
            // The content view is set only after show, because AlertDialog installs its own layout
            // when first shown and would replace a view set earlier.
            dialogWindow.show();
        }
        window.setContentView(contentView);
        WindowManager.LayoutParams p = window.getAttributes();
        // Width comes from Library.displayMetrics, so the dialog spans the full screen width at
        // the bottom.
        p.width = Library.displayMetrics.widthPixels;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pay_dialog_animation);
        dialogWindow.setCanceledOnTouchOutside(isCancelTouch);
        Log.d("===========library==========", "buildDialog: " + dialogWindow.isShowing());
        return dialogWindow;
    }

    /**
     * @param isWaiting :标记
     */
    public static void setWaiting(boolean isWaiting)
    {
        waiting = isWaiting;
    }

    /**
     * 判断是否处于支付等待结果
     */
    public static boolean isWaiting()
    {
        return waiting;
    }

    public static String getOrderNo()
    {
        return orderNo;
    }


    public static void setOrderNo(String orderNo)
    {
        PayDialogManager.orderNo = orderNo;
    }

    public static PayDialogManager getCachedInstance()
    {
        return instance;
    }


    public static void setPayEntity(PayEntity payEntity)
    {
        PayDialogManager.payEntity = payEntity;
    }

    //编写订单号
    private static String buildOrderNo(String param)
    {
        // Appends the current milliseconds to param, or uses the milliseconds alone when param is
        // null; "A" at 1700000000000 ms gives "A1700000000000".
        if (param == null)
        {
            return String.valueOf(System.currentTimeMillis());
        }
        return param + System.currentTimeMillis();
    }

    public interface PayDialogListener
    {
        void startPay(int loop, boolean read,
                String title, String url, String url2);

        void onPayResult(PayEntity payEntity);
    }
}
