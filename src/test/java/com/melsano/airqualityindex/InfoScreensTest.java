/*
 * Follows the AQI screen's menu into the About Us, AQI info and UVI info screens, and opens the
 * tomorrow-details, settings and change-location screens directly. Each test checks the Intents
 * its clicks start and the text shown. menu clicks an options item and returns what it started.
 * Screens.follow turns that Intent into the next live screen, so a chain of clicks runs as on a
 * device.
 */
package com.melsano.airqualityindex;

import static com.melsano.airqualityindex.AQIActivityTest.aqiIntent;
import static com.melsano.airqualityindex.AQIActivityTest.aqiScreen;
import static com.melsano.airqualityindex.AQIActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	static Intent menu(AQIActivity screen, int itemId) {
		shadowOf(screen).clickMenuItem(itemId);
		// Gives null when the item started nothing, and follow would then fail with a
		// NullPointerException on getComponent.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void aboutUsSharesDialsOpensTheVendorAndCloses() throws Exception {
		AboutUs about = Screens.follow(menu(aqiScreen(aqiIntent(153, 5, 0)), R.id.action_aboutus));

		Intent share = Screens.click(about, about.findViewById(R.id.share1));
		assertEquals(ShareMessageActivity.class.getName(), share.getComponent().getClassName());
		// The About Us share passes fixed text through the MESSAGE and DESCRIPTION extras that
		// ShareMessageActivity joins.
		assertEquals("Mobile App: SAFAR-Air", share.getStringExtra("MESSAGE"));
		assertEquals("Know Quality Of Air You Breath", share.getStringExtra("DESCRIPTION"));

		assertEquals("1800 555 0100", text(about, R.id.about_us_text_4));
		Intent dial = Screens.click(about, about.findViewById(R.id.about_us_text_4));
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The tel: URI holds the shown number with its spaces removed.
		assertEquals(Uri.parse("tel:18005550100"), dial.getData());

		Intent web = Screens.click(about, about.findViewById(R.id.about_us_text_5));
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://www.vendor.example"), web.getData());

		about.findViewById(R.id.closeActivity).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void aqiInfoAndUviInfoLinkToEachOtherAndClose() throws Exception {
		AqiInfo aqiInfo = Screens.follow(menu(aqiScreen(aqiIntent(153, 5, 0)), R.id.action_aqi_info));
		assertEquals("See UVI Info..", text(aqiInfo, R.id.seeMoreUVI));

		UVIinfo uviInfo = Screens.follow(Screens.click(aqiInfo, aqiInfo.findViewById(R.id.seeMoreUVI)));
		// UVIinfo is expected to install a custom action-bar view.
		assertNotNull(uviInfo.getActionBar().getCustomView());
		assertEquals("See AQI Info..", text(uviInfo, R.id.seeMoreAQI));

		// Following seeMoreAQI builds a new AqiInfo, so two info screens are live at once and each
		// close button finishes only its own.
		AqiInfo back = Screens.follow(Screens.click(uviInfo, uviInfo.findViewById(R.id.seeMoreAQI)));
		uviInfo.findViewById(R.id.close_activity).performClick();
		assertTrue(uviInfo.isFinishing());
		back.findViewById(R.id.close_activity).performClick();
		assertTrue(back.isFinishing());
	}

	@Test
	public void tomorrowsDetailsShowTheirExtras() {
		// Every value, figures included, is passed as a String extra, and the screen adds its own
		// labels such as "AQI value : ".
		Intent intent = new Intent().putExtra("aqiValueTomorrow", "250").putExtra("aqiPollutantTomorrow", "PM10")
				.putExtra("aqiStatusTomorrow", "POOR").putExtra("uviValueTomorrow", "7")
				.putExtra("uviPollutantTomorrow", "UV-B").putExtra("uviStatusTomorrow", "POOR");
		SeeMoreTommorowActivity tomorrow = Robolectric.buildActivity(SeeMoreTommorowActivity.class, intent).setup().get();

		assertEquals("AQI value : 250", text(tomorrow, R.id.aqiValueTomorrow));
		assertEquals("Pollutant : PM10", text(tomorrow, R.id.aqiPollutantTomorrow));
		assertEquals("Quality : POOR", text(tomorrow, R.id.aqiStatusTomorrow));
		assertEquals("UVI value : 7", text(tomorrow, R.id.uviValueTomorrow));
		assertEquals("Pollutant : UV-B", text(tomorrow, R.id.uviPollutantTomorrow));
		assertEquals("Quality : POOR", text(tomorrow, R.id.uviStatusTomorrow));
	}

	@Test
	public void settingsOpensChangeLocationWithDelhisAreas() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The settings layout's first child is the row that opens CityActivity.
		CityActivity city = Screens.follow(Screens.click(settings, Screens.layoutChild(settings, 0)));

		Spinner subCities = (Spinner) city.findViewById(R.id.subcitySpinner);
		// Idling lets the city spinner's first selection fill the sub-city spinner; the asserts
		// expect five areas with NORTH_DELHI first.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(5, subCities.getAdapter().getCount());
		assertEquals(IITMLocation.NORTH_DELHI, subCities.getAdapter().getItem(0));
	}
}
