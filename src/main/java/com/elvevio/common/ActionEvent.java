/*
 * Carries an action code and an optional Bundle to the controller; the result comes back in
 * viewData of the same object.
 */
package com.elvevio.common;

import android.os.Bundle;

/**
 * A request from a screen to the controller, and the same object back with its result in
 * viewData.
 */
public class ActionEvent {
	public Object sender;
	public int action;
	public Object viewData;
	public Bundle bundle;

	public ActionEvent(Object sender, int action, Object viewData, Bundle bundle) {
		this.sender = sender;
		this.action = action;
		this.viewData = viewData;
		this.bundle = bundle;
	}
}
