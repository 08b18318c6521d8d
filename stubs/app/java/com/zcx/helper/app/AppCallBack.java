// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.app;

/**
 * Marker for a screen's callback object; see AppApplication.putCallBack / getCallBack.
 */
public interface AppCallBack {
}
