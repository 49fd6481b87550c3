/*
 * Gathers device details such as OS version, Android ID, Wi-Fi MAC (or a local IP in its place),
 * model, screen size, language, SIM operator and network type. Its two registered functions are
 * reached by name through BaseActivityFuncs.CustomFunc. LogDeviceInfo writes each value to the log
 * and then starts a background lookup of the advertising ID. GetDeviceInfo packs the values into a
 * JSON string and sends it to a Unity game object. The advertising ID lands in the static adId
 * field and is not part of the JSON.
 */
package com.vellavik.android.j1;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceFuncs implements ICustomFuncs {
    Activity mContext;

    /**
     * Names that CustomFunc may call; each must match a public method here whose parameters fit
     * the caller's arguments, as GetDeviceInfo takes one String.
     */
    public String[] GetCustomFuncs(){
        return new String[]{
                "GetDeviceInfo",
                "LogDeviceInfo"
        };
    }

	public String[] GetStaticFuncs(){
		return null;
	}

	public String[] GetActivityFuncs(){
		return null;
	}

    public DeviceFuncs(Activity activity) {
        mContext = activity;
    }

    /**
     * Every getter runs on the calling thread; only the advertising-ID lookup at the end moves to
     * another thread.
     */
    public void LogDeviceInfo()
    {
		Log.i("mx", "android version = " + GetAndroidVersion());
		Log.i("mx", "android id = " + GetAndroidId());
		Log.i("mx", "android Mac = " + GetMAC());
		Log.i("mx", "android device = " + GetDeviceName());
		Log.i("mx", "android screen = " + GetDeviceScreen());
		Log.i("mx", "android imei = " + GetDeviceIMEI());
		Log.i("mx", "android language = " + GetDeviceLanguage());
		Log.i("mx", "android isp = " + GetSPN());
		Log.i("mx", "android network = " + GetNetState());

		GetIdThread();
    }
    /**
     * Values are concatenated in without any escaping. Idfa, Idfv and OpenUdid are fixed empty,
     * Imei is empty because GetDeviceIMEI returns "", and OsType and Store are constants. The
     * result goes to method SetDeviceInfo on the game object named by gameObjectName.
     */
    public void GetDeviceInfo(final String gameObjectName){

		String output = "{\"Idfa\":\"\",\"Idfv\":\"\",\"Mac\":\"" +  GetMAC() +
				"\",\"AndroidId\":\"" + GetAndroidId() +  "\",\"OpenUdid\":\"\",\"Model\":\"" +  GetDeviceName() +
				"\",\"Screen\":\"" + GetDeviceScreen() + "\",\"Imei\":\"" + GetDeviceIMEI() + "\",\"OsType\":\"Android\",\"OsVersion\":\"" +  GetAndroidVersion() +
				"\",\"Isp\":\"" + GetSPN() + "\",\"NetWork\":\"" + GetNetState() + "\",\"Store\":\"34014A004010000900\"" +
				",\"PackageName\":\"" + mContext.getPackageName() + "\"}";
        UnityPlayer.UnitySendMessage(gameObjectName, "SetDeviceInfo", output);
    }

    public String GetAndroidVersion(){
        return Build.VERSION.RELEASE;
    }

    public String GetAndroidId(){
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns either a real Wi-Fi MAC or, when none is given, whatever getGPRSLocalIpAddress
     * finds, so the Mac field may actually hold an IP address.
     */
    public  String GetMAC(){
        Log.i("Mx","getMacAddress start");
        WifiManager wifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();

        String m_szWLANMAC;
        // Android 6.0 and later give apps the fixed placeholder 02:00:00:00:00:00, treated as no MAC.
        if(wifiInfo.getMacAddress()!=null && !"02:00:00:00:00:00".equals(wifiInfo.getMacAddress()))//wifi的Mac地址
        {
            m_szWLANMAC = wifiInfo.getMacAddress();
            Log.i("Mx","wifi info mac =" + m_szWLANMAC);
        }
        else
        {
            m_szWLANMAC = getGPRSLocalIpAddress();
            Log.i("Mx","getGPRSLocalIpAddress =" + m_szWLANMAC);
        }

        Log.i("Mx","mac=" + m_szWLANMAC);
        return m_szWLANMAC;
    }

    /**
     * Walks the network interfaces in enumeration order and returns the first non-loopback address
     * in getHostAddress text form, which may be IPv4 or IPv6. If none exists, or listing fails
     * with SocketException, it returns the eight-group zero default.
     */
    private String getGPRSLocalIpAddress() {
        String addr = "00:00:00:00:00:00:00:00";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        addr =  inetAddress.getHostAddress();

                        return  addr;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("getGPRSLocalIpAddress", ex.toString());
        }

        return addr;
    }

    /**
     * Brand and model are joined with no separator, so brand "abc" and model "X1" give "abcX1".
     */
    public String GetDeviceName(){
        return Build.BRAND + Build.MODEL;
    }

    /**
     * getRealSize reports the full display in pixels, system bars included, in the current
     * orientation, as width*height such as 1080*2340.
     */
    public String GetDeviceScreen(){
        WindowManager wm = mContext.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getRealSize(outSize);
        return outSize.x + "*" + outSize.y;

    }

    public String GetDeviceIMEI(){
        return "";
    }


    public String GetDeviceLanguage(){
        return Locale.getDefault().getLanguage();
    }

    /**
     * Any exception, including a null telephony service, leaves the provider empty.
     */
    public String GetSPN(){
        String provider = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            provider = tm.getSimOperatorName();
        }catch (Exception e){

        }
        return provider;
    }

    /**
     * Gives "wifi" only when the active network is Wi-Fi; mobile, other types and no active
     * network all give "net".
     */
    private String GetNetState(){
        String netWorkState = "net";

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netWorkState =  "wifi";
        }
        return  netWorkState;
    }


	/**
	 * Written by the lookup thread; it stays null until a lookup succeeds, and a failed lookup
	 * leaves the previous value in place.
	 */
	static String adId;
    /**
     * getAdvertisingIdInfo blocks and throws IllegalStateException on the main thread, so it runs
     * on a new thread here.
     */
    private void GetIdThread(){
        new Thread(new Runnable() {
			AdvertisingIdClient.Info idInfo = null;
            @Override
            public void run() {
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                } catch (IOException e) {
                } catch (GooglePlayServicesNotAvailableException e) {
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                // Any caught failure leaves idInfo null, so the method returns without touching
                // adId.
                if (idInfo == null) {
                    return;
                }
                adId = idInfo.getId();
                boolean isLAT = idInfo.isLimitAdTrackingEnabled();
                Log.i("mx","adid = " + adId + ", isLAT = " + isLAT );
            }
        }).start();
    }
}
