/*
 * Stand-in for the socialsharing library's Twitter client, which no registry serves. Twitter
 * sign-in is a sign-in service that can't be had here, so this client never signs in: asking it
 * to authorize tells the auth listeners that sign-in failed, and a post, never signed in, fails.
 */
package com.nostra13.socialsharing.twitter;

import android.app.Activity;
import android.content.Context;

public class TwitterFacade {
	/**
	 * Ignores all three arguments, which the library's client keeps for its Twitter sign-in.
	 */
	public TwitterFacade(Context context, String consumerKey, String consumerSecret) {
	}

	public boolean isAuthorized() {
		return false;
	}

	public void authorize(Activity activity) {
		TwitterEvents.onAuthFail("Twitter sign-in is not available");
	}

	public void publishMessage(String message) {
		TwitterEvents.onPostPublishingFailed();
	}
}
