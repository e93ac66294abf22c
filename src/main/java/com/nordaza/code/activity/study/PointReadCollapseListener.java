package com.nordaza.code.activity.study;

import android.widget.ExpandableListView;

class PointReadCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final PointReadUnitActivity activity;

    PointReadCollapseListener(PointReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Keeps the unit's isOpen in step with the list, since groupPosition indexes unitList
        // directly.
        activity.unitList.get(groupPosition).isOpen = false;
    }
}
