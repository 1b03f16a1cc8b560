/*
 * Runs the game's Android activity and ties the Doodle platform, a billing Store, Flurry and ads
 * into the activity lifecycle. onCreate registers the platform listeners, then starts Platform and
 * then store. When billing begins consuming a purchase, the start-consume listener caches the
 * helper and consume listener in fields and hands the purchase to CertifyPurchase. CertifyPurchase
 * adds it to unconsumedPurchase and, once beforelogin is false, asks the game to process that
 * queue. consumePurchase2 later uses the cached helper and listener to consume asynchronously, so
 * it does nothing useful until that callback has run.
 */
package com.ixdalin.slots;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.flurry.android.FlurryAgent;
import com.qs.slot.SG;

public class DoodleGame extends AndroidApplication {
	private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";;
	IabHelper amHelper;
	IabHelper.OnConsumeFinishedListener amConsumeFinishedListener;
	
	/**
	 * goodsArray picks SKUs by position here, so inserting or reordering entries changes which SKU
	 * each Goods gets.
	 */
	private static final String[] SKU_ID = {
		"coin_1", //0
		"coin_2", //1
		"coin_3", //2
		"coin_4", //3
		"coin_5", //4
		"coin_6", //5
		"special_7", //6
		"special_8", //7
		"special_6", //8
		"gift_9", //9
		"gift_10", //10
		"gift_11", //11
		"gift_12", //12
		"club", //13
		"wheel", //14
	};
	
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	/**
	 * Each entry pairs a SKU with its Goods kind; the coin packs carry two extra numbers that grow
	 * together, from 100000 and 20 for coin_1 up to 50000000 and 1000 for coin_6.
	 */
	public Goods[] goodsArray = new Goods[] {
		
		new GoodsCoin(SKU_ID[0], 1, 100000, 20),
		new GoodsCoin(SKU_ID[1], 2, 400000, 50),
		new GoodsCoin(SKU_ID[2], 3, 1100000, 100),
		new GoodsCoin(SKU_ID[3], 4, 3500000, 200),
		new GoodsCoin(SKU_ID[4], 5, 15000000, 500),
		new GoodsCoin(SKU_ID[5], 6, 50000000, 1000),
		
		new GoodsSpecial(SKU_ID[6], 1),
		new GoodsSpecial(SKU_ID[7], 2),
		new GoodsSpecial(SKU_ID[8], 3),
		
		new GoodsGift(SKU_ID[9], 9),
		new GoodsGift(SKU_ID[10], 10),
		new GoodsGift(SKU_ID[11], 11),
		new GoodsGift(SKU_ID[12], 12),
		
		new GoodsClub(SKU_ID[13]),
		
		new GoodsWheel(SKU_ID[14]),
		
	};
	
	/**
	 * Java runs field initializers in textual order, so base64EncodedPublicKey and goodsArray must
	 * stay above this line or the Store would receive nulls.
	 */
	public Store store = new Store(base64EncodedPublicKey, goodsArray);
	
	/**
	 * Read from store while the activity is constructed, before onCreate has run store.onCreate.
	 */
	public final Handler billHandler = store.getBillingHandler();
	/**
	 * While this is true, purchases are only queued, and nothing here sets it to false.
	 */
	public boolean beforelogin = true;
	/**
	 * Holds purchases waiting to be dealt with by the game; only CertifyPurchase adds to it here.
	 */
	public Array<Purchase> unconsumedPurchase = new Array<Purchase>();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Platform.setFull_Admob_ID("YOUR_ADMOB_FULLSCREEN_AD_UNIT_ID");
		
