package com.nordaza.code.activity.music;

import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.widget.DialogManager;

/**
 * OK starts the zip download into the activity's save directory and file name. Cancel finishes
 * DetailActivity.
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
    public void clickOk(String s)
    {
        FileLoadInfo.downLoadUtilZipMusic(activity, activity.zipDownloadUrl, ((DetailActivity.zipSaveDir)), ((DetailActivity.zipFileName)));


    }
}
