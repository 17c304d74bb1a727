/*
 * Callbacks from AdView; onAdAdded is called when a new ad leaves two or more children.
 */
package com.nd.diandong;

public interface AdViewListener {
	
	public void onAdAdded();
	
	public void onAdRemoved();
}
