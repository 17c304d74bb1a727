/*
 * Overrides nothing, and the adapter argument is not kept.
 */
package com.adsmogo.adapters.api;

import android.webkit.WebChromeClient;

// The WeiQian banner's WebChromeClient: the browser's defaults.
final class WeiQianChromeClient extends WebChromeClient {
	WeiQianChromeClient(WeiQianAPIAdapter adapter) {
	}
}
