/*
 * Stand-in for SWEDSPOT's automotive SDK, which the car's head unit provides
 * and which can't be had here. Only what WorkloadHandler uses.
 */
package com.swedspot.automotiveapi;

import com.swedspot.vil.distraction.DriverDistractionListener;
import com.swedspot.vil.policy.AutomotiveCertificate;

public class AutomotiveFactory {

	/**
	 * Creates a manager that reports driver distraction levels to the given
	 * listener. Nothing is called back while it is created.
	 * 
	 * @param certificate
	 * @param listener
	 * @param distractionListener
	 * @return the new manager
	 */
	public static AutomotiveManager createAutomotiveManagerInstance(
			AutomotiveCertificate certificate, AutomotiveListener listener,
			DriverDistractionListener distractionListener) {
		return new AutomotiveManager(distractionListener);
	}
}
