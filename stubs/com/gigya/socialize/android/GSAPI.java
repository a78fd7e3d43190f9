/*
 * Stand-in for the Gigya sign-in SDK's GSAPI (not served by any registry). Sign-in answers with
 * the account it was given through setAccount (the host's part: no account, no sign-in); it keeps
 * the session and the comments posted to each stream for the life of the process, and answers
 * every request at once with the JSON that the real service would send.
 */
package com.gigya.socialize.android;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GSAPI {

    private static GSAPI instance;

    private JSONObject account;
    private boolean signedIn;
    private final Map<String, JSONArray> comments = new HashMap<>();

    public static synchronized GSAPI getInstance() {
        if (instance == null) {
            instance = new GSAPI();
        }
        return instance;
    }

    /** The account that sign-in answers with; null refuses sign-in. Ends any session. */
    public void setAccount(GSObject account) {
        try {
            this.account = account != null ? new JSONObject(account.toString()) : null;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        signedIn = false;
    }

    public void sendRequest(String method, GSObject params, GSResponseListener listener, Object context) {
        try {
            listener.onGSResponse(method, new GSResponse(answer(method, params).toString()), context);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject answer(String method, GSObject params) throws JSONException {
        switch (method) {
            case "accounts.login":
                if (account == null) {
                    return error(403042, "Invalid LoginID");
                }
                signedIn = true;
                return new JSONObject(account.toString()).put("errorCode", 0);
            case "accounts.getJWT":
                if (!signedIn) {
                    return error(403005, "Unauthorized user");
                }
                return new JSONObject().put("errorCode", 0).put("id_token", "jwt." + account.optString("UID"));
            case "comments.getComments":
                return new JSONObject().put("errorCode", 0).put("comments", stream(params.getString("streamID", "")));
            case "comments.postComment":
                if (!signedIn) {
                    return error(403005, "Unauthorized user");
                }
                JSONObject sender = new JSONObject()
                        .put("name", (account.optString("firstName") + " " + account.optString("lastName")).trim())
                        .putOpt("photoURL", account.opt("photoURL"));
                JSONObject comment = new JSONObject()
                        .put("commentText", params.getString("commentText", ""))
                        .put("sender", sender)
                        .put("timestamp", System.currentTimeMillis());
                stream(params.getString("streamID", "")).put(comment);
                return new JSONObject().put("errorCode", 0).put("comment", comment);
            default:
                return error(400096, "Unknown method " + method);
        }
    }

    private JSONArray stream(String streamId) {
        JSONArray list = comments.get(streamId);
        if (list == null) {
            list = new JSONArray();
            comments.put(streamId, list);
        }
        return list;
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("errorCode", code).put("errorMessage", message);
    }
}
