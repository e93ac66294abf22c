/*
 * Handles the auto-update response and ignores any status other than 200. It parses an
 * AutoUpdateEntity and walks its version list until the first entry with source "0". That entry's
 * path is stored in the checker's downloadUrl, and the update dialog appears if its version id
 * differs from the installed one. UpdateDialogListener later reads that stored URL when the user
 * confirms.
 */
package com.nordaza.code.update;

import android.content.Context;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.AutoUpdateEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.widget.DialogManager;

import org.apache.http.HttpStatus;

class UpdateCheckCallback extends RequestInfo.NetRequestCallback {
    final UpdateChecker checker;
    final Context context;

    UpdateCheckCallback(UpdateChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }

    @Override
    public void requestSuccess(Exception error, int code, String result, boolean fromCache) {
        if (code == HttpStatus.SC_OK) {
            AutoUpdateEntity entity = ModelParser.parseModel(result, AutoUpdateEntity.class);
            if (!CheckUtil.isEmpty(entity) && entity.CheckCode() && !CheckUtil.isEmpty(entity.getData()) && !CheckUtil.isEmpty(entity.getData().getVersion())) {
                for (int index = 0; index < entity.getData().getVersion().size(); index++) {
                    AutoUpdateEntity autoUpdateEntity = entity.getData().getVersion().get(index);
                    // Only the entry with source "0" is considered
                    if (autoUpdateEntity.getSource().compareTo("0") == 0) {
                        this.checker.downloadUrl = autoUpdateEntity.getPath();
                        // The comparison is exact text against "v" plus the installed name. With
                        // versionName "2.1", only "v2.1" skips the dialog; any other id, older or
                        // newer, shows it.
                        if (autoUpdateEntity.getVersion_id().compareTo("v" + this.checker.versionName) != 0) {
                            DialogManager.getInstance().showAutoUpdateDialog(this.context, autoUpdateEntity, new UpdateDialogListener(this));
                        }
                        // Returns after the first source "0" entry, so later ones are ignored.
                        // downloadUrl stays set even when no dialog was shown.
                        return;
                    }
                }
            }
        }
    }
}
