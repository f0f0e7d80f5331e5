/*
 * Shows a 24-hour time picker preset to an hour and minute from the argument bundle, and reports
 * the chosen time to a TimeSetListener when a button is pressed. onCreateDialog fills the picker.
 * onClick reads the values back through whichever hour and minute accessors the running API level
 * offers, so the same picker works on old and new releases.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.drawable.LayoutRes;
import app.drawable.StyleRes;
import app.drawable.ViewIds;

public class TimePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	// member
	private TimePicker		timePicker;
	private TimeSetListener	listener;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void setListener(TimeSetListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();

		// recover arguments
		int titleResId = args.getInt("BUNDLE_TITLE_RES_ID", 0);
		int setHour = args.getInt("BUNDLE_SET_HOUR_ID", 0);
		int setMinute = args.getInt("BUNDLE_SET_MINUTE_ID", 0);
		int positiveResId = args.getInt("BUNDLE_POSITIVE_BUTTON_RES_ID", 0);
		int negativeResId = args.getInt("BUNDLE_NEGATIVE_BUTTON_RES_ID", 0);

		View view = LayoutInflater.from(getContext()).inflate(LayoutRes.dlg_timepicker, null, false);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppTheme_Dialog);
		timePicker = view.findViewById(ViewIds.timepicker);
		// In 24-hour mode hours run from 0 to 23, so a preset of 18 and 30 shows 18:30 with no
		// AM/PM field.
		timePicker.setIs24HourView(true);

		// setHour and setMinute exist from API 23 on; older releases only have the setCurrentHour
		// and setCurrentMinute forms.
		if (Build.VERSION.SDK_INT >= 23) {
			timePicker.setHour(setHour);
			timePicker.setMinute(setMinute);
		} else {
			timePicker.setCurrentHour(setHour);
			timePicker.setCurrentMinute(setMinute);
		}

		if (titleResId != 0)
			builder.setTitle(titleResId);

		if (positiveResId != 0)
			builder.setPositiveButton(positiveResId, this);

		if (negativeResId != 0)
			builder.setNegativeButton(negativeResId, this);

		builder.setView(view);

		// deactivate
		setCancelable(false);

		return builder.create();
	}

	/**
	 * Receives the time chosen in the dialog.
	 */
	public static interface TimeSetListener {

		public void onTimeSet(DialogInterface dialog, int which, int hourOfDay, int minute);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Both buttons arrive here, so the listener tells confirm from cancel by which. The time
		// is read at press time, so a negative press still reports the picker's current values.
		if (listener != null && timePicker != null) {
			int hour;
			int minute;

			// handle deprecation for certain methods
			if (Build.VERSION.SDK_INT >= 23) {
				hour = timePicker.getHour();
				minute = timePicker.getMinute();
			} else {
				hour = timePicker.getCurrentHour();
				minute = timePicker.getCurrentMinute();
			}

			listener.onTimeSet(dialog, which, hour, minute);
		}
	}

	/*
	 * Use this method to create the dialog
	 */
	public static TimePickerDialogFragment newInstance(int setHour, int setMinute, int positiveResId, int negativeResId) {
		TimePickerDialogFragment f = new TimePickerDialogFragment();

		// this is mandatory
		Bundle bundle = new Bundle();
		// newInstance stores no title id, so onCreateDialog reads 0 and sets no title.
		bundle.putInt("BUNDLE_SET_HOUR_ID", setHour);
		bundle.putInt("BUNDLE_SET_MINUTE_ID", setMinute);
		bundle.putInt("BUNDLE_POSITIVE_BUTTON_RES_ID", positiveResId);
		bundle.putInt("BUNDLE_NEGATIVE_BUTTON_RES_ID", negativeResId);
		f.setArguments(bundle);

		return f;
	}
}
