package com.melrofen.videokit;

public class Version {

	// TARGET_MARKET is one of the MARKET_* values below
	public static int MARKET_GOOGLE_PLAY = 0;
	public static int MARKET_AMAZON_APPSTORE = 1;
	public static boolean DEBUG = false;
	public static boolean IS_IN_LOG_ANALYSIS_MODE = false;

	// true for the pro version
	public static boolean IS_PRO = true; 

	/**
	 * The choice between the two markets is made only through this value.
	 */
	public static int TARGET_MARKET = Version.MARKET_GOOGLE_PLAY;	
	
}
