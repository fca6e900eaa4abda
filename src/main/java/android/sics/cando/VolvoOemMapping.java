/*
 * Sets permission thresholds and per-level minimum font and button sizes that getLimitValue
 * returns. getPermission enables a function while the level stays below its threshold: pictures
 * and sound at levels 0 to 2, animation and input only at level 0.
 */
package android.sics.cando;

import android.content.res.Resources;
import android.util.TypedValue;

public final class VolvoOemMapping extends OemMapping{

	private final float[] MIN_FONT_SIZES;
	private final float[] MIN_BUTTON_SIZES;
	
	public VolvoOemMapping(Resources res){
		setPermission(ANIMATION, DistractionPermission.ENABLE);
		setPermission(PICTURE, 3);
		setPermission(SOUND, 3);
		setPermission(INPUT, DistractionPermission.ENABLE);
	
		// font size in sp/dp
		MIN_FONT_SIZES = new float[] { -1, 18, 20, 22, 24};
		// button size in pixels, derived from millimetres
		MIN_BUTTON_SIZES = new float[] { -1, getPixelsFromMm(res, 15), getPixelsFromMm(res,20), getPixelsFromMm(res,25), getPixelsFromMm(res,25)};
	}
	
	private float getPixelsFromMm(Resources res, int mm){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, res.getDisplayMetrics());
	}
	
	@Override
	public float getLimitValue(String functionName, int level) throws NoLimitValueException {
		if(level < 0){
			throw new NoLimitValueException("Level is below zero (" + level + ") for function " + functionName);
		}
		// Index 0 holds -1, meaning no minimum; levels above 4 fail this length check and fall
		// through to the exception.
		if(OemMapping.FONT_SIZE.equals(functionName) && MIN_FONT_SIZES.length > level){
			return MIN_FONT_SIZES[level];
		} else if(OemMapping.BUTTON_SIZE.equals(functionName) && MIN_BUTTON_SIZES.length > level){
			return MIN_BUTTON_SIZES[level];
		} else if(OemMapping.TEXT_LENGTH.equals(functionName)){
			// Text length ignores the tables: 30 characters at every level from 1 up.
			return (level >= 1) ? 30 : -1;
		}
		
		throw new NoLimitValueException("No limit value could be calculated for function " 
			+ functionName + " and level " + level);
	}
}
