/*
 * Shows a splash screen, decides which monitored area to report on, fetches that area's
 * air-quality data in the background, and then opens the AQI screen with the results as intent
 * extras. onCreate first scales the splash text for small portrait screens. It then checks for an
 * active network; with none, it shows a toast and opens the data-roaming settings instead of
 * fetching. Otherwise the area comes from a serializable extra, from the pretty name saved in
 * default shared preferences, or from a default set by updateWithNewLocation. The area is held in
 * the static nearestIITMLocation, which the getData task reads when it fills the IITMDataSource
 * singleton and builds the intent.
 */
package com.melsano.airqualityindex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	/**
	 * Set only from the launching intent's "location" extra.
	 */
	static IITMLocation iitmLocation;
	 /**
	  * Area whose data is fetched; it is static so that onCreate, updateWithNewLocation and the
	  * getData task all share the same value.
	  */
	 static IITMLocation nearestIITMLocation;
	 
	 public static final String TAG = SplashActivity.class.getSimpleName();
	 public static final boolean showLogs = false;

	 Location location = null;
	 Location networkLocation = null;
	 final int LOCATION_SERVICE_REFRESH_FREQUENCY_MILLISECONDS = 5*1000; //5 seconds
	 final int LOCATION_SERVICE_REFRESH_DISTANCE_METERS = 1; //1 meter
	 final boolean emulated = false;

	 /**
	  * Turns each location fix into the nearest known area; a disabled provider counts as no fix,
	  * which selects and saves the default area.
	  */
	 private final LocationListener locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				updateWithNewLocation(location);
			}

			@Override
			public void onProviderDisabled(String provider) {
				updateWithNewLocation(null);
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

		};

	 JSONObject jsonobject = null;
	 
	 @Override
	protected void onPause() {
		 super.onPause();
		 // This also fires when the no-network branch opens the settings screen, so the splash is
		 // gone when the user comes back.
		 finish();
		// Will force this Activity to finish once other activity is opened.
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_splash_relative);

		 setTitle("SAFAR-Air");

		 int width,height;
		 // Display.getSize is used only above API 13; at 13 and below, the older getWidth and
		 // getHeight are read.
		 if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			 Display display = getWindowManager().getDefaultDisplay();
			 Point size = new Point();
			 display.getSize(size);
			 width = size.x;
			 height = size.y;

		 } else {
			 Display display = getWindowManager().getDefaultDisplay();
			 width = display.getWidth();
			 height = display.getHeight();
		 }
		 // Portrait means the width is less than the height, and small means under 500 px wide; a
		 // 240x320 screen is both.
		 Boolean  portrait = false, smallScreen= false;
		 if(width < height) portrait = true;
		 if(width <500) smallScreen = true;

		 //Resizing the text sizes on splash screen
		 TextView heading= (TextView)findViewById(R.id.safar_heading );
		 TextView heading1= (TextView)findViewById(R.id.safar_heading_1 );
		 TextView safar= (TextView)findViewById(R.id.text_safar );
		 TextView desc1 = (TextView)findViewById(R.id.safar_desc1 );
		 TextView desc2 = (TextView)findViewById(R.id.safar_desc2 );
		 TextView desc3 = (TextView)findViewById(R.id.safar_desc3 );
		 /*
		 	Set text width according to screen dimensions if width super-small (like 240x320).
		 	It is done by checking this: If the measured width is larger than the screen,
		 	 then decrease text size.
		 */
		 if(portrait && smallScreen) {
			 // Each size is a fixed fraction of the pixel width, cut by integer division and
			 // applied as sp. At width 480, heading gets 480/27 = 17, heading1 gets 480/50 = 9,
			 // desc1 gets 480/45 = 10, desc2 gets 480/31 = 15 and desc3 gets 9.
			 heading.setTextSize(width/27);
			 heading1.setTextSize(width/50);
			 desc1.setTextSize(width/45);
			 desc2.setTextSize(width/31);
			 desc3.setTextSize(width/50);

			 // measure(0, 0) passes UNSPECIFIED specs, so each measured width is the text's
			 // natural width, not clipped to the screen.
			 desc3.measure(0, 0);
			 heading1.measure(0, 0);
			 desc1.measure(0, 0);
			 // Only these three views are rechecked, and only once. An overflowing view drops to a
			 // smaller fraction; at width 480, desc3 goes from 9 to 480/60 = 8 and is not measured
			 // again.
			 if(desc3.getMeasuredWidth() > width) {
				 desc3.setTextSize(width / 60);
			 }
			 if(heading1.getMeasuredWidth() > width) {
				 heading1.setTextSize(width / 60);
			 }
			 if(desc1.getMeasuredWidth() > width) {
				 desc1.setTextSize(width / 50);
			 }
		 }
		 Thread timerThread = new Thread(){
			 public void run(){
				 try{
					 sleep(5000);
				 }catch(InterruptedException e){
					 e.printStackTrace();
				 }
			 }
		 };
		 timerThread.start();
		 
		 Context context=getApplicationContext();
		 
		 
	        
	        // getActiveNetworkInfo returns null when no network is active, and only that case
	        // counts as offline; a connected but unusable network still goes on to the fetch.
	        ConnectivityManager connec=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork=connec.getActiveNetworkInfo();
	        if(activeNetwork==null)
	        	{
	        	Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
				// No fetch is started on this path, so the AQI screen is not opened from here.
				Intent myIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
				this.startActivity(myIntent);
	        	
	        	}
	        else
	        {

				try{
					// getExtras returns null when the intent carries no extras; the resulting
					// exception is caught below and printed, which leaves the choice to the saved
					// preference.
					iitmLocation = (IITMLocation)getIntent().getExtras().getSerializable("location");
					if(iitmLocation!=null)
					{
						nearestIITMLocation = iitmLocation;
						Editor editor = PreferenceManager.getDefaultSharedPreferences(
								getApplicationContext()).edit();
						// Saving the pretty name lets a later launch without the extra pick the
						// same area.
						editor.putString("lastLocation", nearestIITMLocation.getPrettyName());
						editor.commit();
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}

				SharedPreferences lastDataShared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

				// The stored pretty name is mapped back to a constant by comparing it with each
				// listed area in turn; a name that matches none leaves nearestIITMLocation
				// unchanged.
				if(lastDataShared.getString("lastLocation",null)!=null)
				{
					String location=lastDataShared.getString("lastLocation", "");

					if(location.equals(IITMLocation.CENTRAL_DELHI.getPrettyName()))  nearestIITMLocation=IITMLocation.CENTRAL_DELHI;
					else if(location.equals(IITMLocation.NORTH_DELHI.getPrettyName()))  nearestIITMLocation=IITMLocation.NORTH_DELHI;
					else if(location.equals(IITMLocation.SOUTH_DELHI.getPrettyName()))  nearestIITMLocation=IITMLocation.SOUTH_DELHI;
					else if(location.equals(IITMLocation.EAST_DELHI.getPrettyName()))  nearestIITMLocation=IITMLocation.EAST_DELHI;
					else if(location.equals(IITMLocation.WEST_DELHI.getPrettyName()))  nearestIITMLocation=IITMLocation.WEST_DELHI;
					else if(location.equals(IITMLocation.PUNE_CITY_AREA.getPrettyName()))  nearestIITMLocation=IITMLocation.PUNE_CITY_AREA;
					else if(location.equals(IITMLocation.PUNE_SUB_URBAN_AREA.getPrettyName()))  nearestIITMLocation=IITMLocation.PUNE_SUB_URBAN_AREA;
					else if(location.equals(IITMLocation.PIMPRI_CHINCHWAD_CITY_AREA.getPrettyName()))  nearestIITMLocation=IITMLocation.PIMPRI_CHINCHWAD_CITY_AREA;
					else if(location.equals(IITMLocation.PIMPRI_CHINCHWAD_SUB_URBAN_AREA.getPrettyName()))  nearestIITMLocation=IITMLocation.PIMPRI_CHINCHWAD_SUB_URBAN_AREA;
					else if(location.equals(IITMLocation.MUMBAI_NORTH.getPrettyName()))  nearestIITMLocation=IITMLocation.MUMBAI_NORTH;
					else if(location.equals(IITMLocation.MUMBAI_NORTH_EAST.getPrettyName()))  nearestIITMLocation=IITMLocation.MUMBAI_NORTH_EAST;
					else if(location.equals(IITMLocation.MUMBAI_NORTH_WEST.getPrettyName()))  nearestIITMLocation=IITMLocation.MUMBAI_NORTH_WEST;
					else if(location.equals(IITMLocation.MUMBAI_NORTH_CENTRAL.getPrettyName()))  nearestIITMLocation=IITMLocation.MUMBAI_NORTH_CENTRAL;
					else if(location.equals(IITMLocation.MUMBAI_NORTH_WORLI.getPrettyName()))  nearestIITMLocation=IITMLocation.MUMBAI_NORTH_WORLI;
					else if(location.equals(IITMLocation.MUMBAI_SOUTH.getPrettyName()))  nearestIITMLocation=IITMLocation.MUMBAI_SOUTH;
					else if(location.equals(IITMLocation.MUMBAI_SOUTH_CENTER.getPrettyName()))  nearestIITMLocation=IITMLocation.MUMBAI_SOUTH_CENTER;
					else if(location.equals(IITMLocation.MUMBAI_SOUTH_COLABA.getPrettyName()))  nearestIITMLocation=IITMLocation.MUMBAI_SOUTH_COLABA;
					else if(location.equals(IITMLocation.MUMBAI_SOUTH_MAZAGAON.getPrettyName()))  nearestIITMLocation=IITMLocation.MUMBAI_SOUTH_MAZAGAON;
					else if(location.equals(IITMLocation.MUMBAI_WEST.getPrettyName()))  nearestIITMLocation=IITMLocation.MUMBAI_WEST;

				}
				else
				{
					// With no saved area, this falls back to the default area, which is also
					// saved.
					updateWithNewLocation(null);
				}
	        	
		 // The task runs on every start that has a network, whichever branch above chose the area;
		 // its string argument is not read.
		 new getData().execute("");  
	        }
		}
	 
	 /**
	  * With a fix, this builds a temporary IITMLocation at the fix's coordinates and takes the
	  * nearest known area. Without a fix, it picks the Pune city area and saves that area's pretty
	  * name so later starts reuse it. Only the null branch writes the preference.
	  */
	 private void updateWithNewLocation(Location _location) {

		 if(_location!=null) {
			 IITMLocation myLocation = new IITMLocation("myLocation", "myLocation", _location.getLatitude(), _location.getLongitude());
			 nearestIITMLocation = myLocation.getNearestKnownLocation();
		 }
		 else
		 {
			 nearestIITMLocation = IITMLocation.PUNE_CITY_AREA;
			 SharedPreferences lastSharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			 Editor editor = lastSharedPref.edit();
			 editor.putString("lastLocation", nearestIITMLocation.getPrettyName());
			 editor.commit();
		 }
	 }
	 
	 /**
	  * Fills the IITMDataSource singleton for the chosen area off the UI thread. It returns the
	  * fetched data, or null when the fetch fails; onPostExecute reads the singleton.
	  */
	 public class getData extends AsyncTask<String, Long, JSONObject> 
		{
			

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected JSONObject doInBackground(String... params) {

				try {
					// If nearestIITMLocation is null this throws, and the last catch absorbs it.
					// Every exception gives null, so onPostExecute always runs.
					IITMDataSource.getInstance().initialiseDataForSubCity(nearestIITMLocation.getName());

					// The shareable URL goes to the separate "AQIPrefs" file, not the default
					// preferences used for the area; commit writes synchronously, here on the
					// worker thread.
					SharedPreferences sharedpreferences = getSharedPreferences("AQIPrefs", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = sharedpreferences.edit();
			        editor.putString("url", IITMDataSource.getInstance().getUrlToBeShared());
			        editor.commit();
			        return IITMDataSource.getInstance().getData();

				} catch (MalformedURLException e) {
				} catch (IOException e) {
				} catch (JSONException e) {
				}
				catch (Exception e) {
				}

				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				
				// Runs on the UI thread after doInBackground. The values come from the singleton,
				// and result only signals whether the fetch worked.
				IITMDataSource DataSource = IITMDataSource.getInstance(); 
				
				
				Intent intent = new Intent("com.melsano.airqualityindex.SPLASHACTIVITY");
				
				try {
					// The action is replaced before any getter runs. If the fetch failed or a getter
					// throws, the AQI activity still starts, after the toast, with only the extras
					// added so far.
					intent = new Intent("com.melsano.airqualityindex.AQIACTIVITY");
					if (result == null)
						throw new IOException("No data for " + nearestIITMLocation);
					
					// The extra keys are plain strings, so renaming one here needs the same change
					// wherever it is read.
					intent.putExtra("AQI", DataSource.getCurrentAqiIndex());
					intent.putExtra("UVI", DataSource.getCurrentUviIndex());
					intent.putExtra("AQImsg", DataSource.getAqiWarning());
					intent.putExtra("UVImsg", DataSource.getUviWarning());
					intent.putExtra("UVIpollutant", DataSource.getUviPollutant());
					intent.putExtra("AQIpollutant", DataSource.getAqiPollutant());
					
					//for Tomorrow values
					intent.putExtra("AQI_tomorrow", DataSource.getForecastAqiIndex());
					intent.putExtra("UVI_tomorrow", DataSource.getForecastUviIndex());
					intent.putExtra("AQImsg_tomorrow", DataSource.getAqiTomorrowWarning());
					intent.putExtra("UVImsg_tomorrow", DataSource.getUviTomorrowWarning());
					intent.putExtra("UVIpollutant_tomorrow", DataSource.getUviPollutantTomorrow());
					intent.putExtra("AQIpollutant_tomorrow", DataSource.getAqiPollutantTomorrow());
					
					// The area itself travels as a Serializable extra.
					intent.putExtra("nearestlocation", nearestIITMLocation);
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
				}
				 
				// startActivity pauses this activity, and onPause then finishes it, so Back from
				// the AQI screen does not return to the splash.
				SplashActivity.this.startActivity(intent);
				
				
			}
		}
	
	
	
	
	
}
