/*
 * Keeps each unit's isOpen flag in step with the expandable list: collapsing group n sets isOpen
 * to false on unitList entry n.
 */
package com.nordaza.code.activity.study;

import android.widget.ExpandableListView;

class TextReadGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final TextReadUnitActivity activity;

    TextReadGroupCollapseListener(TextReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        activity.unitList.get(groupPosition).isOpen = false;
    }
}
