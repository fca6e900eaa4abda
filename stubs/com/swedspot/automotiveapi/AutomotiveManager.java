/*
 * Stand-in for SWEDSPOT's automotive SDK, which the car's head unit provides
 * and which can't be had here. The car is not rebuilt: setDriverDistractionLevel
 * plays the car reporting a level.
 */
package com.swedspot.automotiveapi;

import com.swedspot.vil.distraction.DriverDistractionLevel;
import com.swedspot.vil.distraction.DriverDistractionListener;

public class AutomotiveManager {
	private final DriverDistractionListener distractionListener;

	AutomotiveManager(DriverDistractionListener distractionListener) {
		this.distractionListener = distractionListener;
	}

	/**
	 * Plays the car reporting a new driver distraction level.
	 * 
	 * @param level
	 */
	public void setDriverDistractionLevel(int level) {
		distractionListener.levelChanged(new DriverDistractionLevel(level));
	}
}
