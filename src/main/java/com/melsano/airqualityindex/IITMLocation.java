/*
 * Models a named point in decimal degrees, plus a fixed catalogue of shared static locations in
 * Pune, Pimpri Chinchwad, Delhi and Mumbai. getNearestKnownLocation maps any coordinates onto that
 * catalogue by ranking every entry with distanceFrom and keeping the closest.
 * getIITMLocationByPrettyName maps a display string back to the matching constant. The constants
 * are ordinary mutable instances, so a setter called on one changes it for every caller of either
 * lookup, and toString prints an instance as its pretty name.
 */
package com.melsano.airqualityindex;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Implements Serializable with a fixed serialVersionUID, so serialized instances are accepted back
 * only while that number stays unchanged.
 */
public class IITMLocation implements Serializable{

	private static final long serialVersionUID = 1L;
	public static final boolean		showLogs				= false;
	public static final String		TAG							= IITMLocation.class.getSimpleName();
	/*
	 * Known locations for which IITM has published the data.
	 * */
	public static final IITMLocation PUNE_CITY_AREA							= new IITMLocation("Pune City Area", "Pune City Area", 18.527488, 73.849246);
	public static final IITMLocation PUNE_SUB_URBAN_AREA					= new IITMLocation("Pune Sub-urban Area","Pune Sub-urban Area", 18.535278, 73.782770);
	public static final IITMLocation PIMPRI_CHINCHWAD_CITY_AREA				= new IITMLocation("Pimpri Chinchwad City Area", "Pimpri Chinchwad City Area",18.560417, 73.836025);
	public static final IITMLocation PIMPRI_CHINCHWAD_SUB_URBAN_AREA		= new IITMLocation("Pimpri Chinchwad Sub urban Area", "Pimpri Chinchwad Sub urban Area", 18.618622, 73.803731);

	public static final IITMLocation NORTH_DELHI							= new IITMLocation("North Delhi","North Delhi", 28.676314, 77.224977);
	public static final IITMLocation SOUTH_DELHI							= new IITMLocation("South Delhi", "South Delhi", 28.554900, 77.191900);
	public static final IITMLocation EAST_DELHI								= new IITMLocation("East Delhi", "East Delhi", 28.640000, 77.290000);
	public static final IITMLocation WEST_DELHI								= new IITMLocation("West Delhi", "West Delhi", 28.660800, 77.100800);
	public static final IITMLocation CENTRAL_DELHI							= new IITMLocation("Central Delhi","Central Delhi", 28.645000, 77.245000);
	
	/**
	 * Every Mumbai constant is built with the same coordinates (18.975000, 72.825833), so distance
	 * ranking cannot separate them; they differ only by name.
	 */
	public static final IITMLocation MUMBAI_NORTH_EAST						= new IITMLocation("Mumbai North East","Mumbai North East", 18.975000, 72.825833);
	public static final IITMLocation MUMBAI_NORTH_WEST						= new IITMLocation("Mumbai North West","Mumbai North West", 18.975000, 72.825833);
	public static final IITMLocation MUMBAI_NORTH_CENTRAL					= new IITMLocation("Mumbai North Central","Mumbai North Central", 18.975000, 72.825833);
	public static final IITMLocation MUMBAI_SOUTH_COLABA					= new IITMLocation("Mumbai South Colaba","Mumbai South Colaba", 18.975000, 72.825833);
	public static final IITMLocation MUMBAI_SOUTH_MAZAGAON					= new IITMLocation("Mumbai South Mazagaon","Mumbai South Mazagaon", 18.975000, 72.825833);
	public static final IITMLocation MUMBAI_NORTH_WORLI						= new IITMLocation("Mumbai North Worli","Mumbai North Worli", 18.975000, 72.825833);
	public static final IITMLocation MUMBAI_SOUTH							= new IITMLocation("Mumbai South","Mumbai South", 18.975000, 72.825833);
	public static final IITMLocation MUMBAI_WEST							= new IITMLocation("Mumbai West","Mumbai West", 18.975000, 72.825833);
	public static final IITMLocation MUMBAI_SOUTH_CENTER					= new IITMLocation("Mumbai South Center","Mumbai South Center", 18.975000, 72.825833);
	public static final IITMLocation MUMBAI_NORTH							= new IITMLocation("Mumbai North","Mumbai North", 18.975000, 72.825833);

