/*
 * Holds a fully qualified component type name as a constant.
 */
package com.wellavo.android.attribute;

public class ComponentNames {
	public static final String localImageComponentName="com.wellavo.flex.components.objects.wellavoImage::WellavoLocalImageComponent";
}
