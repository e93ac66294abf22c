/*
 * Wires the panel's views once per screen and maps the shared play status to a status line. The
 * activity calls updateStatus after every change.
 */
package com.nordaza.code.activity.study;

import android.widget.CheckBox;
import android.widget.TextView;

import com.nordaza.ktslib.R;

/**
 * The panel under the look-and-say sentences: what is going on (by play status), the auto-record
 * switch, and previous / play on / next.
 */
class LookAndSayPlayPanel {

	final TextView statusView;

	LookAndSayPlayPanel(LookAndSayActivity activity) {
		statusView = (TextView) activity.findViewById(R.id.study_look_say_status);
		CheckBox autoBox = (CheckBox) activity.findViewById(R.id.study_look_say_auto);
		// The switch starts from the static autoRecord, so it shows the last choice made on any
		// look-and-say screen.
		autoBox.setChecked(BaseSayActivity.autoRecord);
		autoBox.setOnCheckedChangeListener(new LookAndSayAutoRecordListener());
		activity.findViewById(R.id.study_look_say_prev).setOnClickListener(new LookAndSayPrevClickListener(activity));
		activity.findViewById(R.id.study_look_say_play).setOnClickListener(new LookAndSayPlayClickListener(activity));
		activity.findViewById(R.id.study_look_say_next).setOnClickListener(new LookAndSayNextClickListener(activity));
	}

	void updateStatus(int status) {
		switch (status) {
			case 0:
				statusView.setText("正在播放原音");
				break;
			case 1:
				statusView.setText("正在录音，再点录音结束");
				break;
			case 3:
				statusView.setText("正在播放录音");
				break;
			case 6:
				statusView.setText("原音播放完毕");
				break;
			case 7:
				statusView.setText("录音播放完毕");
				break;
			// -1 and any status not listed show the prompt to tap a sentence.
			default:
				statusView.setText("点句子听原音");
				break;
		}
	}
}
