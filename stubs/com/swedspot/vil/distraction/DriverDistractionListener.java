/*
 * Stand-in for SWEDSPOT's automotive SDK, which the car's head unit provides
 * and which can't be had here. Only what WorkloadHandler uses.
 */
package com.swedspot.vil.distraction;

public interface DriverDistractionListener {
	void levelChanged(DriverDistractionLevel level);
}
