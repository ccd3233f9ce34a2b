package com.qualavel.stub;

/** The stand-in server's part for TODO. */
class Photos {
	static void register(final StandInServer s) {
	}

	static void stop(StandInServer s) {
	}
}
