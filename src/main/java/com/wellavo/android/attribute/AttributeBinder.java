/*
 * Copies one key/value attribute onto a ComponentModel, matching keys case-sensitively; unknown
 * keys are ignored and a null key throws NullPointerException.
 */
package com.wellavo.android.attribute;

import com.wellavo.android.attribute.model.ComponentModel;

public class AttributeBinder {
	public static void bindAttribute(ComponentModel componentModel,
			String key, String value) {
		if (key.equals("ModuleID")) {
			componentModel.setModuleId(value);
		}
		if (key.equals("sourceID")) {
			componentModel.getImagePaths().add(value);
		}
		// mouse-up sources share the list of regular sources
		if (key.equals("mouseUpSourceID")) {
			componentModel.getImagePaths().add(value);
		}

		if (key.equals("mouseDownSourceID")) {
			componentModel.getPressedImagePaths().add(value);
		}

		if (key.equals("itemWidth") || key.equals("ItemWidth")) {
			// Parses as a double, then truncates toward zero, so "12.7" becomes 12; non-numeric
			// text throws NumberFormatException.
			componentModel.setItemWidth((new Double(value)).intValue());
		}
		if (key.equals("itemHeight") || key.equals("ItemHeight")) {
			componentModel.setItemHeight((new Double(value)).intValue());
		}
		if (key.equals("TimerDelay")) {
			// Needs an integer string, so "1.5" throws NumberFormatException.
			componentModel.setTimerDelay(Long.valueOf(value).longValue());
		}
	}
}
