/*
 * Finishes a book choice after the server answers. On a 200 reply that passes CheckCode, the book
 * the server returns is saved and ServiceKTS is started with start type 999. A first choice then
 * opens CActivityGroup, while a later one sets result code 1000 with true. Any other reply saves
 * the tapped book at position instead. Both paths set REPORT_RESET to 1 and finish the activity.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.CActivityGroup;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

class ChooseBookStudyRequestCallback extends RequestInfo.NetRequestCallback {

    /**
     * Gives access to the ChooseBookActivity through parent.activity.
     */
    final ChooseBookItemListener parent;

    /**
     * Index of the tapped book in bookList; only the failure path reads it.
     */
    final int position;

    ChooseBookStudyRequestCallback(ChooseBookItemListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void requestSuccess(Exception e, int statuCode, String msg, boolean isCache) {
        NetBookModel.SNetBookModel bean = ModelParser.parseModel(msg, NetBookModel.SNetBookModel.class);
        if (statuCode == HttpStatus.SC_OK && bean.CheckCode()) { //ok
            NetBookModel.saveChooseBookMsg(bean.data);
            Intent intent = new Intent(KutingshuoLibrary.getInstance(),
                    ServiceKTS.class);
            intent.putExtra(AppConstants.SERVICE_START_TYPE_KEY,
                    999);
            KutingshuoLibrary.getInstance().startService(intent);
            if (parent.activity.isFirstChoose) {
                Intent intent1 = new Intent(parent.activity, CActivityGroup.class);
                parent.activity.startActivity(intent1);
            }
            // Exactly one of the two isFirstChoose branches runs. A first choice starts
            // CActivityGroup; otherwise the result goes back to the caller.
            if (!parent.activity.isFirstChoose) {
                parent.activity.setBookResult(1000, true);
            }
            PreferencesUtil.putPreferences("REPORT_RESET", 1);
            parent.activity.finish();
        } else {
            // On failure the tapped book is saved instead, so the choice still takes effect, but
            // no service is started and no result is set.
            NetBookModel.saveChooseBookMsg(parent.activity.bookList.get(position));
            if (parent.activity.isFirstChoose) {
                Intent intent = new Intent(parent.activity, CActivityGroup.class);
                parent.activity.startActivity(intent);
            }
            PreferencesUtil.putPreferences("REPORT_RESET", 1);
            parent.activity.finish();
        }
    }
}
