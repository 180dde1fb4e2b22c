/*
 * Builds a two-button confirm dialog as a DialogFragment. newInstance keeps the title and message
 * in the fragment arguments, which the system keeps when it recreates the fragment, while the
 * listener is held only in a field.
 */
package com.telvolix.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A confirm dialog with a title, a message, and OK and cancel buttons that call the listener.
 */
public class BaseDialog extends DialogFragment {

	public interface DialogClickListener {
		void doPositiveClick();

		void doNegativeClick();
	}

	private DialogClickListener listener;

	public static BaseDialog newInstance(String title, String message, DialogClickListener listener) {
		BaseDialog dialog = new BaseDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.setArguments(args);
		dialog.listener = listener;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title"))
				.setMessage(getArguments().getString("message"))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A dialog made without a listener, or recreated by the system from its
						// arguments alone, has none, so a button then only closes it.
						if (listener != null)
							listener.doPositiveClick();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null)
							listener.doNegativeClick();
					}
				}).create();
	}
}
