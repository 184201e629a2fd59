/*
 * Gathers the server endpoint strings, JSON field keys, grid layout numbers and mutable shared
 * state in public static fields, so callers use them through the class rather than through an
 * instance.
 */
package com.example.util;

import android.app.ProgressDialog;

import com.example.item.ItemAbout;
import com.example.item.ItemCity;

import java.io.Serializable;

/**
 * Holds the server URLs, JSON keys and shared state used across the app.
 */
public class Constant implements Serializable {

    private static final long serialVersionUID = 1;
	/**
	 * Not final, but the endpoint constants below copy its value when the class initialises, so
	 * reassigning it later leaves them unchanged.
	 */
	public static String SERVER_URL = "http://www.radio-host.example/cuentausauno/radiosudafricaandroid/";
	public static final String SERVER_IMAGE_UPFOLDER_THUMB = SERVER_URL+"/images/thumb/";

	public static final String CITY_URL = SERVER_URL + "/api.php?city_list";
	public static final String RADIOLIST_LATEST_URL = SERVER_URL + "/api.php?latest";
	/**
	 * Callers append the city id to this prefix, since the query string ends at the equals sign.
	 */
	public static final String RADIO_BY_CITY_URL = SERVER_URL + "/api.php?city_id=";
	public static final String RADIO_URL = SERVER_URL + "/api.php?radio_id=";
	public static final String APP_DETAILS_URL = SERVER_URL + "/api.php";
	public static final String URL_ABOUT_US_LOGO = SERVER_URL + "/images/";

	public static final String RADIO_ID = "id";
	public static final String RADIO_IMAGE_SMALL = "video_thumbnail_s";
	public static final String RADIO_IMAGE_BIG = "video_thumbnail_b";
	public static final String RADIO_FREQ = "radio_frequency";
	public static final String RADIO_IMAGE = "radio_url";
	public static final String RADIO_VIEWS = "views";
	public static final String RADIO_NAME = "radio_name";
	public static final String CITY_NAME = "city_name";
	public static final String CITY_CID = "cid";

	/**
	 * Playing state is held as a string starting at "0", not as a boolean.
	 */
	public static String IS_PLAYING = "0";
	
	public static final String TAG_ROOT = "ONLINE_RADIO";
	public static final int NUM_OF_COLUMNS = 2;
	public static final int GRID_PADDING = 3; 
	
	/**
	 * Stays 0 until some caller assigns it.
	 */
	public static int columnWidth = 0;
	public static int which = 0;
	public static ItemCity itemCity;	
	public static ItemAbout itemAbout;
	public static ProgressDialog pd;
	/**
	 * Boxed Boolean starting true, shared by every caller.
	 */
	public static Boolean isFirstPlay = true;

}
