/*
 * Handles the level list reply for the level detail screen. Valid data is tagged, cached and
 * shown, while an empty list clears the cache for that curriculum.
 */
package com.nordaza.code.activity.newread;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class LevelReadRequestCallback extends RequestInfo.NetRequestCallback {
    final NewReadLevelDetailActivity activity;

    LevelReadRequestCallback(NewReadLevelDetailActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void requestSuccess(Exception error, int statusCode, String response, boolean isCache) {
        if (statusCode == HttpStatus.SC_OK) {
            LevelReadBook newReadBook = ModelParser.parseModel(response, LevelReadBook.class);
            if (!CheckUtil.isEmpty(newReadBook) && newReadBook.CheckCode()) {
                if (!CheckUtil.isEmpty(newReadBook.getData())) {
                    // Before saving, each level is stamped with the user id held by Token and with
                    // the activity's bookId as the curriculum id, so the cached rows are tied to
                    // both.
                    for (int i = 0; i < newReadBook.getData().size(); i++) {
                        newReadBook.getData().get(i).setStudentId(Token.getInstance().userMsgModel.id);
                        newReadBook.getData().get(i).setCurriculumId(activity.bookId);
                    }
                    LevelReadBook.saveOrUpdateGradeReadList(newReadBook.getData());
                } else {
                    // With no levels returned, the cached list for this curriculum is deleted.
                    // showLevelBooks below still runs with the empty or null data, so the screen
                    // matches the cache.
                    LevelReadBook.delLevelReadList(activity.bookId);
                }
                activity.showLevelBooks(newReadBook.getData());
                Log.i("newReadBook=" + newReadBook.getData());
            }
        }
    }
}
