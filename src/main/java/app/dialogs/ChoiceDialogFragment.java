package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.drawable.LayoutRes;
import app.drawable.StyleRes;

/**
 * List dialog where a click is forwarded to the listener, or the dialog is dismissed if no
 * listener is set.
 */
public class ChoiceDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	/**
	 * Class for a choice adapter.
	 */
	protected class ChoiceAdapter extends ArrayAdapter<String> {

		// member
		private int selectedIndex;

		public ChoiceAdapter(Context context, String[] values, boolean singleChoice) {
			// Single-choice mode uses a row layout whose text1 view can be a RadioButton.
			super(context, singleChoice ? LayoutRes.dlg_item_single_choice : LayoutRes.dlg_item, android.R.id.text1, values);
		}

		/**
		 * Set the choice to set.
		 */
		void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Use super class to create the View
			View v = super.getView(position, convertView, parent);

			// mark the selected row when the item is a radio button
			View tv = v.findViewById(android.R.id.text1);

			// Rows in the plain layout are not radio buttons, so they show no checked state.
			if (tv instanceof RadioButton) {
				((RadioButton) tv).setChecked(position == selectedIndex);
			}

			return v;
		}
	}

	// member
	private DialogInterface.OnClickListener	listener;

	public static ChoiceDialogFragment newInstance(int titleResId, String[] items) {
		ChoiceDialogFragment f = new ChoiceDialogFragment();

		// this is mandatory
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_TITLE_RES_ID", titleResId);
		bundle.putStringArray("BUNDLE_ARRAY", items);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppTheme_Dialog);

		Bundle bundle = getArguments();
		if (bundle != null) {
			int titleResId = bundle.getInt("BUNDLE_TITLE_RES_ID", 0);
			String[] items = bundle.getStringArray("BUNDLE_ARRAY");
			// The key is absent in newInstance, so the index defaults to 0 and the first item is
			// checked.
			int selectedIndex = bundle.getInt("BUNDLE_SELECTED_INDEX");
			boolean singleChoice = bundle.getBoolean("BUNDLE_SINGLE_CHOICE", false);

			if (titleResId != 0)
				builder.setTitle(titleResId);

			// define the array of items
			if (items != null && items.length > 0) {
				if (singleChoice) {
					ChoiceAdapter adapter = createAdapter(getContext(), items, true);
					adapter.setSelectedIndex(selectedIndex);

					// register adapter
					builder.setSingleChoiceItems(adapter, selectedIndex, this);
				} else {
					// Both modes go through setSingleChoiceItems; only the row layout differs.
					builder.setSingleChoiceItems(createAdapter(getContext(), items, false), selectedIndex, this);
				}
			}
		}

		// create the AlertDialog
		return builder.create();
	}

	/**
	 * Override in order to derive from the ChoiceAdapter.
	 */
	protected ChoiceAdapter createAdapter(Context ctx, String[] values, boolean singleChoice) {
		return new ChoiceAdapter(ctx, values, singleChoice);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// dismiss when no listener is set
		if (listener != null) {
			listener.onClick(dialog, which);
		} else {
			// Without a listener a click just closes the dialog. With one, the listener is
			// responsible for dismissing it.
			dialog.dismiss();
		}
	}

	/**
	 * Set the listener for the dialog and buttons.
	 */
	public void setListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Use this method to create the dialog
	 */
	public static ChoiceDialogFragment newSingleChoiceInstance(int titleResId, String[] items, int selectedIndex) {
		ChoiceDialogFragment f = new ChoiceDialogFragment();

		// this is mandatory
		Bundle bundle = new Bundle();
		bundle.putBoolean("BUNDLE_SINGLE_CHOICE", true);
		bundle.putInt("BUNDLE_TITLE_RES_ID", titleResId);
		bundle.putStringArray("BUNDLE_ARRAY", items);
		bundle.putInt("BUNDLE_SELECTED_INDEX", selectedIndex);
		f.setArguments(bundle);

		return f;
	}
}
