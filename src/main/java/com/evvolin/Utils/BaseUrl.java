/*
 * Holds the HTTP endpoints for the app version check and the home page JSON data.
 */
package com.evvolin.Utils;

public class BaseUrl {
	public static final String UPDATE_URL = "http://updates.example/index.php/interface/work/appVersion?";
	public static final String HOME_URL ="http://homedata.example/data/mainpage.json";
}
