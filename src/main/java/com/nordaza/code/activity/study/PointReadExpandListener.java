package com.nordaza.code.activity.study;

import android.widget.ExpandableListView;

class PointReadExpandListener implements ExpandableListView.OnGroupExpandListener {
    final PointReadUnitActivity activity;

    PointReadExpandListener(PointReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Keeps the unit's isOpen in step with the list, since groupPosition indexes unitList
        // directly.
        activity.unitList.get(groupPosition).isOpen = true;
    }
}
