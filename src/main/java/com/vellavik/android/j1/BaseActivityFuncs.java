/*
 * Hosts an Activity's plug-in modules. It builds each module, records the function names each one
 * declares in shared name-to-module maps, and forwards Activity lifecycle and result callbacks to
 * the modules that need them. Callers reach a module by name through CustomFunc, which looks the
 * name up in the instance map, then the static map, and invokes the matching public method by
 * reflection. Construction must run InitValue before InitFunc, because registration writes into
 * the maps that InitValue creates. The maps are static, so each new instance replaces them and
 * drops earlier registrations.
 */
package com.vellavik.android.j1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.onevcat.uniwebview.CustomWebViewManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BaseActivityFuncs {
    /**
     * The Activity given to the constructor; it is handed to the permission manager and to every
     * module whose constructor takes an Activity.
     */
    Activity mContent;
    CustomWebViewManager webView;
    DeviceFuncs deviceFunc;
    PlatHandler handler;
    FutureFuncs futureFuncs;
    MailFunc mailFunc;
    TwitterFuncs twitter;
	GoogleBillingFunc googleBilling;
    GooglePlayGamesFuncs googleGames;
	PermisionMgr permisionMgr;
    TapjoyFuncs tapjoy;
    OneSignalFuncs oneSignal;
    boolean isLogOpen;
    MyTestClass myTestClass;

	/**
	 * Maps a function name to every module declaring it as an activity function, in registration
	 * order; unlike the other two maps, duplicates are kept here.
	 */
	static HashMap<String, ArrayList<ICustomFuncs>> registedActivityFuncs;
    /**
     * Maps a function name to the single module whose instance method CustomFunc calls for it; the
     * first module registered under a name keeps it.
     */
    static HashMap<String, ICustomFuncs> registedFuncs;
    /**
     * Works like registedFuncs, but CustomFunc invokes the method with a null receiver, so the
     * target must be a static method.
     */
    static HashMap<String, ICustomFuncs> registedStaticFuncs;


    public BaseActivityFuncs(Activity activity) {

        mContent = activity;
        InitValue();
        InitFunc();
    }

    /**
     * Creates the shared maps and the handler, and starts permission handling at once. The
     * no-argument Handler constructor binds to the calling thread's Looper, so this must run on a
     * thread that has one, such as the main thread.
     */
    void InitValue(){
        // Logging stays off until SetLog(true) is called.
        isLogOpen = false;
        handler = new PlatHandler();
        registedActivityFuncs = new HashMap<>();
        registedFuncs = new HashMap<>();
		registedStaticFuncs = new HashMap<>();
		permisionMgr = new PermisionMgr(mContent);
		permisionMgr.TryGetPermission();
	}

    /**
     * Registration order decides duplicate names. For instance and static functions the earlier
     * module keeps the name and a later one only logs an error, so moving these lines can change
     * which module answers a call.
     */
    void InitFunc() {
        CrashReport.initCrashReport(mContent.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        myTestClass = new MyTestClass();
        RegistClass(myTestClass);
        webView = new CustomWebViewManager(mContent);
        RegistClass(webView);
        futureFuncs = new FutureFuncs();
        RegistClass(futureFuncs);
        mailFunc = new MailFunc(mContent);
        RegistClass(mailFunc);
        deviceFunc = new DeviceFuncs(mContent);
        RegistClass(deviceFunc);
        twitter = new TwitterFuncs(mContent);
        RegistClass(twitter);
        googleGames = new GooglePlayGamesFuncs(mContent);
        RegistClass(googleGames);
        googleBilling = new GoogleBillingFunc(mContent);
        RegistClass(googleBilling);
        tapjoy = new TapjoyFuncs(mContent);
        RegistClass(tapjoy);
        oneSignal = new OneSignalFuncs(mContent);
        RegistClass(oneSignal);
    }

    /**
     * Reads the three name lists that a module declares and skips any list that is null.
     */
    void RegistClass(ICustomFuncs cs){
        String[] funNames = cs.GetCustomFuncs();
        if(funNames != null){
            for(String name : funNames){
                if(!registedFuncs.containsKey(name)) {
                    registedFuncs.put(name, cs);
                }else{
                    // The duplicate is only logged; the earlier module stays registered, and the
                    // new one cannot be reached under this name.
                    Error("FuncName is Used in registedFuncs :" + name);
                }
            }
        }

		funNames = cs.GetStaticFuncs();
		if(funNames != null){
			for(String name : funNames){
				if(!registedStaticFuncs.containsKey(name)) {
					registedStaticFuncs.put(name, cs);
				}else{
					Error("FuncName is Used in registedStaticFuncs :" + name);
				}
			}
		}

        funNames = cs.GetActivityFuncs();
        if(funNames != null){
            for(String name : funNames){
                // Activity-function names are not exclusive: the first module to declare a name
                // creates its list, and later modules append to it.
                if(!registedActivityFuncs.containsKey(name)) {
                    registedActivityFuncs.put(name, new ArrayList<ICustomFuncs>());
                }
                ArrayList<ICustomFuncs> arl = registedActivityFuncs.get(name);
                arl.add(cs);
            }
        }
    }

	/**
	 * Turns on the per-callback trace written by LogFunc.
	 */
	public void SetLog(boolean isLog){
        this.isLogOpen = isLog;
    }

    /**
     * stacks[1] is the method that called LogFunc, so onResume logs
     * "com.vellavik.android.j1.BaseActivityFuncs:onResume".
     */
    void LogFunc() {
        if(isLogOpen) {
            StackTraceElement[] stacks = new Throwable().getStackTrace();
            String funcName = stacks[1].getMethodName();
            String className = stacks[1].getClassName();
            Log.i("mx", className + ":" + funcName);
        }
    }

	/**
	 * Each lifecycle method first traces itself through LogFunc and then forwards the event only
	 * to the modules listed in it; other modules are not told of the event.
	 */
	public void onCreate(Bundle savedInstanceState) {
        LogFunc();
        webView.onCreate(savedInstanceState);
        twitter.Init();
	}

    public void onStart() {
        LogFunc();
        tapjoy.onStart();
    }

	public void onResume() {
        LogFunc();
        webView.onResume();
		permisionMgr.onResume();
	}

	public void onPause() {
        LogFunc();
        webView.onPause();
	}

	public void onStop() {
        LogFunc();
        tapjoy.onStop();
        googleGames.onStop();
	}

	public void onDestroy() {
        LogFunc();
        googleBilling.OnDestroy();
        oneSignal.OnDestroy();
	}

	public void onRestart() {
		LogFunc();
	}

	public void onConfigurationChanged(Configuration newConfig) {
        LogFunc();
		webView.onConfigurationChanged(newConfig);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogFunc();
		webView.onActivityResult(requestCode, resultCode, data);
        twitter.onActivityResult(requestCode, resultCode, data);
        googleGames.onActivityResult(requestCode, resultCode, data);
		// webView, twitter and googleGames get every result, but tapjoy hears of a result only
		// when googleBilling's handler returns true, and then it also receives googleBilling's SKU
		// details.
		if(googleBilling.onActivityResult(requestCode, resultCode, data)){
            tapjoy.onActivityResult(googleBilling.GetSkuDetails(),requestCode,resultCode,data);
        }
	}

	public void onSaveInstanceState(Bundle outState) {
        LogFunc();
	}

	/**
	 * Passes the permission results straight to permisionMgr, without a LogFunc trace.
	 */
	public void onRequestPermissionsResult ( int requestCode, String[] permissions, int[] grantResults) {
		permisionMgr.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	/**
	 * Runs a registered function by name. The parameter types come from the runtime classes of
	 * args, so every element must be non-null and the target's parameter types must match exactly
	 * after the mapping below. For example, CustomFunc("SetToolBarPay", true) builds
	 * {boolean.class}, finds FutureFuncs.SetToolBarPay(boolean) and calls it. Reflection failures
	 * and exceptions thrown inside the target are printed and not rethrown, and an unknown name is
	 * logged through Error.
	 */
	public void CustomFunc(String funcName, Object... args) {

        // Boxed primitives are mapped to their primitive types so reflection finds the method
        Class[] parms = null;
        if(args != null) {
            parms = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                parms[i] = args[i].getClass();
                if (args[i].getClass().equals(Integer.class)) {
                    parms[i] = int.class;
                } else if (args[i].getClass().equals(Short.class)) {
                    parms[i] = short.class;
                } else if (args[i].getClass().equals(Byte.class)) {
                    parms[i] = byte.class;
                } else if (args[i].getClass().equals(Long.class)) {
                    parms[i] = long.class;
                } else if (args[i].getClass().equals(Float.class)) {
                    parms[i] = float.class;
                } else if (args[i].getClass().equals(Double.class)) {
                    parms[i] = double.class;
                } else if (args[i].getClass().equals(Boolean.class)) {
                    parms[i] = boolean.class;
                } else if (Handler.class.isAssignableFrom(args[i].getClass())) {
					parms[i] = Handler.class;
				}
            }
        }

		// Instance functions are checked first, so a name present in both maps runs as an instance
		// method.
		if(registedFuncs.containsKey(funcName)){
			ICustomFuncs cs = registedFuncs.get(funcName);
            try {
                // getMethod finds only public methods, inherited ones included, and treats a null
                // parms as no parameters.
                Method m = cs.getClass().getMethod(funcName, parms);
                m.invoke(cs, args);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();

            } catch (SecurityException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } catch (InvocationTargetException e) {
                // The target's own exception arrives here wrapped; printing it without rethrowing
                // means the caller cannot tell that the call failed.
                e.printStackTrace();
            }
        }else if(registedStaticFuncs.containsKey(funcName)){
            ICustomFuncs cs = registedStaticFuncs.get(funcName);
            try {
                Method m = cs.getClass().getMethod(funcName, parms);
                // The receiver is null, so invoke throws NullPointerException unless the found
                // method is static.
                m.invoke(null, args);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();

            } catch (SecurityException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else {
            Error("Don't Find Func Named : " + funcName);
        }

    }

    /**
     * Errors from registration and dispatch go to the log under tag mx, and nothing is thrown.
     */
    void Error(String str){
        Log.e("mx",str);
    }



	/**
	 * Message types for PlatHandler, identified by ordinal in Message.what, so reordering or
	 * inserting constants changes which number means which type.
	 */
	enum HandlerType {
        INIT,
		LOGIN,
		TOOLBAR,
        PAY,
		INVITE,
		GRADE,
		BLOG,
		SHARE,
		MANAGER,
		INFO,
		WHOPLAY,
		BIND,
		LOGOUT,
		QUIT,
		CHANGE,
		ONPAUSE,
		ONDESTROY,
		ONRESUME,
		ONCREATE,
		LOGINPOSTCALLBACK,
        GOOGLEPAY,
        GOOGLECONSUME,
        GOOGLECHECK,
		SETPAY,
		GOOGLEFORCECONSUME;

		/**
		 * Returns the constant at that ordinal; for example, 4 gives INVITE. Any number outside 0
		 * to 24 throws ArrayIndexOutOfBoundsException.
		 */
		public static HandlerType GetValue(int i)
		{
			return HandlerType.values()[i];
		}
	}

    @SuppressLint("HandlerLeak")
    class PlatHandler  extends Handler{
        @Override
        public void handleMessage(Message msg) {
            HandlerType cbType = HandlerType.GetValue(msg.what);
            if(cbType != null) {
                switch (cbType) {
                    default:
                        break;
                }
            }
        }
    }

}
