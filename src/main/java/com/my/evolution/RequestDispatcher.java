package com.my.evolution;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries out a request that Unity made through UnityRequestsStub. The answer goes to the callback,
 * once; a request that cannot be read throws, and UnityRequestsStub answers with that error.
 */
public interface RequestDispatcher {
    void invoke(String methodName, JSONObject arguments, ResponseCallback callback) throws JSONException;
}
