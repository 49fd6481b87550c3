/*
 * Wraps OneSignal push calls behind methods that a dispatcher finds by the names ICustomFuncs
 * reports. Construction turns on notification sound and vibration and tags the device with its
 * last active time. A self notification first waits for OneSignal to supply this device's user id,
 * then posts the given JSON aimed only at that id. SendSelfDeactiveNotification builds such JSON
 * with a delayed send time. Results of the asynchronous calls are only logged.
 */
package com.vellavik.android.j1;

import android.app.Activity;
import android.util.Log;

import com.onesignal.OneSignal;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the four names in GetCustomFuncs are listed. OneSignalGetTags and the others here are not
 * among them.
 */
public class OneSignalFuncs implements ICustomFuncs {
	String TAG = "mx";
	/**
	 * Tag key under which UpdateLastActive stores the current time in whole seconds.
	 */
	String LastActive = "lastActive";
	Activity _activity;
	@Override
	public String[] GetCustomFuncs() {
		// 生存期和Activity有关的非静态的成员函数		
		return new String[] { "OneSignalSetTag", "OneSignalDeleteTag",
				"OneSignalSendSelfNotification", "OneSignalDeleteSelfNotification" };
	}

	@Override
	public String[] GetStaticFuncs() {
		return null;
	}

	@Override
	public String[] GetActivityFuncs() {
		// 生存期和Activity有关的静态成员函数		
		return null;
	}
	
	
	/**
	 * Init runs in the constructor, so each new instance re-enables sound and vibration and
	 * refreshes the last active tag.
	 */
	public OneSignalFuncs(Activity activity){
		_activity = activity;
		Init();
	}
	void Init(){
		OneSignal.enableSound(true);
		OneSignal.enableVibrate(true);
		UpdateLastActive();
	}

	

	
	/**
	 * Boolean.parseBoolean gives true only for the text true in any letter case; any other text,
	 * and null, turns the setting off.
	 */
	void OneSignalSetSound(String isEnable){
		OneSignal.enableSound(Boolean.parseBoolean(isEnable));
	}

	void OneSignalSetVibrate(String isEnable){
		OneSignal.enableVibrate(Boolean.parseBoolean(isEnable));
	}

	void UpdateLastActive(){
		// Integer division turns milliseconds into whole seconds, and concatenation with an empty
		// string makes the value a string; 1234567890123 ms becomes 1234567890.
		OneSignal.sendTag(LastActive, System.currentTimeMillis()/1000 + "");
	}

	
	public void OneSignalSetTag(String key, String value){
		OneSignal.sendTag(key, value);
	}
	public void OneSignalGetTags() {
		OneSignal.getTags(new OneSignal.GetTagsHandler() {
			@Override
			public void tagsAvailable(JSONObject tags) {
				// A key whose value cannot be read as a string is printed and skipped, and the
				// loop goes on to the next key.
				Iterator<String> iter = tags.keys();
				Log.i(TAG, "onTagsAvailiable");
				while (iter.hasNext()) {
					String key = iter.next();
					try {
						String value = tags.getString(key);
						Log.i(TAG, "key = " + key + ", value = " + value);				
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void OneSignalDeleteTag(String key) {
		OneSignal.deleteTag(key);
	}

	public void getIds() {
		OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
			@Override
			public void idsAvailable(String userId, String registrationId) {
				String labelStr = "UserId: " + userId + "\n\n RegistrationId: ";
				// A null registration id is logged with a note in place of the id.
				if (registrationId != null)
					labelStr += registrationId;
				else
					labelStr += "Did not register. See Android LogCat for errors.";

				Log.i(TAG, labelStr + "\n");			
			}
		});
	}


	/**
	 * notificationData must parse as a JSON object. include_player_ids is replaced by a
	 * one-element array holding this device's user id. A parse failure is only printed. The async
	 * callback reads its own captured text, so quick sends each post their own notification.
	 */
	public void OneSignalSendSelfNotification(final String notificationData) {
		OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
			@Override
			public void idsAvailable(final String userId, String registrationId) {
				try {
					// The text is parsed only when the id arrives, so a parse error shows up
					// inside this callback rather than at the call.
					JSONObject jsonObject = new JSONObject(notificationData);
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(userId);
					jsonObject.put("include_player_ids", jsonArray);
					OneSignal.postNotification(jsonObject,
                            new OneSignal.PostNotificationResponseHandler() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    Log.i(TAG, "postNotificationSuccessed");
                                }

                                @Override
                                public void onFailure(JSONObject response) {
                                    Log.e(TAG, "postNotification Failed");
                                }
                            });
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

    public void OneSignalDeleteSelfNotification(){
        OneSignal.clearOneSignalNotifications();
    }

    public void OpenReceieve(boolean isOpen){
        OneSignal.setSubscription(isOpen);
    }
    public void OnDestroy(){
        Log.i(TAG, "OneSignalFuncs::onDestroy()");
    }



    /**
     * send_after is now plus deactiveSecond seconds, written in Date.toString form; 3600 gives a
     * time one hour ahead. English content and heading are fixed, and title and msg appear only
     * under zh-Hans. The single-quoted keys are accepted by the org.json parser that
     * OneSignalSendSelfNotification uses.
     */
    public void SendSelfDeactiveNotification(String title, String msg, long deactiveSecond){
        Date curDate = new Date(System.currentTimeMillis() + deactiveSecond * 1000);

        // title and msg are quoted so they cannot break out of the JSON strings
        String notice = "{" +
                "'contents': {'en':'DingDong~', 'zh-Hans':" + JSONObject.quote(msg) + "}, "+
                "'headings':{'en':'Hi','zh-Hans':" + JSONObject.quote(title) + "}, " +
                "'send_after':'"+ curDate.toString() +"'"+
                "}";

        OneSignalSendSelfNotification(notice);
    }

}
