/*
 * Action codes carried in ActionEvent.action. EventsController switches on them to route requests
 * to the model and results back to screens.
 */
package com.elvevio.constants;

public class Constants {
	public static final int GET_QUOCTES_BY_DATE = 1001;
	public static final int GET_QUOCTES_CALENDAR = 1002;
	public static final int ADD_FAVORITES = 1003;
	public static final int REMOVE_FAVORITES = 1004;
	public static final int GET_FAVORITES = 1005;
	public static final int GET_ALL_QUOCTES = 1006;
	public static final int GET_QUOC_BY_DATE = 1007;
	public static final int GET_QUOC_BY_DATE1 = 1008;

}
