/*
 * Shows two edit fields, each filled with the same small HTML snippet so that bold, underlined and
 * italic runs appear as styled text. The title bar's left button gets a close listener bound to
 * this activity.
 */
package com.nordaza.code.activity.homework;

import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.ktslib.R;

public class EditTextActivity extends BaseActivity {
    private EditText edittest = null;
    private EditText edittest1 = null;

    @Override
    protected void initTitleBar() {
        setLeftButtonListener(new EditTextCloseClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.edittext_activity);
        edittest = (EditText) findViewById(R.id.edittext_test);
        edittest1 = (EditText) findViewById(R.id.edittext_test1);
        // Html.fromHtml turns the tags into style spans, so each field shows formatted text rather
        // than the raw markup.
        edittest.setText(Html.fromHtml("<p>"
                + " <b> TE</b>"
                + " <u> UU</u>"
                + " <i> III </i>" +
                "</p>"));
        edittest1.setText(Html.fromHtml("<p>"
                + " <b> TE</b>"
                + " <u> UU</u>"
                + " <i> III </i>" +
                "</p>"));
    }
}
