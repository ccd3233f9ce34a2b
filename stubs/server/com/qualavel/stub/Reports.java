package com.qualavel.stub;

/** The stand-in server's part for TODO. */
class Reports {
	static void register(final StandInServer s) {
	}
}
