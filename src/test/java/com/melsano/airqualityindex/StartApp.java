/*
 * Prints the AQI screen as a launch would show it, with no assertions. It starts IITMServer on the
 * port from IITMDataSource.url, serving stubs/readings.txt, then opens the screen through
 * FetchingJobsTest's launch and opened. Finally it prints today's and tomorrow's fields.
 */
package com.melsano.airqualityindex;

import static com.melsano.airqualityindex.AQIActivityTest.text;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.IITMServer;

/**
 * Starts the app as Android's launcher does, with the IITM stand-in serving stubs/readings.txt,
 * and prints what the AQI screen shows: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The readings path is relative, so it resolves against the directory the test run starts
		// in.
		HttpServer server = IITMServer.start(URI.create(IITMDataSource.url).getPort(), Paths.get("stubs/readings.txt"));
		try {
			// Fetches run inline, as in FetchingJobsTest, so opened only has to idle the looper to
			// find the AQI screen.
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			AQIActivity screen = FetchingJobsTest.opened(FetchingJobsTest.launch(new Intent(Intent.ACTION_MAIN)));
			System.out.println("\n== AQI screen ==\n" + text(screen, R.id.cityNSubCity) + "\n" + text(screen, R.id.date)
					+ "\n" + text(screen, R.id.aqi) + "\nPollutant: " + text(screen, R.id.aqipollutant)
					+ "\nAdvisory: " + text(screen, R.id.aqiwarning) + "\n\n" + text(screen, R.id.date_2)
					+ "\n" + text(screen, R.id.aqi_2) + "\nPollutant: " + text(screen, R.id.aqipollutant_2)
					+ "\nAdvisory: " + text(screen, R.id.aqiwarning_2) + "\n");
		} finally {
			// Stopping in finally frees the port even when the launch fails, so other tests can
			// bind it.
			server.stop(0);
		}
	}
}
