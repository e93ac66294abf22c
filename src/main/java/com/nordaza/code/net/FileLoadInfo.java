/*
 * Bundles the settings for one file download request (URL, save path, progress-bar flag and text,
 * result callback, and an optional queue of files), plus static helpers that fetch and unpack zip
 * content. The helpers follow a fixed sequence. A downLoadUtilZip variant checks connectivity and
 * asks the server for a download URL, then builds a zip file name and hands off to a prompt or a
 * direct download. On HTTP 200, a downLoadFileFinish variant unzips the archive into a folder
 * named after the zip up to its first ".zip" and reports through DownLoadFileInterface or a
 * broadcast. Failures go to the interface's dialogNetStatusDialog when one is given.
 */
package com.nordaza.code.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.newread.BaseNewReadActivity;
import com.nordaza.code.activity.newread.base.LibraryBaseNewReadActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.QiNiuLoadFileModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.NetworkUtils;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.util.ZipUtil;
import com.nordaza.code.widget.DialogManager;

import org.apache.http.HttpStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileLoadInfo {
    public Map<String, Object> params = new HashMap<String, Object>();
    /**
     * Whether a progress bar is shown; only the seven-argument constructor can set it false, and
     * the list constructor forces it true.
     */
    boolean isShowBar = true;
    /**
     * True by default and changed only through the seven-argument constructor.
     */
    boolean isResurt = true;
    String url = "";
    String savePath = "";
    public RequestInfo.NetRequestCallback netRequestCallback = null;
    public Context context = null;
    /**
     * Default progress text; every constructor that takes a message keeps this default when the
     * passed message is empty.
     */
    public String showBarMsg = "数据加载中……";
    /**
     * Set true only by the list constructor, in which case url and savePath stay empty.
     */
    public boolean isFileList = false;
    /**
     * Pending files; the list constructor copies the caller's entries into this list rather than
     * keeping the caller's list.
     */
    private List<FileListModel> fileListModels = new ArrayList<FileListModel>();

    /**
     * Single-file request: an empty showBarMsg keeps the default loading text, and isShowBar and
     * isResurt stay true.
     */
    public FileLoadInfo(Context context, String url, String savePath, String showBarMsg, RequestInfo.NetRequestCallback netRequestCallback) {
        this.url = url;
        this.savePath = savePath;
        if (!CheckUtil.isEmpty(showBarMsg)) {
            this.showBarMsg = showBarMsg;
        }
        this.context = context;
        this.netRequestCallback = netRequestCallback;
    }

    /**
     * List request: the entries are copied, so later changes to the caller's list do not alter
     * this queue; an empty list leaves the queue empty but still marks the object as list mode.
     */
    public FileLoadInfo(Context context, List<FileListModel> fileListModels, RequestInfo.NetRequestCallback netRequestCallback) {
        this.context = context;
        if (!CheckUtil.isEmpty(fileListModels)) {
            this.fileListModels.addAll(fileListModels);
        }
        this.isFileList = true;
        this.isShowBar = true;
        this.netRequestCallback = netRequestCallback;
    }

    /**
     * Full form that also sets the progress-bar and isResurt flags instead of leaving them true.
     */
    public FileLoadInfo(boolean isShowBar, boolean isResurt, String url, String savePath, String showBarMsg, Context context, RequestInfo.NetRequestCallback netRequestCallback) {
        this.isShowBar = isShowBar;
        this.isResurt = isResurt;
        this.url = url;
        this.savePath = savePath;
        if (!CheckUtil.isEmpty(showBarMsg)) {
            this.showBarMsg = showBarMsg;
        }
        this.context = context;
        this.netRequestCallback = netRequestCallback;
    }

    /**
     * Returns a placeholder FileListModel with two empty strings when the queue is empty, so the
     * result is never null; with hasFiles and removeFistFile the list can be consumed front to
     * back: take the first, handle it, remove it, repeat while hasFiles is true.
     */
    public FileListModel getFirstFile() {
        return !CheckUtil.isEmpty(this.fileListModels) ? this.fileListModels.get(0) : new FileListModel("", "");
    }

    public boolean hasFiles() {
        return !CheckUtil.isEmpty(this.fileListModels);
    }

    /**
     * Removing from an empty queue does nothing instead of throwing IndexOutOfBoundsException.
     */
    public void removeFistFile() {
        if (!CheckUtil.isEmpty(this.fileListModels)) {
            this.fileListModels.remove(0);
        }
    }

    /**
     * Returns the live list, not a copy, so edits through it change the queue.
     */
    public List<FileListModel> getFileListModels() {
        return this.fileListModels;
    }

    /**
     * Unlike the list constructor this keeps the given list reference, so the caller and this
     * object share one list afterwards.
     */
    public void setFileListModels(List<FileListModel> fileListModels) {
        this.fileListModels = fileListModels;
    }

    public static void downLoadFileListFinish() {}

    /**
     * Replaces any open dialog with a download/cancel prompt; off WiFi the message gains a line
     * asking whether to download without WiFi. On confirm the zip is saved as getDownloadPath() +
     * saveFileZip, and downLoadFileFinish later rebuilds that same path from saveFileZip alone.
     * Cancel does nothing.
     */
    public static void showDownloadDialog(final Activity context, final DownLoadFileInterface downLoadFileInterface, String showDialogCloseMsg, final String showDialogMsg, final String downloadUrl, final String saveFileZip) {
        boolean isWifi = NetworkUtils.isWifiConnected(context);
        DialogManager.getInstance().dismissCurrentDialog(true);
        DialogManager.getInstance().showDefaultDialog(context, "", isWifi ? showDialogMsg : showDialogMsg + "\n未连接WIFI，是否下载!\n", null, "下载", "取消", new DialogManager.ClickCallback() {
            public void clickOk(String msg) {
                String path = KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip;
                NetLoading.getInstance().downLoadFile(context, downloadUrl, path, new RequestInfo.NetRequestCallback() {
                    // Only the status code decides the outcome; error and msg are not inspected,
                    // and any status other than 200 goes to dialogNetStatusDialog when an
                    // interface is given.
                    public void requestSuccess(Exception error, int statusCode, String msg, boolean isResultCache) {
                        if(statusCode == HttpStatus.SC_OK) {
                            FileLoadInfo.downLoadFileFinish(downLoadFileInterface, saveFileZip);
                        } else if (!CheckUtil.isEmpty(downLoadFileInterface)) {
                            downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
                        }
                    }
                });
            }

            @Override
            public void clickCancel() {}
        });
    }

    /**
     * Same flow as showDownloadDialog, except that on WiFi the download starts at once with no
     * prompt, and success goes to downLoadFileFinishRead, which broadcasts bookModel instead of
     * calling the interface.
     */
    public static void showDownloadDialogRead(final Activity context, final DownLoadFileInterface downLoadFileInterface, String showDialogCloseMsg, final String showDialogMsg, final String downloadUrl, final String saveFileZip, final BaseModel bookModel) {
        boolean isWifi = NetworkUtils.isWifiConnected(context);
        DialogManager.getInstance().dismissCurrentDialog(true);
        if(isWifi) {
            String path = KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip;
            NetLoading.getInstance().downLoadFile(context, downloadUrl, path, new RequestInfo.NetRequestCallback() {
                public void requestSuccess(Exception error, int statusCode, String msg, boolean isResultCache) {
                    if(statusCode == HttpStatus.SC_OK) {
                        FileLoadInfo.downLoadFileFinishRead(context, saveFileZip, bookModel);
                    } else if (!CheckUtil.isEmpty(downLoadFileInterface)) {
                        downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
                    }
                }
            });
        } else {
            // Within this branch isWifi is false, so the prompt always carries the no-WiFi
            // question.
            DialogManager.getInstance().showDefaultDialog(context, "", isWifi ? showDialogMsg : showDialogMsg + "\n未连接WIFI，是否下载!\n", null, "下载", "取消", new DialogManager.ClickCallback() {
                public void clickOk(String msg) {
                    String path = KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip;
                    NetLoading.getInstance().downLoadFile(context, downloadUrl, path, new RequestInfo.NetRequestCallback() {
                        public void requestSuccess(Exception error, int statusCode, String msg, boolean isResultCache) {
                            if(statusCode == HttpStatus.SC_OK) {
                                FileLoadInfo.downLoadFileFinishRead(context, saveFileZip, bookModel);
                            } else if (!CheckUtil.isEmpty(downLoadFileInterface)) {
                                downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
                            }
                        }
                    });
                }

                @Override
                public void clickCancel() {}
            });
        }
    }

    /**
     * Music variant: saveFileZip is used as given for both saving and downLoadFileFinishMusic,
     * with no download-directory prefix, so it must already be a full path such as the one built
     * in downLoadUtilZipMusic.
     */
    public static void showDownloadDialogMusic(final Activity context, final DownLoadFileInterface downLoadFileInterface, final String showDialogMsg, final String downloadUrl, final String saveFileZip) {
        boolean isWifi = NetworkUtils.isWifiConnected(context);
        DialogManager.getInstance().dismissCurrentDialog(true);
        DialogManager.getInstance().showDefaultDialog(context, "", isWifi ? showDialogMsg : showDialogMsg + "\n未连接WIFI，是否下载!\n", null, "下载", "取消", new DialogManager.ClickCallback() {
            public void clickOk(String msg) {
                NetLoading.getInstance().downLoadFile(context, downloadUrl, saveFileZip, new RequestInfo.NetRequestCallback() {
                    public void requestSuccess(Exception error, int statusCode, String msg, boolean isResultCache) {
                        if(statusCode == HttpStatus.SC_OK) {
                            FileLoadInfo.downLoadFileFinishMusic(context, saveFileZip);
                        } else if (!CheckUtil.isEmpty(downLoadFileInterface)) {
                            downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
                        }
                    }
                });
            }

            @Override
            public void clickCancel() {}
        });
    }

    /**
     * Downloads without any prompt; on a non-200 status it reports through the interface and then
     * finishes the activity, but with no interface it neither reports nor finishes.
     */
    public static void downloadMusicData(final Activity context, final DownLoadFileInterface downLoadFileInterface, final String downloadUrl, final String saveFile) {
        NetLoading.getInstance().downLoadFile(context, downloadUrl, saveFile, new RequestInfo.NetRequestCallback() {
            public void requestSuccess(Exception error, int statusCode, String msg, boolean isResultCache) {
                if(statusCode == HttpStatus.SC_OK) {
                    FileLoadInfo.downLoadFileFinishMusic(context, saveFile);
                } else if (!CheckUtil.isEmpty(downLoadFileInterface)) {
                    downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
                    context.finish();
                }
            }
        });
    }

    /**
     * Unpacks getDownloadPath() + saveFileZip into a sibling folder named by the text before the
     * first ".zip", e.g. curriculum_7_book_3_unit_12.zip becomes folder
     * curriculum_7_book_3_unit_12, and that same base name is passed to getUnitSencentdataMsg. If
     * the zip is not there, nothing happens.
     */
    public static void downLoadFileFinish(DownLoadFileInterface downLoadFileInterface, String saveFileZip) {
        try {
            if (new File(KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip).exists()) {
                ZipUtil.unzip(new File(KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip), new File(KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip.substring(0, saveFileZip.indexOf(".zip"))));
                if (!CheckUtil.isEmpty(downLoadFileInterface)) {
                    downLoadFileInterface.getUnitSencentdataMsg(saveFileZip.substring(0, saveFileZip.indexOf(".zip")));
                }
            }
        } catch (Exception error) {
            // A name without ".zip" makes indexOf return -1 and substring throw; that and any
            // unzip failure end here, so the interface is not called.
            error.printStackTrace();
        }
    }

    /**
     * Unzips like downLoadFileFinish, then picks the broadcast action by the context's type,
     * tested in this order: BaseNewReadActivity, then LibraryBaseNewReadActivity, then the
     * book-store action for any other context; each branch sends bookModel under the "msg" extra.
     */
    public static void downLoadFileFinishRead(Context context, String saveFileZip, BaseModel bookModel) {
        try {
            if(new File(KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip).exists()) {
                ZipUtil.unzip(new File(KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip), new File(KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip.substring(0, saveFileZip.indexOf(".zip"))));
                if(context instanceof BaseNewReadActivity) {
                    Intent intent = new Intent(AppConstants.DOWN_BOOK_SELF_MSG_ACTION);
                    intent.putExtra("msg", bookModel);
                    context.sendBroadcast(intent);
                } else if(context instanceof LibraryBaseNewReadActivity) {
                    Intent intent = new Intent(AppConstants.NEW_LIB_READ_MSG_ACTION);
                    intent.putExtra("msg", bookModel);
                    context.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(AppConstants.BOOK_STORE_MSG_ACTION);
                    intent.putExtra("msg", bookModel);
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * filePath is the full zip path, and the broadcast carries that zip path under FILE_PATH_KEY,
     * not the unpacked folder path, which is the same string cut before its first ".zip".
     */
    public static void downLoadFileFinishMusic(Context context, String filePath) {
        try {
            if(new File(filePath).exists()) {
                ZipUtil.unzip(new File(filePath), new File(filePath.substring(0, filePath.indexOf(".zip"))));

                Intent intent = new Intent(AppConstants.MUSIC_ACTION);
                intent.putExtra(AppConstants.FILE_PATH_KEY, filePath);
                context.sendBroadcast(intent);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Unpacks a zip at a full path and sends no notification.
     */
    public static void downLoadFileFinishBack(String path) {
        try {
            if (new File(path).exists()) {
                ZipUtil.unzip(new File(path), new File(path.substring(0, path.indexOf(".zip"))));
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Treats the device as online when any one of the three NetworkUtils checks passes; each
     * downLoadUtilZip variant calls it before sending its request.
     */
    public static boolean isContentStatus(Context context) {
        return NetworkUtils.isConnectNetwork(context) || NetworkUtils.isWifiConnected(context) || NetworkUtils.isWap(context);
    }

    /**
     * Asks the server for one unit's zip URL using model and the fixed mode string "1". On success
     * it builds the local name from AppConfig.userId (read after AppConfig.prepare()), bookId and
     * unitId, then passes it to showDownloadDialog. For user 7, book 3, unit 12 that gives
     * curriculum_7_book_3_unit_12.zip, or curriculum_7_book_3_exercise_unit_12.zip when model is
     * 1.
     */
    public static void downLoadUtilZip(final Activity context, final DownLoadFileInterface downLoadFileInterface, final int model, int index, final String unitId, final String bookId, String saveFileZip) {
        // Offline: report through the interface, if any, and send no request.
        if (!isContentStatus(context)) {
            if (!CheckUtil.isEmpty(downLoadFileInterface)) {
                downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
            }
        } else {
            String modelStr = "1";

            NetLoading.getInstance().getZipDownloadUrl(context, model, unitId, modelStr, new RequestInfo.NetRequestCallback() {
                public void requestSuccess(Exception error, int statusCode, String msg, boolean isResultCache) {
                    try {
                        if(statusCode == HttpStatus.SC_OK) {
                            QiNiuLoadFileModel qiNiuLoadFile = ModelParser.parseModel(msg, QiNiuLoadFileModel.class);
                            // The parsed model, its data and its url must all be present;
                            // otherwise a toast shows and nothing is downloaded.
                            if (!CheckUtil.isEmpty(qiNiuLoadFile) && !CheckUtil.isEmpty(qiNiuLoadFile.data) && !CheckUtil.isEmpty(qiNiuLoadFile.data.url)) {
                                AppConfig.prepare();
                                String saveFileZip = "curriculum_" + AppConfig.userId + "_book_" + bookId + "_unit_" + unitId + ".zip";
                                if(model == 1) {
                                    AppConfig.prepare();
                                    saveFileZip = "curriculum_" + AppConfig.userId + "_book_" + bookId + "_exercise_" + "unit_" + unitId + ".zip";
                                }
                                showDownloadDialog(context, downLoadFileInterface, "", "内容未下载哦!", qiNiuLoadFile.data.url, saveFileZip);
                            } else {
                                ToastUtil.toast("无法获取下载地址！");
                            }
                        } else if (!CheckUtil.isEmpty(downLoadFileInterface)) {
                            downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Read variant: the URL request uses the login user id stored in preferences under
     * USER_ID_LOGIN (empty if none), while the local file name uses AppConfig.userId and never
     * takes the exercise form.
     */
    public static void downLoadUtilZipRead(final Activity context, final DownLoadFileInterface downLoadFileInterface, final String unitId, final String bookId, String saveFileZip, final BaseModel bookModel) {
        if(!isContentStatus(context)) {
            if(!CheckUtil.isEmpty(downLoadFileInterface)) {
                downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
            }
        } else {
            String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
            String modelStr = "1";

            NetLoading.getInstance().getZipDownloadUrlRead(context, userId, bookId, modelStr, new RequestInfo.NetRequestCallback() {
                public void requestSuccess(Exception error, int statusCode, String msg, boolean isResultCache) {
                    try {
                        if (statusCode == HttpStatus.SC_OK) {
                            QiNiuLoadFileModel qiNiulFile = ModelParser.parseModel(msg,
                                    QiNiuLoadFileModel.class);
                            // data.url is read before qiNiulFile is checked for null, so a null
                            // parse result or null data throws and the catch below shows the same
                            // no-URL toast.
                            if(CheckUtil.isEmpty(qiNiulFile.data.url)) {
                                ToastUtil.toast("无法获取下载地址！");
                            } else if (!CheckUtil.isEmpty(qiNiulFile)) {
                                AppConfig.prepare();
                                String saveFileZip = "curriculum_" + AppConfig.userId + "_book_" + bookId + "_unit_" + unitId + ".zip";

                                // File.delete is called on any earlier zip and unpack folder for
                                // this unit before the download is offered.
                                File file = new File(KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip);
                                if (file.exists()) {
                                    file.delete();
                                }
                                File unzipFile = new File(KutingshuoLibrary.getInstance().getDownloadPath() + saveFileZip.substring(0, saveFileZip.indexOf(".zip")));
                                if (unzipFile.exists()) {
                                    unzipFile.delete();
                                }

                                showDownloadDialogRead(context, downLoadFileInterface, "",
                                        "内容未下载哦!", qiNiulFile.data.url, saveFileZip, bookModel);
                            }
                        } else if(!CheckUtil.isEmpty(downLoadFileInterface)) {
                            downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
                        }
                    } catch (Exception e) {
                        ToastUtil.toast("无法获取下载地址！");
                    }
                }
            });
        }
    }

    /**
     * Music variant: success needs status 200, CheckCode() to pass and a non-empty data.urls. The
     * zip path is absolute, e.g. getDownloadPath() + appid_5_bookid_9.zip for app 5 and book 9. It
     * goes straight to downloadMusicData with no prompt.
     */
    public static void downLoadUtilZipMusic(final Activity context, final DownLoadFileInterface downLoadFileInterface, final String appId, final String bookId) {
        if (!isContentStatus(context)) {
            if (!CheckUtil.isEmpty(downLoadFileInterface)) {
                downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
            }
        } else {
            String modelStr = "1";

            NetLoading.getInstance().getZipDownloadUrlMusic(context, appId, bookId, modelStr, new RequestInfo.NetRequestCallback() {
                public void requestSuccess(Exception error, int statusCode, String msg, boolean isResultCache) {
                    try {
                        if (statusCode == HttpStatus.SC_OK) {
                            QiNiuLoadFileModel qiNiulFile = ModelParser.parseModel(msg, QiNiuLoadFileModel.class);
                            if (!CheckUtil.isEmpty(qiNiulFile) && qiNiulFile.CheckCode() && !CheckUtil.isEmpty(qiNiulFile.data.urls)) {
                                if (!CheckUtil.isEmpty(qiNiulFile)) {
                                    String saveFileZip = KutingshuoLibrary.getInstance().getDownloadPath() + "appid_" + appId + "_bookid_" + bookId + ".zip";

                                    File file = new File(saveFileZip);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    File unzipFile = new File(saveFileZip.substring(0, saveFileZip.indexOf(".zip")));
                                    if (unzipFile.exists()) {
                                        unzipFile.delete();
                                    }

                                    downloadMusicData(context, downLoadFileInterface, qiNiulFile.data.urls, saveFileZip);
                                }
                            } else {
                                // Without a usable URL, or on any exception below, the activity is
                                // finished after the toast; a non-200 status only reports through
                                // the interface.
                                ToastUtil.toast("无法获取下载地址！");
                                context.finish();
                            }
                        } else if(!CheckUtil.isEmpty(downLoadFileInterface)) {
                            downLoadFileInterface.dialogNetStatusDialog(context, "下载失败!\n请检查网络或稍候重试!");
                        }
                    } catch (Exception e) {
                        ToastUtil.toast("无法获取下载地址！");
                        context.finish();
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the download helpers: getUnitSencentdataMsg receives the zip base name after
     * downLoadFileFinish unpacks it, and dialogNetStatusDialog receives the activity together with
     * the failure text.
     */
    public interface DownLoadFileInterface {
        void getUnitSencentdataMsg(String unitId);
        void dialogNetStatusDialog(Context context, String dialogMsg);
        void fragmengSendBroadcast(ReadBook book);
    }
}
