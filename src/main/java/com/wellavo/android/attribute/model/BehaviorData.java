/*
 * Plain holder of one authored event rule; every field is text, and nothing here checks that any
 * is set or that the ids exist.
 */
package com.wellavo.android.attribute.model;

/**
 * What a component does on an event: functionName with functionValue, aimed at componentId, or
 * at alternateComponentId when that component is not on the page.
 */
public class BehaviorData {
	public String eventName;
	public String eventValue;
	public String functionName;
	public String functionValue;
	public String componentId;
	public String alternateComponentId;
}
