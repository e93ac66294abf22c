/*
 * Purchase screen for a textbook or picture book. onCreate reads the book id and source type from
 * the intent, sets the title, finds and clears the views, selects WeChat as the default method and
 * requests the pay data. PayDataCallback then stores the entity in payEntity and calls bindData to
 * fill the screen. The pay button leads to submitPay, which either requests a WeChat pay sequence
 * answered by WxPayCallback or builds an Alipay URL for the static payListener. The static openId
 * and payListener are set from outside through their setters and are shared by every instance.
 */
package com.nordaza.code.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nordaza.code.activity.pay.adapter.PayItemAdapter;
import com.nordaza.code.activity.report.listview.RListview;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.PayEntity;
import com.nordaza.code.model.entity.NewPayEntity;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ktslib.R;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText = null;
    private TextView gradeText = null;
    private TextView priceText = null;
    private TextView msgText = null;
    /**
     * Package-visible so PayDataCallback can disable it when the pay data fails to load.
     */
    TextView payButton = null;
    private ImageView bookImage = null;
    private ImageView alipaySelectIv = null;
    private ImageView wxSelectIv = null;
    private RListview bookList = null;
    private LinearLayout alipayLayout = null;
    private LinearLayout wxLayout = null;
    private LinearLayout practiceLayout = null;
    private LinearLayout bookListLayout = null;
    private LinearLayout introLayout = null;
    private LinearLayout difficultyLayout = null;
    private RatingBar difficultyBar;//难易度条
    private TextView readCountText;//阅读次数

    private String bookId = "";
    /**
     * Filled by PayDataCallback and null until a valid response arrives; submitPay checks it
     * before paying.
     */
    NewPayEntity payEntity = null;
    private PayItemAdapter adapter = null;

    /**
     * Static, so the value given to setOpenId applies to every PayActivity; WeChat payment is not
     * started while it is empty.
     */
    private static String openId = "";

    /**
     * Package-visible so WxPayCallback can report the WeChat result through the same listener.
     */
    static PayActionListener payListener = null;

    private int payType = 1;//1代表微信支付，2代表支付宝支付

    /**
     * Copied from the loaded entity in bindData and sent as the book id of both payment requests,
     * instead of the intent's bookId.
     */
    private String entityId = "";

    public static final String EXTRA_BOOK_ID = "pay_book_id";
    public static final String EXTRA_IS_FROM = "is_from";

    /**
     * 来源类型(0为课本,其他为绘本)
     */
    private int fromType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_layout);
        bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        // Any value other than 0 counts as a picture book: it changes the title here and shows the
        // difficulty and read-count row in bindData.
        fromType = getIntent().getIntExtra(EXTRA_IS_FROM, 0);
        if (fromType == 0) {
            setTitleText("购买课本");
        } else {
            setTitleText("购买绘本");
        }
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.pay_book_title_tv);
        bookImage = (ImageView) findViewById(R.id.pay_book_img);
        gradeText = (TextView) findViewById(R.id.pay_book_gread_tv);
        practiceLayout = (LinearLayout) findViewById(R.id.pay_practice_layout);
        priceText = (TextView) findViewById(R.id.pay_book_price_tv);
        bookListLayout = (LinearLayout) findViewById(R.id.pay_book_list_layout);
        bookList = (RListview) findViewById(R.id.pay_book_list_lv);
        introLayout = (LinearLayout) findViewById(R.id.pay_introduction_layout);
        msgText = (TextView) findViewById(R.id.pay_msg_tv);
        alipayLayout = (LinearLayout) findViewById(R.id.pay_alipay_layout);
        alipayLayout.setOnClickListener(this);
        alipaySelectIv = (ImageView) findViewById(R.id.pay_alipay_select_iv);
        wxLayout = (LinearLayout) findViewById(R.id.pay_wx_layout);
        wxLayout.setOnClickListener(this);
        wxSelectIv = (ImageView) findViewById(R.id.pay_wx_select_iv);
        payButton = (TextView) findViewById(R.id.pay_tv);
        payButton.setOnClickListener(this);

        difficultyLayout = (LinearLayout) findViewById(R.id.pay_book_difficulty_layout);
        difficultyBar = (RatingBar) findViewById(R.id.new_read_book_list_item_ratingbar);
        readCountText = (TextView) findViewById(R.id.pay_book_read_number_tv);


        // Order matters: views are cleared and the WeChat marker is set before loading, so nothing
        // stale shows while the request runs and the marker matches the default payType of 1.
        resetViews();
        updatePayTypeSelection(1);
        loadPayData();
    }

    public static void setOpenId(String openId) {
        PayActivity.openId = openId;
    }

    public static void setPayListener(PayActionListener payListener) {
        PayActivity.payListener = payListener;
    }

    @Override
    protected void initTitleBar() {
        setLeftButtonListener(new FinishClickListener(this));
    }

    private void resetViews() {
        titleText.setText("");
        gradeText.setText("");
        priceText.setText("");
        practiceLayout.setVisibility(View.GONE);
        introLayout.setVisibility(View.GONE);
        difficultyLayout.setVisibility(View.GONE);
        bookListLayout.setVisibility(View.GONE);
    }

    private void loadPayData() {
        if (!isNetworkAvailable(this)) {
            ToastUtil.toast("当前无网络,请连接网络");
        } else {
            NetLoading.getInstance().getPayData(this, bookId, new PayDataCallback(this));
        }
    }

    void bindData(NewPayEntity payEntity) {
        if (!CheckUtil.isEmpty(payEntity.getName())) {
            titleText.setText(Html.fromHtml(payEntity.getName()));
        }
        if (!CheckUtil.isEmpty(payEntity.getPhoto())
                && !CheckUtil.isEmpty(payEntity.getFile_url())) {
            // The image URL is the file base followed directly by the photo path, so both must be
            // non-empty and fit together as given.
            String url = payEntity.getFile_url()
                    + payEntity.getPhoto();
            ImageLoading.getInstance().downLoadImage(bookImage, url, 0, 0);
        }
        String gradeStr = "";
        if (!CheckUtil.isEmpty(payEntity.getGrade())) {
            // Example: grade "3" with season "2" gives 三年级下册. A non-numeric grade throws
            // NumberFormatException at Integer.valueOf.
            gradeStr = gradeToChinese(Integer.valueOf(payEntity.getGrade())) + "年级";
        }
        // Only seasons "1" and "2" add a volume suffix; any other value leaves the grade text
        // unchanged.
        if (!CheckUtil.isEmpty(payEntity.getSeason())) {
            if (payEntity.getSeason().compareTo("1") == 0) {
                gradeStr += "上册";
            } else if (payEntity.getSeason().compareTo("2") == 0) {
                gradeStr += "下册";
            }
        }
        gradeText.setText(gradeStr);
        priceText.setText("¥ " + payEntity.getPrice());
        practiceLayout.setVisibility(View.VISIBLE);
        if (CheckUtil.isEmpty(payEntity.getIntroduction())) {
            introLayout.setVisibility(View.GONE);
        } else {
            introLayout.setVisibility(View.VISIBLE);
            msgText.setText(payEntity.getIntroduction());
        }
        // Only the first group's book list is shown. The section stays hidden when the list or
        // that group's book list is empty.
        if (CheckUtil.isEmpty(payEntity.getList()) || CheckUtil.isEmpty(payEntity.getList().get(0).getBooklist())) {
            bookListLayout.setVisibility(View.GONE);
        } else {
            bookListLayout.setVisibility(View.VISIBLE);
            adapter = new PayItemAdapter(this, payEntity.getList().get(0).getBooklist());
            bookList.setAdapter(adapter);
        }
        entityId = payEntity.getId();

        if (fromType == 0) {
            difficultyLayout.setVisibility(View.GONE);
        } else {
            difficultyLayout.setVisibility(View.VISIBLE);
            // Difficulty is capped at 5 before reaching the rating bar, so "7" shows as 5 while
            // "3.5" shows as 3.5. A non-numeric value throws NumberFormatException.
            float rating = Float.valueOf(payEntity.getDifficulty()) <= 5 ? Float.valueOf(payEntity.getDifficulty()) : 5;
            difficultyBar.setRating(rating);
            // Counts of six or more characters, such as "123456", go through formatCount; shorter
            // ones are shown as the raw string.
            if (payEntity.getRead_count().length() > 5) {
                String count = formatCount(payEntity.getRead_count());
                readCountText.setText(count + "人已阅读");
            } else {
                readCountText.setText(payEntity.getRead_count() + "人已阅读");
            }
        }
    }

    /**
     * Maps 1 to 9 to Chinese numerals one by one; any other number, including 0, returns an empty
     * string.
     */
    private String gradeToChinese(int grade) {
        if (grade == 1) {
            return "一";
        } else if (grade == 2) {
            return "二";
        } else if (grade == 3) {
            return "三";
        } else if (grade == 4) {
            return "四";
        } else if (grade == 5) {
            return "五";
        } else if (grade == 6) {
            return "六";
        } else if (grade == 7) {
            return "七";
        } else if (grade == 8) {
            return "八";
        } else if (grade == 9) {
            return "九";
        }
        return "";
    }


    /**
     * Changes only the two icons; the caller sets payType. 1 selects WeChat, 2 selects Alipay, -1
     * clears both, and any other value leaves the icons as they were.
     */
    private void updatePayTypeSelection(int type) {
        if (type == 1) {
            wxSelectIv.setImageResource(R.mipmap.icon_pay_select);
            alipaySelectIv.setImageResource(R.mipmap.icon_pay_noselect);
        } else if (type == 2) {
            alipaySelectIv.setImageResource(R.mipmap.icon_pay_select);
            wxSelectIv.setImageResource(R.mipmap.icon_pay_noselect);
        } else if (type == -1) {
            alipaySelectIv.setImageResource(R.mipmap.icon_pay_noselect);
            wxSelectIv.setImageResource(R.mipmap.icon_pay_noselect);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_wx_layout) {
            payType = 1;
            updatePayTypeSelection(1);
        } else if (id == R.id.pay_alipay_layout) {
            payType = 2;
            updatePayTypeSelection(2);
        } else if (id == R.id.pay_tv) {
            submitPay();
        }
    }


    /**
     * Checks run in order: network, loaded entity, then has_buy. Only has_buy "0" with a non-empty
     * entityId reaches payment; any other has_buy value does nothing.
     */
    private void submitPay() {
        if (isNetworkAvailable(this)) {
            if (CheckUtil.isEmpty(payEntity)) {
                ToastUtil.toast("当前支付信息为空");
            } else if (payEntity.getHas_buy().compareTo("1") == 0) {
                ToastUtil.toast("当前课本已购买,请勿重复购买!");
            } else if (payEntity.getHas_buy().compareTo("0") == 0
                    && !CheckUtil.isEmpty(entityId)) {
                // WeChat needs a non-empty openId; without one, pressing pay with WeChat selected
                // has no visible effect.
                if (payType == 1 && !CheckUtil.isEmpty(openId)) {
                    NetLoading.getInstance().getwxpaypayseq(this, entityId, openId, new WxPayCallback(this));
                } else if (payType == 2) {
                    // Same URL form as in AlipayClickListener, but built with entityId from the
                    // loaded data. Nothing happens if no payListener was set.
                    String h5params = AppConfig.getInstance().serverUrl + "pay/alipay?bookId=" + entityId +
                            "&memberId=" + Token.getInstance().userMsgModel.id + "&applicationId=" + AppConfig.getInstance().applicationId;
                    if (!CheckUtil.isEmpty(payListener)) {
                        payListener.startPay(this, 0, false, "在线支付",
                                h5params, null);
                    }
                }
            }
        } else {
            ToastUtil.toast("当前无网络,请连接网络");
        }
    }

    /**
     * 处于支付等待或已支付时提示成功并关闭页面
     */
    @Override
    public void onResume() {
        super.onResume();
        // 1 is STATE_PAID. Both values are static and checked on every resume, including the
        // first, so a state left from an earlier payment also closes a newly opened screen.
        if (PayDialogManager.getInstance().isWaiting() || PayDialogManager.getInstance().payState == 1) {
            ToastUtil.toast("支付成功");
            finish();
        }
    }

    /**
     * 返回键直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press finishes the screen; repeat events from a held
        // key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Implemented outside this screen and installed with setPayListener. startPay receives the
     * Alipay URL, and onPayResult receives the parsed WeChat response.
     */
    public interface PayActionListener {
        void startPay(Context context, int loop, boolean read,
                      String title, String url, String url2);

        void onPayResult(Context context, PayEntity payEntity);
    }

}
