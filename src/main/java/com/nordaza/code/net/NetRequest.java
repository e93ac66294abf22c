/*
 * Runs the app's HTTP requests, file downloads and uploads through the shared client held by
 * KutingshuoLibrary, and creates that client first when it is absent. Each client callback becomes
 * one requestSuccess call on the caller's callback: 200 with the body, 500 on onError and 300 on
 * onErrorFaild. While a transfer runs it can show a modal dialog, a plain spinner for requests or
 * a percent dialog for file transfers. Both dialogs and the percent widgets are fields of the
 * instance, so overlapping transfers share them. A download list is fetched one file at a time,
 * each finished download starting the next. A reply with code 2003 while a token is in use goes to
 * a registered login screen instead of the caller.
 */
package com.nordaza.code.net;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.music.DetailActivity;
import com.nordaza.code.base.BaseModel;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

import org.apache.http.HttpStatus;

public class NetRequest {
	public interface StartActivityInterface{
		public void startLoginActivity();
	}
	/**
	 * Registered by the host app; while it is null, neither startLogin overload can open the login
	 * screen, and both return true.
	 */
	private static StartActivityInterface startActivityInterface = null;
	public static StartActivityInterface getStartActivityInterface() {
		return startActivityInterface;
	}

	public static void setStartActivityInterface(StartActivityInterface startActivityInterface) {
		NetRequest.startActivityInterface = startActivityInterface;
	}

