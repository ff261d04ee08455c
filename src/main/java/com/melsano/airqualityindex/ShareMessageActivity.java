/*
 * Builds one plain-text message and hands it to the system chooser. It then finishes straight
 * after starting the chooser, without setting any layout of its own.
 */
package com.melsano.airqualityindex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the "MESSAGE" and "DESCRIPTION" extras, and the share URL that SplashActivity saved under
 * "url" in "AQIPrefs", on to Android's share sheet, then finishes.
 */
public class ShareMessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra joins in as the text "null", because getStringExtra gives null for an
		// absent key.
		String text = getIntent().getStringExtra("MESSAGE") + "\n" + getIntent().getStringExtra("DESCRIPTION");
		String url = getSharedPreferences("AQIPrefs", Context.MODE_PRIVATE).getString("url", "");
		// An empty url, which is also the default when nothing was saved, adds no trailing line.
		if (!url.isEmpty())
			text += "\n" + url;

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(send, "Share via"));
		finish();
	}
}