		Platform.setGetServerTimeListener(new com.doodlemobile.gamecenter.fullscreen.Resources.GetServerTimeListener() 
	    {
			
			@Override
			public void onServerTimeRecived(long serverTime) 
			{
				Log.e("ServerTime", "ServerTime: " + serverTime);
				
				// Both -1 and any other negative value count as failure, and the stored time and
				// bonus day are left as they were.
				if(serverTime != -1 && serverTime >= 0)
				{
					// The local zone offset in seconds is added, so with an offset of 3600 a
					// server time of 1000 is stored as 4600.
					DGlobalPrefences.serverTime = serverTime + DGlobalPrefences.GetTimeZoneOffsetSecond();
					DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);
				}
				else
				{
					Log.e("ServerTime", "Get ServerTime failed, you should ues local time instead.");
				}
			}
		});
		
		// The platform is set up with this activity first, and then the store.
		Platform.onCreate(this, true, true);
		store.onCreate(this);
	    
		Platform.setFullScreenTaskBeginListener(new Resources.FullScreenTaskBeginListener() {
			
			@Override
			public void onFullScreenTaskBegined() {
				Log.e("FullScreen", "task begin now");
				
			}
		});
		
	    Platform.setGetFullScreenResultListener(new Resources.GetFullScreenResultListener() {
			
			@Override
			public void onFullScreenResultRecived(String result, int type) {
				Log.e("FullScreen", "Result is: " + result);
				
			}
		});
	    
	    Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
			
			@Override
			public void onFullSCreenClosed() {
				Log.e("FullScreen", "FullScreen Closed!");
				
			}
		});
	    
	    Platform.setFullScreenClickListener(new Resources.FullScreenClickListener() {
			
			@Override
			public void onFullScreenClicked() {
				Log.e("FullScreen", "FullScreen Clicked!");
				
			}
		});
	    
	    Platform.setAdmobFullCloseListener(new Resources.AdmobFullCloseListener() {
			
			@Override
			public void onAdmobFullClosed() {
				Log.e("Admob", "Admob Closed!");
				
			}
		});
	    
	    Platform.setInAppBillingStartConsumeListener(new Resources.InAppBillingStartConsumeListener() {
			
			@Override
			public void onInAppBillingStartConsume(IabHelper helper, Purchase purchase, IabHelper.OnConsumeFinishedListener consumeFinishedlistener) {
				Log.e("InAppBillingStartCons..", "Starting Consume, but connect server first.");
				
				// Null arguments never overwrite earlier values, so a later call with a null
				// helper or listener keeps the previously cached one.
				if(helper != null)
				{
					amHelper = helper;
				}
				
				if(consumeFinishedlistener != null)
				{
					amConsumeFinishedListener = consumeFinishedlistener;
				}
				
				if(purchase != null)
				{
					CertifyPurchase(purchase);
				}
			}
		});
	}

	// Queues the purchase; once logged in, the game is told to handle the queue right away.
	private void CertifyPurchase(final Purchase data){
		if(data == null){
			return ;
		}
		// Both branches queue the purchase; after login the game is also told straight away to
		// process everything queued.
		if(beforelogin){
			unconsumedPurchase.add(data);
		}
		else{
			unconsumedPurchase.add(data);
			SG.getSG().platformRelate.doodleRelate.dealunconsumedpurchase();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		 // The store sees each result first, and only results it does not handle reach the
		 // superclass.
		 if (!store.onActivityResult(requestCode, resultCode, data)) {
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	}
	  @Override
	   protected void onStart() {
	       super.onStart();
	       // Paired with onEndSession in onStop, so every visible period becomes one Flurry
	       // session.
	       FlurryAgent.onStartSession(this, FLURRY_ID);
	       Platform.onStart();
	    }
	
	@Override
	protected void onPause() {
		super.onPause();	
		Platform.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Platform.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		Platform.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
		store.onDestroy();
	}
	
	public void consumePurchase2(Purchase purchase)
	{
		try 
		{
			// All three values must be present; helper and listener come only from the
			// start-consume callback, so a call before it just logs them.
			if(amHelper != null && purchase != null && amConsumeFinishedListener != null)
			{
				amHelper.consumeAsync(purchase, amConsumeFinishedListener);
			}
			else
			{
				Log.e("DoodleStore", "StartConsumeListener failed, mHelper = " + amHelper + ", purchase = " + purchase + ", mConsumeFinishedlistener = " + amConsumeFinishedListener);
			}
		} 
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		}
	}
}
