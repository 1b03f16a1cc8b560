/*
 * Runs the libGDX application SG inside an Android activity and adds optional Facebook invite,
 * login and logout through FacebookHelper. onCreate sets up Facebook only when the API level
 * allows it. It then configures and starts SG, and creates a Handler that turns consumePurchase
 * calls into consumePurchase2 runs on the main thread. The lifecycle and activity-result callbacks
 * pass on to the helper only when it exists, so every Facebook path checks it for null first.
 */
package com.ixdalin.slots;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.facebook.FacebookSdk;
import com.mob.getsdandphone.FileSizeUtil;
import com.qs.slot.SG;
import com.qs.utils.platform.AndPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends DoodleGame {

	/**
	 * Null below API 15, or when Facebook setup throws in onCreate.
	 */
	public FacebookHelper facebookHelper;
	
	/**
	 * Message code that consumePurchase sets and the handler matches.
	 */
	public static final int WHAT_COSUM = 1;
	/**
	 * Created in onCreate on the main thread, so it is bound to that thread's looper;
	 * consumePurchase needs it to exist.
	 */
	public Handler myhander;
	SG slotGame;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup errors are printed and swallowed, so SG still starts without Facebook.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
				facebookHelper = new FacebookHelper(this, savedInstanceState);
			}else{
				facebookHelper=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// GLES 2.0, immersive full screen and 2 multisample anti-aliasing samples per pixel.
		AndroidApplicationConfiguration container = new AndroidApplicationConfiguration();
		container.useGL30 = false;
		container.useImmersiveMode = true;
		container.numSamples = 2;

        slotGame = new SG();
        // AndPlatform, built on this activity, is attached before initialize starts SG.
        slotGame.platformRelate = new AndPlatform(this);
		initialize(slotGame, container);

		// These storage figures only go to standard output; nothing keeps them.
		System.out.println("externalMemoryAvailable " + FileSizeUtil.externalMemoryAvailable());
		System.out.println("getAvailableInternalMemorySize " + FileSizeUtil.getAvailableInternalMemorySize());
		System.out.println("getTotalInternalMemorySize " + FileSizeUtil.getTotalInternalMemorySize());
		System.out.println("getAvailableExternalMemorySize " + FileSizeUtil.getAvailableExternalMemorySize());
		System.out.println("getTotalExternalMemorySize " + FileSizeUtil.getTotalExternalMemorySize());

		Context c = getApplicationContext();
		String result = c.getFilesDir().getAbsolutePath();
		System.out.println(result);

		
		// dispatchMessage from consumePurchase runs handleMessage in the caller's thread; posting
		// the Runnable moves consumePurchase2 onto this handler's looper, which is the main
		// thread.
		myhander = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == WHAT_COSUM) {
					final Purchase purchase = (Purchase) msg.obj;
					myhander.post(new Runnable() {
						
						@Override
						public void run() {
							consumePurchase2(purchase);
						}
					});
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Logs a Base64 SHA-1 digest of each signing certificate of this package under the tag
	 * KeyHash:; if the package or algorithm is not found, nothing is logged.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	void print() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo("com.ixdalin.slots", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	/**
	 * Each Facebook action returns at once when the helper was not created.
	 */
	public void FacebookInviteFriends() {
		if (facebookHelper == null) {
			return;
		}
		facebookHelper.inviteFriends(false);
	}

	public void FacebookLink() {
		if (facebookHelper == null) {
			return;
		}
		
		System.out.println("facebook login");
		facebookHelper.login();
	}

	public void FacebookUnlink() {
		if (facebookHelper == null) {
			return;
		}
		facebookHelper.logout();
	}

	public void FacebookShare() {
		if (facebookHelper == null) {
			return;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (facebookHelper != null) {
			facebookHelper.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (facebookHelper != null) {
			facebookHelper.onResume();
		}
	}

	/**
	 * The helper is torn down before super.onDestroy. System.exit(0) then ends the process, so no
	 * static state survives into the next launch.
	 */
	@Override
	protected void onDestroy() {
		if (facebookHelper != null) {
			facebookHelper.onDestroy();
		}
		super.onDestroy();
		System.exit(0);
	}

	/**
	 * Every result goes to the base class first, then to the helper when it exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (facebookHelper != null) {
			facebookHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Wraps the purchase in a WHAT_COSUM message. dispatchMessage handles it right away in this
	 * thread, and the handler then queues the consume on the main thread.
	 */
	public void consumePurchase(final Purchase purchase){
		Message msg = new Message();
		msg.what = WHAT_COSUM;
		msg.obj = purchase;
		myhander.dispatchMessage(msg);
	}
}
