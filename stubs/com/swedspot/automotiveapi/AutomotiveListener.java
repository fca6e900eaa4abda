/*
 * Stand-in for SWEDSPOT's automotive SDK, which the car's head unit provides
 * and which can't be had here. Only what WorkloadHandler uses.
 */
package com.swedspot.automotiveapi;

import android.swedspot.automotiveapi.AutomotiveSignal;

public interface AutomotiveListener {
	void timeout(int resultCode);

	void notAllowed(int resultCode);

	void receive(AutomotiveSignal signal);
}
