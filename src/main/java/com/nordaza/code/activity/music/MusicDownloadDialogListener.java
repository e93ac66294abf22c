package com.nordaza.code.activity.music;

import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.widget.DialogManager;

/**
 * OK fetches the listening book's package URL, downloads and unzips it; FileLoadInfo then
 * broadcasts AppConstants.MUSIC_ACTION. Cancel finishes DetailActivity.
 */
class MusicDownloadDialogListener
    implements DialogManager.ClickCallback
{

    final DetailActivity activity;

    MusicDownloadDialogListener(DetailActivity detailActivity)
    {
        super();
        activity = detailActivity;
    }

    public void clickCancel()
    {
        activity.finish();
    }

    @Override
    public void clickOk(String info)
    {
        FileLoadInfo.downLoadUtilZipMusic(activity, new DownloadFileCallback(activity), AppConfig.applicationId, activity.bookId);

    }
}
