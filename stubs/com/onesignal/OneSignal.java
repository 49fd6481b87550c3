// Stand-in for the OneSignal push service: tags and notifications are kept on this device, and
// only notifications addressed to this device's user id are accepted.
package com.onesignal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {
    static final String TAG = "OneSignal";
    static final String userId = UUID.randomUUID().toString();
    static final JSONObject tags = new JSONObject();
    static final List<JSONObject> notifications = new ArrayList<>();
    static boolean sound;
    static boolean vibrate;
    static boolean subscribed = true;

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    public static void enableSound(boolean enable) {
        sound = enable;
    }

    public static void enableVibrate(boolean enable) {
        vibrate = enable;
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    public static void sendTag(String key, String value) {
        try {
            tags.put(key, value);
            Log.i(TAG, "sendTag " + key + " = " + value);
        } catch (JSONException e) {
            Log.e(TAG, "sendTag " + key + ": " + e.getMessage());
        }
    }

    public static void deleteTag(String key) {
        tags.remove(key);
        Log.i(TAG, "deleteTag " + key);
    }

    public static void getTags(GetTagsHandler handler) {
        try {
            handler.tagsAvailable(new JSONObject(tags.toString()));
        } catch (JSONException e) {
            Log.e(TAG, "getTags: " + e.getMessage());
        }
    }

    /**
     * Answers on the main thread after the call returns, as the service does once the ids are known.
     * No push registration is possible here, so the registration id is null.
     */
    public static void idsAvailable(final IdsAvailableHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(userId, null);
            }
        });
    }

    public static void postNotification(JSONObject notification, PostNotificationResponseHandler handler) {
        JSONArray players = notification.optJSONArray("include_player_ids");
        String error = null;
        if (!notification.has("contents")) {
            error = "Notification content must not be null";
        } else if (players == null || players.length() != 1 || !userId.equals(players.optString(0))) {
            error = "include_player_ids must name this device only";
        }
        try {
            if (error != null) {
                Log.e(TAG, "postNotification refused: " + error);
                handler.onFailure(new JSONObject().put("errors", new JSONArray().put(error)));
                return;
            }
            notifications.add(notification);
            Log.i(TAG, "notification sent to this device: " + notification);
            handler.onSuccess(new JSONObject().put("id", UUID.randomUUID().toString()).put("recipients", 1));
        } catch (JSONException e) {
            Log.e(TAG, "postNotification: " + e.getMessage());
        }
    }

    public static void clearOneSignalNotifications() {
        Log.i(TAG, "cleared " + notifications.size() + " notification(s)");
        notifications.clear();
    }
}
