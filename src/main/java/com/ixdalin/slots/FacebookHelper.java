/*
 * Wraps the Facebook Android SDK for the game: login and its variants, logout, friend listing,
 * invites, and link or photo sharing. The login manager and every dialog report through one
 * CallbackManager, so the host activity must forward onActivityResult, onSaveInstanceState and its
 * lifecycle calls here. The shared status field records which request started the current login
 * flow. The login, Graph and token-tracker callbacks read it to pick a result hook, then reset it
 * to NONE. A separate pendingAction field holds a share that waits for a token with enough
 * permissions, and it runs when login succeeds or the profile changes.
 */
package com.ixdalin.slots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.qs.slot.facebook.FacebookUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookHelper{
	
	/**
	 * Names the request that started the current login flow. AUTH, LINK, UNLINK and LOGIN send the
	 * profile result to their own hooks, LOGOUT is completed by the token tracker, and NONE means
	 * no hook is waiting.
	 */
	public enum FacebookMessageStatus{
		NONE,
		LINK,
		UNLINK,
		LOGIN,
		LOGOUT,
		AUTH,

	}
	
	/**
	 * Turns on the detailed profile, token and friend logs; many other Log calls run whatever its
	 * value.
	 */
	private boolean debug  = true;
	/**
	 * Set by login(), logout(), link(), unlink() and auth() before the SDK call, and reset to NONE
	 * once one result hook has been called.
	 */
	private FacebookMessageStatus status = FacebookMessageStatus.NONE;
	
	/**
	 * id picks the share image in postStatusUpdate; dsp and addDsp are joined with a space to form
	 * the link description.
	 */
	class ShareContent{
		public String title;
		public String dsp;
		public String addDsp;
		public int id;
	};
	ShareContent shareContent;
	
    /**
     * A share waiting on a token; it survives activity recreation through onSaveInstanceState and
     * resumePendingAction.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;

    /**
     * Cached once from ShareDialog.canShow; they decide whether a share may run with no token and
     * whether the dialog is shown at all.
     */
    private boolean canPresentShareDialog;
    private boolean canPresentShareDialogWithPhotos;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private PendingAction pendingAction = PendingAction.NONE;
    private GameRequestDialog gameRequestDialog;
    private AppInviteDialog appInviteDialog;

    private Activity activity;
    /**
     * Read permissions that every login variant requests and that CheckCurTokenValid requires.
     */
    String[] premissions = {"public_profile" , "user_friends" };
    
    /**
     * Restores the pending share before the SDK is set up. initBase must run before initShare and
     * initInvite because they register on the CallbackManager it creates.
     */
    public FacebookHelper(Activity a, Bundle savedInstanceState)
    {
    	activity = a;
    	resumePendingAction(savedInstanceState);
    	
    	initBase(a);
    	initShare();
    	initInvite();
    	initTracker();

    }
    
    /**
     * A missing bundle or a null or empty name leaves NONE. A name that matches no constant makes
     * valueOf throw, which is caught, so the action also stays NONE.
     */
    void resumePendingAction(Bundle savedInstanceState)
    {
    	pendingAction = PendingAction.NONE;
        if (savedInstanceState != null) {
        	String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            try{
            	if(name!=null){
            		if(!name.equals("")) pendingAction = PendingAction.valueOf(name);
            	}
            }
            catch(Exception e){
            	e.printStackTrace();
            }
        }
    }
    
    /**
     * Initializes the SDK and creates the CallbackManager that every later registration and
     * onActivityResult depend on.
     */
    private void initBase(Activity a)
    {
        FacebookSdk.sdkInitialize(a.getApplicationContext());
        AppEventsLogger.activateApp(a);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback );
    }
    
    private void initShare()
    {
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, shareCallback);

        // Can we present the share dialog for regular links?
        canPresentShareDialog = ShareDialog.canShow(
                ShareLinkContent.class);

        // Can we present the share dialog for photos?
        canPresentShareDialogWithPhotos = ShareDialog.canShow(
        		SharePhotoContent.class);
    }
    
    private void initInvite(){
    	
    	gameRequestDialog = new GameRequestDialog(activity);
    	gameRequestDialog.registerCallback(callbackManager, gameReqeustCallback);
    	
    	appInviteDialog = new AppInviteDialog(activity);
    	appInviteDialog.registerCallback(callbackManager, appInviteCallback);

    }
    
    /**
     * Both trackers start here and are stopped in onDestroy. A profile change runs any waiting
     * share, and a token change completes a logout.
     */
    private void initTracker()
    {
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                handlePendingAction();
            }
        };
        profileTracker.startTracking();
        
        accessTokenTracker =new AccessTokenTracker() {
			
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
				_onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
			}
		};
		accessTokenTracker.startTracking();

    }
    
    /**
     * Acts only on a logout in progress; other token changes are just logged. The result JSON
     * takes id and token from the old token, or empty strings when there was none, and name is
     * always "logout".
     */
    private void _onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
    {
    	if(debug)
    	{
    		Log.e("FB", "AccessTokenTracker" );
    		if(oldAccessToken!=null) 
    			Log.e("FB", "old expire=" + oldAccessToken.getExpires());
    		if(currentAccessToken!=null)
    			Log.e("FB", " cur expire=" + currentAccessToken.getExpires());
    	}
    	
    	try{
    		if(status ==FacebookMessageStatus.LOGOUT){
    			String id = "";
    			String token = "";
    			if(oldAccessToken!=null){
    				id  = oldAccessToken.getUserId();
    				token = oldAccessToken.getToken();
    			}
    			JSONObject json = new JSONObject();
    			json.put("id", id);
    			json.put("name", "logout");
    			json.put("token", token);
    			handleLogoutSucess(json.toString());
    			status =FacebookMessageStatus.NONE;
    		}

    	}
    	catch(Exception e){
    		if(status == FacebookMessageStatus.LOGOUT){
    			handleLogoutFailed();
    			status =FacebookMessageStatus.NONE;
    		}
    		e.printStackTrace();
    	}
    }

    
    
    /**
     * True only when a current token exists, has not expired and holds every permission in
     * premissions.
     */
    public boolean CheckCurTokenValid()
    {
    	AccessToken a = AccessToken.getCurrentAccessToken();
    	if(a==null)
    		return false;
    	
    	if(a.isExpired())
    		return false;
    	
    	if(!CheckTokenPremission(a, premissions))
    		return false;
    	
    	return true;
    }
    
    /**
     * Logs each granted permission, then requires all requested ones. A null token gives false,
     * and an empty request list gives true because containsAll of an empty list is true.
     */
    boolean CheckTokenPremission(AccessToken a, String ...premission)
    {
    	if(a==null){
    		return false;
    	}
    	
    	Set<String> p = a.getPermissions();
    	Iterator<String> iterator = p.iterator();
        while(iterator.hasNext()){
               String str = iterator.next();
               Log.e("FB", "permissions=" + str);
        }
    	
    	List<String> list = Arrays.asList(premission);
    	
    	return p.containsAll(list);
    }

    /**
     * Shared by login, link, unlink, auth and the publish re-login in performPublish.
     */
    private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
        	
        	Log.e("FB", "login success!");
        	
            // Runs any waiting share first, then fetches the profile; that reply reaches the
            // status hook through handleRequest.
            handlePendingAction();
            getUserInformation(loginResult);
            Toast.makeText(activity.getBaseContext(), "facebookVerifySuccess", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
        	Log.e("FB", "login cancel!");
            reportLoginFlowFailed();
            // The pending request's failure hook runs first. The alert appears only when a share
            // was waiting.
            if (pendingAction != PendingAction.NONE) {
                showAlert();
                pendingAction = PendingAction.NONE;
            }
        }

        @Override
        public void onError(FacebookException exception) {

        	Log.e("FB", "login error!");
            // Shows the alert only for an authorization error while a share waits; any other error
            // shows the exception text in a toast instead.
            reportLoginFlowFailed();
            if (pendingAction != PendingAction.NONE
                    && exception instanceof FacebookAuthorizationException) {
                showAlert();
                pendingAction = PendingAction.NONE;
            }
            else
            {
                Toast.makeText(activity.getBaseContext(), exception.toString(),
                        Toast.LENGTH_LONG).show();
            }
        }

        private void showAlert() {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.cancelled)
                    .setMessage(R.string.permission_not_granted)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }

        // Calls the failure hook that matches status and resets it. With NONE or LOGOUT, no hook
        // is called and status is left unchanged.
        private void reportLoginFlowFailed() {
            if (status == FacebookMessageStatus.LINK) handleLinkFailed();
            else if (status == FacebookMessageStatus.UNLINK) handleUnlinkFailed();
            else if (status == FacebookMessageStatus.AUTH) handleAuthFailed();
            else if (status == FacebookMessageStatus.LOGIN) handleLoginFailed();
            else return;
            status = FacebookMessageStatus.NONE;
        }
    };
    
    /**
     * Token from the last successful login; getUserInformation sets it and handleRequest reads it.
     */
    AccessToken accessToken ;

	/**
	 * Share results are only logged, except errors, which are shown in an alert with the SDK's
	 * message.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
        	Log.d("FB", " share cancel");
        }

        @Override
        public void onError(FacebookException error) {
        	Log.d("FB", String.format("share Error: %s", error.toString()));
            
            String title = activity.getString(R.string.error);
            String alertMessage = error.getMessage();
            showResult(title, alertMessage);
            
        }

        @Override
        public void onSuccess(Sharer.Result result) {
        	Log.d("FB", "share success!");
        }
        
        private void showResult(String title, String alertMessage) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    };
    
    /**
     * Sends the user id to the game at once through Gdx.app.postRunnable, so FacebookUtils.onIdGet
     * runs on the libGDX render thread. It then requests id, name and link from the Graph API
     * asynchronously and passes the reply to handleRequest.
     */
    private void getUserInformation(LoginResult loginResult)
    {
        accessToken = loginResult.getAccessToken();

    	Log.d("FB", "access token got.");
    	Log.e("FB", 
    			"uid="+accessToken.getUserId() + 
    			" premission=" + accessToken.getPermissions() +
    			" appid=" + accessToken.getApplicationId() + 
    			" describe=" + accessToken.describeContents() + 
    			" expires date=" + accessToken.getExpires() +
    			" expires in key =" + AccessToken.EXPIRES_IN_KEY
    			);
    	// Copied to a final local so the Runnable can capture it.
    	final String facebookid = accessToken.getUserId();
    	Gdx.app.postRunnable(
    			new Runnable() {
					
					@Override
					public void run() {
						FacebookUtils.onIdGet(facebookid);
					}
				}
    	);
    	
    	
    	GraphRequest request = GraphRequest.newMeRequest(
    			accessToken,
    	        new GraphRequest.GraphJSONObjectCallback() {
    	            @Override
    	            public void onCompleted(JSONObject object, GraphResponse response) {
	                	if(debug){
	                		Log.e("FB", "user informatin:" + response);
	                	}
	                	handleRequest(object, response);
    	            }
    	        });
    	
    	Bundle parameters = new Bundle();
    	parameters.putString("fields", "id,name,link");
    	request.setParameters(parameters);
    	request.executeAsync();
    }
    
    /**
     * Builds a JSON object of id, name and the stored token, then hands its string to the hook
     * that status selects. optString turns a missing id or name into an empty string. A null reply
     * object throws inside the try, so the matching failure hook runs instead. With NONE or
     * LOGOUT, the JSON is built and then dropped.
     */
    private void handleRequest(JSONObject object, GraphResponse response)
    {
    	if(accessToken ==null) return;
    	try{
    		String id =object.optString("id");
    		String name =object.optString("name");
    		String token = accessToken.getToken();

    		JSONObject json =new JSONObject();
    		json.put("id", id);
    		json.put("name", name);
    		json.put("token", token);
    		
    		String jsonstring = json.toString();
    		if(status == FacebookMessageStatus.LINK){
    			handleLinkSucess(jsonstring);
    			status =FacebookMessageStatus.NONE;
    		}
    		else if(status ==FacebookMessageStatus.UNLINK){
    			handleUnlinkSucess(jsonstring);
    			status =FacebookMessageStatus.NONE;
    		}
    		else if(status ==FacebookMessageStatus.AUTH){
    			handleAuthSucess(jsonstring);
    			status =FacebookMessageStatus.NONE;
    		}
    		else if(status ==FacebookMessageStatus.LOGIN){
    			handleLoginSucess(jsonstring);
    			status =FacebookMessageStatus.NONE;
    		}

    	}
    	catch(Exception e){
    		if(status == FacebookMessageStatus.LINK){
    			handleLinkFailed();
    			status =FacebookMessageStatus.NONE;
    		}
    		else if(status ==FacebookMessageStatus.UNLINK){
    			handleUnlinkFailed();
    			status =FacebookMessageStatus.NONE;
    		}
    		else if(status ==FacebookMessageStatus.AUTH){
    			handleAuthFailed();
    			status =FacebookMessageStatus.NONE;
    		}
    		else if(status ==FacebookMessageStatus.LOGIN){
    			handleLoginFailed();
    			status =FacebookMessageStatus.NONE;
    		}

			e.printStackTrace();
    	}

    }

    /**
     * Tags the flow as LOGIN before starting the read-permission login. The result arrives through
     * loginCallback once onActivityResult is forwarded.
     */
    public void login()
    {
    	try{
    		Log.e("FB", "login");
    		status = FacebookMessageStatus.LOGIN;
    		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(premissions));

    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    /**
     * The outcome is reported by the token tracker when logOut clears the current token, not by
     * any callback here.
     */
    public void logout()
    {
    	try{
    		Log.e("FB", "logout");
    		status = FacebookMessageStatus.LOGOUT;
    		LoginManager.getInstance().logOut();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    /**
     * Failure is reported by calling the success hook with an empty string, so handleLoginSucess
     * must treat "" as failure; logout, link, unlink and auth follow the same pattern.
     */
    public void handleLoginFailed()
    {
    	handleLoginSucess("");
    }
    public void handleLogoutFailed()
    {
    	handleLogoutSucess("");
    }
    /**
     * Does nothing here. It receives the JSON string from handleRequest, or "" on failure.
     */
    public void handleLoginSucess(String data)
    {
    }
    public void handleLogoutSucess(String data){
    }
    
    /**
     * Runs the same login as login() but tags it LINK, so the profile result goes to
     * handleLinkSucess.
     */
    public void link()
    {
    	try{
    		Log.e("FB", "link");
    		status = FacebookMessageStatus.LINK;
    		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(premissions));

    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    /**
     * Also a read-permission login; only the UNLINK tag differs, which sends the result to
     * handleUnlinkSucess or handleUnlinkFailed.
     */
    public void unlink()
    {
    	try{
    		Log.e("FB", "unlink");
    		status = FacebookMessageStatus.UNLINK;
    		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(premissions));
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    void handleLinkFailed()
    {
    	handleLinkSucess("");
    }
    void handleLinkSucess(String data)
    {
    }
    
    void handleUnlinkFailed()
    {
    	handleUnlinkSucess("");
    }
    void handleUnlinkSucess(String data)
    {
    }
    
    /**
     * The same login tagged AUTH, which sends the result to handleAuthSucess or handleAuthFailed.
     */
    public void auth()
    {
    	
    	try{
    		status = FacebookMessageStatus.AUTH;
    		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(premissions));

    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    void handleAuthFailed()
    {
    	handleAuthSucess("");
    }
    void handleAuthSucess(String data)
    {
    }


    /**
     * Does nothing unless CheckCurTokenValid passes; the list is fetched asynchronously.
     */
    public void  getFriends()
    {
    	try{
    		if(CheckCurTokenValid()){
    			GetFriendList();
    		}

    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Requests /me/friends with the current token and passes the reply to parseFriendsFromResponse
     * on completion.
     */
    void GetFriendList()
    {
    	Log.d("FB", "get friend list.");
		GraphRequest request = new GraphRequest(
			    AccessToken.getCurrentAccessToken(),
			    "/me/friends",null,
			    HttpMethod.GET,
			    new GraphRequest.Callback() {
			        public void onCompleted(GraphResponse response) {
                    	Log.e("FB", "Friends: "+response.toString());
                    	parseFriendsFromResponse(response);
			        }
			    }
			);
			request.executeAsync();
    	
    	
    }
    
    /**
     * Wraps the data array as {"datas":[...]} only for logging; in debug mode it also logs each
     * entry's id and name, and the list is not passed on. A reply with no JSON body or no data
     * array throws, and the exception is caught.
     */
    void parseFriendsFromResponse(GraphResponse response)
    {
        try
        {
        JSONArray datas = response.getJSONObject().getJSONArray("data");
        String friendsString = "{\"datas\":"+datas +"}"; 
        Log.e("FB", "friends:"+friendsString);
        
        if(debug){
        	for(int i=0;i<datas.length();++i){
        		JSONObject e = datas.getJSONObject(i);
        		Log.e("FB", "i=" + i +
        				" id=" + e.getString("id") + 
        				" name=" + e.getString("name"));
        	}
        	
        }
        
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    

    
    
    /**
     * true uses the app invite dialog, false the game request dialog.
     */
    public void inviteFriends(boolean useAppDialig)
    {
    	if(useAppDialig)
    		inviteFriends_byAppInviteDialog();
    	else
    		InviteFriends_byGameRequestDialog();

    	
    }
    
    /**
     * When AppInviteDialog.canShow() is false, nothing is shown and the call only logs.
     */
    public void inviteFriends_byAppInviteDialog()
    {

        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://applink.example/invite")
                    .setPreviewImageUrl("http://images.example/invite_preview.png")
                    .build();
            appInviteDialog.show(content);
        } else {
        	Log.e("FB", "app invite dialog can't show");
        }
    }
    
    /**
     * The content is built before the check, and the request message is fixed text.
     */
    public void InviteFriends_byGameRequestDialog()
    {
    	
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Come play this level with me")
                .build();
        
        if (GameRequestDialog.canShow()) {
        	gameRequestDialog.show(content);
        } else {
        	Log.e("FB", "game reqeust dialog can't show");
        }   
    }

    
    /**
     * Request and invite outcomes are only logged; no game hook is called.
     */
    private FacebookCallback<GameRequestDialog.Result> gameReqeustCallback =new FacebookCallback<GameRequestDialog.Result>() {
		
		@Override
		public void onSuccess(GameRequestDialog.Result result) {
			Log.e("FB", "game reqeust success, id =" + result.getRequestId());
			
		}
		
		@Override
		public void onError(FacebookException error) {
			Log.e("FB", " game request error: " + error);
			
		}
		
		@Override
		public void onCancel() {
			Log.e("FB", "game reqeust cancel");
			
		}
	};
    
    private FacebookCallback<AppInviteDialog.Result> appInviteCallback = new FacebookCallback<AppInviteDialog.Result>() {
        @Override
        public void onSuccess(AppInviteDialog.Result result) {
        	Log.e("FB", "Invitation Sent Successfully");
        }

        @Override
        public void onCancel() {
        	Log.e("FB", "Invitation Canceled");
        }

        @Override
        public void onError(FacebookException e) {
        	Log.d("FB", "Invitation Error Occured: " + e);
        }
    };

    /**
     * ShareContent is a non-static inner class, so each instance needs an enclosing helper;
     * callers outside this class get one here.
     */
    public ShareContent newShareContent()
    {
    	return new ShareContent();
    }
    
    /**
     * Stores content for postStatusUpdate, then publishes a link. With no token, it still runs if
     * the link dialog can show.
     */
    public void share(ShareContent content)
    {
    	shareContent = content;
    	performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog, "public_profile");
    }
    
    int testIconId = 0;
    /**
     * Posts the bundled app icon as a photo. It needs public_profile on the token, or no token and
     * photo dialog support.
     */
    public void sharePhoto()
    {
        performPublish(PendingAction.POST_PHOTO, canPresentShareDialogWithPhotos, "public_profile");
    }
    /**
     * With a token, the action is queued in pendingAction and runs at once if the token holds
     * every permission. Otherwise a publish-permission login starts, and loginCallback or the
     * profile tracker runs the action later. status is set to NONE so that login reaches no result
     * hook. With no token, the action runs only when allowNoToken is true; otherwise the call does
     * nothing.
     */
    private void performPublish(PendingAction action, boolean allowNoToken, String...permission) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            pendingAction = action;
            if (CheckTokenPremission(accessToken, permission)) {
                // We can do the action right away.
                handlePendingAction();
            } else {
                // We need to get new permissions, then complete the action when we get called back.
            	Log.e("FB", "publis need more premission, login agin");
            	status = FacebookMessageStatus.NONE;
                LoginManager.getInstance().logInWithPublishPermissions(
                        activity,
                        Arrays.asList(permission));
            }
            return;
        }
        else
        {
        	if(allowNoToken){
        		Log.e("FB", "publish allow no token");
        		pendingAction = action;
        		handlePendingAction();
        		
        		return;
        	}
        }
    }
    
    /**
     * Clears pendingAction before dispatching, so the login callback and the profile tracker,
     * which both call this, run a share at most once.
     */
    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
            case POST_PHOTO:
                postPhoto();
                break;
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
        }
    }
    private void postStatusUpdate() {
    	
    	if(shareContent==null){
    		Log.e("FB", "share content is null!");
    		return;
    	}
    	
    	// Example: id 7 gives ticket 7 and icon 7/3%3 = 2. Ids 0 to 2 give icon 0, 3 to 5 give 1,
    	// and 6 to 8 give 2. Any id of 9 or more is clamped to 9, giving 3%3 = 0.
    	final int maxticket = 9;
    	int ticket =shareContent.id>maxticket? maxticket:shareContent.id;
    	final int groupid = 3;
    	int iconid = ticket/groupid%3;
    	
    	String title = shareContent.title;
    	String dsp = shareContent.dsp + " " + shareContent.addDsp;
    	
    	Log.e("share content", "title=" +title + " dsp=" + dsp);
    	

    	String url = "https://cdn.example/shareicon1/share_big_icon_" + iconid +".jpg";
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://applink.example/share"))
                .setImageUrl(Uri.parse(url))
                .setContentTitle(title)
                .setContentDescription(dsp)
                .build();
        // If the link dialog cannot show, the share is dropped after logging.
        if (canPresentShareDialog) {
            shareDialog.show(linkContent);
            Log.e("FB", "share dialog show");
            
        } else {
        	Log.e("FB", "share dialog can't show");
        }
    }
    
    private void postPhoto(){
        // Decodes the app icon resource on every call. The photo dialog is shown only when
        // canPresentShareDialogWithPhotos is true.
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
        photos.add(photo);
        SharePhotoContent photoContent = new SharePhotoContent.Builder().setPhotos(photos).build();
        if (canPresentShareDialogWithPhotos) {
            shareDialog.show(photoContent);
        } else {
        	Log.e("FB", "share phto dialog can't show");
        }
    }
    /**
     * Forwards the activity lifecycle to app event logging; any exception is printed and
     * swallowed, as in onPause.
     */
    public void onResume()
    {
    	 try{
         	AppEventsLogger.activateApp(activity);
         }
         catch(Exception e){
         	e.printStackTrace();
         }
    }
    public void onPause()
    {
    	try{
        	AppEventsLogger.deactivateApp(activity);
        }
        catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    /**
     * Stops both trackers and drops the activity reference. Dialogs, toasts and logins all use
     * activity, so the helper should not be used after this.
     */
    public void onDestroy()
    {
		try {
			profileTracker.stopTracking();
			accessTokenTracker.stopTracking();
			activity =null;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
    }
    
	/**
	 * Must receive every activity result; without it, no login, share, invite or request callback
	 * fires.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)  
	{
		try{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
    /**
     * An instance field initialized before the constructor body runs, so resumePendingAction can
     * read it.
     */
    private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";

	/**
	 * Saves the waiting share by enum name so resumePendingAction can restore it after recreation.
	 */
	public void onSaveInstanceState(Bundle outState) 
	{
		 try {
	            outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	}
   


}
