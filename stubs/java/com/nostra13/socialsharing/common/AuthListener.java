/* Stand-in for the socialsharing library, which no registry serves: the listener of sign-in results. */
package com.nostra13.socialsharing.common;

public interface AuthListener {
	void onAuthSucceed();

	void onAuthFail(String error);
}
