/*
 * Shows a text-entry dialog whose title, message, buttons, hint, input type and starting text come
 * from the argument bundle that newInstance builds. onCreateDialog sets up the field and schedules
 * the keyboard. The field's text watcher keeps the positive button enabled only while the text is
 * non-empty. A button press hides the keyboard and hands the current text to the InputListener.
 * The listener lives only in a field and not in the arguments, so it has to be set with
 * setListener on each instance.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.drawable.LayoutRes;
import app.drawable.StyleRes;
import app.drawable.ViewIds;

public class InputDialogFragment extends DialogFragment implements TextWatcher, DialogInterface.OnClickListener {

	// member
	private EditText	inputField;
	private InputListener listener;

	/**
	 * Callback for a button press: which is the DialogInterface button constant and text is the
	 * field content at that moment.
	 */
	public static interface InputListener {

		void onInputConfirmed(DialogInterface dialog, int which, String text);
	}

	/**
	 * The positive button only exists once the dialog is shown, so the check runs here as well as
	 * on each text change; an empty starting text leaves the button disabled from the start.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// handle the button check
		updateOkButton();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppTheme_Dialog);

		// recover arguments
		Bundle args = getArguments();
		int titleResId = args.getInt("BUNDLE_TITLE_RES_ID");
		int messageResId = args.getInt("BUNDLE_MESSAGE_RES_ID", 0);
		int positiveResId = args.getInt("BUNDLE_POSITIVE_BUTTON_RES_ID", 0);
		int negativeResId = args.getInt("BUNDLE_NEGATIVE_BUTTON_RES_ID", 0);
		String initText = args.getString("BUNDLE_INPUT_INIT_TEXT");
		int hintResId = args.getInt("BUNDLE_INPUT_HINT_TEXT", 0);
		int inputType = args.getInt("BUNDLE_INPUT_TYPE", 0);
		// The delayed task below selects all the text when the selection flag is set.
		final boolean selectText = args.getBoolean("BUNDLE_SELECTION", false);

		// inflate the view for the builder
		View view = LayoutInflater.from(getContext()).inflate(LayoutRes.dlg_input, null, false);

		inputField = view.findViewById(ViewIds.edittext);
		inputField.setText(initText);
		// The cursor starts at the end of the initial text. initText must not be null, because its
		// length is read here.
		inputField.setSelection(initText.length());

		if (hintResId != 0)
			inputField.setHint(hintResId);

		if (inputType != 0)
			inputField.setInputType(inputType);

		// Keeps the keyboard from switching to its full-screen extract editor, which would hide
		// the dialog in landscape.
		inputField.setImeOptions(inputField.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// post the show soft keypad as we have to wait for it to show
		inputField.requestFocus();
		// The task runs 300 ms later, after the cursor was already put at the end. When selectText
		// is set it replaces that cursor position with a selection of the whole text, so "abc"
		// ends up selected from 0 to 3.
		inputField.postDelayed(new Runnable() {

			@Override
			public void run() {
				// don't execute this if its not even shown
				if (!isResumed())
					return;

				// auto-select text
				if (selectText)
					inputField.setSelection(0, inputField.getText().length());

				final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputField, 0);
			}

		}, 300);

		// register listener
		inputField.addTextChangedListener(this);

		// create builder
		builder.setView(view);

		if (titleResId != 0)
			builder.setTitle(titleResId);

		if (messageResId != 0)
			builder.setMessage(messageResId);

		// Each button is added only for a non-zero resource id, so passing 0 for both gives a
		// dialog with no buttons.
		if (positiveResId != 0)
			builder.setPositiveButton(positiveResId, this);

		if (negativeResId != 0)
			builder.setNegativeButton(negativeResId, this);

		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// needs to hide soft keyboard
		final InputMethodManager imm = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden for either button before the listener runs, so it does not stay
		// open after the dialog closes.
		imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

		if (listener != null) {
			String inputText = inputField != null ? inputField.getText().toString() : null;
			listener.onInputConfirmed(dialog, which, inputText);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// Detaching the watcher stops later text changes from calling updateOkButton for a
		// dismissed dialog.
		inputField.removeTextChangedListener(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		updateOkButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void setListener(InputListener listener) {
		this.listener = listener;
	}

	/**
	 * getDialog and the positive button can both be null, before the dialog is shown or when no
	 * positive id was given, so both are checked. Otherwise the button is enabled only for text of
	 * length 1 or more.
	 */
	private void updateOkButton() {
		AlertDialog dialog = (AlertDialog) getDialog();

		if (dialog != null) {

			Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

			if (button != null) {
				button.setEnabled(inputField.getText().length() > 0);
			}
		}
	}

	/*
	 * Use this method to create the dialog
	 */
	public static InputDialogFragment newInstance(int titleResId, String initText, int hintResId, int inputType, int positiveResId, int negativeResId, boolean selectText) {
		// No message id is stored here, so onCreateDialog reads 0 and shows no message. A hint or
		// type of 0 means the field keeps its layout default.
		InputDialogFragment f = new InputDialogFragment();

		// this is mandatory
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_TITLE_RES_ID", titleResId);
		bundle.putString("BUNDLE_INPUT_INIT_TEXT", initText);
		bundle.putInt("BUNDLE_INPUT_HINT_TEXT", hintResId);
		bundle.putInt("BUNDLE_INPUT_TYPE", inputType);
		bundle.putInt("BUNDLE_POSITIVE_BUTTON_RES_ID", positiveResId);
		bundle.putInt("BUNDLE_NEGATIVE_BUTTON_RES_ID", negativeResId);
		bundle.putBoolean("BUNDLE_SELECTION", selectText);
		f.setArguments(bundle);

		return f;
	}
}
