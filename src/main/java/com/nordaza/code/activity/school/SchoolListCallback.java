/*
 * Fills SchoolNameActivity from the school-name response. It parses the body, appends each
 * lettered group from A to Z into the activity's schools list, points schoolList at that list and
 * refreshes. When the code check fails or the data is null, it shows only the "其它" option; a
 * non-200 status shows a connection-failure toast.
 */
package com.nordaza.code.activity.school;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.SchoolNameEntity;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

class SchoolListCallback extends RequestInfo.NetRequestCallback{
		final SchoolNameActivity activity;

		SchoolListCallback(SchoolNameActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void requestSuccess(Exception error, int statusCode, String content, boolean isCacheData) {
			if (statusCode == HttpStatus.SC_OK) {
				// The parsed result stays on the activity as its last response.
				this.activity.result = ModelParser.parseModel(content, SchoolNameEntity.class);
				if (this.activity.result.CheckCode()) {
					if (this.activity.result.data != null) {
						// Groups are appended in alphabetical order, so schools ends up ordered by
						// letter section without a sort. This lets LetterSelectListener's
						// first-match scan land on the start of each letter. addSchools skips null
						// or empty groups.
						this.activity.addSchools(this.activity.result.data.A);
						this.activity.addSchools(this.activity.result.data.B);
						this.activity.addSchools(this.activity.result.data.C);
						this.activity.addSchools(this.activity.result.data.D);
						this.activity.addSchools(this.activity.result.data.E);
						this.activity.addSchools(this.activity.result.data.F);
						this.activity.addSchools(this.activity.result.data.G);
						this.activity.addSchools(this.activity.result.data.H);
						this.activity.addSchools(this.activity.result.data.I);
						this.activity.addSchools(this.activity.result.data.J);
						this.activity.addSchools(this.activity.result.data.K);
						this.activity.addSchools(this.activity.result.data.L);
						this.activity.addSchools(this.activity.result.data.M);
						this.activity.addSchools(this.activity.result.data.N);
						this.activity.addSchools(this.activity.result.data.O);
						this.activity.addSchools(this.activity.result.data.P);
						this.activity.addSchools(this.activity.result.data.Q);
						this.activity.addSchools(this.activity.result.data.R);
						this.activity.addSchools(this.activity.result.data.S);
						this.activity.addSchools(this.activity.result.data.T);
						this.activity.addSchools(this.activity.result.data.U);
						this.activity.addSchools(this.activity.result.data.V);
						this.activity.addSchools(this.activity.result.data.W);
						this.activity.addSchools(this.activity.result.data.X);
						this.activity.addSchools(this.activity.result.data.Y);
						this.activity.addSchools(this.activity.result.data.Z);
						// schoolList now refers to the same list object as schools, not a copy.
						this.activity.schoolList = this.activity.schools;
						this.activity.refreshList();
					} else {
						// Null data falls back to the single placeholder entry. refreshList makes
						// the same fallback when every group was empty.
						this.activity.showOtherOption();
					}
				} else {
					this.activity.showOtherOption();
				}
			} else {
				ToastUtil.toast("连接服务器失败");
			}

		}
	}
