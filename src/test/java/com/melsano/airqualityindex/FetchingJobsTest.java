/*
 * Runs the app's three fetching paths against IITMServer's HTTP server on loopback: the launch
 * through SplashActivity, the refresh menu item and the change-location screen. The server rereads
 * the readings file on every request, so serve can change the figures in the middle of a test.
 * AsyncTask bodies run inline on the calling thread. opened then idles the main looper to deliver
 * each result before taking the screen it started. Saved preferences such as lastLocation carry
 * across the launches within one test.
 */
package com.melsano.airqualityindex;

import static com.melsano.airqualityindex.AQIActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.IITMServer;

/** The jobs that fetch from the IITM data server, served by its stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class FetchingJobsTest {

	/**
	 * Gives each test its own readings file, which is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Path readings;
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		readings = folder.newFile("readings.txt").toPath();
		// Nine semicolon-separated fields per line: the area, then today's AQI, pollutant, UVI and
		// pollutant, then the same four for tomorrow.
		serve("Pune City Area; 153; PM2.5; 5; UV-B; 212; PM10; 7; UV-B",
				"North Delhi; 342; PM2.5; 8; UV-B; 415; PM2.5; 9; UV-B",
				"Mumbai North Worli; 87; NO2; 10; UV-B; 104; PM10; 11; UV-B");
		// The server binds the port named in IITMDataSource.url, so the app's requests reach it
		// unchanged as long as that url names 127.0.0.1.
		server = IITMServer.start(URI.create(IITMDataSource.url).getPort(), readings);
		// Runs each AsyncTask body inline, so a fetch has finished by the time the call that began
		// it returns; only the posted result waits for the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		// Frees the port so the next test's start can bind it again.
		server.stop(0);
	}

	void serve(String... lines) throws Exception {
		// Overwrites the file; since the server rereads it per request, the next fetch sees only
		// these lines.
		Files.write(readings, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static String lastLocation() {
		// The area the app remembers between launches, or null when none was saved.
		return PreferenceManager.getDefaultSharedPreferences(app()).getString("lastLocation", null);
	}

	/** The screen the activity opened once its fetch was done. */
	static <T extends android.app.Activity> T opened(android.app.Activity activity) throws Exception {
		// Idling runs the posted fetch result, which starts the next screen; without it
		// getNextStartedActivity would still be null.
		shadowOf(Looper.getMainLooper()).idle();
		return Screens.follow(shadowOf(activity).getNextStartedActivity());
	}

	static SplashActivity launch(Intent intent) {
		// setup() drives the activity through create, start and resume, and any fetch begun there
		// runs inline because of the overridden executor.
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	@Test
	public void launchFetchesPuneSavesItAndTheShareUrlAndOpensTheAqiScreen() throws Exception {
		// With no location extra and none saved, the asserts expect Pune City Area as the default.
		// It is saved as lastLocation, and the response's url is stored under "url" in AQIPrefs.
		AQIActivity screen = opened(launch(new Intent(Intent.ACTION_MAIN)));

		assertEquals("Pune City Area", lastLocation());
		assertEquals("http://airquality.example/?location=Pune+City+Area",
				app().getSharedPreferences("AQIPrefs", Context.MODE_PRIVATE).getString("url", null));
		assertEquals("Pune City Area", text(screen, R.id.cityNSubCity));
		assertEquals("AQI : 153", text(screen, R.id.aqi));
		assertEquals("PM2.5", text(screen, R.id.aqipollutant));
		// This is the advisory IITMServer sends for 153, in the band from 100 to 199.
		assertEquals("Unusually sensitive people should limit long outdoor exertion.", text(screen, R.id.aqiwarning));
		assertEquals("AQI : 212", text(screen, R.id.aqi_2));
		assertEquals("PM10", text(screen, R.id.aqipollutant_2));
	}

	@Test
	public void theIntentsLocationThenTheSavedOneChooseTheArea() throws Exception {
		// A saved area is used when the Intent has none. The second launch shows that the Intent's
		// location wins and replaces the saved one.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("lastLocation", "North Delhi").commit();
		AQIActivity screen = opened(launch(new Intent(Intent.ACTION_MAIN)));
		assertEquals("North Delhi", text(screen, R.id.cityNSubCity));
		assertEquals("AQI : 342", text(screen, R.id.aqi));

		screen = opened(launch(new Intent(Intent.ACTION_MAIN).putExtra("location", IITMLocation.MUMBAI_NORTH_WORLI)));
		assertEquals("Mumbai North Worli", text(screen, R.id.cityNSubCity));
		assertEquals("AQI : 87", text(screen, R.id.aqi));
		assertEquals("Mumbai North Worli", lastLocation());
	}

	@Test
	public void refreshFetchesTheSameAreaAgainAndReopensTheAqiScreen() throws Exception {
		AQIActivity screen = opened(launch(new Intent(Intent.ACTION_MAIN)));
		// From here on only Pune's line is served; refresh asks again for the area the screen
		// already shows, so it still finds it.
		serve("Pune City Area; 260; O3; 6; UV-B; 90; PM10; 3; UV-B");

		shadowOf(screen).clickMenuItem(R.id.action_refresh);
		AQIActivity refreshed = opened(screen);
		assertEquals("Pune City Area", text(refreshed, R.id.cityNSubCity));
		assertEquals("AQI : 260", text(refreshed, R.id.aqi));
		assertEquals("O3", text(refreshed, R.id.aqipollutant));
		assertEquals("AQI : 90", text(refreshed, R.id.aqi_2));
	}

	@Test
	public void changeLocationFetchesTheAreaSavesItAndTheNextLaunchUsesIt() throws Exception {
		AQIActivity screen = opened(launch(new Intent(Intent.ACTION_MAIN)));
		shadowOf(screen).clickMenuItem(R.id.action_settings);
		CityActivity city = Screens.follow(shadowOf(screen).getNextStartedActivity());

		((Spinner) city.findViewById(R.id.citySpinner)).setSelection(2);
		// Idling delivers the city selection so the sub-city spinner holds that city's areas
		// before index 1 is picked. City 2 and sub-city 1 come out as Mumbai North Worli, per the
		// asserts below.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) city.findViewById(R.id.subcitySpinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The button has no id, so it is reached as the layout's third child; its click starts the
		// fetch for the chosen area.
		Screens.layoutChild(city, 2).performClick();
		AQIActivity changed = opened(city);

		assertEquals("Mumbai North Worli", lastLocation());
		assertEquals("Mumbai North Worli", text(changed, R.id.cityNSubCity));
		assertEquals("AQI : 87", text(changed, R.id.aqi));
		assertEquals("AQI : 104", text(changed, R.id.aqi_2));

		// A fresh launch with no extra reads the saved lastLocation, so the changed area carries
		// over.
		AQIActivity next = opened(launch(new Intent(Intent.ACTION_MAIN)));
		assertEquals("Mumbai North Worli", text(next, R.id.cityNSubCity));
	}

	static void assertRoamingSettingsAfterToast(android.app.Activity activity, int toasts) {
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// The toast count is cumulative over the test, hence 1, 2 and 3 in turn.
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineEachFetchShowsTheToastAndOpensTheRoamingSettings() throws Exception {
		// Robolectric keeps started activities in one list for the whole application, so reading
		// them through screen also sees starts made by the splash and city screens.
		AQIActivity screen = AQIActivityTest.aqiScreen(AQIActivityTest.aqiIntent(153, 5, 212));
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		// A null active network makes each fetch below take the offline path.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		launch(new Intent(Intent.ACTION_MAIN));
		assertRoamingSettingsAfterToast(screen, 1);
		shadowOf(screen).clickMenuItem(R.id.action_refresh);
		assertRoamingSettingsAfterToast(screen, 2);
		Screens.layoutChild(city, 2).performClick();
		assertRoamingSettingsAfterToast(screen, 3);
	}

	@Test
	public void aFetchThatFailsIsToldAndShowsNoStaleFigures() throws Exception {
		Intent noArea = AQIActivityTest.aqiIntent(153, 5, 212);
		// Without nearestlocation the screen has no area to refresh, and the asserts expect a
		// toast and no new screen.
		noArea.removeExtra("nearestlocation");
		AQIActivity screen = Screens.follow(noArea);
		shadowOf(screen).clickMenuItem(R.id.action_refresh);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("Could not fetch data from IITM", ShadowToast.getTextOfLatestToast());

		screen = opened(launch(new Intent(Intent.ACTION_MAIN)));
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// From here requests cannot connect. The city screen was built and idled before this
		// point, so only its button press meets the closed port.
		server.stop(0);

		shadowOf(screen).clickMenuItem(R.id.action_refresh);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(2, ShadowToast.shownToastCount());

		Screens.layoutChild(city, 2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(city).getNextStartedActivity());
		assertEquals(3, ShadowToast.shownToastCount());
		// The failed change leaves the previously saved area in place.
		assertEquals("Pune City Area", lastLocation());

		SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
		shadowOf(Looper.getMainLooper()).idle();
		// A failed launch fetch still opens a screen, but one without the AQI extra, and its toast
		// is worded differently.
		assertFalse(shadowOf(splash).getNextStartedActivity().hasExtra("AQI"));
		assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingChangeLocationDuringItsFetchTakesTheDialogAlong() throws Exception {
		ActivityController<CityActivity> city = Robolectric.buildActivity(CityActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Screens.layoutChild(city.get(), 2).performClick();
		// Destroying the activity while its fetch dialog shows must dismiss it. The final idle
		// then delivers the pending result after destruction, and the test passes only if that
		// throws nothing.
		city.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
