/*
 * Forwards a tap on a report grid cell to the owning ReportAdapter's SmallQuestionClickListener,
 * passing the cell's small question and its position within that grid.
 */
package com.nordaza.code.activity.homework.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class SheetItemClickListener implements View.OnClickListener {
    final ReportAdapter.SheetGridAdapter sheetAdapter;
    final int position;

    SheetItemClickListener(ReportAdapter.SheetGridAdapter sheetAdapter, int position){
        this.sheetAdapter = sheetAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If no listener was given, the tap does nothing.
        if(!CheckUtil.isEmpty(this.sheetAdapter.getReportAdapter().listener)){
            this.sheetAdapter.getReportAdapter().listener.onSmallQuestionClick(this.sheetAdapter.questions.get(this.position), this.position);
        }
    }
}
