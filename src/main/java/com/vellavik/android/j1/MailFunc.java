/*
 * Lets Unity open an email draft. SendMail builds an ACTION_SENDTO intent to a mailto address,
 * adds subject and body extras and starts it from the stored activity. If no app handles the
 * intent, a short toast is shown instead of the exception propagating.
 */
package com.vellavik.android.j1;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class MailFunc implements ICustomFuncs{

	Activity activity;

	@Override
	public String[] GetCustomFuncs() {
		return new String[]{
				"SendMail"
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

	public MailFunc(Activity activity){
		this.activity = activity;
	}

	public void SendMail(String targetMailAddress, String title, String msg) {
		Intent intentSend = new Intent(Intent.ACTION_SENDTO);
		// ACTION_SENDTO with a mailto URI limits the handlers to apps that send email.
		intentSend.setData(Uri.parse("mailto:" + targetMailAddress));
		intentSend.putExtra(Intent.EXTRA_SUBJECT, title);
		intentSend.putExtra(Intent.EXTRA_TEXT, msg);
		try {
			activity.startActivity(intentSend);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
