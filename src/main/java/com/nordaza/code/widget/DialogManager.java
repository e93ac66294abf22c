/*
 * Builds and shows the app's modal dialogs, and tracks them in shared fields so that a show
 * request made while a tracked dialog is up is dropped. Callers reach the single instance through
 * getInstance. Each show method inflates a layout, scales it with RelayoutViewTool and hands it to
 * buildDialog or buildFullscreenDialog, which put the window on screen with that view as its
 * content. The show method then fills in texts and attaches small listener classes that hold this
 * manager. The shown button and key listeners report to the caller's callback and then close the
 * dialog through dismissCurrentDialog(true).
 */
package com.nordaza.code.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.base.Library;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.entity.AutoUpdateEntity;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

public class DialogManager {

    /**
     * Set once by getInstance and never replaced, so every caller shares the same currentDialog,
     * agreementDialog and pay radio-button fields.
     */
    private static DialogManager instance;

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static DialogManager getInstance() {
        if (instance == null)
            instance = new DialogManager();
        return instance;
    }

    /**
     * Passes -1 for gravity and animation, which the full overload reads as keeping the window
     * defaults, because it applies gravity only when it is >= 0 and animation only when it is > 0.
     */
    public Dialog buildDialog(Context context, View v, boolean canceltouchoutside) {
        return buildDialog(context, v, -1, -1, canceltouchoutside);
    }

    /**
     * Returns a dialog that is already showing, with v as its whole window content and its width
     * stretched to the screen. For a restricted context it builds nothing and returns null, and
     * showLoadingDialogWithCheck tests for that result before wiring views.
     */
    public Dialog buildDialog(Context context, View v, int gravity,
                              int animation, boolean canceltouchoutside) {
        AlertDialog dialog = null;

        if (context.isRestricted()) {

        } else {
            dialog = new AlertDialog.Builder(context).create();
            Window dialogWindow = dialog.getWindow();
            // 设置显示位置
            if (gravity >= 0) {
                dialogWindow.setGravity(gravity);
            }
            // 设置显示动画
            if (animation > 0) {
                dialogWindow.setWindowAnimations(animation);
            }
            // show() runs before setContentView because AlertDialog installs its own layout when
            // it is first shown; setting v afterwards replaces that layout with the caller's view.
            if (!CheckUtil.isEmpty(dialog)) {
                dialog.show();
            }
            dialogWindow.setContentView(v);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width comes from Library.displayMetrics, which must already be filled before any
            // dialog is built; the height stays whatever the window already had.
            lp.width = Library.displayMetrics.widthPixels;
            dialogWindow.setAttributes(lp);

            dialog.setCanceledOnTouchOutside(canceltouchoutside);
            Log.d("===========library==========", "buildDialog: " + dialog.isShowing());
        }

        return dialog;
    }

    /**
     * Uses the same -1 defaults as buildDialog's short overload, so gravity and animation are left
     * unchanged.
     */
    public ProgressDialog buildProgressDialog(Context context, View v,
                                              boolean canceltouchoutside) {
        return buildProgressDialog(context, v, -1, -1, canceltouchoutside);
    }

    /**
     * Unlike buildDialog, this has no restricted-context branch, so it always returns a non-null
     * ProgressDialog that is already shown, with v replacing its content and its width set to the
     * screen width.
     */
    public ProgressDialog buildProgressDialog(Context context, View v,
                                              int gravity, int animation, boolean canceltouchoutside) {
        ProgressDialog dialog = new ProgressDialog(context);
        Window dialogWindow = dialog.getWindow();
        // 设置显示位置
        if (gravity >= 0) {
            dialogWindow.setGravity(gravity);
        }
        // 设置显示动画
        if (animation > 0) {
            dialogWindow.setWindowAnimations(animation);
        }
        // Shown before setContentView for the same reason as in buildDialog.
        dialog.show();
        dialogWindow.setContentView(v);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Library.displayMetrics.widthPixels;
        dialogWindow.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(canceltouchoutside);
        return dialog;
    }

