/*
 * Settings screen whose only action opens CityActivity so the user can pick another location.
 */
package com.melsano.airqualityindex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;

public class SettingsActivity extends ActionBarActivity {
	private static final String	TAG	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getSupportActionBar().setTitle(R.string.action_bar_title);
		getSupportActionBar().setSubtitle(R.string.action_bar_subtitle);
	}

	@Override
	protected void onResume() {
		Log.e("onResume", "This is to check if onResume is called on back button");
		super.onResume();
	}

	/**
	 * Public, void and taking a View, the signature a layout's android:onClick attribute needs to
	 * call it by name; this class never registers it. CityActivity opens on top, with this screen
	 * left behind it.
	 */
	public void GoToChangeLocation(View view) {
		Log.v(TAG, "Clicked on change location button");
		Intent intent = new Intent(this, CityActivity.class);
		Log.v("", "df");
		startActivity(intent);
	}
}
