package com.ixbevan.workdogsearchquestion.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog whose message can also be given as a string resource.
 */
public class WaitDialog extends ProgressDialog {

	public WaitDialog(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getText(resId));
	}
}
