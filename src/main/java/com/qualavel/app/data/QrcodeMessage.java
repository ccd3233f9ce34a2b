/*
 * Declares a class with no fields, methods or declared supertype.
 */
package com.qualavel.app.data;

public class QrcodeMessage {
	
}
