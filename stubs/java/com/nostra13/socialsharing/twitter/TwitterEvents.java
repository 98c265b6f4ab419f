/*
 * Stand-in for the socialsharing library, which no registry serves: the registry of Twitter event
 * listeners, which TwitterFacade tells of each result.
 */
package com.nostra13.socialsharing.twitter;

import com.nostra13.socialsharing.common.AuthListener;
import com.nostra13.socialsharing.common.LogoutListener;
import com.nostra13.socialsharing.common.PostListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Only failures go out here: nothing tells auth or post listeners of success, or logout listeners
 * of a sign-out, as the library's registry does.
 */
public class TwitterEvents {
	private static final Set<AuthListener> authListeners = new CopyOnWriteArraySet<AuthListener>();
	private static final Set<PostListener> postListeners = new CopyOnWriteArraySet<PostListener>();
	private static final Set<LogoutListener> logoutListeners = new CopyOnWriteArraySet<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	public static void removeAuthListener(AuthListener listener) {
		authListeners.remove(listener);
	}

	public static void addPostListener(PostListener listener) {
		postListeners.add(listener);
	}

	public static void removePostListener(PostListener listener) {
		postListeners.remove(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		logoutListeners.add(listener);
	}

	public static void removeLogoutListener(LogoutListener listener) {
		logoutListeners.remove(listener);
	}

	static void onAuthFail(String error) {
		for (AuthListener listener : authListeners)
			listener.onAuthFail(error);
	}

	static void onPostPublishingFailed() {
		for (PostListener listener : postListeners)
			listener.onPostPublishingFailed();
	}
}
