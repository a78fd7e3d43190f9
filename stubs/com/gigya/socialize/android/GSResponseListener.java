/*
 * Stand-in for the Gigya sign-in SDK's response listener (not served by any registry).
 */
package com.gigya.socialize.android;

import com.gigya.socialize.GSResponse;

public interface GSResponseListener {
    void onGSResponse(String method, GSResponse response, Object context);
}
