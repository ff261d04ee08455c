/*
 * Holds one process-wide copy of the latest air quality response. initialiseDataForSubCity posts
 * the area name as the form field "location" to url, reads the whole body, parses it as JSON and
 * stores it in data. The getters then read today's and tomorrow's AQI and UVI fields from that
 * object, returning 0 or "" when a field is missing instead of throwing. They therefore expect a
 * successful initialisation first. Each call replaces the shared state, so readers see whichever
 * area was loaded last.
 */
package com.melsano.airqualityindex;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IITMDataSource {

	/**
	 * The endpoint can be overridden with the system property "iitm.url"; otherwise the built-in
	 * address is used.
	 */
	static String url = System.getProperty("iitm.url", "http://203.0.113.10:82/AQI/htdocs/IITMData_pollutant.php");
	public static final String TAG = IITMDataSource.class.getSimpleName();
	/**
	 * While true, errors and the full response body are written to the log.
	 */
	public static boolean showLogs = true;
	static IITMDataSource ref = null;
	int TIMEOUT=10;
	private IITMDataSource() {
	}

	String subCityName;
	/**
	 * Last parsed response; it is only replaced after a successful fetch and parse, so a failing
	 * call leaves the previous area's data in place.
	 */
	JSONObject data;
	int currentAqiIndex;
	int forecastAqiIndex;
	String urlToBeShared;
	String todayAdditionalWarning;
	String forcastAdditionalWarning;
	int currentUviIndex;
	int forecastUviIndex;
	String aqiWarning;
	String uviWarning;
	String uviTomorrowWarning;
	String aqiTomorrowWarning;
	String uvi_pollutant;
	String uvi_pollutant_tomorrow;
	String aqi_pollutant_tomorrow;
	String aqi_pollutant;

	public void initialiseDataForSubCity(String subCityName)
			throws MalformedURLException, IOException, JSONException {
		// subCityName is set before the request, so after a failed fetch it names the new area
		// while data still holds the old one.
		this.subCityName = subCityName;
		String IITMData = getIITMData(subCityName);
		// The whole body must be one JSON object; a body that is not, such as an HTML error page,
		// makes this throw JSONException and data is left unchanged.
		data = new JSONObject(IITMData);
		if (showLogs)
			Log.e(TAG, "Data Initialized for subCity" + subCityName);
	}

	/**
	 * synchronized so two threads calling this at once cannot create two instances; the instance
	 * is created on first use and never replaced.
	 */
	public synchronized static IITMDataSource getInstance() {
		if (ref == null) {
			ref = new IITMDataSource();
		}
		if (showLogs)
			Log.e(TAG, "IITMData Source getInstance");
		return ref;
	}

	public String getSubCityName() {
		return subCityName;
	}

	public JSONObject getData() {
		return data;
	}

	public int getCurrentAqiIndex() {
		int i;
		try {
			// Reads a nested value: for a body like {"todayAQI":{"AQI_index":152}} this returns
			// 152, while a missing todayAQI object or key, or a value that is not a number, gives
			// 0. getInt also accepts a numeric string such as "152".
			i = data.getJSONObject("todayAQI").getInt("AQI_index");
		} catch (JSONException e) {
			if (showLogs)
				Log.e(TAG, "INDEX_NOT_AVAILAQI Index not available... returning 0"
						+ e.getMessage());
			// Index is not available from the server...
			i = 0;
		}
		return i;
	}	

	public String getUrlToBeShared() {
		String string;
		try {
			// Unlike the other getters this reads a top-level "url" key and also maps any other
			// exception to "".
			string = data.getString("url");
		} catch (JSONException e) {
			if (showLogs)
				Log.e(TAG, "INDEX_NOT_AVAILAQI Index not available... returning 0"
						+ e.getMessage());
			// URL is not available from the server...
			string = "";
		} catch (Exception e) {
			if (showLogs)
				Log.e(TAG, "UNKNOWN Error:AQI Index not available... returning 0"
						+ e.getMessage());
			// URL is not available from the server...
			string = "";
		}

		return string;
	}

	public String getAqiWarning() {
		String string;
		try {
			// getString turns a non-string value such as a number into its text; only a missing
			// object or key falls back to "".
			string = data.getJSONObject("todayAQI").getString("AQI_precautions");
		} catch (JSONException e) {
			if (showLogs)
				Log.e("PRECAUTIONS_NOT_AVAIL",
						"AQI Precautions not available... returning \"\" ");
			// Precautions are not available from the server...
			string = "";
		}
		return string;
	}
	
	public String getAqiPollutant() {
		String string;
		try {
			string = data.getJSONObject("todayAQI").getString("aqi_pollutant");
		} catch (JSONException e) {
			if (showLogs)
				Log.e("PRECAUTIONS_NOT_AVAIL",
						"AQI Pollutant not available... returning \"\" ");
			// Pollutant is not available from the server...
			string = "";
		}
		return string;
	}
	
	public String getUviPollutant() {
		String string;
		try {
			string = data.getJSONObject("todayUVI").getString("uvi_pollutant");
		} catch (JSONException e) {
			if (showLogs)
				Log.e("PRECAUTIONS_NOT_AVAIL",
						"UVI Pollutant not available... returning \"\" ");
			// Pollutant is not available from the server...
			string = "";
		}
		return string;
	}

	public String getUviWarning() {
		String string;
		try {
			string = data.getJSONObject("todayUVI").getString("UVI_precautions");
		} catch (JSONException e) {
			if (showLogs)
				Log.e("PRECAUTIONS_NOT_AVAIL",
						"UVI Precautions not available... returning \"\" ");
			// Precautions are not available from the server...
			string = "";
		}
		return string;
	}

	public int getCurrentUviIndex() {
		int i;
		try {
			i = data.getJSONObject("todayUVI").getInt("UVI_index");
		} catch (JSONException e) {
			if (showLogs)
				Log.e(TAG, "INDEX_NOT_AVAILUVI Index not available... returning 0"
						+ e.getMessage());
			// Index is not available from the server...
			i = 0;
		}
		return i;
	}

	public int getForecastAqiIndex() {
		int i;
		try {
			// Tomorrow's values sit in tomorrowAQI and tomorrowUVI, and their keys carry a
			// _tomorrow suffix, for example AQI_index_tomorrow.
			i = data.getJSONObject("tomorrowAQI").getInt("AQI_index_tomorrow");
		} catch (JSONException e) {
			if (showLogs)
				Log.e("TOMMOROW", "AQI Index not available... returning 0");
			// Index is not available from the server...
			i = 0;
		}
		return i;
	}

	public int getForecastUviIndex() {
		int i;
		try {
			i = data.getJSONObject("tomorrowUVI").getInt("UVI_index_tomorrow");
		} catch (JSONException e) {
			if (showLogs)
				Log.e("INDEX_NOT_AVAIL", "UVI Index not available... returning 0");
			// Index is not available from the server...
			i = 0;
		}
		return i;
	}

	public String getUviTomorrowWarning() {
		String string;
		try {
			string = data.getJSONObject("tomorrowUVI").getString("UVI_precautions_tomorrow");
		} catch (JSONException e) {
			if (showLogs)
				Log.e("PRECAUTIONS_NOT_AVAIL",
						"UVI Precautions not available... returning \"\" ");
			// warnings are not available from the server...
			string = "";
		}
		return string;
	}

	public String getAqiTomorrowWarning() {
		String string;
		try {
			string = data.getJSONObject("tomorrowAQI").getString("AQI_precautions_tomorrow");
		} catch (JSONException e) {
			if (showLogs)
				Log.e("PRECAUTIONS_NOT_AVAIL",
						"AQI Precautions not available... returning \"\" ");
			// warnings are not available from the server...
			string = "";
		}
		return string;
	}
	
	public String getUviPollutantTomorrow() {
		String string;
		try {
			string = data.getJSONObject("tomorrowUVI").getString("uvi_pollutant_tomorrow");
		} catch (JSONException e) {
			if (showLogs)
				Log.e("PRECAUTIONS_NOT_AVAIL",
						"UVI Pollutant for tomorrow not available... returning \"\" ");
			// Pollutant is not available from the server...
			string = "";
		}
		return string;
	}
	
	public String getAqiPollutantTomorrow() {
		String string;
		try {
			string = data.getJSONObject("tomorrowAQI").getString("aqi_pollutant_tomorrow");
		} catch (JSONException e) {
			if (showLogs)
				Log.e("PRECAUTIONS_NOT_AVAIL",
						"AQI Pollutant for tomorrow not available... returning \"\" ");
			// Pollutant is not available from the server...
			string = "";
		}
		return string;
	}

	private static String getIITMData(String subCityName)
			throws MalformedURLException, IOException {
		// The request carries a single form field, location set to subCityName.
		HashMap<String, String> namePairs = new HashMap<String, String>();
		namePairs.put("location", subCityName);
		return makeHttpRequest(url, namePairs);
	}

	private static String makeHttpRequest(String url,
			HashMap<String, String> namePairs) throws MalformedURLException,
			IOException {
		String line, result = "";
		// A new client is made per request; the finally block shuts down its connection manager on
		// success and failure alike.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);

			// Copies each map entry into a name-value pair; with one entry the undefined HashMap
			// order does not matter.
			Iterator<String> iter = namePairs.keySet().iterator();

			String key = null;
			while (iter.hasNext()) {
				key = iter.next();
				nameValuePairs.add(new BasicNameValuePair(key, namePairs.get(key)));
			}

			// Encodes the pairs as an application/x-www-form-urlencoded body.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			if (showLogs)
				Log.e(TAG, "" + post);
			HttpResponse response = client.execute(post);
			if (showLogs) {
				if (response == null)
					Log.e(TAG, "http response null");
			}
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			// readLine drops the line breaks, so the lines are joined without them, which the JSON
			// parse later does not need.
			while ((line = rd.readLine()) != null) {
				result += line;
			}

			if (showLogs)
				Log.e(TAG, result);
			return result;
		} catch (IOException e) {
			if (showLogs)
				Log.e(TAG, "IOException:" + e.getMessage());
			// The exception is rethrown after logging so the caller sees the failure; CityActivity
			// turns it into a null result.
			throw e;
		} catch (Exception e) {
			if (showLogs)
				Log.e(TAG, "UNKNOWN ERROR" + e.getMessage());
			// Any other exception, such as a runtime one, is also rethrown unchanged after
			// logging.
			throw e;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

}
