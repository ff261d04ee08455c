/*
 * Checks that IITMDataSource's getters give 0 or "" when a section or key is missing from its
 * JSON, and that getUrlToBeShared copes with no data at all. The shared instance's data field is
 * written directly, so no fetch runs.
 */
package com.melsano.airqualityindex;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IITMDataSourceTest {

	@Test
	public void missingFieldsReadAsZeroOrEmpty() throws Exception {
		IITMDataSource source = IITMDataSource.getInstance();
		source.data = null;
		assertEquals("", source.getUrlToBeShared());

		// todayAQI lacks two keys, tomorrowUVI is present but empty, and todayUVI and tomorrowAQI
		// are absent, so all three ways of missing data are read.
		source.data = new JSONObject("{\"todayAQI\": {\"AQI_index\": 153}, \"tomorrowUVI\": {}}");
		assertEquals(153, source.getCurrentAqiIndex());
		assertEquals("", source.getAqiWarning());
		assertEquals("", source.getAqiPollutant());
		assertEquals(0, source.getCurrentUviIndex());
		assertEquals("", source.getUviWarning());
		assertEquals("", source.getUviPollutant());
		assertEquals(0, source.getForecastAqiIndex());
		assertEquals("", source.getAqiTomorrowWarning());
		assertEquals("", source.getAqiPollutantTomorrow());
		assertEquals(0, source.getForecastUviIndex());
		assertEquals("", source.getUviTomorrowWarning());
		assertEquals("", source.getUviPollutantTomorrow());
		assertEquals("", source.getUrlToBeShared());
	}
}
