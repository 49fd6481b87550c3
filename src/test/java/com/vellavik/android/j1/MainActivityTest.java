/*
 * Drives MainActivity under Robolectric on a 1080 by 1920 screen. The tests click its buttons and
 * feed it activity and permission results, then check the views, dialogs, toasts, started intents
 * and log lines that follow. Each test starts from a fresh activity built by launch. click, press
 * and idle run the main looper after each step, so posted work and handler messages have landed
 * before the asserts. Several tests first call letStorePay(true) on the billing helper or sign a
 * player into the games client, so that later steps take the paid or connected path.
 */
package com.vellavik.android.j1;

import static com.vellavik.android.j1.Logs.count;
import static com.vellavik.android.j1.Logs.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;
import com.google.billingutil.IabBroadcastReceiver;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class MainActivityTest {
    /**
     * Used both as the requested permission and as the key for the rationale setting, so the two
     * must stay equal.
     */
    static final String CAMERA = "android.permission.CAMERA";
    /**
     * Also the text prefilled in edittext_gp_id and the product id in the purchase log lines.
     */
    static final String DIAMOND = "com.vellavik.android.j1.diamond60";
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() {
        // setup takes the activity through create, start and resume and makes it visible, so the
        // window and the resume work exist before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs what create and resume posted to the main looper, such as the inventory query whose
        // result the first test reads.
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    WebView webView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the last child of the content frame, because addContentView appends. It is the web
        // view only after button_login has added one and nothing was added after it.
        return (WebView) content.getChildAt(content.getChildCount() - 1);
    }

    AlertDialog dialog() {
        // Returns the most recently created AlertDialog, so press and the message checks act on
        // whatever dialog the last step showed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void opensWithEveryViewFunctionsMenuAndHiddenNavigation() {
        int[] buttons = {R.id.button_login, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5,
                R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9, R.id.button_tapjoy,
                R.id.button_sendNotificatoin, R.id.button_sendNotificatoin_delay,
                R.id.button_googleplay_login, R.id.button_twitter_login};
        for (int id : buttons) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        assertEquals(DIAMOND, ((EditText) activity.findViewById(R.id.edittext_gp_id)).getText().toString());
        assertEquals("20170913140917083T40",
                ((EditText) activity.findViewById(R.id.edittext_kz_id)).getText().toString());
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masks out one flag, so the check holds whatever other system UI flags are set.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        int[] first = new int[2];
        activity.findViewById(R.id.button_login).getLocationInWindow(first);
        // getLocationInWindow fills x and then y, so first[1] is the button's top, which must not
        // lie under the action bar.
        assertTrue(first[1] >= activity.getActionBar().getHeight());
        assertTrue(logged("mx", "Query inventory was successful. purchase.size = 0"));
        for (String name : new String[]{"MyTestClassShowLog", "_UniWebViewInit", "SetToolBarPay", "SendMail",
                "GetDeviceInfo", "TwitterLogin", "LoginGooglePlayGames", "GoogleBillingStartPay",
                "TapjoySetUserLv", "OneSignalDeleteTag"}) {
            // Passing the name as the failure message makes a missing registration say which one
            // it was.
            assertTrue(name, BaseActivityFuncs.registedFuncs.containsKey(name));
        }
        assertTrue(BaseActivityFuncs.registedStaticFuncs.containsKey("MyTestClassStaticFunc"));
        // The PopupMenu only supplies an empty Menu for the activity to inflate into.
        Menu menu = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webViewIsPlacedThenLoadsShowsAndDismisses() {
        click(R.id.button_login);
        WebView web = webView();
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) web.getLayoutParams();
        // These are the values that button_login passes to _UniWebViewInit, read back from the
        // layout params that the manager builds.
        assertEquals(300, place.height);
        assertEquals(1420, place.topMargin);
        assertEquals(190, place.leftMargin);
        assertEquals(190, place.rightMargin);
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(web.getSettings().supportZoom());

        // Loading alone does not show the view; it stays GONE until the page finishes.
        click(R.id.button_2);
        assertEquals("http://webview.example/banner/mxjpbanner.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
        // Robolectric never finishes a page by itself, so the test calls the client's
        // onPageFinished. The handler message is handled only at idle, and that is when
        // LoadComplete is logged and the view is shown.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
        assertTrue(logged("mx", "LoadComplete"));
        assertEquals(View.VISIBLE, web.getVisibility());

        click(R.id.button_4);
        assertEquals(View.GONE, web.getVisibility());
        click(R.id.button_3);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void sendMailStartsMailtoIntentOrToastsWithoutMailApp() {
        // With checkActivities off, which is the default, Robolectric records the start even
        // though no activity handles mailto.
        click(R.id.button_5);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:tester@mail.example", mail.getDataString());
        assertEquals("this is a test", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("some msg", mail.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities on, startActivity throws ActivityNotFoundException because nothing
        // handles the intent, and the test expects the toast instead of a started activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.button_5);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceInfoIsLogged() {
        click(R.id.button_6);
        assertTrue(logged("mx", "android version = 15"));
        // The screen line follows the w1080dp-h1920dp qualifiers on the class.
        assertTrue(logged("mx", "android screen = 1080*1920"));
        assertTrue(logged("mx", "android network = net"));
    }

    @Test
    public void twitterLoginLogsFailureThenTheSignedInUser() {
        click(R.id.button_7);
        // With no active session, the login logs an empty Id and Name. The session set below, with
        // id 42, fills both fields on the next click.
        assertTrue(logged("mx", "{\"Plat\":\"Twitter\",\"Id\":\"\",\"Name\":\"\"}"));

        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession(42, "bob"));
        click(R.id.button_twitter_login);
        assertTrue(logged("mx", "{\"Plat\":\"Twitter\",\"Id\":\"42\",\"Name\":\"bob\"}"));
    }

    @Test
    public void purchaseFailsUnpaidAndAnOwnedProductIsForceConsumed() {
        click(R.id.button_8);
        assertTrue(logged("mx", "payResult = fail"));

        activity.baseFuncs.googleBilling.mHelper.letStorePay(true);
        // Once the store pays, exactly one success line carries DIAMOND and a developerPayload
        // holding the order id from edittext_kz_id, escaped inside the JSON string.
        click(R.id.button_8);
        assertEquals(1, count("mx", "payResult = success, msg = {\"productId\":\"" + DIAMOND
                + "\",\"developerPayload\":\"{\\\"orderid\\\":\\\"20170913140917083T40\\\"}\""));

        // The product is still owned, so the third click force-consumes that one purchase. The
        // fourth click then buys again, which brings the success count to 2.
        click(R.id.button_8);
        assertTrue(logged("mx", "ForceConsume"));
        assertTrue(logged("mx", "onConsumeMultiFinished SIZE = 1"));
        assertTrue(logged("mx", "MultiConsumption successful."));
        click(R.id.button_8);
        assertEquals(2, count("mx", "payResult = success"));
    }

    @Test
    public void consumeAllConsumesEveryOwnedPurchase() {
        activity.baseFuncs.googleBilling.mHelper.letStorePay(true);
        click(R.id.button_8);
        // The first press finds the one owned purchase and consumes it, so the second press sees
        // none.
        click(R.id.button_9);
        assertTrue(logged("mx", "Force inventory was successful. purchase.size = 1"));
        click(R.id.button_9);
        assertTrue(logged("mx", "Force inventory was successful. purchase.size = 0"));
    }

    @Test
    public void tapjoyUserLevelIsSet() {
        click(R.id.button_tapjoy);
        assertTrue(logged("Tapjoy", "setUserLevel 10"));
    }

    @Test
    public void playGamesLoginResolvesSignInThenLogsThePlayerOrShowsTheFailure() {
        click(R.id.button_googleplay_login);
        // The first connect fails with exactly one failure callback, and that callback starts a
        // sign-in activity for a result.
        assertEquals(1, count("mx", "onGooglePlayConnectionFailed() called"));
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, null);
        assertEquals(activity.getString(R.string.google_play_sign_in_failed), shadowOf(dialog()).getMessage());

        click(R.id.button_googleplay_login);
        ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
        // The second attempt starts its resolution with request code 9001. The player is signed
        // into the client before RESULT_OK comes back, so the reconnect logs that player once idle
        // runs the posted callback.
        assertEquals(9001, resolution.requestCode);
        activity.baseFuncs.googleGames.mGoogleApiClient.signIn(new Player("p1", "Ann"));
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(logged("mx", "login googleplay result = {\"Plat\":\"GooglePlay\",\"Id\":\"p1\",\"Name\":\"Ann\"}"));
    }

    @Test
    public void notificationButtonsLog() {
        click(R.id.button_sendNotificatoin);
        click(R.id.button_sendNotificatoin_delay);
        // "Mx" is a different tag from "mx", because ShadowLog keeps tags apart by their exact
        // string.
        assertTrue(logged("Mx", "btn_sendNotification"));
        assertEquals(1, count("Mx", "formatTime = "));
    }

    @Test
    public void lifecycleReachesTapjoyPlayGamesWebViewAndBilling() {
        // Signing in first lets the login click connect, so that stop has a connection to close.
        GoogleApiClient games = activity.baseFuncs.googleGames.mGoogleApiClient;
        games.signIn(new Player("p1", "Ann"));
        click(R.id.button_googleplay_login);
        click(R.id.button_login);
        WebView web = webView();
        assertTrue(logged("Tapjoy", "onActivityStart MainActivity"));

        controller.pause();
        // The web view manager passes pause and resume on to each mapped web view.
        assertTrue(shadowOf(web).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
        controller.pause().stop();
        assertTrue(logged("Tapjoy", "onActivityStop MainActivity"));
        assertFalse(games.isConnected());

        // The billing broadcast receiver is registered while the activity lives. After destroy it
        // is gone, and the billing helper has been set to null.
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof IabBroadcastReceiver));
        controller.destroy();
        assertEquals(null, activity.baseFuncs.googleBilling.mHelper);
        assertTrue(logged("mx", "OneSignalFuncs::onDestroy()"));
        assertFalse(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof IabBroadcastReceiver));
    }

    @Test
    public void activityResultsShowSignInErrorsAndTrackPaidPurchases() {
        // Results with request code 9001 show a sign-in dialog: misconfigured gets its own string,
        // and RESULT_CANCELED gets the other-error string.
        activity.onActivityResult(9001, GamesActivityResultCodes.RESULT_APP_MISCONFIGURED, null);
        assertEquals(activity.getString(R.string.google_play_app_misconfigured), shadowOf(dialog()).getMessage());
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.google_play_signin_other_error), shadowOf(dialog()).getMessage());

        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"p\"}");
        // With request code 10001, purchase data tracks nothing until a purchase has been paid.
        activity.onActivityResult(10001, Activity.RESULT_OK, data);
        assertEquals(0, count("Tapjoy", "trackPurchase"));
        activity.baseFuncs.googleBilling.mHelper.letStorePay(true);
        click(R.id.button_8);
        activity.onActivityResult(10001, Activity.RESULT_OK, data);
        // The line holds the paid purchase's JSON, the intent's INAPP_PURCHASE_DATA and
        // Empty_Data_Signature, and the intent here carries no signature extra.
        assertTrue(logged("Tapjoy", "trackPurchase {\"productId\":\"" + DIAMOND
                + "\",\"type\":\"inapp\"} {\"productId\":\"p\"} Empty_Data_Signature"));
    }

    @Test
    public void deniedPermissionIsAskedAgainOrLeadsToSettings() {
        PackageManager pm = activity.getPackageManager();
        String[] camera = {CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // When a rationale should be shown, a denial opens a dialog whose positive button requests
        // CAMERA again.
        shadowOf(pm).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(1, camera, denied);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Without a rationale, a denial opens a different dialog whose positive button starts this
        // app's details settings.
        shadowOf(pm).setShouldShowRequestPermissionRationale(CAMERA, false);
        AlertDialog askAgain = dialog();
        activity.onRequestPermissionsResult(1, camera, denied);
        assertNotEquals(askAgain, dialog());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.vellavik.android.j1", settings.getDataString());
        ShadowToast.reset();
        Object asked = shadowOf(activity).getLastRequestedPermission();
        // Coming back with CAMERA still denied shows no toast but asks again, so a new request
        // object is recorded.
        controller.pause().resume();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        activity.onRequestPermissionsResult(1, camera, denied);
        press(DialogInterface.BUTTON_POSITIVE);
        // Once the permission is granted, the next resume shows the all-granted toast.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        controller.pause().resume();
        assertEquals("all permissions have been granted", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(logged("mx", "all permissions have been granted"));
        activity.onRequestPermissionsResult(1, camera, denied);
        // The negative button on the denial dialog finishes the activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
