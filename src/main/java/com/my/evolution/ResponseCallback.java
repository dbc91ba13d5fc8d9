/*
 * Answer to one Unity request: a JSON result, or the error, given once.
 */
package com.my.evolution;

import org.json.JSONObject;

public interface ResponseCallback {
    void onSuccess(JSONObject result);

    void onError(Exception error);
}
