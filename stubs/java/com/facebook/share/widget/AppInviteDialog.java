// Stand-in for the Facebook SDK's AppInviteDialog: sends an app invite (see FacebookDialogBase).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
	public static final class Result {
	}

	public AppInviteDialog(Activity activity) {
		super(activity, 64213);
	}

	public static boolean canShow() {
		return true;
	}

	@Override
	protected Result result(Intent data) {
		return new Result();
	}
}
