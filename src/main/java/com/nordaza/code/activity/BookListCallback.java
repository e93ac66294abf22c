/*
 * Handles the book-list reply that StudyActivity requests on each resume. For a 200 reply with
 * items that passes CheckCode, each type "4" item is saved as listen data. Each type "0" or "1"
 * item is saved as the chosen book, its unit list is fetched and the stored name goes into four of
 * the activity's name views. An empty or failing reply instead opens ChooseBookActivity with
 * request code 1000, which StudyActivity answers by reloading counts; non-200 replies are ignored.
 */
package com.nordaza.code.activity;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.study.ChooseBookActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

class BookListCallback extends RequestInfo.NetRequestCallback{
	final StudyActivity activity;
	BookListCallback(StudyActivity activity) {
		this.activity = activity;
		
	}
	@Override
	public void requestSuccess(Exception error, int statusCode,
			String response, boolean other) {
		if (statusCode == HttpStatus.SC_OK) {
			NetBookModel listData = ModelParser.parseModel(response,
					NetBookModel.class);

			if (!CheckUtil.isEmpty(listData) && listData.CheckCode() && !CheckUtil.isEmpty(listData.data)) {
				for (int i = 0; i < listData.data.size(); i++) {
					NetBookModel bookmodel = listData.data.get(i);
					if (bookmodel.getType().compareTo("4") == 0) {
						activity.hasListenData = true;
						NetBookModel.saveListenData(bookmodel);
					} else if (bookmodel.getType().compareTo("0") == 0||bookmodel.getType().compareTo("1") == 0) {
						NetBookModel.saveChooseBookMsg(bookmodel);
						if(!CheckUtil.isEmpty(bookmodel.getId())){
							NetBookModel.getUnitList(bookmodel.getId());
						}
						// Read back from preferences rather than from bookmodel, so with no stored
						// name the fallback label shows; practiceNameTv is left to
						// refreshChosenBook.
						activity.chosenBookName=PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "没有选择课本");
							activity.bookNameTv2.setText(activity.chosenBookName);
							activity.readBookNameTv.setText(activity.chosenBookName);
							activity.listenNameTv.setText(activity.chosenBookName);
							activity.homeworkNameTv.setText(activity.chosenBookName);
					}
				}
				
				// hasListenData lives on the activity, so a type "4" item from an earlier reply
				// also skips this refresh.
				if (!activity.hasListenData) {
					NetBookModel.refreshListenData();
				}
			}
			else if(!activity.bookChooserOpened){
				// Opened once: after a cancel, the title button still leads there.
				activity.bookChooserOpened=true;
				// 尝试切换课本
				Intent intent = new Intent(activity,
						ChooseBookActivity.class);
				activity.startActivityForResult(intent,
						1000);
			}

		}
	
	}

	
	

}
