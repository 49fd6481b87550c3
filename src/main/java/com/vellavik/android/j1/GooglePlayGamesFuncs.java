/*
 * Signs the player in to Google Play Games for Unity and unlocks achievements. Init builds a
 * GoogleApiClient with the Games API and Plus login scope; LoginGooglePlayGames stores the Unity
 * object name and connects, and the connection callbacks send a JSON string with Plat, Id and Name
 * to that object's GooglePlayGamesLoginCallBack method. A failed connection first reports an empty
 * Id and Name, then tries to resolve the error with request code RC_SIGN_IN. A RESULT_OK for that
 * code in onActivityResult reconnects, so Unity can get a failure callback followed by a success
 * one.
 */
package com.vellavik.android.j1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class GooglePlayGamesFuncs implements ICustomFuncs, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	GoogleApiClient mGoogleApiClient;
	private final static int RC_SIGN_IN = 9001;
	String _gameObjectName;
	Activity _activity;
	private final static String TAG = "mx";
	
	public GooglePlayGamesFuncs(Activity activity) {
		_activity = activity;
		Init();
	}
	
	@Override
	public String[] GetCustomFuncs() {
		return new String[]{
				"LoginGooglePlayGames",			//登陆Google
				"AnchieveGooglePlayGames",		//成就信息
		};
	}

	@Override
	public String[] GetStaticFuncs() {
		return null;
	}

	@Override
	public String[] GetActivityFuncs() {
		return null;
	}

	void Init()
	{
		// Built once in the constructor; LoginGooglePlayGames and every reconnect reuse this
		// client.
		mGoogleApiClient = new GoogleApiClient.Builder(_activity)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.build();
	}
	
	
	public void LoginGooglePlayGames(String gameObjectName)
	{
		this._gameObjectName = gameObjectName;
		// The result arrives asynchronously in onConnected or onConnectionFailed.
		mGoogleApiClient.connect();
	}

	public void AnchieveGooglePlayGames(String achievementId, String gameObjectName){
		// The unlock is sent through the client without waiting for a result, and nothing is
		// reported to Unity.
		Games.Achievements.unlock(mGoogleApiClient,achievementId);
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onGooglePlayConnectionFailed() called, result: " + connectionResult);
		if (_gameObjectName != null && !_gameObjectName.equals(""))
		{
			// Same shape as the success JSON, with empty Id and Name marking a failed login.
			String resultMsg = "{\"Plat\":\"GooglePlay\",\"Id\":\"\",\"Name\":\"\"}";
			UnityPlayer.UnitySendMessage(_gameObjectName, "GooglePlayGamesLoginCallBack", resultMsg);
		}
		// Runs after the failure callback has been sent, so a sign-in resolved later produces a
		// second callback from onConnected.
		resolveConnectionFailure(_activity, mGoogleApiClient, connectionResult, RC_SIGN_IN,
				_activity.getString(R.string.google_play_signin_other_error));
	}

	@Override
	public void onConnected(Bundle result) {
		Log.i(TAG, "onGooglePlayConnected");
		try{
			Player currentPerson = Games.Players.getCurrentPlayer(mGoogleApiClient);
			String playerId = currentPerson.getPlayerId();
			String name = currentPerson.getDisplayName();
			Log.i(TAG, "currentPerson: " + currentPerson.toString());
			Log.i(TAG, "playerId: " + playerId);
			Log.i(TAG, "name: " + name);
			// String.valueOf turns a null id or name into the text "null" rather than leaving the
			// field out.
			String resultMsg = new JSONObject()
					.put("Plat", "GooglePlay")
					.put("Id", String.valueOf(playerId))
					.put("Name", String.valueOf(name))
					.toString();
			if (_gameObjectName != null && !_gameObjectName.equals(""))
			{
				UnityPlayer.UnitySendMessage(_gameObjectName, "GooglePlayGamesLoginCallBack", resultMsg);
			}
			else 
			{
				Log.i(TAG, "login googleplay result = " + resultMsg);
			}
		}
		catch(Exception e)
		{
			// Any exception, including one from building the JSON, is only printed, and Unity gets
			// no callback.
			e.printStackTrace();
		}
		
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once; onConnected then sends the login callback again if an object name is
		// set.
		mGoogleApiClient.connect();
	}
	
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Only RC_SIGN_IN results are handled; other request codes are ignored.
		if (requestCode == RC_SIGN_IN) {
			if (responseCode == Activity.RESULT_OK) {
				mGoogleApiClient.connect();
			}
			else 
			{
				showActivityResultError(_activity, requestCode, responseCode,R.string.google_play_signin_other_error);
			}
		}
	}
	
	public void onStop() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
	
	boolean resolveConnectionFailure(Activity act,GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
	    // Returns true only when a resolution activity was started; its result comes back to
	    // onActivityResult with requestCode.
	    if (result.hasResolution()) {
	        try {
	            result.startResolutionForResult(act, requestCode);
	            return true;
	        } catch (IntentSender.SendIntentException e) {
	            // The intent was canceled before it was sent.  Return to the default
	            // state and attempt to connect to get an updated ConnectionResult.
	        	client.connect();
	            return false;
	        }
	    }
	    else {
	    	int errorCode = result.getErrorCode();
	    	// Without a resolution, the Play Services error dialog for the code is shown, or a
	    	// plain alert with fallbackErrorMessage when none exists.
	    	Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(act, errorCode, requestCode);
	    	if (errorDialog != null) {
	    		errorDialog.show();
	    		return false; // have no resolution
	    	}
	    	else {
	    		showAlert(act,fallbackErrorMessage);
	    		return false; 
	    	}
	    }
	}
	
	void showAlert(Activity act,String message) {
	    (new AlertDialog.Builder(act)).setMessage(message)
	        .setNeutralButton(android.R.string.ok, null).create().show();
	}
	
	void showActivityResultError(Activity act,int requestCode, int actResp, int errorDescription) {
	    if (act == null) {
	        Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
	        return;
	    }
	    Dialog errorDialog = null;

	    // The three Games result codes get fixed messages; any other code falls back to the Play
	    // Services availability dialog, and then to errorDescription.
	    switch (actResp) {
	        case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
	        	errorDialog = makeSimpleDialog(act,act.getString(R.string.google_play_app_misconfigured));
	            break;
	        case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
	        	errorDialog = makeSimpleDialog(act,act.getString(R.string.google_play_sign_in_failed));
	            break;
	        case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
	        	errorDialog = makeSimpleDialog(act,act.getString(R.string.google_play_license_failed));
	            break;
	        default:
	            // No meaningful Activity response code, so generate default Google
	            // Play Services dialog
	            int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(act);
				errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(act, errorCode, requestCode);
	            if (errorDialog == null) {
	                // get fallback dialog
	            	Log.e("mx", "No standard error dialog available. Making fallback dialog.");
	            	errorDialog = makeSimpleDialog(act,act.getString(errorDescription));
	            }
	    }

	    // Every path above leaves errorDialog non-null by this point.
	    errorDialog.show();
	}

	Dialog makeSimpleDialog(Activity act,String text) {
	    return (new AlertDialog.Builder(act)).setMessage(text)
	        .setNeutralButton(android.R.string.ok, null).create();
	}
	Dialog makeSimpleDialog(Activity act,String title, String text) {
	    return (new AlertDialog.Builder(act)).setTitle(title).setMessage(text)
	        .setNeutralButton(android.R.string.ok, null).create();
	}
}
