// Stand-in for the Facebook SDK's ShareDialog: shares links and photos (see FacebookDialogBase).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
	public ShareDialog(Activity activity) {
		super(activity, 64207);
	}

	/**
	 * Always true here; the SDK checks whether it can show contentType.
	 */
	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return true;
	}

	@Override
	protected Sharer.Result result(Intent data) {
		return new Sharer.Result();
	}
}
