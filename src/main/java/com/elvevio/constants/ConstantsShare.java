package com.elvevio.constants;

/**
 * Sharing credentials are held as static constants, and the class is never instantiated.
 */
public class ConstantsShare {

	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

	private ConstantsShare() {
		// Private constructor to not allow the class to be instantiated
	}

}
