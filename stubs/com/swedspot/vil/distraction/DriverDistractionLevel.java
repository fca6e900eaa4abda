/*
 * Stand-in for SWEDSPOT's automotive SDK, which the car's head unit provides
 * and which can't be had here. Only what WorkloadHandler uses.
 */
package com.swedspot.vil.distraction;

public class DriverDistractionLevel {
	private final int level;

	public DriverDistractionLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	@Override
	public String toString() {
		return String.valueOf(level);
	}
}
