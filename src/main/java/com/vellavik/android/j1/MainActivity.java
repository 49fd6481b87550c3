/*
 * Runs a test screen whose buttons each send a named call with arguments through CustomFunc to a
 * BaseActivityFuncs helper. That helper also receives the activity's lifecycle, permission, result
 * and configuration callbacks. onCreate must run first: it builds baseFuncs, stores this instance
 * in the static activity field that the click code and PlatHandler read, and wires the buttons in
 * InitView. The back key and back press move the task to the background instead of closing the
 * activity.
 */
package com.vellavik.android.j1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.Date;

public class MainActivity extends Activity {
	/**
	 * Set in onCreate and read from click listeners and the static PlatHandler, which have no
	 * other path to the activity; it stays null until the first onCreate.
	 */
	static Activity activity;
	Handler mainHandler;
	/**
	 * Lifecycle callbacks below forward to this helper only when it is non-null, so nothing is
	 * forwarded before onCreate assigns it.
	 */
	BaseActivityFuncs baseFuncs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		// The helper gets its own onCreate with the same saved state before the views are wired,
		// so no button can route a call to it earlier.
		baseFuncs = new BaseActivityFuncs(this);
		baseFuncs.SetLog(true);
		baseFuncs.onCreate(savedInstanceState);
		activity = this;
		pHandler = new PlatHandler();

		InitView();	

		// The navigation bar is hidden at creation and hidden again on each focus change in
		// onWindowFocusChanged.
		Utils.HideNavigationBarOnCreate(this);


	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
		Utils.HideNavigationBarOnFocusChanged(hasFocus, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (baseFuncs != null) {
			baseFuncs.onStart();
		}
	}

