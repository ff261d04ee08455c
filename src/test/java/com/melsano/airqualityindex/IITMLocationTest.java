/*
 * Checks IITMLocation's nearest-area lookup, its main method and its lookup by pretty name. It
 * uses plain JUnit because none of these need Android.
 */
package com.melsano.airqualityindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class IITMLocationTest {

	@Test
	public void mainPrintsTheNearestKnownArea() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is restored in finally, so a failure in main cannot leave later tests
		// printing into the buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			IITMLocation.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("Pimpri Chinchwad City Area", printed.toString().trim());
	}

	@Test
	public void aPointMapsToTheClosestAreaAndMumbaiTiesToTheFirstListed() {
		assertSame(IITMLocation.SOUTH_DELHI, new IITMLocation("p", "p", 28.56, 77.19).getNearestKnownLocation());
		assertSame(IITMLocation.PUNE_SUB_URBAN_AREA, new IITMLocation("p", "p", 18.53, 73.78).getNearestKnownLocation());
		// For MUMBAI_WEST's own point the expected answer is MUMBAI_NORTH, not MUMBAI_WEST itself.
		assertSame(IITMLocation.MUMBAI_NORTH, IITMLocation.MUMBAI_WEST.getNearestKnownLocation());
	}

	@Test
	public void prettyNamesMapBackToTheirConstants() {
		assertSame(IITMLocation.MUMBAI_SOUTH_COLABA, IITMLocation.getIITMLocationByPrettyName("Mumbai South Colaba"));
		assertEquals(null, IITMLocation.getIITMLocationByPrettyName("Nowhere"));
		// An unknown name and null both give null rather than throwing.
		assertEquals(null, IITMLocation.getIITMLocationByPrettyName(null));
	}
}
