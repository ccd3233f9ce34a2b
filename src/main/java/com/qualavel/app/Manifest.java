/*
 * Holds a permission name as a string constant for Java code.
 */
package com.qualavel.app;

public final class Manifest {
	public static final class permission {


		public static final java.lang.String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
