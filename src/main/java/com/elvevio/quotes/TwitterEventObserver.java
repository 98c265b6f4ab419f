/*
 * Shows short toast messages for Twitter sign-in, posting and logout results reported through
 * TwitterEvents. registerListeners stores the activity used for toasts and attaches all three
 * listener objects, and unregisterListeners clears the activity and detaches the same objects. The
 * activity is held only weakly, so events that arrive after it is cleared or collected show no
 * toast. Pair each register call with an unregister call.
 */
package com.elvevio.quotes;

import android.app.Activity;
import android.widget.Toast;

import com.nostra13.socialsharing.common.AuthListener;
import com.nostra13.socialsharing.common.LogoutListener;
import com.nostra13.socialsharing.common.PostListener;
import com.nostra13.socialsharing.twitter.TwitterEvents;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class TwitterEventObserver {

	private AuthListener authListener = new AuthListener() {
		@Override
		public void onAuthSucceed() {
			showToastOnUIThread(R.string.toast_twitter_auth_success);
		}

		@Override
		public void onAuthFail(String error) {
			showToastOnUIThread(R.string.toast_twitter_auth_fail);
		}
	};
	private PostListener postListener = new PostListener() {
		@Override
		public void onPostPublishingFailed() {
			showToastOnUIThread(R.string.twitter_post_publishing_failed);
		}

		@Override
		public void onPostPublished() {
			showToastOnUIThread(R.string.twitter_post_published);
		}
	};
	private LogoutListener logoutListener = new LogoutListener() {
		@Override
		public void onLogoutComplete() {
			showToastOnUIThread(R.string.twitter_logged_out);
		}
	};

	/**
	 * Starts as an empty weak reference, so toasts are skipped until registerListeners supplies an
	 * activity.
	 */
	private Reference<Activity> context = new WeakReference<Activity>(null);

	private TwitterEventObserver() {
	}

	public static TwitterEventObserver newInstance() {
		return new TwitterEventObserver();
	}

	/**
	 * Posts the toast through runOnUiThread so a callback on a non-UI thread can still show it.
	 * Nothing is shown when no activity is held.
	 */
	private void showToastOnUIThread(final int textRes) {
		final Activity curActivity = context.get();
		if (curActivity != null) {
			curActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(curActivity, textRes, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void registerListeners(Activity context) {
		this.context = new WeakReference<Activity>(context);
		TwitterEvents.addAuthListener(authListener);
		TwitterEvents.addPostListener(postListener);
		TwitterEvents.addLogoutListener(logoutListener);
	}

	public void unregisterListeners() {
		context.clear();
		TwitterEvents.removeAuthListener(authListener);
		TwitterEvents.removePostListener(postListener);
		TwitterEvents.removeLogoutListener(logoutListener);
	}
}