	/**
	 * Returns false, after opening the login screen, only when a token is in use, the interface is
	 * registered and result parses to a BaseModel with code 2003; any other input, an empty result
	 * included, returns true so the caller goes on to deliver the result.
	 */
	public static boolean startLogin(String result){
		if(!CheckUtil.isEmpty(result) && NetLoading.getInstance().isTokenInUse()){
			BaseModel base = ModelParser.parseModel(result, BaseModel.class);
			// code 2003: the token is no longer valid, the user has to log in again
			if(!CheckUtil.isEmpty(startActivityInterface) && !CheckUtil.isEmpty(base) && base.code == 2003 ){
				startActivityInterface.startLoginActivity();
				return false;
			}
		}
		return true;
	}
	/**
	 * Unconditional form: with a token in use and an interface registered it opens the login
	 * screen and returns false, otherwise it returns true.
	 */
	public static boolean startLogin(){
		if(NetLoading.getInstance().isTokenInUse() && !CheckUtil.isEmpty(startActivityInterface)){
			startActivityInterface.startLoginActivity();
			return false;
		}
		return true;
	}
	/**
	 * Lazily created in getInstance(). The constructor is public, so other instances with their
	 * own dialog fields can exist, but nextFileInfo always continues a list on this shared one.
	 */
	private static NetRequest ionLoading;
	public static synchronized NetRequest getInstance() {
		if (null == ionLoading) {
			ionLoading = new NetRequest();
		}
		return ionLoading;
	}
	/**
	 * Spinner dialog shared by every request on this instance; startProgressBar reshows or
	 * replaces it, and closeProgressBar dismisses it.
	 */
	private Dialog progressBarDialog;
	public NetRequest() {
	}
	/**
	 * Does nothing at all when info.context is null, not even a callback. The spinner is shown
	 * only for an Activity context.
	 */
	public void request(final RequestInfo info) {
		if (info.context != null) {
			if (info.isShowBar) {
				if (info.context instanceof Activity) {
					startProgressBar((Activity)info.context, info.showBarMsg, false, false);
				}
			}
			try {
				// The shared client is created on demand here, so a first request needs no earlier
				// setup.
				if(CheckUtil.isEmpty(KutingshuoLibrary.getInstance().httpClient)){
					KutingshuoLibrary.getInstance().initHttpClient();
				}
				KutingshuoLibrary.getInstance().httpClient.sendRequest(info.requestMethod, info, new HttpCallback() {
					@Override
					public void onStart() {
						Log.i("net onStart");
					}

					@Override
					public void onFinish() {
						Log.i("net onFinish");
						closeProgressBar(info.isShowBar);
					}

					@Override
					public void onResult(String result) {
						Log.i("net onResult"+result);
						// A 2003 reply while a token is in use goes to the login screen, and the
						// caller's callback is not called at all for this request.
						if(startLogin(result)){
							info.netRequestCallback.requestSuccess(null, 200,result, false);
						}
					}

					@Override
					public void onError(Exception e) {
						Log.i("net onError");
						// Callers tell outcomes apart only by code: 200 for success, 500 here and
						// 300 from onErrorFaild, each error with an empty message and the
						// exception passed along.
						info.netRequestCallback.requestSuccess(e, 500, "", false);
					}
					
					@Override
					public void onErrorFaild(Exception e) {
						info.netRequestCallback.requestSuccess(e, 300, "", false);
					}
					
					@Override
					public void onCancelled() {
						Log.i("net onCancelled");
						closeProgressBar(info.isShowBar);
					}

					@Override
					public void onLoading(long count, long current) {
						Log.i("net onLoading");
					}
				});
			} catch (Exception e) {
				// A failure thrown while sending is reported like onError with code 500, after the
				// spinner is closed, and then the library's client is reset.
				if (!CheckUtil.isEmpty(info)) {
					closeProgressBar(info.isShowBar);
					if(!CheckUtil.isEmpty(info.netRequestCallback)){
						info.netRequestCallback.requestSuccess(e, 500, "", false);
					}
				}
				KutingshuoLibrary.getInstance().resetHttpClient();
				e.printStackTrace();
			}
		}
	}
	/**
	 * Dismisses the spinner only if the caller asked for one (isShowBar) and it is still up. The
	 * return value tells whether a dismiss happened, so a second call, as from both onFinish and
	 * onCancelled, has no further effect.
	 */
	public boolean closeProgressBar(boolean isShowBar) {
		if (isShowBar && !CheckUtil.isEmpty(progressBarDialog)
				&& progressBarDialog.isShowing()) {
			progressBarDialog.dismiss();
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Widgets of the current percent dialog, set by startPercentProgressBar and read from the
	 * onLoading callbacks; they keep pointing at the last built dialog after it is dismissed.
	 */
	ProgressBar percnet_progress_bar = null;
	TextView dialog_loading_percnet_txt = null;
	/**
	 * The stored dialog is shown again when it was built for this activity (the dialog's themed
	 * context wraps it), so a request started while another runs keeps the one dialog; otherwise a
	 * new one is built for this activity.
	 */
	public void startProgressBar(Activity context, String msg, boolean isCanCancel, boolean isCancelTask) {
		if (!CheckUtil.isEmpty(progressBarDialog) && ((ContextWrapper) progressBarDialog.getContext()).getBaseContext() == context) {
			progressBarDialog.show();
		} else {
			progressBarDialog = null;
			View progressBarLayout = android.view.View.inflate(context, R.layout.dialog_progressbar, null);
			RelayoutViewTool.relayoutViewWithScale(progressBarLayout, Library.screenScale);
			progressBarDialog = DialogManager.getInstance().buildDialog(context, progressBarLayout, false);
			TextView mTextLoading = (TextView) progressBarLayout.findViewById(R.id.dialog_loading_txt);
			mTextLoading.setText(msg);
			progressBarDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					// request() passes false for isCanCancel, so for request spinners the back key
					// is left to the dialog and the spinner is closed by the request callbacks.
					if (keyCode == KeyEvent.KEYCODE_BACK && isCanCancel) {
						closeProgressBar(true);
						return true;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Percent dialog shared by file transfers; a new one is built only when none is showing, see
	 * startPercentProgressBar.
	 */
	private ProgressDialog progressPercentDialog = null;

	/**
	 * Downloads only info's first file; the next one starts from onFinish through nextFileInfo, so
	 * a list is fetched strictly in order, and each file gets its own result or error callback.
	 * The percent dialog is requested again for each file but is rebuilt only when none is
	 * showing.
	 */
	public void downLoadFileList(final FileLoadInfo info) {
		if (info.context != null) {
			if (info.isShowBar) {
				if (info.context instanceof Activity) {
					startPercentProgressBar(info, false, false);
				}
			}
			try {
				if(CheckUtil.isEmpty(KutingshuoLibrary.getInstance().httpClient)){
					KutingshuoLibrary.getInstance().initHttpClient();
				}
				KutingshuoLibrary.getInstance().httpClient.download(info.getFirstFile().getFileUrl(), info.getFirstFile().getFilePath(), false,
						new HttpCallback() {
							@Override
							public void onStart() {
							}

							@Override
							public void onFinish() {
								nextFileInfo(info);
							}
							
							@Override
							public void onResult(String result) {
								info.netRequestCallback.requestSuccess(null, 200,result, false);
							}

							@Override
							public void onError(Exception e) {
								info.netRequestCallback.requestSuccess(e, 500, "", false);
							}

							@Override
							public void onErrorFaild(Exception e) {
								info.netRequestCallback.requestSuccess(e, 300, "", false);
							}

							@Override
							public void onCancelled() {
								Log.i("net onCancelled");
								closePercentProgressBar(info.isShowBar);
							}

							@Override
							public void onLoading(long count, long current) {
							}
						});
			} catch (Exception e) {
				if (!CheckUtil.isEmpty(info)) {
					closeProgressBar(info.isShowBar);
					KutingshuoLibrary.getInstance().httpClient.quitDownloadQueue();
					if(!CheckUtil.isEmpty(info.netRequestCallback)){
						info.netRequestCallback.requestSuccess(e, 500, "", false);
					}
				}
				KutingshuoLibrary.getInstance().resetHttpClient();
			}
		}
	}

	/**
	 * Drops the file just handled. When hasFiles() returns true downLoadFileList runs
	 * again; otherwise the percent dialog is closed.
	 */
	final void nextFileInfo(FileLoadInfo info) {
		info.removeFistFile();
		if (info.hasFiles()) {
			NetRequest.getInstance().downLoadFileList(info);
		} else {
			closePercentProgressBar(info.isShowBar);
		}
	}

	/**
	 * Downloads one file from info.url to info.savePath under the percent dialog, which onFinish
	 * closes; onLoading updates the bar and the percent text.
	 */
	public void downLoadFile(final FileLoadInfo info) {
		if (info.context != null) {
			if (info.isShowBar) {
				if (info.context instanceof Activity) {
					startPercentProgressBar(info, false, false);
				}
			}
			try {
				if(CheckUtil.isEmpty(KutingshuoLibrary.getInstance().httpClient)){
					KutingshuoLibrary.getInstance().initHttpClient();
				}
				KutingshuoLibrary.getInstance().httpClient.download(info.url, info.savePath, false,
						new HttpCallback() {
							@Override
							public void onStart() {
							}

							@Override
							public void onFinish() {
								closePercentProgressBar(info.isShowBar);
							}
							
							@Override
							public void onResult(String result) {
								info.netRequestCallback.requestSuccess(null, 200,result, false);
							}
							
							@Override
							public void onError(Exception e) {
								info.netRequestCallback.requestSuccess(e, 500, "", false);
							}
							
							@Override
							public void onErrorFaild(Exception e) {
								info.netRequestCallback.requestSuccess(e, 300, "", false);
							}
							
							@Override
							public void onCancelled() {
								Log.i("net onCancelled");
								closePercentProgressBar(info.isShowBar);
							}
							
							@Override
							public void onLoading(long count, long current) {
								Log.i(count+"net onLoading"+current);
								if(percnet_progress_bar != null){
									// Converts bytes to a percent. For count 5000 and current
									// 1250, 1250*100/5000 gives 25, and current equal to count gives
									// 100. An unknown size (0 or less) shows 0.
									current = count > 0?current*100/count:0;
									// Caps the value, so a current above count, such as 6000 of
									// 5000 giving 120, still shows 100.
									current = current<100?current:100;
									percnet_progress_bar.setProgress((int) current);
									if(!CheckUtil.isEmpty(dialog_loading_percnet_txt)){
										dialog_loading_percnet_txt.setText(current+"%");
									}
								}
							}
						});
			} catch (Exception e) {
				if (!CheckUtil.isEmpty(info)) {
					closeProgressBar(info.isShowBar);
					KutingshuoLibrary.getInstance().httpClient.quitDownloadQueue();
					if(!CheckUtil.isEmpty(info.netRequestCallback)){
						info.netRequestCallback.requestSuccess(e, 500, "", false);
					}
				}
				KutingshuoLibrary.getInstance().resetHttpClient();
			}
		}
	}
	/**
	 * Unlike the download methods, a percent dialog that is already showing makes this return
	 * before uploading, with no callback. There is no try/catch, so an exception thrown while
	 * sending reaches the caller.
	 */
	public void upLoadFile(final FileLoadInfo info) {
		if (info.context != null) {
			if (info.isShowBar && info.context instanceof Activity) {
				if (!startPercentProgressBar(info, false, false)) {
					return;
				}
			}
			if(CheckUtil.isEmpty(KutingshuoLibrary.getInstance().httpClient)){
				KutingshuoLibrary.getInstance().initHttpClient();
			}
			KutingshuoLibrary.getInstance().httpClient.upload(info.url, info.params, new HttpCallback() {
						@Override
						public void onStart() {
							Log.i("net onStart");
						}

						@Override
						public void onFinish() {
							Log.i("net onFinish");
							closePercentProgressBar(info.isShowBar);
						}
						@Override
						public void onResult(String result) {
							Log.i("net onResult"+result);
							info.netRequestCallback.requestSuccess(null, 200,result, false);
						}
						@Override
						public void onError(Exception e) {
							Log.i("net onError");
							info.netRequestCallback.requestSuccess(e, 500, "", false);
						}
						@Override
						public void onErrorFaild(Exception e) {
							info.netRequestCallback.requestSuccess(e, 300, "", false);
						}
						@Override
						public void onCancelled() {
							Log.i("net onCancelled");
							closePercentProgressBar(info.isShowBar);
							// A cancelled upload is reported to the caller as code 300 with no
							// exception, after the dialog is closed.
							info.netRequestCallback.requestSuccess(null,300,"",false);
						}

						@Override
						public void onLoading(long count, long current) {
							Log.i(count+"net onLoading"+current);
							if(percnet_progress_bar != null){
								// Sets only the bar, with no percent text and no cap: count 4000
								// and current 1000 set 25, and an unknown size (0 or less) sets 0.
								percnet_progress_bar.setProgress(count > 0 ? (int) (current*100/count) : 0);
							}
						}
					});
		}
	}
	/**
	 * Builds a new percent dialog on info.context only when none exists or the last one is no
	 * longer showing, and then returns true. False means a dialog is already up and is reused as
	 * it is, along with listeners bound to the earlier info. info.isFileList shows the circle
	 * layout instead of the percent bar.
	 */
	private synchronized boolean startPercentProgressBar(final FileLoadInfo info, boolean isCanCancel, boolean isCancelTask) {
		if (progressPercentDialog == null || !progressPercentDialog.isShowing()) {
			View progressBarLayout = android.view.View.inflate(info.context, R.layout.dialog_percent_progressbar, null);
			RelayoutViewTool.relayoutViewWithScale(progressBarLayout, Library.screenScale);
			progressPercentDialog = DialogManager.getInstance().buildProgressDialog(info.context, progressBarLayout, false);
			if(info.isFileList){
				progressBarLayout.findViewById(R.id.percnet_progress_bar_layout).setVisibility(View.GONE);
				progressBarLayout.findViewById(R.id.circle_bar_layout).setVisibility(View.VISIBLE);
			} else {
				progressBarLayout.findViewById(R.id.percnet_progress_bar_layout).setVisibility(View.VISIBLE);
				progressBarLayout.findViewById(R.id.circle_bar_layout).setVisibility(View.GONE);
			}
			TextView dialog_loading_percnet_cancle = (TextView) progressBarLayout.findViewById(R.id.dialog_loading_percnet_cancel);
			dialog_loading_percnet_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel swaps the caller's callback for one that, on a later 200 result, only
					// signals the finish hooks, so the original callback hears nothing more from
					// this transfer.
					info.netRequestCallback = new RequestInfo.NetRequestCallback() {
						@Override
						public void requestSuccess(Exception e, int code, String msg, boolean isCacheData) {
							if(code == HttpStatus.SC_OK){
								if(info.isFileList){
									FileLoadInfo.downLoadFileListFinish();
								} else {
									FileLoadInfo.downLoadFileFinishBack(info.savePath);
								}
							}
						}
					};
					// With isShowBar cleared, later onFinish or onCancelled calls for this
					// transfer pass false to closePercentProgressBar and leave any newer percent
					// dialog alone.
					info.isShowBar = false;
					KutingshuoLibrary.getInstance().httpClient.quitDownloadQueue();
					closePercentProgressBar(true);
					// A DetailActivity host is finished as well, so cancelling also leaves that
					// screen.
					if(info.context instanceof DetailActivity){
						((DetailActivity)info.context).finish();
					}
				}
			});
			dialog_loading_percnet_txt = (TextView) progressBarLayout.findViewById(R.id.dialog_loading_percnet_txt);
			dialog_loading_percnet_txt.setText("0%");
			percnet_progress_bar = (ProgressBar) progressBarLayout.findViewById(R.id.percnet_progress_bar);
			percnet_progress_bar.setProgress(0);
			progressPercentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && isCanCancel) {
						// Unlike the cancel button, this replacement callback calls the finish
						// hooks on any code, not only 200.
						info.netRequestCallback = new RequestInfo.NetRequestCallback() {
							@Override
							public void requestSuccess(Exception e, int code, String msg, boolean isCacheData) {
								if(info.isFileList){
									FileLoadInfo.downLoadFileListFinish();
								} else {
									FileLoadInfo.downLoadFileFinishBack(info.savePath);
								}
							}
						};
						info.isShowBar = false;
						KutingshuoLibrary.getInstance().httpClient.quitDownloadQueue();
						closePercentProgressBar(true);
						return true;
					}
					return false;
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Same rule as closeProgressBar, applied to the percent dialog; it is synchronized with
	 * startPercentProgressBar, so a build and a dismiss do not interleave.
	 */
	final synchronized boolean closePercentProgressBar(boolean isShowBar) {
		if (isShowBar && progressPercentDialog != null && progressPercentDialog.isShowing()) {
			progressPercentDialog.dismiss();
			return true;
		} else {
			return false;
		}
	}
}
