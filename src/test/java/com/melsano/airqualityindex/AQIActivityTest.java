/*
 * Drives AQIActivity and SeeMoreTodayActivity under Robolectric with hand-built Intents, so no
 * fetch or network is involved. aqiIntent fills the extras, and aqiScreen and moreInfo open
 * screens through Screens.follow. text and image read back what a view shows. Each test picks AQI
 * and UVI figures that fall in different bands, then checks the labels, status words and drawables
 * that come out. The last test follows the share button into ShareMessageActivity.
 */
package com.melsano.airqualityindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AQIActivityTest {

	/** The Intent that SplashActivity sends, with the given figures. */
	static Intent aqiIntent(int aqi, int uvi, int aqiTomorrow) {
		// The Intent names an action, not a component, so Screens.follow resolves it through the
		// manifest's intent filters.
		Intent intent = new Intent("com.melsano.airqualityindex.AQIACTIVITY");
		intent.putExtra("AQI", aqi);
		intent.putExtra("UVI", uvi);
		intent.putExtra("AQImsg", "Limit outdoor exertion");
		intent.putExtra("UVImsg", "Wear sunglasses");
		intent.putExtra("AQIpollutant", "PM2.5");
		intent.putExtra("UVIpollutant", "UV-B");
		intent.putExtra("AQI_tomorrow", aqiTomorrow);
		intent.putExtra("AQImsg_tomorrow", "Stay indoors");
		intent.putExtra("AQIpollutant_tomorrow", "PM10");
		// nearestlocation carries an IITMLocation constant, and the asserts expect its pretty name
		// "Pune City Area" on both screens.
		intent.putExtra("nearestlocation", IITMLocation.PUNE_CITY_AREA);
		return intent;
	}

	static AQIActivity aqiScreen(Intent intent) throws Exception {
		return Screens.follow(intent);
	}

	static SeeMoreTodayActivity moreInfo(AQIActivity screen, int linkId) throws Exception {
		// Screens.click fails the test if the link starts nothing; the started Intent is then
		// built and set up as a SeeMoreTodayActivity.
		return Screens.follow(Screens.click(screen, screen.findViewById(linkId)));
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int image(android.app.Activity activity, int id) {
		// Robolectric records the resource id a drawable was created from, so comparing it with an
		// R.drawable id tells which band image was set without comparing bitmaps.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aqiScreenShowsTheFiguresAndBandImages() throws Exception {
		AQIActivity screen = aqiScreen(aqiIntent(153, 5, 0));

		assertEquals("Pune City Area", text(screen, R.id.cityNSubCity));
		// The date is matched by pattern because it changes with the day the test runs: a short
		// weekday, a comma, a day number and a month word.
		assertTrue(text(screen, R.id.date).matches("(Sun|Mon|Tue|Wed|Thu|Fri|Sat),\\d+ \\S+"));
		assertEquals("AQI : 153", text(screen, R.id.aqi));
		assertEquals("Limit outdoor exertion", text(screen, R.id.aqiwarning));
		assertEquals("PM2.5", text(screen, R.id.aqipollutant));
		assertEquals(R.drawable.moderate, image(screen, R.id.aqiimage));
		assertEquals(R.drawable.bar_moderate, image(screen, R.id.aqi_marker));

		assertEquals("Tomorrow's Forecast", text(screen, R.id.date_2));
		// A tomorrow AQI of 0 shows NA as the figure, yet the asserts below still expect the good
		// image and bar.
		assertEquals("AQI : NA", text(screen, R.id.aqi_2));
		assertEquals("Stay indoors", text(screen, R.id.aqiwarning_2));
		assertEquals("PM10", text(screen, R.id.aqipollutant_2));
		assertEquals(R.drawable.good, image(screen, R.id.aqiimage_2));
		assertEquals(R.drawable.bar_good, image(screen, R.id.aqi_marker_2));
	}

	@Test
	public void moreInfoShowsTodayAndTomorrowWithTheirStatuses() throws Exception {
		// Tomorrow's 250 is chosen to differ from today's 153, so each line shows which value fed
		// it: MODERATE today, POOR tomorrow.
		AQIActivity screen = aqiScreen(aqiIntent(153, 5, 250));
		SeeMoreTodayActivity more = moreInfo(screen, R.id.seeMore);

		assertEquals("Pune City Area", text(more, R.id.city_today));
		assertEquals(text(screen, R.id.date), text(more, R.id.date_today));
		assertEquals("AQI : 153", text(more, R.id.aqiValueToday));
		assertEquals("Pollutant : PM2.5", text(more, R.id.aqiPollutantToday));
		assertEquals("Quality : MODERATE", text(more, R.id.aqiStatusToday));
		assertEquals("Health Advisory : Limit outdoor exertion", text(more, R.id.aqiHealthAdvisory));
		assertEquals("UVI : 5", text(more, R.id.uviValueToday));
		assertEquals("Pollutant : UV-B", text(more, R.id.uviPollutantToday));
		assertEquals("Quality : MODERATE", text(more, R.id.uviStatusToday));
		assertEquals("Health Advisory : Wear sunglasses", text(more, R.id.uviHealthAdvisory));
		assertEquals("AQI : 250", text(more, R.id.aqiValueTomorrow));
		assertEquals("Pollutant : PM10", text(more, R.id.aqiPollutantTomorrow));
		assertEquals("Quality : POOR", text(more, R.id.aqiStatusTomorrow));
		assertEquals("Health Advisory : Stay indoors", text(more, R.id.aqiTmrwHealthAdvisory));

		// The close button is expected to finish the details screen.
		more.findViewById(R.id.close_activity).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void tomorrowsMoreInfoLinkOpensTheSameDetails() throws Exception {
		AQIActivity screen = aqiScreen(aqiIntent(153, 5, 250));
		// seeMore_2 opens the same details activity, so today's date still appears in date_today.
		SeeMoreTodayActivity more = moreInfo(screen, R.id.seeMore_2);

		assertEquals(text(screen, R.id.date), text(more, R.id.date_today));
		assertEquals("Quality : POOR", text(more, R.id.aqiStatusTomorrow));
	}

	@Test
	public void bandsMapToStatusesAndImages() throws Exception {
		// Bands as these asserts expect: 450 for AQI and 10 for UVI give CRITICAL, while 520 for
		// tomorrow gives NA as its status but still the critical image and bar.
		AQIActivity screen = aqiScreen(aqiIntent(450, 10, 520));
		SeeMoreTodayActivity more = moreInfo(screen, R.id.seeMore);
		assertEquals("Quality : CRITICAL", text(more, R.id.aqiStatusToday));
		assertEquals("Quality : CRITICAL", text(more, R.id.uviStatusToday));
		assertEquals("Quality : NA", text(more, R.id.aqiStatusTomorrow));
		assertEquals(R.drawable.critical, image(screen, R.id.aqiimage_2));
		assertEquals(R.drawable.bar_critical, image(screen, R.id.aqi_marker_2));

		// 0 today shows "AQI : NA" yet the status GOOD. UVI 11 keeps its number but gets the
		// status NA, and 320 tomorrow gives VERY POOR with the vpoor image.
		screen = aqiScreen(aqiIntent(0, 11, 320));
		more = moreInfo(screen, R.id.seeMore);
		assertEquals("AQI : NA", text(screen, R.id.aqi));
		assertEquals("Quality : GOOD", text(more, R.id.aqiStatusToday));
		assertEquals("UVI : 11", text(more, R.id.uviValueToday));
		assertEquals("Quality : NA", text(more, R.id.uviStatusToday));
		assertEquals("Quality : VERY POOR", text(more, R.id.aqiStatusTomorrow));
		assertEquals(R.drawable.vpoor, image(screen, R.id.aqiimage_2));
	}

	@Test
	public void shareHandsTheTextAndSavedUrlToTheShareSheet() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the url is in AQIPrefs before ShareMessageActivity
		// reads it.
		app.getSharedPreferences("AQIPrefs", Context.MODE_PRIVATE).edit()
				.putString("url", "http://share.example/pune").commit();
		SeeMoreTodayActivity more = moreInfo(aqiScreen(aqiIntent(153, 5, 250)), R.id.seeMore);

		Intent share = Screens.click(more, more.findViewById(R.id.shareaqitomorrow));
		// The share button names ShareMessageActivity explicitly, so follow takes the component
		// branch rather than the manifest lookup.
		assertEquals(ShareMessageActivity.class.getName(), share.getComponent().getClassName());
		ShareMessageActivity sharing = Screens.follow(share);

		// createChooser wraps the ACTION_SEND Intent under EXTRA_INTENT, which is why the send
		// Intent is read out of the chooser.
		Intent chooser = shadowOf(sharing).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// ShareMessageActivity adds one newline between MESSAGE and DESCRIPTION and one before the
		// url; every other line break comes from the extras themselves.
		assertEquals("PUNE CITY AREA\nTomorrow's Forecast:\nAQI : 250\nAQI Pollutant: PM10\nStatus: POOR\n"
				+ "\nHealth Advisory: Stay indoors\nhttp://share.example/pune", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(sharing.isFinishing());
	}
}
