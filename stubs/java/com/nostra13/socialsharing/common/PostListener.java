/* Stand-in for the socialsharing library, which no registry serves: the listener of post results. */
package com.nostra13.socialsharing.common;

public interface PostListener {
	void onPostPublished();

	void onPostPublishingFailed();
}
