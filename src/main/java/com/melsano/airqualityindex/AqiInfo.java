/*
 * Shows the air quality info screen with the app's action bar title and subtitle, a close item
 * that acts like Back, and a "See UVI Info.." link that opens UVIinfo.
 */
package com.melsano.airqualityindex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

public class AqiInfo extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqi_info);
		getSupportActionBar().setTitle(R.string.action_bar_title);
		getSupportActionBar().setSubtitle(R.string.action_bar_subtitle);

		TextView seeMoreUVI = (TextView) findViewById(R.id.seeMoreUVI);
		TextView closeButton = (TextView) findViewById(R.id.close_activity);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AqiInfo.this.onBackPressed();
			}
		});
		seeMoreUVI.setText("See UVI Info..");
		seeMoreUVI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						UVIinfo.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStop() {
		// Finishing in onStop means this screen is not kept once hidden, so returning from UVIinfo
		// goes back past it.
		finish();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
