/*
 * Shows the UV-index info screen under a custom action-bar layout, with a close text that acts as
 * the Back button and a link that opens the AQI info screen.
 */
package com.melsano.airqualityindex;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class UVIinfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uviinfo);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar);
		
		final TextView seeMoreAQI = (TextView) findViewById(R.id.seeMoreAQI);
		TextView closebutton=(TextView)findViewById(R.id.close_activity);
		// The close text goes through onBackPressed, so it behaves exactly like the hardware Back
		// key.
		closebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();	
			}
		});
		seeMoreAQI.setText("See AQI Info..");
		seeMoreAQI.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AqiInfo.class);
				startActivity(intent);
			}
		});
		
	}

	@Override 
	protected void onStop() {
		// Because the activity finishes on every stop, including when AqiInfo covers it, Back from
		// AqiInfo does not return here.
		finish();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
