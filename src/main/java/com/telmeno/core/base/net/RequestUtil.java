/*
 * Sends a JSON request through the controller's request builder and delivers the reply to the
 * callback as a Result of a typed model. Request parameters come from an optional builder
 * callback. A success response is parsed with Gson and marked successful. A StarbabaServerError
 * yields a fresh model that carries the error code and is marked unsuccessful, and any other
 * failure yields an empty result.
 */
package com.telmeno.core.base.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import unnamed.Result;
import unnamed.Callback;

public class RequestUtil {


    /**
     * Returns an empty object when no builder is given; if the builder throws, the exception is
     * printed and any fields it set before failing are still sent.
     */
    private static JSONObject buildJsonParams(@Nullable Callback<JSONObject> jsonBuilder){
        JSONObject jsonParams = new JSONObject();
        if(null == jsonBuilder){
            return jsonParams;
        }
        try {
            jsonBuilder.accept(jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonParams;
    }


    public static <T extends BaseModel> void request(BaseNetController controller, Object tag, int method,
                                                     String url, final Class<T> cls, @Nullable Callback<JSONObject> jsonBuilder,
                                                     @NonNull final Callback<Result<T>> callback){
        controller.requestBuilder().Url(controller.getUrl(url))
                .Json(buildJsonParams(jsonBuilder))
                .Success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new GsonBuilder().create();
                            // A body that does not match cls throws here, and the catch below
                            // turns that into an empty result instead of a model.
                            T resp = gson.fromJson(response.toString(), cls);
                            // Set after parsing, so it overrides any success value present in the
                            // body.
                            resp.setSuccess(true);
                            callback.accept(Result.of(cls.cast(resp)));
                        } catch (Exception e){
                            e.printStackTrace();
                            callback.accept(Result.empty());
                        }
                    }
                })
                .Fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(error instanceof StarbabaServerError){
                            try {
                                StarbabaServerError serverError = (StarbabaServerError)error;
                                // Needs an accessible no-argument constructor on cls; if either
                                // caught exception occurs, control falls through to the empty
                                // result below.
                                T baseModel = cls.newInstance();
                                baseModel.setCode(serverError.getErrorCode());
                                baseModel.setSuccess(false);
                                callback.accept(Result.of(cls.cast(baseModel)));
                                return;
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached for every other error type and for a failed instantiation.
                        callback.accept(Result.empty());
                    }
                })
                .Method(method)
                .build().request();
    }

    public static <T> void post(Object tag, String url, final Class<T> cls, Callback<JSONObject> jsonBuilder,
                                Callback<Result<T>> callback){
    }
}
