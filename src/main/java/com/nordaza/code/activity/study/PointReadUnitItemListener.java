/*
 * Handles taps in the point-read unit list of PointReadUnitActivity. Group taps and selections
 * record currentPosition and select the unit, while a state change only records it. A child tap
 * builds the unit folder name. If no download is needed and playVideo does not take the item, it
 * loads the cover image, stores the section and unit ids in preferences, and opens
 * PointReadActivity with the unit, child index, folder and book id.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;

import com.nordaza.code.activity.study.adapter.UnitActionCallback;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

class PointReadUnitItemListener implements UnitActionCallback {

    final PointReadUnitActivity activity;

    PointReadUnitItemListener(PointReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupClick(int position) {
        activity.currentPosition = position;
        activity.selectUnit(position);
    }

    @Override
    public void onGroupStateChanged(int position, int state) {
        // The state value is ignored here; only the position is kept.
        activity.currentPosition = position;
    }

    @Override
    public void onGroupSelected(int position) {
        activity.currentPosition = position;
        activity.selectUnit(position);
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        activity.currentPosition = groupPosition;

        AppConfig.getInstance();
        // Example: curriculumId 2, bookId 5 and unit id 9 give "curriculum_2_book_5_unit_9/", the
        // prefix passed to needDownload, playVideo, loadCoverImage and PointReadActivity.
        String unitFloderName = "curriculum_" + AppConfig.curriculumId +
                "_book_" + activity.bookId + "_unit_" + activity.unitList.get(groupPosition).id + "/";

        // When a download is needed, nothing else happens in this method.
        if (!activity.needDownload(unitFloderName, activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).getMp3(), activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).getName())) {
            // A true result from playVideo means the item was handled, so no cover load or
            // activity launch follows.
            if (activity.playVideo(unitFloderName, activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition))) {
                return;
            }
            if (!CheckUtil.isEmpty(activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).cover)) {
                // Smaller screens load the "_3X" cover first and fall back to the original one
                if (KutingshuoLibrary.getInstance().displayMetrics.widthPixels < 1500 && !(KutingshuoLibrary.getInstance().displayMetrics.density >= 4)) {
                    // Example: a screen 1080 px wide at density 3 takes this branch. A screen 1600
                    // px wide, or any width at density 4 or above, takes the else branch and loads
                    // only the original name.
                    String oldPicName = activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).cover;
                    // Example: "p1.jpg" becomes "p1_3X.jpg". Any name not ending in .jpg has .png
                    // replaced, so "p1.png" becomes "p1_3X.png".
                    String picName = oldPicName.endsWith(".jpg") ? oldPicName.replace(".jpg", "_3X.jpg") : oldPicName.replace(".png", "_3X.png");
                    activity.loadCoverImage(unitFloderName + picName);
                    // An empty getCoverImage after the first load is what triggers the second load
                    // with the original name.
                    if (CheckUtil.isEmpty(BaseActivity.getCoverImage()))
                        activity.loadCoverImage(unitFloderName + activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).cover);
                } else {
                    activity.loadCoverImage(unitFloderName + activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).cover);
                }

                if (KutingshuoLibrary.getInstance().displayMetrics.widthPixels >= 1500 && KutingshuoLibrary.getInstance().displayMetrics.density >= 4) {
                    activity.loadCoverImage(unitFloderName + activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).cover);
                }
            }

            int sectionId = activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).id;
            // Both ids are written to preferences before PointReadActivity starts.
            PreferencesUtil.putPreferences(AppConstants.SECTION_ID_KEY, sectionId);

            int unitId = activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).unitId;
            PreferencesUtil.putPreferences(AppConstants.UNIT_ID_KEY, unitId);

            Intent intent = new Intent(activity, PointReadActivity.class);
            // The whole unit is passed, not just the child, together with the child index and the
            // folder prefix.
            intent.putExtra(AppConstants.READING_UNIT_KEY, activity.unitList.get(groupPosition));
            intent.putExtra(AppConstants.READING_UNIT_ITEM_KEY, childPosition);
            intent.putExtra(AppConstants.READING_UNIT_PATH_KEY, unitFloderName);
            intent.putExtra(AppConstants.READING_UNIT_BOOK_ID_KEY, activity.bookId);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onReload() {
        activity.reloadUnits();
    }
}
