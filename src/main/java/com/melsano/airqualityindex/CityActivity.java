/*
 * Lets the user choose a city and one of its areas from two spinners, then fetches air quality
 * data for that area and opens the AQI screen with it. Choosing a city rebuilds the shared
 * subcity_options list and the area spinner's adapter, and choosing an area stores it in
 * nearestIITMLocation. Done checks for a network and starts fetchData, which asks the
 * IITMDataSource singleton to load the area on a background thread. Back on the UI thread, it
 * saves the area's pretty name under "lastLocation" and passes today's and tomorrow's values as
 * extras. The progress field lets onDestroy close the fetch dialog.
 */
package com.melsano.airqualityindex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends ActionBarActivity {

	public static final boolean showLogs = false;
	public static final String TAG = CityActivity.class.getSimpleName();
	Bundle bundle = new Bundle();
	/**
	 * Stays null until the area spinner reports a selection; fetchData reads it both off and on
	 * the UI thread to request and label the data.
	 */
	IITMLocation nearestIITMLocation = null;
	JSONObject jsonobject = null;
	ProgressDialog progress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cities);
		getSupportActionBar().setTitle(R.string.action_bar_title);
		getSupportActionBar().setSubtitle(R.string.action_bar_subtitle);
		final Spinner cityspin = (Spinner) findViewById(R.id.citySpinner);
		final Spinner subcity = (Spinner) findViewById(R.id.subcitySpinner);
		final ArrayList<IITMLocation> subcity_options = new ArrayList<IITMLocation>();
		// These names must match the strings tested in resetSubcity exactly; a name with no branch
		// there leaves the area list as it was.
		final ArrayList<String> city_options = new ArrayList<String>();
		city_options.add("Delhi");
		city_options.add("Pune");
		city_options.add("Mumbai");
		ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_dropdown_item, city_options);
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cityspin.setAdapter(cityAdapter);

		ArrayAdapter<IITMLocation> subcityAdapter = new ArrayAdapter<IITMLocation>(
				getApplicationContext(),
				android.R.layout.simple_spinner_dropdown_item, subcity_options);
		subcityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subcity.setAdapter(subcityAdapter);

		// Spinners also report their initial selection, which is how the first city's areas get
		// filled before the user touches anything.
		cityspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {
				String cityName = city_options.get(position);
				resetSubcity(cityName);
			}

			private void resetSubcity(String cityName) {
				// Delhi and Pune entries are the results of getNearestKnownLocation() on each area
				// constant, while Mumbai adds its constants directly; each spinner row shows the
				// item's toString().
				if (cityName.equals("Delhi")) {
					// Clearing first keeps the previous city's areas from staying in the list.
					subcity_options.clear();
					subcity_options
							.add(IITMLocation.NORTH_DELHI.getNearestKnownLocation());
					subcity_options
							.add(IITMLocation.SOUTH_DELHI.getNearestKnownLocation());
					subcity_options
							.add(IITMLocation.EAST_DELHI.getNearestKnownLocation());
					subcity_options
							.add(IITMLocation.WEST_DELHI.getNearestKnownLocation());
					subcity_options
							.add(IITMLocation.CENTRAL_DELHI.getNearestKnownLocation());
				} else if (cityName.equals("Pune")) {
					subcity_options.clear();
					subcity_options
							.add(IITMLocation.PUNE_CITY_AREA.getNearestKnownLocation());
					subcity_options
							.add(IITMLocation.PUNE_SUB_URBAN_AREA.getNearestKnownLocation());
					subcity_options
							.add(IITMLocation.PIMPRI_CHINCHWAD_CITY_AREA
									.getNearestKnownLocation());
					subcity_options
							.add(IITMLocation.PIMPRI_CHINCHWAD_SUB_URBAN_AREA
									.getNearestKnownLocation());
				} else if (cityName.equals("Mumbai")) {
					subcity_options.clear();
					subcity_options.add(IITMLocation.MUMBAI_NORTH);
					subcity_options.add(IITMLocation.MUMBAI_NORTH_WORLI);
					subcity_options.add(IITMLocation.MUMBAI_NORTH_CENTRAL);
					subcity_options.add(IITMLocation.MUMBAI_NORTH_WEST);
					subcity_options.add(IITMLocation.MUMBAI_NORTH_EAST);
					subcity_options.add(IITMLocation.MUMBAI_SOUTH);
					subcity_options.add(IITMLocation.MUMBAI_SOUTH_MAZAGAON);
					subcity_options.add(IITMLocation.MUMBAI_SOUTH_COLABA);
					subcity_options.add(IITMLocation.MUMBAI_SOUTH_CENTER);
					subcity_options.add(IITMLocation.MUMBAI_WEST);
				}
				// A fresh adapter over the same list is set so the area spinner redraws from the
				// new contents and starts from its first entry.
				ArrayAdapter<IITMLocation> subcityAdapter = new ArrayAdapter<IITMLocation>(
						getApplicationContext(),
						android.R.layout.simple_spinner_dropdown_item,
						subcity_options);
				subcity.setAdapter(subcityAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Toast.makeText(CityActivity.this, "You have selected nothing",
						Toast.LENGTH_SHORT).show();
			}
		});

		subcity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {
				// position indexes subcity_options, the list behind the current area adapter, so
				// the two must stay in step.
				nearestIITMLocation = subcity_options.get(position);
				bundle.putSerializable("location", nearestIITMLocation);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Toast.makeText(CityActivity.this, "Your have selected nothing",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause ends this screen whenever another one covers it, including the
		// settings screen opened by Done and the AQI screen.
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The fetch dialog must not outlive this screen's window.
		if (progress != null)
			progress.dismiss();
		super.onDestroy();
	}

	public void Done(View view) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// A null active network means no connection, so the user is sent to the data roaming
		// settings and no fetch starts.
		if (activeNetworkInfo == null) {
			Toast.makeText(this, "Please check your internet connection",
					Toast.LENGTH_SHORT).show();
			Intent myIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
			startActivity(myIntent);
		} else {
			// The dialog is kept in the field as well as given to the task so onDestroy can
			// dismiss it if the screen goes away mid-fetch.
			progress = new ProgressDialog(this);
			new fetchData(progress).execute();
		}
	}

	/**
	 * The String parameters and Long progress type are unused; execute() is called with no
	 * arguments, and the result is the parsed response or null.
	 */
	private class fetchData extends AsyncTask<String, Long, JSONObject> {

		private ProgressDialog progress = null;

		public fetchData(ProgressDialog progress) {
			this.progress = progress;
		}

		@Override
		public void onPreExecute() {
			// Runs on the UI thread before the background work, so the dialog is showing while the
			// request is in flight.
			progress.setMessage("Fetching data from IITM...");
			progress.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Returns the fetched data, or null when the fetch fails, so that onPostExecute does
			// not show whatever the singleton last parsed.
			try {
				// A blocking HTTP request and JSON parse; getData() then returns the object the
				// singleton now holds.
				IITMDataSource.getInstance()
						.initialiseDataForSubCity(
								nearestIITMLocation.getName());
				return IITMDataSource.getInstance().getData();
			} catch (MalformedURLException e) {
			} catch (IOException | JSONException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonobject) {
			// On failure the dialog is closed and a toast shown, and no AQI screen is started.
			if (jsonobject == null) {
				progress.dismiss();
				Toast.makeText(CityActivity.this, "Could not fetch data from IITM",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// SharedPreferences that will save user appLocation preference
			SharedPreferences lastLocation = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// A new editor for storing values in the lastLocation shared
			// preference
			SharedPreferences.Editor editor = lastLocation.edit();
			// Edit the lastLocation in the Shared preferences
			editor.putString("lastLocation",
					nearestIITMLocation.getPrettyName());
			// Commit the changes
			editor.commit();
			// The getters read the singleton's parsed data; a missing field arrives as 0 for
			// indexes or "" for texts, as IITMDataSource defines.
			IITMDataSource iitmDataSource = IITMDataSource.getInstance();
			// An implicit intent, resolved by this action string rather than by a class, so it
			// reaches whichever activity declares this action.
			Intent intent = new Intent("com.melsano.airqualityindex.AQIACTIVITY");
			// NEW_TASK with CLEAR_TASK clears the current task first, so the AQI screen becomes
			// its root and Back from it does not come back here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("AQI", iitmDataSource.getCurrentAqiIndex());
			intent.putExtra("UVI", iitmDataSource.getCurrentUviIndex());
			intent.putExtra("AQImsg", iitmDataSource.getAqiWarning());
			intent.putExtra("UVImsg", iitmDataSource.getUviWarning());
			intent.putExtra("UVIpollutant", iitmDataSource.getUviPollutant());
			intent.putExtra("AQIpollutant", iitmDataSource.getAqiPollutant());
			
			intent.putExtra("AQI_tomorrow", iitmDataSource.getForecastAqiIndex());
			intent.putExtra("UVI_tomorrow", iitmDataSource.getForecastUviIndex());
			intent.putExtra("AQImsg_tomorrow", iitmDataSource.getAqiTomorrowWarning());
			intent.putExtra("UVImsg_tomorrow", iitmDataSource.getUviTomorrowWarning());
			intent.putExtra("UVIpollutant_tomorrow", iitmDataSource.getUviPollutantTomorrow());
			intent.putExtra("AQIpollutant_tomorrow", iitmDataSource.getAqiPollutantTomorrow());
			// The location travels as a Serializable extra, the same form the bundle above stores
			// it in.
			intent.putExtra("nearestlocation", nearestIITMLocation);
			progress.dismiss();
			startActivity(intent);
		}
	}
}
