/*
 * Keeps each unit's isOpen flag in step with the expandable list: expanding group n sets isOpen to
 * true on unitList entry n.
 */
package com.nordaza.code.activity.study;

import android.widget.ExpandableListView;

class TextReadGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final TextReadUnitActivity activity;

    TextReadGroupExpandListener(TextReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        activity.unitList.get(groupPosition).isOpen = true;
    }
}