	/**
	 * Coordinates in decimal degrees, with positive values for north latitude and east longitude
	 * as in the constants; package-private, so same-package code can change them without the
	 * setters.
	 */
	double							latitude;
	double							longitude;
	String							name;
	String							prettyName;

	/**
	 * Stores the arguments without validation; every constant passes the same string for name and
	 * prettyName, and only prettyName feeds toString and the pretty-name lookup.
	 */
	public IITMLocation(String name, String prettyName, double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.prettyName = prettyName;
	}

	public String getPrettyName() {
		return prettyName;
	}

	public void setPrettyName(String prettyName) {
		this.prettyName = prettyName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Straight-line distance over raw degrees, not a great-circle distance, so the result is in
	 * degrees and serves only for ranking. Example: North Delhi and South Delhi differ by 0.121414
	 * in latitude and 0.033077 in longitude, giving sqrt(0.014741 + 0.001094) ≈ 0.1258. A null
	 * argument throws NullPointerException on its first getter call.
	 */
	public double distanceFrom(IITMLocation l2) {
		return Math.sqrt(Math.pow((l2.getLatitude() - getLatitude()), 2) + Math.pow((l2.getLongitude() - getLongitude()), 2));
	}

	public IITMLocation getNearestKnownLocation() {
		// The candidate list is rebuilt on each call, and its order matters because ties go to the
		// earliest entry.
		LinkedList<IITMLocation> knownLocations = new LinkedList<IITMLocation>();
		knownLocations.add(NORTH_DELHI);
		knownLocations.add(SOUTH_DELHI);
		knownLocations.add(EAST_DELHI);
    	knownLocations.add(WEST_DELHI);
		knownLocations.add(CENTRAL_DELHI);
		knownLocations.add(PUNE_CITY_AREA);
		knownLocations.add(PUNE_SUB_URBAN_AREA);
		knownLocations.add(PIMPRI_CHINCHWAD_CITY_AREA);
		knownLocations.add(PIMPRI_CHINCHWAD_SUB_URBAN_AREA);
		knownLocations.add(MUMBAI_NORTH);
		knownLocations.add(MUMBAI_NORTH_CENTRAL);
		knownLocations.add(MUMBAI_SOUTH);
		knownLocations.add(MUMBAI_NORTH_EAST);
		knownLocations.add(MUMBAI_NORTH_WEST);
		knownLocations.add(MUMBAI_NORTH_WORLI);
		knownLocations.add(MUMBAI_SOUTH_CENTER);
		knownLocations.add(MUMBAI_SOUTH_COLABA);
		knownLocations.add(MUMBAI_SOUTH_MAZAGAON);
		knownLocations.add(MUMBAI_WEST);
		
		// Starting at Double.MAX_VALUE lets the first finite distance replace the seed.
		double smallestDistance = Double.MAX_VALUE;
		// Returned only if no distance falls below MAX_VALUE, for instance when this location has
		// NaN coordinates, since every comparison with NaN is false.
		IITMLocation nearestLocation = IITMLocation.PUNE_CITY_AREA;

		for (IITMLocation knownLocation : knownLocations) {
			// distance = square_root((Xa - Xb)^2 + (Ya - Yb)^2).
			double distance = distanceFrom(knownLocation);

			// Strict less-than keeps the first of equal distances, so because the Mumbai entries
			// share coordinates, MUMBAI_NORTH, listed first among them, is always returned for a
			// point nearest Mumbai.
			if (distance < smallestDistance) {
				smallestDistance = distance;
				nearestLocation = knownLocation;
			}
		}

		return nearestLocation;
	}

	@Override
	public String toString() {
		return prettyName;
	}

	/**
	 * The point (18.560413, 73.836026) differs from Pimpri Chinchwad City Area by 0.000004 and
	 * 0.000001 degrees, about 0.0000041 apart, so "Pimpri Chinchwad City Area" is printed through
	 * toString.
	 */
	public static void main(String[] args) {
		IITMLocation myLocation = new IITMLocation("Advant", "Advant", 18.560413, 73.836026);
		System.out.println(myLocation.getNearestKnownLocation());
	}
	
	
	/**
	 * Exact, case-sensitive match against each constant's current prettyName; returns null for a
	 * null argument or for any string that matches none.
	 */
	public static IITMLocation getIITMLocationByPrettyName(String prettyName){
		IITMLocation nearestIITMLocation = null;
		
		if(prettyName != null){
			// As constructed, the constants' pretty names are all distinct, so at most one branch
			// matches and branch order does not change the result.
			if (prettyName.equals(IITMLocation.CENTRAL_DELHI.getPrettyName())) {
				nearestIITMLocation = IITMLocation.CENTRAL_DELHI;
			} else if (prettyName.equals(IITMLocation.NORTH_DELHI.getPrettyName())) {
				nearestIITMLocation = IITMLocation.NORTH_DELHI;
			} else if (prettyName.equals(IITMLocation.SOUTH_DELHI.getPrettyName())) {
				nearestIITMLocation = IITMLocation.SOUTH_DELHI;
			} else if (prettyName.equals(IITMLocation.EAST_DELHI.getPrettyName())) {
				nearestIITMLocation = IITMLocation.EAST_DELHI;
			} else if (prettyName.equals(IITMLocation.WEST_DELHI.getPrettyName())) {
				nearestIITMLocation = IITMLocation.WEST_DELHI;
			} else if (prettyName.equals(IITMLocation.PUNE_CITY_AREA.getPrettyName())) {
				nearestIITMLocation = IITMLocation.PUNE_CITY_AREA;
			} else if (prettyName.equals(IITMLocation.PUNE_SUB_URBAN_AREA.getPrettyName())) {
				nearestIITMLocation = IITMLocation.PUNE_SUB_URBAN_AREA;
			} else if (prettyName.equals(IITMLocation.PIMPRI_CHINCHWAD_CITY_AREA.getPrettyName())) {
				nearestIITMLocation = IITMLocation.PIMPRI_CHINCHWAD_CITY_AREA;
			} else if (prettyName.equals(IITMLocation.PIMPRI_CHINCHWAD_SUB_URBAN_AREA.getPrettyName())) {
				nearestIITMLocation = IITMLocation.PIMPRI_CHINCHWAD_SUB_URBAN_AREA;
			} else if (prettyName.equals(IITMLocation.MUMBAI_NORTH.getPrettyName())) {
				nearestIITMLocation = IITMLocation.MUMBAI_NORTH;
			} else if (prettyName.equals(IITMLocation.MUMBAI_NORTH_CENTRAL.getPrettyName())) {
				nearestIITMLocation = IITMLocation.MUMBAI_NORTH_CENTRAL;
			}else if (prettyName.equals(IITMLocation.MUMBAI_NORTH_EAST.getPrettyName())) {
				nearestIITMLocation = IITMLocation.MUMBAI_NORTH_EAST;
			}else if (prettyName.equals(IITMLocation.MUMBAI_NORTH_WEST.getPrettyName())) {
				nearestIITMLocation = IITMLocation.MUMBAI_NORTH_WEST;
			}else if (prettyName.equals(IITMLocation.MUMBAI_NORTH_WORLI.getPrettyName())) {
				nearestIITMLocation = IITMLocation.MUMBAI_NORTH_WORLI;
			}else if (prettyName.equals(IITMLocation.MUMBAI_SOUTH.getPrettyName())) {
				nearestIITMLocation = IITMLocation.MUMBAI_SOUTH;
			}else if (prettyName.equals(IITMLocation.MUMBAI_SOUTH_CENTER.getPrettyName())) {
				nearestIITMLocation = IITMLocation.MUMBAI_SOUTH_CENTER;
			}else if (prettyName.equals(IITMLocation.MUMBAI_SOUTH_COLABA.getPrettyName())) {
				nearestIITMLocation = IITMLocation.MUMBAI_SOUTH_COLABA;
			}else if (prettyName.equals(IITMLocation.MUMBAI_SOUTH_MAZAGAON.getPrettyName())) {
				nearestIITMLocation = IITMLocation.MUMBAI_SOUTH_MAZAGAON;
			}else if (prettyName.equals(IITMLocation.MUMBAI_WEST.getPrettyName())) {
				nearestIITMLocation = IITMLocation.MUMBAI_WEST;
			}
		}
		
		return nearestIITMLocation;
	}
}
