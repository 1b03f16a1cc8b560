// Stand-in for the Facebook SDK's FacebookDialogBase: the user sends what the dialog shows at once, and the
// dialog's screen finishes with RESULT_OK, which reaches the registered callback as onSuccess.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
	private final Activity activity;
	private final int requestCode;

	protected FacebookDialogBase(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
		callbackManager.registerCallback(requestCode, new CallbackManager.Callback() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK) {
					callback.onSuccess(result(data));
				} else {
					callback.onCancel();
				}
			}
		});
	}

	public void show(CONTENT content) {
		Log.i(getClass().getSimpleName(), "sent: " + content);
		CallbackManager.returnResult(activity, requestCode, Activity.RESULT_OK, new Intent());
	}

	protected abstract RESULT result(Intent data);
}
