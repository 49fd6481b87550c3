/*
 * Runs the Android runtime-permission flow for one activity, which must forward
 * onRequestPermissionsResult and onResume here. RequestPermissions remembers the list and asks the
 * system for any permission not yet granted. After a denial, permissions the system still allows
 * explaining are offered again in a dialog. When none are, a dialog sends the user to the app's
 * settings page, and onResume re-checks on return. Declining either dialog finishes the activity.
 */
package com.vellavik.android.j1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.ArrayList;

public class PermisionMgr {
	private static final String TAG="mx";
	private Activity m_act;
	public PermisionMgr(Activity activity) {
		m_act = activity;
		
	}
	
	/**
	 * Returns true when nothing had to be requested, which is always the case before Android 6.0.
	 * False means a request is pending and its answer comes to onRequestPermissionsResult. The
	 * passed list itself becomes the remembered list, so a retry from TryRequestPermissionsAgain
	 * narrows it to that retry's subset.
	 */
	public boolean RequestPermissions(ArrayList<String> ver6needRequestPermissions) {
		boolean bCheckOk=true;//是否权限都开启
		m_requestedPermissions = ver6needRequestPermissions;
        
		boolean beforMarshMallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M; //6.0以前的版本默认已经授权，不需要再次申请
        if (!beforMarshMallow) {  //6.0以后需要再次请求用户授权
            //判断权限是否已经授予，没有就去申请
            ArrayList<String> permissionList = GetUnGrantedPermissions(m_act, ver6needRequestPermissions);
            int size = permissionList.size();
            if(size != 0){ //有权限没有授予
                String[] permissions=permissionList.toArray(new String[permissionList.size()]);
                Log.e(TAG, "requestPermissions  size:" + permissions.length);
                bCheckOk = false;
                //以一个请求码去申请权限，请求码可以用来在回调中识别请求
                //The result of the permissions request is a callback to the onRequestPermissionsResult
                ActivityCompat.requestPermissions(m_act,permissions,MY_PERMISSIONS_REQUEST);
            }
        }
        return bCheckOk;
    }

	
	/**
	 * The permissions last passed to RequestPermissions, checked again on return from settings.
	 */
	private ArrayList<String> m_requestedPermissions = new ArrayList<String>();
	/**
	 * Asks again for the permissions last requested. The toast shows only when none is left to ask,
	 * so at start, with nothing requested yet, it always shows.
	 */
	public void TryGetPermission(){
		boolean bOK = RequestPermissions(m_requestedPermissions);
		if(bOK){
			Toast.makeText(m_act,"all permissions have been granted",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Set only when the settings page is opened from OpenPermissionSetting; onResume clears it and
	 * retries once, so ordinary resumes do nothing.
	 */
	private boolean m_bGotoSetting=false;
	public void onResume() {
		if(m_bGotoSetting){
			m_bGotoSetting=false;
			TryGetPermission();
		}
	}


	/**
	 * Keeps the input order and any duplicates; an empty input gives an empty list.
	 */
	public ArrayList<String> GetUnGrantedPermissions(Activity act,ArrayList<String > ps){
		ArrayList<String> ret = new ArrayList<String>();
		for(int i=0;i<ps.size();i++){
			if(!CheckPermission(act,ps.get(i))){
				ret.add(ps.get(i));
			}
		}
		return ret;
	}
	private boolean CheckPermission(Activity act,String permission){
		int r=ContextCompat.checkSelfPermission(act,permission);
		return r == PackageManager.PERMISSION_GRANTED;
	}


	/**
	 * Request code used for every request from this class; onRequestPermissionsResult ignores
	 * results that carry any other code.
	 */
	public final int MY_PERMISSIONS_REQUEST = 1;
	/**
	 * Callback received when a permissions request has been completed.
	 */
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions,
			int[] grantResults) {
		Log.e(TAG, "onRequestPermissionsResult  size:" + permissions.length);
		boolean allGranted = true;
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0) 
			{
				ArrayList<String > unGrantedPms = new ArrayList<String>();
				// Each denial clears allGranted, but only those the system would still explain are
				// collected. For example, with camera denied but explainable and storage denied
				// with no rationale, only camera goes to the retry dialog. Storage is not offered
				// there.
				for(int i=0;i<permissions.length;i++){
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						if(ActivityCompat.shouldShowRequestPermissionRationale(m_act, permissions[i])){
							unGrantedPms.add(permissions[i]);
						}
						Log.e(TAG, "permission :"+permissions[i] + " status:" +grantResults[i]);
					}
				}

				if (allGranted) {
					Log.e(TAG, "all permissions have been granted");
				} else{
					Log.e(TAG, "not all permission granted");
					// Settings are the fallback only when no denied permission can be explained,
					// typically after the user chose not to be asked again.
					if(unGrantedPms.size()>0){
						TryRequestPermissionsAgain(unGrantedPms);
					}
					else{
						OpenPermissionSetting();
					}
				}					
			}
			return;
		}
		default:
			break;
		}
	}

	private void OpenPermissionSetting(){
		AlertDialog.Builder builder = new AlertDialog.Builder(m_act);
		// Not cancelable, so back and outside touches cannot dismiss it; it closes only through
		// its buttons.
		builder.setCancelable(false);
		builder.setMessage(R.string.permision_request);
		builder.setTitle(R.string.permision_title);
		builder.setPositiveButton(R.string.permision_yes,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				// The flag is set before leaving, so the activity's next onResume retries the
				// remembered permissions.
				m_bGotoSetting=true;
				dialog.dismiss();
				// The package: URI aims the details-settings intent at this app's own page.
				Uri packageURI = Uri.parse("package:" + m_act.getPackageName());
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
				m_act.startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.permision_no,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Declining ends the activity.
				m_act.finish();
			}});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the search key, as TryRequestPermissionsAgain does, so that key cannot
				// get past the dialog.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}
			}});

		builder.create().show();
	}
	public void TryRequestPermissionsAgain(final ArrayList<String> permissions){
		Log.e(TAG, "TryRequestPermissionsAgain  size:" + permissions.size());
		AlertDialog.Builder builder = new AlertDialog.Builder(m_act);
		builder.setCancelable(false);
		builder.setMessage(R.string.permision_request);
		builder.setTitle(R.string.permision_title);
		builder.setPositiveButton(R.string.permision_yes,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				// Requests only the permissions this dialog was shown for, which also replaces the
				// remembered list with them.
				RequestPermissions(permissions);
			}
		});
		builder.setNegativeButton(R.string.permision_no,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				m_act.finish();
			}});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {  //屏蔽搜索按键
					return true;
				} else {
					return false;
				}
			}});
		builder.create().show();
	}
	

}
