/*
 * Handles taps in the text-read unit list of TextReadUnitActivity. Group taps, selections and
 * state changes to 1 all select the unit, but only a tap records currentPosition. A child tap
 * builds the unit folder name. When no download is needed and playVideo declines the item, it
 * opens LookAndSayActivity for a result, provided the item has a URL and its mp3 is not a .swf
 * file.
 */
package com.nordaza.code.activity.study;

import android.annotation.TargetApi;
import android.content.Intent;

import com.nordaza.code.activity.study.adapter.UnitActionCallback;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.util.CheckUtil;

class TextReadUnitItemListener implements UnitActionCallback {

    final TextReadUnitActivity activity;

    TextReadUnitItemListener(TextReadUnitActivity activity) {
        this.activity = activity;
    }

    @TargetApi(14)
    @Override
    public void onGroupClick(int position) {
        activity.currentPosition = position;
        activity.selectUnit(position);
    }

    @Override
    public void onGroupSelected(int position) {
        activity.selectUnit(position);
    }

    @Override
    public void onGroupStateChanged(int position, int state) {
        // Any state other than 1 is ignored.
        if (state == 1) {
            activity.selectUnit(position);
        }
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        activity.currentPosition = groupPosition;
        AppConfig.getInstance();
        String unitFloderName = "curriculum_" + AppConfig.curriculumId +
                "_book_" + activity.bookId + "_unit_" + activity.unitList.get(groupPosition).id + "/";
        // A needed download ends handling here.
        if (!activity.needDownload(unitFloderName, activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).getMp3(), activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).getName())) {
            if (activity.playVideo(unitFloderName, activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition))) {
                return;
            }
            // Example: a set url with mp3 "a.mp3" opens the screen, while mp3 "a.swf" or an empty
            // url does nothing.
            if (!CheckUtil.isEmpty(activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).getUrl()) && !activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).mp3.endsWith(".swf")) {
                activity.unitBookId = activity.unitList.get(groupPosition).bookId;
                Intent intent = new Intent(activity, LookAndSayActivity.class);
                intent.putExtra(AppConstants.IS_JOIN_CLASS_KEY, false);
                intent.putExtra(AppConstants.READING_UNIT_NAME_KEY, activity.unitList.get(groupPosition).name);
                intent.putExtra(AppConstants.READING_UNIT_BOOK_ID_KEY, activity.unitBookId);
                // The child's unitId is set from the unit's id before the child goes into the
                // intent. Integer.parseInt throws if that id is not numeric.
                activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition).unitId = Integer.parseInt(activity.unitList.get(groupPosition).id);
                intent.putExtra(AppConstants.READING_UNIT_KEY, activity.unitList.get(groupPosition).getUnitXMLs().get(childPosition));
                activity.startActivityForResult(intent, TextReadUnitActivity.REQUEST_LOOK_AND_SAY);
            }
        }
    }

    @Override
    public void onReload() {
    }
}
