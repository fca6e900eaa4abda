/*
 * Stand-in for SWEDSPOT's automotive SDK, which the car's head unit provides
 * and which can't be had here. WorkloadHandler only names this type.
 */
package android.swedspot.automotiveapi;

public class AutomotiveSignal {
}