	@Override
	protected void onStop() {
		// On the way down the helper is told before super runs; the start-up callbacks above do
		// the reverse and call super first.
		if (baseFuncs != null) {
			baseFuncs.onStop();
		}
		super.onStop();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the menu inflated from R.menu.main be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onResume()
	{
		super.onResume();
		if (baseFuncs != null) {
			baseFuncs.onResume();
		}

	}
	@Override
	protected void onPause()
	{
		super.onPause();
		if (baseFuncs != null) {
			baseFuncs.onPause();
		}

	}
	@Override
	protected void onDestroy()
	{
		Log.i("mx", "onDestroy");
		if (baseFuncs != null) {
			baseFuncs.onDestroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		if (baseFuncs != null) {
			baseFuncs.onRestart();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (baseFuncs != null) {
			baseFuncs.onConfigurationChanged(newConfig);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (baseFuncs != null) {
			baseFuncs.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		if (baseFuncs != null) {
			baseFuncs.onSaveInstanceState(outState);
		}

	}

	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// super is not called here; the result goes only to the helper.
		if (baseFuncs != null) {
			baseFuncs.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // moveTaskToBack(true) sends the whole task to the background; the event is still passed
        // on to super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
        }

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default finish with moving the task back, so this activity instance and its
		// state stay alive.
		moveTaskToBack(true);
	}
	/**
	 * Passes the function name and any arguments straight to baseFuncs, which resolves the name;
	 * the call is dropped if baseFuncs is null.
	 */
	public void CustomFunc(String funcName, Object...funcParams){
		if (baseFuncs != null) {
			baseFuncs.CustomFunc(funcName, funcParams);
		}
	}
	
	@SuppressLint("HandlerLeak")
	void InitView()
	{
		Button btnLogin = findViewById(R.id.button_login);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Log.i("Mx", "Button_login");
                // getRealSize gives the full display size, including the areas used by system
                // bars.
                WindowManager wm = (WindowManager) MainActivity.activity.getSystemService(Context.WINDOW_SERVICE);
                Point outPoint = new Point();
                wm.getDefaultDisplay().getRealSize(outPoint);
                int width = outPoint.x;
                int height = outPoint.y;
                int h = 300;
                // On a 1080 by 1920 display: top = 1920 - 200 - 300 = 1420, sideWidth = 1080 - 700
                // = 380, left = 190; a display narrower than 700 pixels gives a negative left.
                int top = height - 200 - h;
                int sideWidth = width - 700;
                int left = sideWidth / 2;
                // A new Handler is made on each click and passed to the init call. It is created
                // on the click's UI thread, so its messages run there. Only a type 0 message whose
                // bundle string under key 2 starts with LoadComplete leads to a show call.
                mainHandler = new Handler() {
                    @Override
                    public void handleMessage(final Message msg) {
                        int msgType = msg.what;
                        Bundle data = msg.getData();
                        if (msgType ==0)
                        {
                            String value = data.getString("2");
                            if (value.startsWith("LoadComplete")) {
                                Log.i("mx", "LoadComplete");
                                CustomFunc("_UniWebViewShow", "objname");
                            }
                        }
                    }
                };
                // left is passed in both the second and the fourth numeric positions, with h
                // between them.
                CustomFunc("_UniWebViewInit", "objname", top, left, h, left, mainHandler);
                CustomFunc("_UniWebViewSetZoomEnable", "objname", false);

            }
        });

		Button btn2 = findViewById(R.id.button_2);
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Log.i("Mx", "Button_2");
                CustomFunc("_UniWebViewLoad", "objname", "http://webview.example/banner/mxjpbanner.html");

            }
		});
		Button btn3 = findViewById(R.id.button_3);
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Log.i("Mx", "Button_3");
                CustomFunc("_UniWebViewShow", "objname");


				}
		});
		Button btn4 = findViewById(R.id.button_4);
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Log.i("Mx", "Button_4");
                CustomFunc("_UniWebViewDismiss", "objname");


			}
		});

		Button btn5 = findViewById(R.id.button_5);
		btn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Mx", "Button_5");
				CustomFunc("SendMail", "tester@mail.example", "this is a test" , "some msg");

			}
		});
		Button btn6 = findViewById(R.id.button_6);
		btn6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Mx", "Button_6");
				CustomFunc("LogDeviceInfo");

			}
		});
		Button btn7 = findViewById(R.id.button_7);
		btn7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Mx", "Button_7");
				CustomFunc("TwitterLogin", "");

			}
		});
		Button btn8 = findViewById(R.id.button_8);
		btn8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Mx", "Button_8");
				EditText gp_id_et = findViewById(R.id.edittext_gp_id);
				String googleProductID = gp_id_et.getText().toString();
				EditText kz_id_et = findViewById(R.id.edittext_kz_id);
				String vellavikOrderId = kz_id_et.getText().toString();
				// 组装自定义透传参数 orderid
				final String payload = "{" + "\"orderid\":" + "\"" + vellavikOrderId + "\"}";

				CustomFunc("GoogleBillingStartPay", googleProductID, payload);
			}
		});
		Button btn9 = findViewById(R.id.button_9);
		btn9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Mx", "Button_9");
				CustomFunc("GoogleBillingForceConsume", "");
			}
		});

		// These defaults fill the two fields that the billing button reads when clicked.
		EditText gp_id_et = findViewById(R.id.edittext_gp_id);
		gp_id_et.setText("com.vellavik.android.j1.diamond60");
		EditText kz_id_et = findViewById(R.id.edittext_kz_id);
		kz_id_et.setText("20170913140917083T40");
		Button btn_tapJoy = findViewById(R.id.button_tapjoy);
		btn_tapJoy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Mx", "button_tapjoy");
				CustomFunc("TapjoySetUserLv", 10);
			}
		});

		Button btn_sendNotification = findViewById(R.id.button_sendNotificatoin);
		btn_sendNotification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Mx", "btn_sendNotification");

			}
		});
		Button btn_sendNotification_delay = findViewById(R.id.button_sendNotificatoin_delay);
		btn_sendNotification_delay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Mx", "btn_sendNotification_delay");
				// Builds a time 15000 ms from now and only logs it.
				Date curDate = new Date(System.currentTimeMillis() + 15000);
				Log.i("Mx", "formatTime = " + curDate.toString());

			}
		});
		Button btn_googleplay_login = findViewById(R.id.button_googleplay_login);
		btn_googleplay_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Mx", "btn_googleplay_login");
				CustomFunc("LoginGooglePlayGames", "");
			}
		});
		Button btn_twitter_login = findViewById(R.id.button_twitter_login);
		btn_twitter_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Mx", "btn_twitter_login");
				CustomFunc("TwitterLogin", "");
			}
		});

	}

	/**
	 * Static, so it holds no reference to an activity instance and reaches one only through the
	 * static activity field. Message type 0 carries targetMail, title and msg in its bundle and
	 * sends them through MailFunc; any other type is only logged.
	 */
	static class PlatHandler extends Handler {

		public PlatHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			int cbType = msg.what;
			Bundle data = msg.getData();
			Log.i("Mx", "handle msg = " + cbType);
			switch (cbType) {
				case 0: {
					String targetMail = data.getString("targetMail");
					String title = data.getString("title");
					String detailMsg = data.getString("msg");
					MailFunc smf = new MailFunc(MainActivity.activity);
					smf.SendMail(targetMail, title, detailMsg);
				}
			}
		}
	}
	PlatHandler pHandler;

}
