/*
 * Uploads files under the library's file root to Qiniu storage through one UploadManager, with
 * upload tokens fetched through NetLoading. Tokens arrive two ways. The no-argument
 * getUploadToken() stores a general token in uploadToken, while the per-file methods fetch a token
 * for the given name and upload at once. The overloads that fall back to the stored token need the
 * fetch started by getInstance() to have finished first. Only the handler overload reports the
 * outcome to its caller; the others just log it.
 */
package com.nordaza.code.net;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.QiNiuLoadFileModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.ModelParser;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

import java.io.File;

public class QiNiuUtil {
    private static QiNiuUtil qiNiuUnit;
    /**
     * Written by getUploadToken() from the network callback and read by the uploadFile overloads;
     * it keeps its initial value until a fetch succeeds.
     */
    static String uploadToken = "";
    /**
     * Static, and set in the constructor, which runs only once through getInstance().
     */
    private static UploadManager uploadManager = null;

    /**
     * The constructor only starts the token fetch, so getInstance() returns before uploadToken is
     * set.
     */
    private QiNiuUtil() {
        uploadManager = new UploadManager();
        getUploadToken();
    }

    public static synchronized QiNiuUtil getInstance() {
        if (null == qiNiuUnit) {
            qiNiuUnit = new QiNiuUtil();
        }
        return qiNiuUnit;
    }

    /**
     * Requests a token with an empty file name and stores it only for a 200 reply whose model
     * passes CheckCodeMsg(); any other reply, or an exception while parsing, leaves uploadToken
     * unchanged.
     */
    public void getUploadToken() {
        NetLoading.getInstance().getUploadToken(KutingshuoLibrary.getInstance(), "",
                new RequestInfo.NetRequestCallback() {
                    @Override
                    public void requestSuccess(Exception ex, int code, String msg,
                                               boolean isCacheData) {
                        try {

                            QiNiuLoadFileModel model = ModelParser.parseModel(msg,
                                    QiNiuLoadFileModel.class);
                            if (code == HttpStatus.SC_OK) {
                                if (model.CheckCodeMsg()) {
                                    if (!CheckUtil.isEmpty(model)) {
                                        uploadToken = model.data.token;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Acts only when fileName is non-empty and type equals "1". The token fetched for that name
     * goes straight to uploadFile and is not stored, and a failed fetch ends silently.
     */
    public void getUploadToken(final String fileName, final String type) {
        try {
            if (!CheckUtil.isEmpty(fileName) && type.compareTo("1") == 0) {
                NetLoading.getInstance().getUploadToken(KutingshuoLibrary.getInstance(), fileName,
                        new RequestInfo.NetRequestCallback() {
                            @Override
                            public void requestSuccess(Exception ex, int code, String msg,
                                                       boolean isCacheData) {
                                QiNiuLoadFileModel model = ModelParser.parseModel(msg,
                                        QiNiuLoadFileModel.class);
                                if (code == HttpStatus.SC_OK) {
                                    if (!CheckUtil.isEmpty(model) && model.CheckCodeMsg()) {
                                        uploadFile(fileName, model.data.token);
                                        return;
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty token falls back to uploadToken. Completion is only logged and nothing is reported
     * to the caller.
     */
    public void uploadFile(final String fileName, String token) {
        if (CheckUtil.isEmpty(token)) {
            token = uploadToken;
        }
        if (!CheckUtil.isEmpty(fileName)) {
            // The file is read from getFileRootPath() plus fileName and stored under fileName as
            // its key, so fileName must be relative to the root: "a.jpg" reads root + "a.jpg" and
            // uploads with the key "a.jpg".
            File file = new File(KutingshuoLibrary.getInstance().getFileRootPath() + fileName);
            uploadManager.put(file, fileName, token, new UpCompletionHandler() {
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    Log.i("qiniu: info=" + info + " response=" + response);
                }
            }, null);
        }
    }

    /**
     * Always uses uploadToken, so it depends on an earlier fetch having finished.
     */
    public void uploadFile(String fileName) {
        if (!CheckUtil.isEmpty(fileName)) {
            File file = new File(KutingshuoLibrary.getInstance().getFileRootPath() + fileName);
            uploadManager.put(file, fileName, uploadToken, new UpCompletionHandler() {
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    Log.i("qiniu: info=" + info + " response=" + response);
                }
            }, null);
        }
    }

    /**
     * Uploads getFileRootPath()+name under the key name with a token issued for that key; the
     * handler hears the outcome (a failed token request as a ResponseInfo with status -1).
     */
    public void uploadFile(final String fileName, final UpCompletionHandler handler) {
        NetLoading.getInstance().getUploadToken(KutingshuoLibrary.getInstance(), fileName,
                new RequestInfo.NetRequestCallback() {
                    @Override
                    public void requestSuccess(Exception ex, int code, String msg, boolean isCacheData) {
                        QiNiuLoadFileModel model = ModelParser.parseModel(msg, QiNiuLoadFileModel.class);
                        // Unlike the other token fetches, which use CheckCodeMsg(), this one
                        // checks CheckCode() and a non-null data. The token stays local, and
                        // uploadToken is not touched.
                        if (code == HttpStatus.SC_OK && !CheckUtil.isEmpty(model) && model.CheckCode() && !CheckUtil.isEmpty(model.data)) {
                            File file = new File(KutingshuoLibrary.getInstance().getFileRootPath() + fileName);
                            uploadManager.put(file, fileName, model.data.token, handler, null);
                        } else {
                            handler.complete(fileName, new ResponseInfo(ResponseInfo.NETWORK_ERROR, "no upload token"), null);
                        }
                    }
                });
    }

}
