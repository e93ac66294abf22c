/*
 * Handles the count reply: on HTTP 200 it parses a CountUpModel and, if its code check passes,
 * saves each entry's sum to a preference picked by the entry's type.
 */
package com.nordaza.code.base;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.CountUpModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

class CountUpRequestCallback extends RequestInfo.NetRequestCallback {
    private final BaseActivity activity;

    CountUpRequestCallback(BaseActivity activity) {
        this.activity = activity;
    }

    public void requestSuccess(Exception error, int statusCode, String data, boolean fromCache) {
    	CountUpModel countAllModel = null;
		// Any other status, an empty model, a failed CheckCode or empty data stores nothing, so
		// the sums saved earlier stay as they were.
		if(statusCode == HttpStatus.SC_OK) {
			countAllModel = ModelParser.parseModel(data, CountUpModel.class);
			if(!CheckUtil.isEmpty(countAllModel)) {
				if(countAllModel.CheckCode()) {
					if(!CheckUtil.isEmpty(countAllModel.data) && !CheckUtil.isEmpty(countAllModel.data.countAll)) {
						for (int i = 0; i < countAllModel.data.countAll.size(); i++) {
							// Types "1", "3" and "2" map to the book, listen and practice keys;
							// other types are skipped, and a repeated type lets the later entry
							// overwrite. Example: type "3" with sum 12 stores count_listen_sum =
							// 12.
							if(countAllModel.data.countAll.get(i).getType().compareTo("1") == 0) {
								PreferencesUtil.putPreferences("count_book_sum", countAllModel.data.countAll.get(i).getSum());
							}else if(countAllModel.data.countAll.get(i).getType().compareTo("3") == 0) {
								PreferencesUtil.putPreferences("count_listen_sum", countAllModel.data.countAll.get(i).getSum());
							}else if(countAllModel.data.countAll.get(i).getType().compareTo("2") == 0) {
								PreferencesUtil.putPreferences("count_practice_sum", countAllModel.data.countAll.get(i).getSum());
							}
						}
					}
				}
			}
		}
    }
}
