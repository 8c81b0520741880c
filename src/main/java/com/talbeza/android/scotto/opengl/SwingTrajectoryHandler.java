/*
 * Fills the swing readout widgets of an AnalyzeSwingTrajectoryView each time a message arrives,
 * treating msg.what as a frame index. It stops early if the view is gone, has no top speed text
 * view, or has no own swing. The index is clamped into the motion array, and speed, face, lie and
 * loft are shown from that record, colored by its swingType unless a widget fixes its own color.
 * The same is done for the comparison swing when one exists, and the elapsed time is shown last.
 */
package com.talbeza.android.scotto.opengl;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.SwingRecord;

import java.lang.ref.WeakReference;
import java.util.Locale;

/*package*/ class SwingTrajectoryHandler extends Handler {
	private final WeakReference<AnalyzeSwingTrajectoryView> viewRef;

	/*package*/ SwingTrajectoryHandler(AnalyzeSwingTrajectoryView view) {
		// A weak reference lets the view be collected while messages are still queued, which is
		// why handleMessage checks for null first.
		viewRef = new WeakReference<AnalyzeSwingTrajectoryView>(view);
	}

	@Override
	public void handleMessage(Message msg) {
		int index = msg.what;

		AnalyzeSwingTrajectoryView view = viewRef.get();

		if (view == null || view.mySwingTopTextView == null || !view.hasMySwing()) {
			return;
		}

		// Clamps into 0..length-1; for example, with length 100, a what of 150 gives 99 and -3
		// gives 0.
		int myIndex = view.getMySwingMotions().length <= index ? view.getMySwingMotions().length - 1 : index < 0 ? 0 : index;

		SwingRecord sr = view.getMySwingMotions()[myIndex];

		// デバッグ用にTextView1に種々の情報を表示
		if (Utility.isDebuggable(view.getContext())) {

			TextView textView1 = (TextView) ((ViewGroup) view.getParent()).findViewById(R.id.textView1);
			if (textView1 != null) {
				textView1.setText("\u03B1=" + String.format("%.1f", sr.accelY) + " \u03B2=" + String.format("%.1f", sr.gyroZ2) + " \u03C3=" + String.format("%.1f", sr.accelX));
			}

		}

		// The unit string is parsed as a multiplier, applied after magX is rounded to two decimal
		// places.
		double speedFactor = Utility.parseDecimal(view.resources.getString(R.string.swing_speed_unit));

		String mySwingSpeed = Utility.formatValue(Utility.roundTo(sr.magX, 2) * speedFactor);
		int speedColor = view.resources.getColor(R.color.white);
		// swingType 2 or less gives red, 3 or 4 gives yellow, and above 4 gives light gray. These
		// branches cover every value, so the white default is always replaced.
		if (sr.swingType <= 2) {
			speedColor = view.resources.getColor(R.color.red);
		} else if (sr.swingType <= 4) {
			speedColor = view.resources.getColor(R.color.yellow);
		}else if (sr.swingType > 4) {
			speedColor = view.resources.getColor(R.color.light_gray);
		}
		view.mySwingTopTextView.setText(mySwingSpeed);
		// Widgets whose color is fixed keep it; their text or face angle is still updated.
		if (!view.mySwingTopTextView.isTextColorFixed()) {
			view.mySwingTopTextView.setTextColor(speedColor);
		}
		if (!view.mySwingBottomTextView.isTextColorFixed()) {
			view.mySwingBottomTextView.setTextColor(speedColor);
		}

		if (view.faceAngleView != null) {
			view.faceAngleView.setFaceAngle(sr.accelX);
			if (!view.faceAngleView.isTextColorFixed()) {
				view.faceAngleView.setTextColor(speedColor);
			}
		}

		// ライ角表示TextView
		if (view.lieAngleView != null) {
			String lieAngle = Utility.formatAngleF(Utility.roundTo(sr.accelZ, 1)) + view.resources.getString(R.string.lie_angle_scale);
			view.lieAngleView.setText(lieAngle);
			if (!view.lieAngleView.isTextColorFixed()) {
				view.lieAngleView.setTextColor(speedColor);
			}
		}

		// ロフト角表示TextView
		if (view.loftAngleView != null) {
			String loftAngle = Utility.formatAngleE(Utility.roundTo(sr.accelY, 1)) + view.resources.getString(R.string.loft_angle_scale);
			view.loftAngleView.setText(loftAngle);
			if (!view.loftAngleView.isTextColorFixed()) {
				view.loftAngleView.setTextColor(speedColor);
			}
		}

		if (view.hasCompareSwing()) {
			// Returning here also skips the timer update for this message.
			if(view.compareTopTextView == null)
				return;

			// index is clamped again, this time against the comparison array, which can differ in
			// length from the own swing's array.
			index = view.getCompareSwingMotions().length <= index ? view.getCompareSwingMotions().length - 1 : index < 0 ? 0 : index;
			SwingRecord compareSr = view.getCompareSwingMotions()[index];

			// The three branches cover every swingType, so the own swing's color is always
			// replaced by the comparison palette.
			int compareSpeedColor = speedColor;
			if (compareSr.swingType <= 2) {
				compareSpeedColor = view.resources.getColor(R.color.lightgreen);
			} else if (compareSr.swingType <= 4) {
				compareSpeedColor = view.resources.getColor(R.color.compare_shaft_address);
			}else if (compareSr.swingType > 4) {
				compareSpeedColor = view.resources.getColor(R.color.light_gray);
			}
			String compareSwingSpeed = Utility.formatValue(Utility.roundTo(compareSr.magX, 2) * speedFactor);

			view.compareTopTextView.setText(compareSwingSpeed);
			if(!view.compareTopTextView.isTextColorFixed())
				view.compareTopTextView.setTextColor(compareSpeedColor);

			if(!view.compareBottomTextView.isTextColorFixed())
				view.compareBottomTextView.setTextColor(compareSpeedColor);

			if (view.compareFaceAngleView != null) {
				view.compareFaceAngleView.setFaceAngle(compareSr.accelX);
				if (!view.compareFaceAngleView.isTextColorFixed()) {
					view.compareFaceAngleView.setTextColor(compareSpeedColor);
				}
			}

			// ライ角表示TextView
			if (view.compareLieAngleView != null) {
				String lieAngle = Utility.formatAngleF(Utility.roundTo(compareSr.accelZ, 1)) + view.resources.getString(R.string.lie_angle_scale);
				view.compareLieAngleView.setText(lieAngle);
				if(!view.compareLieAngleView.isTextColorFixed())
					view.compareLieAngleView.setTextColor(compareSpeedColor);
			}

			// ロフト角表示TextView
			if (view.compareLoftAngleView != null) {
				String loftAngle = Utility.formatAngleE(Utility.roundTo(compareSr.accelY, 1)) + view.resources.getString(R.string.loft_angle_scale);
				view.compareLoftAngleView.setText(loftAngle);
				if(!view.compareLoftAngleView.isTextColorFixed())
					view.compareLoftAngleView.setTextColor(compareSpeedColor);
			}
		}

		if (view.timerView != null) {
			// Each unit returned by getCurrentFrame() counts as 0.006 s, so 250 shows "1.50s". Locale.ENGLISH
			// keeps the decimal separator a dot.
			String secText = String.format(Locale.ENGLISH, "%.2f", 0.006 * view.animeController.getCurrentFrame()) + "s";
			view.timerView.setText(secText);
		}
	}
}
