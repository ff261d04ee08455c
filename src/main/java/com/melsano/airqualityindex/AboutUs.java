/*
 * Builds an about screen whose tappable text items all share one click handler, onClick, which
 * picks an action by the view id. Share items fill messageToShare and descriptionToShare and pass
 * them to ShareMessageActivity. The underlined phone line opens the dialer, the underlined web
 * line opens a browser view, and the close item acts like the Back key.
 */
package com.melsano.airqualityindex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class AboutUs extends Activity implements View.OnClickListener {

	String TAG = AboutUs.class.getSimpleName();
	/**
	 * Logging is off while this is false, and every Log call in this class is guarded by it.
	 */
	Boolean showLogs = false;
	String messageToShare = "";
	String descriptionToShare = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aboutus);
		if (showLogs)
			Log.e(TAG, "OnCreate");

		TextView closeActivity = (TextView) findViewById(R.id.closeActivity);
		// Find the share identifiers
		TextView share1 = (TextView) findViewById(R.id.share1);
		TextView share2 = (TextView) findViewById(R.id.share2);
		TextView share3 = (TextView) findViewById(R.id.share3);
		TextView share4 = (TextView) findViewById(R.id.share4);
		TextView share5 = (TextView) findViewById(R.id.share5);

		TextView numTollFree = (TextView) findViewById(R.id.about_us_text_4);
		numTollFree.setOnClickListener(this);
		// An UnderlineSpan over the whole text, from 0 to length, makes the number look like a
		// link; the same variable is reused for the web line below.
		SpannableString content = new SpannableString("1800 555 0100");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		numTollFree.setText(content);

		TextView webMelsaNo = (TextView) findViewById(R.id.about_us_text_5);
		webMelsaNo.setOnClickListener(this);
		content = new SpannableString("Example Telecom Co");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		webMelsaNo.setText(content);

		// Set onclick listener for each of the text items
		share1.setOnClickListener(this);
		share2.setOnClickListener(this);
		share3.setOnClickListener(this);
		share4.setOnClickListener(this);
		share5.setOnClickListener(this);

		// Set onclick listener of closeActivity
		closeActivity.setOnClickListener(this);

		if (showLogs)
			Log.e(TAG, "OnCreate Complete");
	}

	/**
	 * Starts the share activity for the user to share the given message and
	 * description
	 */
	private void shareDataToSocialNetwork(String messageToSend,
			String descriptionToSend) {
		// The message and description travel as the extras "MESSAGE" and "DESCRIPTION", the keys
		// under which ShareMessageActivity receives them.
		Intent i = new Intent(this, ShareMessageActivity.class);
		i.putExtra("MESSAGE", messageToSend);
		i.putExtra("DESCRIPTION", descriptionToSend);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (showLogs) {
			Log.e(TAG, "OnClick" + id);
		}
		// Each case matches one of the views given this listener in onCreate. Every registered
		// view has its own case, so the default branch runs only if some other view is wired to
		// this listener.
		switch (id) {
		case R.id.share1:
			messageToShare = "Mobile App: SAFAR-Air";
			descriptionToShare = "Know Quality Of Air You Breath";
			shareDataToSocialNetwork(messageToShare, descriptionToShare);
			break;
		case R.id.share2:
			messageToShare = "Website: http://airquality.example";
			descriptionToShare = "Know Quality Of Air You Breath";
			shareDataToSocialNetwork(messageToShare, descriptionToShare);
			break;
		case R.id.share3:
			messageToShare = "Email ID: info@airquality.example";
			descriptionToShare = "Know Quality Of Air You Breath";
			shareDataToSocialNetwork(messageToShare, descriptionToShare);
			break;
		case R.id.share4:
			messageToShare = "Toll Free: 1800 555 0100";
			descriptionToShare = "Know Quality Of Air You Breath";
			shareDataToSocialNetwork(messageToShare, descriptionToShare);
			break;
		case R.id.share5:
			messageToShare = "Powered By : Example Telecom Co";
			descriptionToShare = "#TollFree #Click2Call #VoiceBroadcast #IVR #VirtualContactCenter #CloudTelephonyAPI #Conference ";
			shareDataToSocialNetwork(messageToShare, descriptionToShare);
			break;
		case R.id.about_us_text_4:
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user.
			Intent i = new Intent(Intent.ACTION_DIAL);
			i.setData(Uri.parse("tel:18005550100"));
			startActivity(i);
			break;
		case R.id.about_us_text_5:
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse("http://www.vendor.example"));
			startActivity(intent);
			break;
		case R.id.closeActivity:
			// Closing goes through onBackPressed, so it ends this screen the same way the Back key
			// does.
			onBackPressed();
			break;
		default:
			messageToShare = "SAFAR-Air";
			descriptionToShare = "Know Quality Of Air You Breath";
			shareDataToSocialNetwork(messageToShare, descriptionToShare);
			break;
		}
		// For the dial, web and close cases the two fields still hold the values of the last share
		// tap, or empty strings if there was none.
		if (showLogs)
			Log.e(TAG, messageToShare + ";" + descriptionToShare);
	}
}
