/*
 * Drives UnityMainActivity through CallFromUnity and CustomFunc the way Unity would. The tests
 * check which method each name and type string reaches, how arguments are converted, and what is
 * sent back. Messages for the game are read from the "Unity" log tag in the form
 * Object.Method(argument). call runs the main looper after each call, so posted work and callbacks
 * have finished. Late is registered in some tests to show how clashing names are settled, and a
 * few tests make two calls without idling in between so that the two requests overlap.
 */
package com.vellavik.android.j1;

import static com.vellavik.android.j1.Logs.count;
import static com.vellavik.android.j1.Logs.last;
import static com.vellavik.android.j1.Logs.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityMainActivityTest {
    /**
     * The static overload logs this text, followed by a space and its arguments joined by commas
     * when it gets any.
     */
    static final String STATIC_LOG = "this is called by MyTestClass static func";
    UnityMainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void call(String name, String... params) {
        // params is the type string followed by one string per argument, as in ("ssi", "a", "b",
        // "3").
        activity.CallFromUnity(name, params);
        idle();
    }

    /** Registers names that MyTestClass holds already, and a plain name that is static elsewhere. */
    public static class Late implements ICustomFuncs {
        /**
         * MyTestClassShowLog is already taken. MyTestClassStaticFunc is listed both here, as a
         * plain name, and in GetStaticFuncs. Numbers is new.
         */
        public String[] GetCustomFuncs() {
            return new String[]{"MyTestClassShowLog", "MyTestClassStaticFunc", "Numbers"};
        }

        public String[] GetStaticFuncs() {
            return new String[]{"MyTestClassStaticFunc"};
        }

        public String[] GetActivityFuncs() {
            return null;
        }

        public void MyTestClassShowLog() {
            Log.i("late", "MyTestClassShowLog");
        }

        public void MyTestClassStaticFunc() {
            Log.i("late", "plain MyTestClassStaticFunc");
        }

        /**
         * Takes one parameter of each boxed kind other than int, to check unboxing through
         * CustomFunc.
         */
        public void Numbers(long l, short s, byte b, float f, double d, boolean z) {
            Log.i("late", l + " " + s + " " + b + " " + f + " " + d + " " + z);
        }
    }

    @Test
    public void callFromUnityTurnsTypesIntoArgumentsForEachOverload() {
        // The type string picks the overload: "" calls with no arguments, and "s" and "ss" pass
        // one or two strings. "ssi" passes two strings and an int parsed from "3", which logs back
        // as "a,b,3".
        call("MyTestClassStaticFunc", "");
        call("MyTestClassStaticFunc", "s", "a");
        call("MyTestClassStaticFunc", "ss", "a", "b");
        call("MyTestClassStaticFunc", "ssi", "a", "b", "3");
        call("MyTestClassShowLog", "");
        assertTrue(logged("mx", STATIC_LOG));
        assertTrue(logged("mx", STATIC_LOG + " a"));
        assertTrue(logged("mx", STATIC_LOG + " a,b"));
        assertTrue(logged("mx", STATIC_LOG + " a,b,3"));
        assertTrue(logged("mx", "this is called by MyTestClass"));
    }

    @Test
    public void emptyArgumentsUnknownTypesAndUnknownNamesAreReported() {
        // With no type string the call is refused, logged, and nothing runs.
        activity.CallFromUnity("MyTestClassShowLog");
        assertTrue(logged("mx", "CallFromUnity strParams.length <  1"));
        assertFalse(logged("mx", "this is called by MyTestClass"));

        // An unknown type letter is logged as not supported, and CallFromUnity then throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> activity.CallFromUnity("GoogleCheck", "x", "gem"));
        assertTrue(logged("mx", "Not Support Yet."));

        // An unknown name is logged, not thrown.
        call("Nope", "");
        assertTrue(logged("mx", "Don't Find Func Named : Nope"));
    }

    @Test
    public void customFuncKeepsTheFirstRegistrantAndPrefersPlainNames() {
        // Both clashes are logged. MyTestClassShowLog stays with its first owner.
        // MyTestClassStaticFunc is accepted as Late's plain function but refused as a static one.
        activity.baseFuncs.RegistClass(new Late());
        assertTrue(logged("mx", "FuncName is Used in registedFuncs :MyTestClassShowLog"));
        assertTrue(logged("mx", "FuncName is Used in registedStaticFuncs :MyTestClassStaticFunc"));

        call("MyTestClassShowLog", "");
        call("MyTestClassStaticFunc", "");
        // At call time the plain registration wins, so Late's plain MyTestClassStaticFunc runs and
        // the static overloads do not.
        assertTrue(logged("mx", "this is called by MyTestClass"));
        assertFalse(logged("late", "MyTestClassShowLog"));
        assertTrue(logged("late", "plain MyTestClassStaticFunc"));
        assertFalse(logged("mx", STATIC_LOG));
    }

    @Test
    public void customFuncTurnsBoxedNumbersAndBooleanIntoPrimitives() {
        activity.baseFuncs.RegistClass(new Late());
        // Each boxed Long, Short, Byte, Float, Double and Boolean reaches a primitive parameter,
        // and the two floating values print as 4.0 and 5.0.
        activity.CustomFunc("Numbers", 1L, (short) 2, (byte) 3, 4f, 5d, true);
        activity.CustomFunc("SetToolBarPay", Boolean.TRUE);
        assertTrue(logged("late", "1 2 3 4.0 5.0 true"));
        assertTrue(logged("mx", "SetToolBarPaytrue"));
    }

    @Test
    public void plainFunctionsWorkFromUnity() {
        call("GoogleCheck", "s", "gem");
        call("SendMail", "sss", "player@mail.example", "hi", "text");
        call("LogDeviceInfo", "");
        call("GetDeviceInfo", "s", "Game");
        call("TapjoySetUserLv", "i", "5");
        assertTrue(logged("mx", "GoogleCheckgem"));
        assertEquals("mailto:player@mail.example", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(logged("mx", "android network = net"));
        // GetDeviceInfo sends SetDeviceInfo to the object named in its argument. Both counts are
        // 1, so exactly one such message went out.
        assertEquals(1, count("Unity", "Game.SetDeviceInfo({\"Idfa\":\"\""));
        assertEquals(1, count("Unity", "\"PackageName\":\"com.vellavik.android.j1\"})"));
        assertTrue(logged("Tapjoy", "setUserLevel 5"));
    }

    @Test
    public void signInResultsReachTheGame() {
        // Each sign-in call takes the name of the object that gets the callback. With no signed-in
        // user, both report an empty Id and Name.
        call("TwitterLogin", "s", "Game");
        call("LoginGooglePlayGames", "s", "Game");
        call("AnchieveGooglePlayGames", "ss", "ach1", "Game");
        assertTrue(logged("Unity", "Game.TwitterLoginCallBack({\"Plat\":\"Twitter\",\"Id\":\"\",\"Name\":\"\"})"));
        assertTrue(logged("Unity",
                "Game.GooglePlayGamesLoginCallBack({\"Plat\":\"GooglePlay\",\"Id\":\"\",\"Name\":\"\"})"));
        assertTrue(logged("Games", "unlock achievement ach1"));
    }

    @Test
    public void webViewCallsFromUnitysThreadRunOnTheUiThread() throws InterruptedException {
        Handler handler = new Handler(Looper.getMainLooper());
        // This thread plays Unity's. Its calls are posted to the main looper in order and run only
        // at idle after join, so init has added the view before zoom, load and show look it up.
        Thread unity = new Thread(() -> {
            // Arguments follow the order top, left, height, right, so 10, 20, 30 and 40 land where
            // the asserts below read them.
            activity.CustomFunc("_UniWebViewInit", "page", 10, 20, 30, 40, handler);
            activity.CustomFunc("_UniWebViewSetZoomEnable", "page", true);
            activity.CustomFunc("_UniWebViewLoad", "page", "http://webview.example/page.html");
            activity.CustomFunc("_UniWebViewShow", "page");
        });
        unity.start();
        unity.join();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView web = (WebView) content.getChildAt(0);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, place.topMargin);
        assertEquals(20, place.leftMargin);
        assertEquals(30, place.height);
        assertEquals(40, place.rightMargin);
        assertTrue(web.getSettings().supportZoom());
        assertEquals("http://webview.example/page.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());

        // Called on the main thread, runOnUiThread runs the dismiss at once, so no idle is needed
        // before the check.
        activity.CustomFunc("_UniWebViewDismiss", "page");
        assertFalse(web.isShown());
    }

    @Test
    public void billingCallsAnswerTheGame() {
        // Names the object, Shop, and the method names that later messages use, such as Shop.Paid
        // and Shop.Failed.
        call("GoogleBillingCallBackParams", "sssss", "Shop", "Support", "Paid", "Failed", "Consumed");
        // The store does not pay by default, so the first purchase reports Failed with User
        // canceled.
        call("GoogleBillingStartPay", "ss", "gem", "{}");
        assertTrue(logged("Unity", "Shop.Failed(User canceled)"));

        activity.baseFuncs.googleBilling.mHelper.letStorePay(true);
        call("GoogleBillingStartPay", "ss", "gem", "{}");
        // last takes the text between "Shop.Paid(" and "|)" in the latest such message; later
        // calls pass it back to name that purchase.
        String gem = last("Unity", "Shop.Paid(", "|)");
        // AutoCheck reports each still-owned purchase again, so Paid is now counted twice for the
        // same text.
        call("GoogleBillingAutoCheck", "s", "player");
        assertEquals(2, count("Unity", "Shop.Paid(" + gem + "|)"));

        call("GoogleBillingConsume", "s", gem);
        assertTrue(logged("Unity", "Shop.Consumed(" + gem + ")"));
        // After the consume, AutoCheck finds nothing, so the Paid count stays at 2.
        call("GoogleBillingAutoCheck", "s", "player");
        assertEquals(2, count("Unity", "Shop.Paid("));

        call("GoogleBillingStartPay", "ss", "coin", "{}");
        // ForceConsume consumes the one owned coin purchase, so the next AutoCheck adds no Paid.
        // That leaves the total at 3: gem, its repeat, and coin.
        call("GoogleBillingForceConsume", "s", "");
        assertTrue(logged("mx", "onConsumeMultiFinished SIZE = 1"));
        call("GoogleBillingAutoCheck", "s", "player");
        assertEquals(3, count("Unity", "Shop.Paid("));
    }

    @Test
    public void consumeCallsThatMeetABusyServiceAreQueuedAndConsumedInTurn() {
        call("GoogleBillingCallBackParams", "sssss", "Shop", "Support", "Paid", "Failed", "Consumed");
        activity.baseFuncs.googleBilling.mHelper.letStorePay(true);
        call("GoogleBillingStartPay", "ss", "gem", "{}");
        String gem = last("Unity", "Shop.Paid(", "|)");
        call("GoogleBillingStartPay", "ss", "coin", "{}");
        String coin = last("Unity", "Shop.Paid(", "|)");

        // There is no idle between the two consumes, so the second arrives while the first is
        // running. The test expects the busy error in the log, yet each purchase consumed exactly
        // once.
        activity.CallFromUnity("GoogleBillingConsume", "s", gem);
        activity.CallFromUnity("GoogleBillingConsume", "s", coin);
        idle();
        assertTrue(logged("mx", "**** TrivialDrive Error: Error consuming calling. Another async operation in progress."));
        assertEquals(1, count("Unity", "Shop.Consumed(" + gem + ")"));
        assertEquals(1, count("Unity", "Shop.Consumed(" + coin + ")"));
        assertTrue(logged("mx", "Consumption finished. Purchase: PurchaseInfo(type:inapp):" + coin
                + ", result: IabResult: Consumed coin (response 0)"));
    }

    @Test
    public void oneSignalNamesWorkFromUnity() {
        call("OneSignalSetTag", "ss", "level", "3");
        call("OneSignalDeleteTag", "s", "level");
        // Both sends go out before idle. The one with contents succeeds and the empty one fails,
        // so delete finds exactly one notification to clear.
        activity.CallFromUnity("OneSignalSendSelfNotification", "s", "{\"contents\":{\"en\":\"hi\"}}");
        activity.CallFromUnity("OneSignalSendSelfNotification", "s", "{}");
        idle();
        call("OneSignalDeleteSelfNotification", "");
        assertTrue(logged("OneSignal", "sendTag level = 3"));
        assertTrue(logged("OneSignal", "deleteTag level"));
        assertTrue(logged("mx", "postNotificationSuccessed"));
        assertTrue(logged("mx", "postNotification Failed"));
        assertTrue(logged("OneSignal", "cleared 1 notification(s)"));
    }
}
