// Stand-in for the Facebook SDK's GameRequestDialog: sends a game request (see FacebookDialogBase); each gets a new id.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
	private static long lastId = System.currentTimeMillis();

	public static final class Result {
		private final String requestId;

		Result(String requestId) {
			this.requestId = requestId;
		}

		public String getRequestId() {
			return requestId;
		}
	}

	public GameRequestDialog(Activity activity) {
		super(activity, 64210);
	}

	public static boolean canShow() {
		return true;
	}

	@Override
	protected Result result(Intent data) {
		return new Result(String.valueOf(++lastId));
	}
}
