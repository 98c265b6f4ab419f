/* Stand-in for the socialsharing library, which no registry serves: the listener of sign-outs. */
package com.nostra13.socialsharing.common;

public interface LogoutListener {
	void onLogoutComplete();
}
