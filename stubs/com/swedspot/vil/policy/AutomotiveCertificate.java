/*
 * Stand-in for SWEDSPOT's automotive SDK, which the car's head unit provides
 * and which can't be had here. Only what WorkloadHandler uses.
 */
package com.swedspot.vil.policy;

public class AutomotiveCertificate {
	public AutomotiveCertificate(byte[] certificate) {
	}
}
