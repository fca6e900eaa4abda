package android.sics.cando;

import java.util.HashMap;

public abstract class OemMapping{
	public static final String ANIMATION = "ANIMATION";
	public static final String PICTURE = "PICTURE";
	public static final String SOUND = "SOUND";
	public static final String INPUT = "INPUT";

	public static final String FONT_SIZE = "FONT_SIZE";
	public static final String BUTTON_SIZE = "BUTTON_SIZE";
	public static final String TEXT_LENGTH = "TEXT_LENGTH";
	
	/**
	 * Maps each function to the level threshold below which it is allowed.
	 */
	private HashMap<String, Integer> permissionMapping = new HashMap<String, Integer>();
	/**
	 * Last permission recorded per function; written only through setPermissionState.
	 */
	private HashMap<String, Integer> currentPermissionState = new HashMap<String, Integer>();
	
	protected void setPermission(String functionName, int level){
		permissionMapping.put(functionName, level);
	}
	
	protected void removePermission(String functionName){
		permissionMapping.remove(functionName);
	}
	
	public int getPermissionLevel(String functionName){
		if(permissionMapping.get(functionName) == null){
			// -1 means no threshold has been set for this function.
			return -1;
		}
		return permissionMapping.get(functionName);
	}
	
	/**
	 * Enabled only while level is strictly below the threshold. For example, with a threshold of
	 * 3, levels 0-2 give ENABLE and 3 or more give DISABLE. Unmapped functions are always DISABLE.
	 */
	public int getPermission(String functionName, int level){
		if(permissionMapping.get(functionName) != null && permissionMapping.get(functionName) > level){
			return DistractionPermission.ENABLE;
		} else {
			return DistractionPermission.DISABLE;
		}
	}
	
	public void setPermissionState(String function, int permission){
		currentPermissionState.put(function, permission);
	}
	
	public int getPermissionState(String function){
		if(currentPermissionState.get(function) == null){
			return -1;
		}
		return currentPermissionState.get(function);
	}
	
	/**
	 * Only compares and records nothing, so callers must call setPermissionState themselves or
	 * every call reports a change.
	 */
	public boolean isPermissionStateChanged(String function, int level){
		if(getPermissionState(function) == -1){ // no state available
			return true;
		} else {
			if(getPermission(function, level) == getPermissionState(function)){ // same as before
				return false;
			} else { // state changed
				return true;
			}
		}
	}
	
	/**
	 * Calculates limit values (like font size, button size or max text length) 
	 * based on workload level. Must be implemented by the OEM specific workload mapping. 
	 * Also see {@link VolvoOemMapping}.
	 * 
	 * @param functionName FONT_SIZE, BUTTON_SIZE or TEXT_LENGTH constant
	 * @param level Current workload level
	 * @return Calculated limit value for given functionName and level
	 * @throws NoLimitValueException
	 */
	public abstract float getLimitValue(String functionName, int level) throws NoLimitValueException;
}
