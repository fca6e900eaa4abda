/*
 * Thrown by getLimitValue when no limit exists for a function and level.
 */
package android.sics.cando;

public class NoLimitValueException extends Exception{

	private static final long serialVersionUID = 1L;

	public NoLimitValueException() { super(); }
	public NoLimitValueException(String message) { super(message); }
}
