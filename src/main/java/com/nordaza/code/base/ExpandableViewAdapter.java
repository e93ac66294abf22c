/*
 * Splits row production for expandable lists into create and bind steps. Group and child rows
 * follow the same path: when no recycled convertView is passed, the subclass builds a new view,
 * which is scaled once through RelayoutViewTool with Library.scale; the bind method then fills the
 * view on every call.
 */
package com.nordaza.code.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.nordaza.code.util.RelayoutViewTool;

public abstract class ExpandableViewAdapter extends BaseExpandableListAdapter {

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                   ViewGroup parent) {
        // A recycled convertView was scaled when first created, so it goes straight to binding;
        // the final getters keep subclasses from skipping this step.
        if (convertView == null) {
            convertView = createGroupView();
            RelayoutViewTool.relayoutViewWithScale(convertView, Library.scale);
        }
        bindGroupView(groupPosition, isExpanded, convertView, parent);
        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createChildView();
            RelayoutViewTool.relayoutViewWithScale(convertView, Library.scale);
        }
        bindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        return convertView;
    }

    public abstract View createGroupView();

    public abstract void bindChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent);

    public abstract void bindGroupView(int groupPosition, boolean isExpanded, View convertView,
                                       ViewGroup parent);

    public abstract View createChildView();
}
