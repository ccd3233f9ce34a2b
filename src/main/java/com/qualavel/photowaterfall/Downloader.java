/*
 * Declares copying a URL's content into a caller-supplied OutputStream, reporting the outcome as a
 * boolean.
 */
package com.qualavel.photowaterfall;

import java.io.OutputStream;

public interface Downloader {
	boolean downloadToLocalStreamByUrl(String urlString,
			OutputStream outputStream);
}
