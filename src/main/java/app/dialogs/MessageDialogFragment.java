/*
 * Shows an alert with a title, a message and up to two buttons, all read back from the argument
 * bundle that one of the two factory methods builds. The message comes either from a string
 * resource or from an HTML string. Button presses go to the click listener set by
 * setClickListener.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.drawable.StyleRes;

public class MessageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	// member
	private DialogInterface.OnCancelListener	cancelListener;
	private DialogInterface.OnClickListener		clickListener;

	public static MessageDialogFragment newInstance(int titleResId, int messageResId, int positiveResId, int negativeResId, boolean cancelable) {
		MessageDialogFragment f = new MessageDialogFragment();

		// this is mandatory
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_TITLE_RES_ID", titleResId);
		bundle.putInt("BUNDLE_MESSAGE_RES_ID", messageResId);
		bundle.putInt("BUNDLE_POSITIVE_BUTTON_RES_ID", positiveResId);
		bundle.putInt("BUNDLE_NEGATIVE_BUTTON_RES_ID", negativeResId);
		bundle.putBoolean("BUNDLE_CANCELABLE", cancelable);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();

		// recover arguments
		int titleResId = args.getInt("BUNDLE_TITLE_RES_ID", 0);
		int messageResId = args.getInt("BUNDLE_MESSAGE_RES_ID", 0);
		// When the HTML string is non-empty it is set after the resource message and so replaces
		// it. With the empty default, the resource message stays.
		String messageString = args.getString("BUNDLE_MESSAGE_STRING", "");
		int positiveResId = args.getInt("BUNDLE_POSITIVE_BUTTON_RES_ID", 0);
		int negativeResId = args.getInt("BUNDLE_NEGATIVE_BUTTON_RES_ID", 0);
		boolean cancelable = args.getBoolean("BUNDLE_CANCELABLE", true);

		// create builder
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppTheme_Dialog);

		if (titleResId != 0)
			builder.setTitle(titleResId);

		if (messageResId != 0)
			builder.setMessage(messageResId);

		// alternative
		if (!messageString.isEmpty()) {
			builder.setMessage(Html.fromHtml(messageString));
		}

		if (positiveResId != 0)
			builder.setPositiveButton(positiveResId, this);

		if (negativeResId != 0)
			builder.setNegativeButton(negativeResId, this);

		// Cancelable defaults to true when the flag is absent. False keeps the back button and
		// touches outside the dialog from closing it.
		setCancelable(cancelable);

		return builder.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		if (cancelListener != null)
			cancelListener.onCancel(dialog);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no click listener set, a press does nothing beyond the dialog's own closing on a
		// button tap.
		if (clickListener != null)
			clickListener.onClick(dialog, which);
	}

	/**
	 * Use this method to create the dialog
	 */
	public static MessageDialogFragment newInstanceWithMessage(int titleResId, String message, int positiveResId, int negativeResId, boolean cancelable) {
		MessageDialogFragment f = new MessageDialogFragment();

		// this is mandatory
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_TITLE_RES_ID", titleResId);
		// No message resource id is stored here, so onCreateDialog reads 0 and shows only this
		// string, parsed as HTML.
		bundle.putString("BUNDLE_MESSAGE_STRING", message);
		bundle.putInt("BUNDLE_POSITIVE_BUTTON_RES_ID", positiveResId);
		bundle.putInt("BUNDLE_NEGATIVE_BUTTON_RES_ID", negativeResId);
		bundle.putBoolean("BUNDLE_CANCELABLE", cancelable);
		f.setArguments(bundle);

		return f;
	}

	public void setClickListener(DialogInterface.OnClickListener listener) {
		clickListener = listener;
	}
}
