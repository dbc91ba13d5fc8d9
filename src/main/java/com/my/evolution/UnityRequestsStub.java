/*
 * Forwards requests from Unity to a RequestDispatcher and sends each answer back to Unity as JSON
 * text. makeRequest parses the argument text and calls invoke with a callback. The success branch,
 * the error branch and the synchronous failure path all end in sendResponse, which passes the text
 * to UnityPlayer.UnitySendMessage. setCallbackHandler picks the receiving object and method, and
 * these names are read as each reply is sent. Every reply carries the caller's requestId so Unity
 * can match it to its request.
 */
package com.my.evolution;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import global.utility.AppUtility;

import org.json.JSONException;
import org.json.JSONObject;

class UnityRequestsStub {

    private static final String TAG = "EvolutionMainActivity";

    /**
     * Unity object and method that receive every reply; both stay null until setCallbackHandler
     * runs.
     */
    private String mCallbackClassName;
    private String mCallbackFunctionName;
    private RequestDispatcher mDispatcher;

    public UnityRequestsStub(RequestDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    public void setCallbackHandler(String className, String functionName) {
        mCallbackClassName = className;
        mCallbackFunctionName = functionName;
    }

    /**
     * serializedArguments must be JSON object text. If parsing fails or invoke throws, the error
     * is logged and sent back as the error reply for this requestId.
     */
    public void makeRequest(String methodName, final long requestId, String serializedArguments) {
        try {
            Log.d(TAG, "makeRequest invoked");
            Log.d(TAG, "methodName: " + methodName);
            Log.d(TAG, "requestId: " + requestId);
            Log.d(TAG, "serializedArguments: " + AppUtility.limitString(serializedArguments, 1024));

            // requestId is final so the anonymous callback can capture it and tag the reply
            // whenever invoke calls back.
            mDispatcher.invoke(methodName, new JSONObject(serializedArguments),
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            Log.d(TAG, "makeRequest.onSuccess, result: " + AppUtility.limitString(result.toString(), 1024));
                            // Failures while building or sending the reply are only logged, so
                            // they are never thrown back into the dispatcher's call to onSuccess.
                            try {
                                sendSuccessResponse(requestId, result);
                            } catch (Exception e) {
                                Log.e(TAG, "makeRequest exception: " + e.toString());
                            }
                        }

                        @Override
                        public void onError(Exception error) {
                            Log.w(TAG, "makeRequest.onError, error: " + error.toString());
                            try {
                                sendErrorResponse(requestId, error);
                            } catch (Exception e) {
                                Log.e(TAG, "makeRequest exception: " + e.toString());
                            }
                        }
                    }
            );

        } catch (Exception e) {
            Log.e(TAG, "makeRequest exception: " + e.toString());
            e.printStackTrace();
            // Reached when the argument text is not a JSON object or invoke throws; the
            // exception's message becomes the error reply for this requestId.
            try {
                sendErrorResponse(requestId, e);
            } catch (Exception sendError) {
                Log.e(TAG, "makeRequest exception: " + sendError.toString());
            }
        }
    }

    private void sendResponse(JSONObject response){
        UnityPlayer.UnitySendMessage(mCallbackClassName, mCallbackFunctionName, response.toString());
    }

    /**
     * Success replies have the shape {"requestId": id, "data": result}, with the dispatcher's
     * result nested as an object.
     */
    private void sendSuccessResponse(long requestId, JSONObject arguments) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("requestId", requestId);
        response.put("data", arguments);
        Log.d(TAG, "sendSuccessResponse invoked");
        Log.d(TAG, "requestId: " + requestId);
        Log.d(TAG, "response: " + AppUtility.limitString(response.toString(), 1024));
        sendResponse(response);
    }

    private void sendErrorResponse(long requestId, Exception error) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("requestId", requestId);
        // Android's JSONObject removes the key when put is given null, so an exception without a
        // message yields a reply holding only requestId.
        response.put("error", error.getMessage());
        Log.d(TAG, "sendErrorResponse invoked");
        Log.d(TAG, "requestId: " + requestId);
        Log.d(TAG, "response: " + AppUtility.limitString(response.toString(), 1024));
        sendResponse(response);
    }
}
