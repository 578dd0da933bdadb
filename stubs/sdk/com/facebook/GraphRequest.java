// Stand-in for Facebook's GraphRequest, "me" requests only. With no Facebook server here, the
// reply is built from the AccessToken's data: "id" always, plus each field named in the "fields"
// parameter (comma-separated; default "id,name") that the token can answer: name, first_name,
// last_name (split from the name), email, picture ({"data":{"url":...}}).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** The reply is delivered on the main thread, as the SDK does. */
    public void executeAsync() {
        final JSONObject me = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        try {
            JSONObject known = new JSONObject().put("name", token.name).put("email", token.email);
            String name = token.name;
            if (name != null) {
                int first = name.indexOf(' '), last = name.lastIndexOf(' ');
                known.put("first_name", first < 0 ? name : name.substring(0, first));
                if (last >= 0)
                    known.put("last_name", name.substring(last + 1));
            }
            if (token.pictureUrl != null)
                known.put("picture", new JSONObject().put("data", new JSONObject().put("url", token.pictureUrl)));
            JSONObject me = new JSONObject().put("id", token.getUserId());
            for (String field : parameters.getString("fields", "id,name").trim().split("\\s*,\\s*"))
                me.putOpt(field, known.opt(field));
            return me;
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
