/*
 * Holds the two states that OemMapping.getPermission returns and callbacks receive.
 */
package android.sics.cando;

public class DistractionPermission{
	public static final int DISABLE = 0;
	public static final int ENABLE = 1;
}