    /**
     * Only configures a horizontal progress dialog with the progress_text string as its message;
     * it is not shown here, so the caller must call show() itself.
     */
    public ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressdialog = new ProgressDialog(context);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressdialog.setMessage(context.getResources().getString(
                R.string.progress_text));
        return progressdialog;
    }

    /**
     * Static and independent of currentDialog. The returned dialog is not shown, is not seen by
     * the show guards, and is not cancelable, so the back key does not close it and the caller
     * must both show and dismiss it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.netloading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView); // 提示文字
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.netloading_progress);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // An empty msg keeps the tip text defined in the layout.
        if (!CheckUtil.isEmpty(msg)) {
            tipTextView.setText(msg);
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        // The content is the LinearLayout found by dialog_view, laid out to fill the window in
        // both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;

    }

    /**
     * Holds the dialog most recently built by any show method except showAgreementDialog. Their
     * guard reads this field, so a new request is dropped while it is showing, and the field is
     * only overwritten, without a dismiss, once the old dialog is no longer showing.
     */
    public Dialog currentDialog = null;

    /**
     * The shown OK buttons and ActivityKeyListener call clickOk with the fixed string "0";
     * clickCancel comes from DefaultCancelListener and SimpleCancelListener.
     */
    public interface ClickCallback {
        void clickOk(String info);

        void clickCancel();
    }

    /**
     * Kept apart from currentDialog, so the agreement dialog can open while another tracked dialog
     * is up, and dismissCurrentDialog does not touch it.
     */
    public Dialog agreementDialog = null;

    /**
     * With isShowImg the image (draw, or the layout's own when null) is shown and the title text
     * hidden; without it, the reverse. Empty content or hint keeps the layout's own text. The button label is always set from actionName.
     */
    public synchronized void showNoContentHint(Context context, boolean isShowImg, Drawable draw, String content, String hint, String actionName, final ClickCallback clickCallBack) {
        // A request made while currentDialog is still showing does nothing at all: no view is
        // built and the callback is never called.
        if (currentDialog == null || (!currentDialog.isShowing())) {
            View defaultv = View.inflate(context, R.layout.nocontent_hint, null);
            RelayoutViewTool.relayoutViewWithScale(defaultv, Library.viewScale);
            // buildDialog has already shown the dialog at this point, so the texts and
            // visibilities set below change a dialog that is already on screen.
            currentDialog = DialogManager.getInstance().buildDialog(context, defaultv, false);

            TextView message = (TextView) defaultv
                    .findViewById(R.id.dialog_hint_title);
            TextView second = (TextView) defaultv
                    .findViewById(R.id.dialog_msg_wifi_hint_tv);
            if (!CheckUtil.isEmpty(content)) {
                message.setText(content);
            }
            if (!CheckUtil.isEmpty(hint)) {
                second.setText(hint);
            }
            ImageView msgImg = (ImageView) defaultv
                    .findViewById(R.id.dialog_msg_img);
            if (isShowImg) {
                if (!CheckUtil.isEmpty(draw)) {
                    msgImg.setImageDrawable(draw);
                }
                msgImg.setVisibility(View.VISIBLE);
                message.setVisibility(View.GONE);
            } else {
                msgImg.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
            }

            TextView confirmButton = (TextView) defaultv
                    .findViewById(R.id.dialog_wifi_ok_bt);
            confirmButton.setText(actionName);
            // Confirm goes through NoContentOkListener, which calls clickOk("0") on a non-null
            // callback and then force-closes currentDialog.
            confirmButton.setOnClickListener(new NoContentOkListener(this, clickCallBack));
            currentDialog.setOnKeyListener(new NoContentKeyListener(this));
        }
    }

    /**
     * Callback for showHintDialog and showAutoUpdateDialog; which button calls which method is
     * decided by their listener classes.
     */
    public interface HintActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * typeStatu 0 shows the confirm panel, with up to two buttons and an optional title and
     * message. Any other value shows the success panel, with an optional image and hint. The same
     * guard as the other show methods drops calls while currentDialog is showing.
     */
    public synchronized void showHintDialog(Context context, int typeStatu, String title, String sureMessage, String rightButtonText, String leftButtonText, int imgId, String hintText, final HintActionListener clickCallBack) {
        if (currentDialog == null || (!currentDialog.isShowing())) {
            View defaultv = View.inflate(context, R.layout.show_hint_dialog_layout, null);
            RelayoutViewTool.relayoutViewWithScale(defaultv, Library.viewScale);
            currentDialog = DialogManager.getInstance().buildDialog(context, defaultv, false);
            RelativeLayout confirmLy = (RelativeLayout) defaultv.findViewById(R.id.show_hint_confirm_layout);
            TextView canelBtn = (TextView) defaultv.findViewById(R.id.show_hint_dialog_cancel_tv);
            TextView okBtn = (TextView) defaultv.findViewById(R.id.show_hint_dialog_ok_tv);

            ImageView show_hint_view = (ImageView) defaultv.findViewById(R.id.show_hint_view);
            TextView message_title = (TextView) defaultv.findViewById(R.id.show_hint_dialog_msgtitle_tv);
            TextView sure_hint_Txt = (TextView) defaultv.findViewById(R.id.show_hint_dialog_msg_tv);

            LinearLayout successLy = (LinearLayout) defaultv.findViewById(R.id.show_hint_dialog_success_layout);
            ImageView hiddenImg = (ImageView) defaultv.findViewById(R.id.show_hint_dialog_img);
            TextView hintText_tv = (TextView) defaultv.findViewById(R.id.show_hint_dialog_success_hint_tv);
            if (typeStatu == 0) {
                confirmLy.setVisibility(View.VISIBLE);
                successLy.setVisibility(View.GONE);
                if (!CheckUtil.isEmpty(title)) {
                    message_title.setVisibility(View.VISIBLE);
                    message_title.setText(title);
                } else {
                    message_title.setVisibility(View.GONE);
                    message_title.setText("");
                }

                if (!CheckUtil.isEmpty(sureMessage)) {
                    sure_hint_Txt.setVisibility(View.VISIBLE);
                    sure_hint_Txt.setText(sureMessage);
                } else {
                    sure_hint_Txt.setVisibility(View.GONE);
                    sure_hint_Txt.setText("");
                }
                if (!CheckUtil.isEmpty(leftButtonText)) {
                    canelBtn.setVisibility(View.VISIBLE);
                    canelBtn.setText(leftButtonText);
                    // The divider's visibility is decided twice and the right-button check runs
                    // last, so it alone wins. For example, a left text of "Cancel" with an empty
                    // right text hides the divider, while an empty left text with a right text of
                    // "OK" shows it.
                    show_hint_view.setVisibility(View.VISIBLE);
                } else {
                    canelBtn.setVisibility(View.GONE);
                    canelBtn.setText("");
                    show_hint_view.setVisibility(View.GONE);
                }
                if (!CheckUtil.isEmpty(rightButtonText)) {
                    okBtn.setVisibility(View.VISIBLE);
                    okBtn.setText(rightButtonText);
                    show_hint_view.setVisibility(View.VISIBLE);
                } else {
                    okBtn.setVisibility(View.GONE);
                    okBtn.setText("");
                    show_hint_view.setVisibility(View.GONE);
                }

                // Listeners are attached even to hidden buttons, and HintOkListener and
                // HintCancelListener both receive the same HintActionListener.
                okBtn.setOnClickListener(new HintOkListener(this, clickCallBack));
                canelBtn.setOnClickListener(new HintCancelListener(this, clickCallBack));
                currentDialog.setOnKeyListener(new HintKeyListener(this));
            } else {
                confirmLy.setVisibility(View.GONE);
                successLy.setVisibility(View.VISIBLE);

                if (imgId != -1) {
                    hiddenImg.setImageResource(imgId);
                }
                if (!CheckUtil.isEmpty(hintText)) {
                    hintText_tv.setText(hintText);
                }

                currentDialog.setOnKeyListener(new HintSuccessKeyListener(this));
            }

        }
    }

    /**
     * Fills the title and message from the entity and hides the later button for a forced update.
     * Both buttons and the key listener are wired even when the entity is empty; in that case the
     * layout's texts and visibilities stay as they are.
     */
    public synchronized void showAutoUpdateDialog(Context context, AutoUpdateEntity autoUpdateEntity, final HintActionListener clickCallBack) {
        if (currentDialog == null || (!currentDialog.isShowing())) {
            View defaultv = View.inflate(context, R.layout.show_auto_update_layout, null);
            RelayoutViewTool.relayoutViewWithScale(defaultv, Library.viewScale);
            currentDialog = DialogManager.getInstance().buildDialog(context, defaultv, false);

            TextView okbutton = (TextView) defaultv.findViewById(R.id.auto_update_tv);
            TextView laterbutton = (TextView) defaultv.findViewById(R.id.auto_update_later_tv);
            TextView updateMsg_tv = (TextView) defaultv.findViewById(R.id.auto_udpate_hint_msg_tv);
            TextView updateTitle_tv = (TextView) defaultv.findViewById(R.id.auto_hint_tv);
            ImageView hidden_img = (ImageView) defaultv.findViewById(R.id.auto_update_center_line_img);
            if (!CheckUtil.isEmpty(autoUpdateEntity)) {
                if (!CheckUtil.isEmpty(autoUpdateEntity.getVersion_id())) {
                    // A version such as 2.1 gives a title made of the version in 【】 brackets
                    // followed by the new-version text; an empty version falls back to a fixed
                    // prompt title.
                    updateTitle_tv.setText("【" + autoUpdateEntity.getVersion_id() + "】" + "新版上线");
                } else {
                    updateTitle_tv.setText("更新提示");
                }
                if (!CheckUtil.isEmpty(autoUpdateEntity.getDesc())) {
                    updateMsg_tv.setText(autoUpdateEntity.getDesc());
                    // The scrolling movement method lets a long description scroll inside the
                    // TextView; it is only set when a description is present.
                    updateMsg_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                } else {
                    updateMsg_tv.setText("新版本更新!");
                }

                //1强制，0非强制
                if (!CheckUtil.isEmpty(autoUpdateEntity.getIs_used()) && autoUpdateEntity.getIs_used().compareTo("1") == 0) {
                    laterbutton.setVisibility(View.GONE);
                    hidden_img.setVisibility(View.GONE);
                } else {
                    laterbutton.setVisibility(View.VISIBLE);
                    hidden_img.setVisibility(View.VISIBLE);
                }
            }


            okbutton.setOnClickListener(new UpdateOkListener(this, clickCallBack));
            laterbutton.setOnClickListener(new UpdateLaterListener(this, clickCallBack));
            currentDialog.setOnKeyListener(new UpdateKeyListener(this));
        }
    }

    /**
     * Unlike showSimpleDialog, a given drawable is forced visible, and the back key goes to
     * ActivityKeyListener, which calls clickOk("0") only when activity is a ReadBookActivity and
     * closes the dialog either way.
     */
    public synchronized void showDefaultDialog(Activity activity, String message, String sendMsg, Drawable draw, String okbuttonName, String cancalbuttonName, final ClickCallback clickCallBack) {
        if (currentDialog == null || (!currentDialog.isShowing())) {
            View defaultv = View.inflate(activity, R.layout.dialog_default, null);
            RelayoutViewTool.relayoutViewWithScale(defaultv, Library.viewScale);
            currentDialog = DialogManager.getInstance().buildDialog(activity, defaultv, false);

            TextView message_title = (TextView) defaultv
                    .findViewById(R.id.dialog_msgtitle_text);
            // An empty message hides the title; otherwise only the text is set and the layout's
            // visibility is kept.
            if (CheckUtil.isEmpty(message)) {
                message_title.setVisibility(View.GONE);
            } else {
                message_title.setText(message);
            }

            TextView message_tv = (TextView) defaultv
                    .findViewById(R.id.dialog_msg_text);
            if (CheckUtil.isEmpty(sendMsg)) {
                message_tv.setVisibility(View.GONE);
            } else {
                message_tv.setText(sendMsg);
            }

            ImageView msgImg = (ImageView) defaultv
                    .findViewById(R.id.dialog_msg_img);
            if (CheckUtil.isEmpty(draw)) {
                msgImg.setVisibility(View.GONE);
            } else {
                msgImg.setImageDrawable(draw);
                msgImg.setVisibility(View.VISIBLE);
            }

            TextView okbutton = (TextView) defaultv
                    .findViewById(R.id.dialog_ok_bt);
            // Button labels are set unconditionally; a null name gives a blank label, since
            // TextView treats null text as empty.
            okbutton.setText(okbuttonName);
            TextView cancalbutton = (TextView) defaultv
                    .findViewById(R.id.dialog_cancel_bt);
            cancalbutton.setText(cancalbuttonName);

            okbutton.setOnClickListener(new DefaultOkListener(this, clickCallBack));
            cancalbutton.setOnClickListener(new DefaultCancelListener(this, clickCallBack));
            currentDialog.setOnKeyListener(new ActivityKeyListener(this, activity, clickCallBack));
        }
    }

    /**
     * Uses the same dialog_default layout as showDefaultDialog, but with its own Simple listeners,
     * and the back key is handled by SimpleKeyListener instead of ActivityKeyListener.
     */
    public synchronized void showSimpleDialog(Activity activity, String message, String sendMsg, Drawable draw, String okbuttonName, String cancalbuttonName, final ClickCallback clickCallBack) {
        if (currentDialog == null || (!currentDialog.isShowing())) {
            View defaultv = View.inflate(activity, R.layout.dialog_default, null);
            RelayoutViewTool.relayoutViewWithScale(defaultv, Library.viewScale);
            currentDialog = DialogManager.getInstance().buildDialog(activity, defaultv, false);

            TextView message_title = (TextView) defaultv
                    .findViewById(R.id.dialog_msgtitle_text);
            if (CheckUtil.isEmpty(message)) {
                message_title.setVisibility(View.GONE);
            } else {
                message_title.setText(message);
            }

            TextView message_tv = (TextView) defaultv.findViewById(R.id.dialog_msg_text);
            if (CheckUtil.isEmpty(sendMsg)) {
                message_tv.setVisibility(View.GONE);
            } else {
                message_tv.setText(sendMsg);
            }

            ImageView msgImg = (ImageView) defaultv.findViewById(R.id.dialog_msg_img);
            // A non-empty draw replaces the image but, unlike in showDefaultDialog, the view keeps
            // the visibility given in the layout.
            if (CheckUtil.isEmpty(draw)) {
                msgImg.setVisibility(View.GONE);
            } else {
                msgImg.setImageDrawable(draw);
            }

            TextView okbutton = (TextView) defaultv
                    .findViewById(R.id.dialog_ok_bt);
            okbutton.setText(okbuttonName);
            TextView cancalbutton = (TextView) defaultv
                    .findViewById(R.id.dialog_cancel_bt);
            cancalbutton.setText(cancalbuttonName);

            okbutton.setOnClickListener(new SimpleOkListener(this, clickCallBack));
            cancalbutton.setOnClickListener(new SimpleCancelListener(this, clickCallBack));
            currentDialog.setOnKeyListener(new SimpleKeyListener(this));
        }
    }

    /**
     * Point to the radio buttons of the most recent pay dialog; each showPayDialog call that
     * builds a dialog overwrites them.
     */
    private RadioButton aliPayButton = null;
    private RadioButton wechatPayButton = null;

    /**
     * Follows the text rules of showDefaultDialog for the title, content and button names. OK,
     * cancel and back go to PayOkListener, PayCancelListener and PayKeyListener; each gets this
     * manager, and the buttons also get the callback.
     */
    public synchronized void showPayDialog(final Activity activity, String title, final String content, Drawable draw, String okbuttonName,
                                           String cancalbuttonName, final ClickCallback clickCallBack) {
        if (currentDialog == null || (!currentDialog.isShowing())) {
            View defaultv = View.inflate(activity, R.layout.dialog_pay,
                    null);
            RelayoutViewTool.relayoutViewWithScale(defaultv, Library.viewScale);
            currentDialog = DialogManager.getInstance().buildDialog(activity,
                    defaultv, false);

            TextView message_title = (TextView) defaultv
                    .findViewById(R.id.dialog_msgtitle_text);
            if (CheckUtil.isEmpty(title)) {
                message_title.setVisibility(View.GONE);
            } else {
                message_title.setText(title);
            }

            aliPayButton = (RadioButton) defaultv.findViewById(R.id.id_radio_ali_pay);
            wechatPayButton = (RadioButton) defaultv.findViewById(R.id.id_radio_wexin_pay);

            TextView message_tv = (TextView) defaultv
                    .findViewById(R.id.dialog_msg_text);
            if (CheckUtil.isEmpty(content)) {
                message_tv.setVisibility(View.GONE);
            } else {
                message_tv.setText(content);
            }

            ImageView msgImg = (ImageView) defaultv
                    .findViewById(R.id.dialog_msg_img);
            // The image rule runs the opposite way to showDefaultDialog: an empty draw makes the
            // layout's own image visible, while a given draw is set but its visibility is left as
            // the layout has it.
            if (CheckUtil.isEmpty(draw)) {
                msgImg.setVisibility(View.VISIBLE);
            } else {
                msgImg.setImageDrawable(draw);
            }

            TextView okbutton = (TextView) defaultv
                    .findViewById(R.id.dialog_ok_bt);
            okbutton.setText(okbuttonName);
            TextView cancalbutton = (TextView) defaultv
                    .findViewById(R.id.dialog_cancel_bt);
            cancalbutton.setText(cancalbuttonName);

            okbutton.setOnClickListener(new PayOkListener(this, clickCallBack));
            cancalbutton.setOnClickListener(new PayCancelListener(this, clickCallBack));
            currentDialog.setOnKeyListener(new PayKeyListener(this));
        }
    }

    /**
     * Tracked in agreementDialog rather than currentDialog, so it only waits for a previous
     * agreement dialog to close. dialogTxt becomes the text of tv, whose clicks go to
     * AgreementCloseListener. hardKeyClose is handed to AgreementKeyListener, and buildDialog
     * always gets false for touch-outside.
     */
    public synchronized void showAgreementDialog(final Activity activity, final String url, final String dialogTxt, int layoutId, final boolean hardKeyClose, final boolean outsideTouch) {
        if (agreementDialog == null || (!agreementDialog.isShowing())) {
            View defaultv = View.inflate(activity, layoutId, null);
            RelayoutViewTool.relayoutViewWithScale(defaultv, Library.viewScale);
            agreementDialog = DialogManager.getInstance().buildDialog(activity, defaultv, false);
            WebView webView = (WebView) defaultv.findViewById(R.id.wv_agreement_dialog_webview);
            TextView tv = (TextView) defaultv.findViewById(R.id.tv_agreement_dialog);
            tv.setText(dialogTxt);
            webView.loadUrl(url);
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            // LoadUrlWebViewClient keeps the links the page follows inside this WebView.
            webView.setWebViewClient(new LoadUrlWebViewClient());

            tv.setOnClickListener(new AgreementCloseListener(this));
            agreementDialog.setOnKeyListener(new AgreementKeyListener(this, hardKeyClose));
        }
    }

    /**
     * Returns true only when force is true and the agreement dialog was showing and got dismissed;
     * the field keeps its reference either way.
     */
    final synchronized boolean dismissAgreementDialog(boolean force) {
        if (force && agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Shows a title and one button from a caller-given layout, which must contain
     * dialog_loading_txt and dialog_loading_bt. The button goes to LoadingOkListener and
     * hardKeyClose goes to LoadingKeyListener.
     */
    public synchronized void showLoadingDialog(final Activity activity, String title, String confirmButtonText, int layoutId, final boolean hardKeyClose, final boolean outsideTouch) {
        if (currentDialog == null || (!currentDialog.isShowing())) {
            View defaultv = View.inflate(activity, layoutId, null);
            RelayoutViewTool.relayoutViewWithScale(defaultv, Library.viewScale);
            currentDialog = DialogManager.getInstance().buildDialog(activity, defaultv, false);

            TextView message_tv = (TextView) defaultv
                    .findViewById(R.id.dialog_loading_txt);
            message_tv.setText(title);

            TextView okbutton = (TextView) defaultv
                    .findViewById(R.id.dialog_loading_bt);
            okbutton.setText(confirmButtonText);
            okbutton.setOnClickListener(new LoadingOkListener(this));
            currentDialog.setOnKeyListener(new LoadingKeyListener(this, hardKeyClose));
        }
    }

    /**
     * Same rule as dismissCurrentDialog, applied to secondaryDialog: nothing happens unless force
     * is true and that dialog is showing.
     */
    private synchronized boolean dismissSecondaryDialog(boolean force) {
        if (force && secondaryDialog != null && secondaryDialog.isShowing()) {
            secondaryDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * With force set to false this never dismisses and returns false; it returns true only when a
     * showing dialog was closed. currentDialog keeps the closed dialog, which the show guards then
     * treat like null because isShowing() is false.
     */
    public synchronized boolean dismissCurrentDialog(boolean force) {
        if (force && currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            return true;
        }
        return false;
    }


    /**
     * Works like showLoadingDialog, except that the views and the Checked listeners are wired only
     * when buildDialog returned a dialog. After a null result for a restricted context,
     * currentDialog is null, so the next call tries again.
     */
    public synchronized void showLoadingDialogWithCheck(final Activity activity, String title, String confirmButtonText, int layoutId, final boolean hardKeyClose, final boolean outsideTouch) {
        if (currentDialog == null || (!currentDialog.isShowing())) {

            View defaultv = View.inflate(activity, layoutId, null);
            RelayoutViewTool.relayoutViewWithScale(defaultv, Library.viewScale);
            currentDialog = DialogManager.getInstance().buildDialog(activity, defaultv, false);
            if (!CheckUtil.isEmpty(currentDialog)) {
                TextView message_tv = (TextView) defaultv
                        .findViewById(R.id.dialog_loading_txt);
                message_tv.setText(title);

                TextView okbutton = (TextView) defaultv
                        .findViewById(R.id.dialog_loading_bt);
                okbutton.setText(confirmButtonText);
                okbutton.setOnClickListener(new CheckedLoadingOkListener(this));
                currentDialog.setOnKeyListener(new CheckedLoadingKeyListener(this, hardKeyClose));
            }
        }
    }

    /**
     * Read only by dismissSecondaryDialog in this class; because it is public, it can be set from
     * outside.
     */
    public Dialog secondaryDialog = null;


    /**
     * The -1 defaults mean the full overload leaves gravity and animation alone.
     */
    public Dialog buildFullscreenDialog(Context context, View v, boolean canceltouchoutside) {
        return buildFullscreenDialog(context, v, -1, -1, canceltouchoutside);
    }

    /**
     * Same steps as buildDialog, including the null result for a restricted context, but with the
     * Dialog_Fullscreen_Transparent theme and no width override, so the size comes from that theme
     * and from v.
     */
    public Dialog buildFullscreenDialog(Context context, View v, int gravity,
                                        int animation, boolean canceltouchoutside) {
        AlertDialog dialog = null;

        if (context.isRestricted()) {

        } else {
            dialog = new AlertDialog.Builder(context, R.style.Dialog_Fullscreen_Transparent).create();
            Window dialogWindow = dialog.getWindow();
            // 设置显示位置
            if (gravity >= 0) {
                dialogWindow.setGravity(gravity);
            }
            // 设置显示动画
            if (animation > 0) {
                dialogWindow.setWindowAnimations(animation);
            }
            if (!CheckUtil.isEmpty(dialog)) {
                dialog.show();
            }
            dialogWindow.setContentView(v);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setAttributes(lp);

            dialog.setCanceledOnTouchOutside(canceltouchoutside);
            Log.d("===========library==========", "buildDialog: " + dialog.isShowing());

        }

        return dialog;
    }

    /**
     * Callback for showReadBookDialog; each method receives the same book object that was shown,
     * possibly with its difficulty raised to "0.5".
     */
    public interface ReadBookListener {
        void onExercise(NewReadBook readBook);

        void onRead(NewReadBook readBook);

        void onShare(NewReadBook readBook);
    }

    /**
     * newReadBook is read without a null check, so it must be non-null. Unlike the other show
     * methods, the view is not rescaled with RelayoutViewTool, and the fullscreen builder is used.
     */
    public synchronized void showReadBookDialog(Activity context, NewReadBook newReadBook, final ReadBookListener newReadBookChooseListener) {
        if (currentDialog == null || (!currentDialog.isShowing())) {
            View view = View.inflate(context, R.layout.dialog_readbook_choose, null);
            currentDialog = DialogManager.getInstance().buildFullscreenDialog(context, view, false);
            ImageView bookimgw = (ImageView) view.findViewById(R.id.dialog_readbook_bookimg);
            // With a photo, the image URL is AppConfig.imageUrlPrefix plus the photo path, with
            // default_book_img as the placeholder; without one, the layout's image stays.
            if (!CheckUtil.isEmpty(newReadBook.getPhoto())) {
                ImageLoading imageLoading = ImageLoading.getInstance();
                AppConfig.getInstance();
                imageLoading.downLoadImage(bookimgw, AppConfig.imageUrlPrefix + newReadBook.getPhoto(),
                        R.mipmap.default_book_img, 0);
            }
            ImageView statusIV = (ImageView) view.findViewById(R.id.dialog_readbook_status_iv);
            if (!CheckUtil.isEmpty(newReadBook.getStatus())) {
                statusIV.setVisibility(View.VISIBLE);
                // Status strings map exactly: "0" gives the recommend icon, "1" the limited-free
                // icon and "2" the bought icon, while any other or empty status hides the badge.
                if (newReadBook.getStatus().compareTo("0") == 0) {
                    statusIV.setImageResource(R.mipmap.icon_readbook_recommend);
                } else if (newReadBook.getStatus().compareTo("1") == 0) {
                    statusIV.setImageResource(R.mipmap.icon_readbook_limitfree);
                } else if (newReadBook.getStatus().compareTo("2") == 0) {
                    statusIV.setImageResource(R.mipmap.icon_readbook_bought);
                } else {
                    statusIV.setVisibility(View.GONE);
                }
            } else {
                statusIV.setVisibility(View.GONE);
            }
            TextView title = (TextView) view.findViewById(R.id.dialog_readbook_bookname);
            title.setText(newReadBook.getName());

            RatingBar newReadBookListItemRatingbar = (RatingBar) view.findViewById(R.id.new_read_book_list_item_ratingbar);
            // A difficulty at or below 0.5 is raised to 0.5 on the caller's book object itself.
            // For example, "0.3" gives a rating of 0.5 and leaves the book holding "0.5", while
            // "2.5" gives 2.5. A null or non-numeric value throws, the exception is swallowed, and
            // the layout's rating stays.
            try {
                float difficulty = Float.parseFloat(newReadBook.getDifficulty());
                if (difficulty <= 0.5f) {
                    newReadBook.setDifficulty("0.5");
                }
                newReadBookListItemRatingbar.setRating(Float.parseFloat(newReadBook.getDifficulty()));
            } catch (Exception e) {
            }

            TextView readBookReadNum = (TextView) view.findViewById(R.id.dialog_readbook_bookread_num);
            // read_count is joined as it is, so a value of 120 shows as 120 followed by the
            // read-count suffix.
            readBookReadNum.setText(newReadBook.getRead_count() + "人已阅读");

            // A positive percent relabels the read button with the percent cast to int, so 37.8
            // shows as 37; zero or less keeps the layout's label.
            if (newReadBook.getReadbookpercent() > 0) {
                Button newReadButton = (Button) view.findViewById(R.id.readbook_choose_newread);
                newReadButton.setText("阅读（已读" + (int) newReadBook.getReadbookpercent() + "%）");
            }
            // A positive average score relabels the exercise button with the score as string
            // concatenation prints it; otherwise the layout's label stays.
            if (newReadBook.getAveScore() > 0) {
                Button newReadButton = (Button) view.findViewById(R.id.readbook_choose_text);
                newReadButton.setText("练习（得分" + newReadBook.getAveScore() + "分）");
            }

            View closeBtn = view.findViewById(R.id.readbook_titlebar_left_button);
            closeBtn.setOnClickListener(new ReadBookCloseListener(this));

            View shareButton = view.findViewById(R.id.dialog_readbook_title_share);
            shareButton.setOnClickListener(new ReadBookShareListener(this, newReadBookChooseListener, newReadBook));

            // readbook_choose_text and readbook_choose_newread are looked up again here. The same
            // views relabelled above get the exercise and read listeners, each holding this
            // manager, the callback and the book.
            View textButton = view.findViewById(R.id.readbook_choose_text);
            textButton.setOnClickListener(new ReadBookExerciseListener(this, newReadBookChooseListener, newReadBook));

            View newReadButton = view.findViewById(R.id.readbook_choose_newread);
            newReadButton.setOnClickListener(new ReadBookReadListener(this, newReadBookChooseListener, newReadBook));

            currentDialog.setOnKeyListener(new ReadBookKeyListener(this));
        }

    }

    /**
     * Loads each URL the page navigates to into the same WebView, then returns whatever the base
     * WebViewClient returns.
     */
    class LoadUrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
