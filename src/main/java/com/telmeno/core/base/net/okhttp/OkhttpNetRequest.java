/*
 * Sends signed JSON requests through one shared OkHttp client and hands the results to
 * Volley-style listeners. request builds a public header JSON, stamps it with the current time and
 * a signature, and sends it as a single header. When a body is given, it wraps it under one key,
 * encodes it and POSTs it; otherwise it sends a GET. The response is decoded, parsed as JSON and
 * dispatched by its status field: zero goes to the success listener, anything else, and any
 * failure, to the error listener. Every listener call and log happens on the UI thread.
 */
package com.telmeno.core.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class OkhttpNetRequest {
    /**
     * Created lazily by newOkHttpClient and reused for every call, so connections and the event
     * listener factory are shared.
     */
    private static OkHttpClient client;
	protected static final String TAG= StringDecoder.decode("");

	/**
	 * Uses a 30 second connect timeout, per-call event listeners from NetworkOkhttpListener, and
	 * OkHttp's retry on connection failure.
	 */
	public static OkHttpClient newOkHttpClient(){
        if(client==null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetworkOkhttpListener.get())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    public static void request(Context context, final String url, final JSONObject requestJson, final Listener<JSONObject> listener,
							   final ErrorListener errorListener) {
		// If adding the timestamp or signature throws, the header is still sent with whatever
		// fields were set before the failure.
		JSONObject pheadJson = NetSeverUtils.getPheadJson(context);
		try {
			pheadJson.put(StringDecoder.decode(""), System.currentTimeMillis());
			// Order matters here. signedSalt receives the header after the timestamp is set and
			// before the signature field is added.
			String sign=EncodeUtils.signedSalt(pheadJson);
			pheadJson.put(StringDecoder.decode(""), sign);
		}catch (JSONException e){

		}

		final String headerJson=pheadJson.toString();
		Headers.Builder headerBulider = new Headers.Builder();
		// addUnsafeNonAscii lets the serialized JSON carry non-ASCII characters, which
		// Headers.Builder.add would reject.
		headerBulider.addUnsafeNonAscii(StringDecoder.decode(""), headerJson);

		Request.Builder builder = new Request.Builder().url(url).headers(headerBulider.build());

		// Without a request body no method is set, so OkHttp sends a GET.
		if(requestJson!=null){
			JSONObject jsonObject = new JSONObject();
			try {
				// The caller's JSON is nested under a single decoded key; if that fails, an empty
				// object is still encoded and sent.
				jsonObject.put(StringDecoder.decode(""),requestJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The wrapped JSON goes through EncodeUtils.b before it becomes the POST body.
			RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode("")), EncodeUtils.b(jsonObject.toString()));
			builder.post(body);
		}
        Request clientRequest = builder.build();
        // headerJson and the unwrapped requestJson ride along with the call only so the log
        // helpers can print them.
        client_enqueue(clientRequest,headerJson,requestJson,listener,errorListener);
	}

	private static void client_enqueue(Request clientRequest,String headerJson, JSONObject requestJson, Listener<JSONObject> listener, ErrorListener errorListener){
		newOkHttpClient().newCall(clientRequest).enqueue(new Callback() {

			private void handleFailure(@NonNull Call call,String headerJson,JSONObject requestJson,IOException e, ErrorListener errorListener) {
				logFailure(call,headerJson,requestJson,e);
				errorListener.onErrorResponse(new VolleyError(e.getMessage()));
			}

			@Override
			public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
				if (errorListener != null){
					// Network failures reach the error listener as a VolleyError holding only the
					// exception message. Without an error listener they are dropped and not
					// logged.
					ThreadUtils.runInUIThread(() -> handleFailure(call,headerJson,requestJson,e,errorListener));
				}
			}

			@Override
			public void onResponse(@NonNull final Call call, @NonNull Response response) {
				try {
					ResponseBody body=response.body();
					if(body!=null){
						// body.string() reads and closes the body. EncodeUtils.a then decodes it,
						// and any malformed payload ends in the catch below as a ParseError.
						String bodyStr= body.string();
						String decodedBodyStr=EncodeUtils.a(bodyStr);
						JSONObject dataJson=new JSONObject(decodedBodyStr);
						// optInt yields 0 when the status field is missing or not numeric, so such
						// a response takes the success path.
						int status=dataJson.optInt(StringDecoder.decode(""));
						if (status ==0) {
							if (listener != null)
								ThreadUtils.runInUIThread(() -> handleSuccess(call, headerJson, requestJson, dataJson, listener));
						} else {
							// A non-zero status becomes a StarbabaServerError carrying that code
							// and the message field. It is logged with logSuccess, which prints
							// the full response JSON.
							String message=dataJson.optString(StringDecoder.decode(""));
							StarbabaServerError ne = new StarbabaServerError();
							ne.setErrorCode(status);
							ne.setMessage(message);
							if (errorListener != null)

								ThreadUtils.runInUIThread(() -> handleServerError(call, headerJson, requestJson, dataJson, errorListener, ne));
						}
					}else{
						// A missing body is reported as a ParseError that wraps a
						// NullPointerException and copies its stack trace.
						NullPointerException nullPointerException = new NullPointerException(StringDecoder.decode(""));
						ParseError pe = new ParseError(nullPointerException);
						pe.setStackTrace(nullPointerException.getStackTrace());
						if (errorListener != null)
							ThreadUtils.runInUIThread(() -> handleNullBody(call, headerJson, requestJson, nullPointerException, errorListener, pe));
					}
				}catch (Exception e){
					// Any exception from reading, decoding or parsing, JSONException included, is
					// wrapped in a ParseError that keeps the original stack trace.
					if(LogUtils.isLogEnable())
						e.printStackTrace();
					ParseError pe = new ParseError(e);
					pe.setStackTrace(e.getStackTrace());
					if (errorListener != null)
						ThreadUtils.runInUIThread(() -> handleException(call, headerJson, requestJson, e, errorListener, pe));
				}
			}
			private void handleSuccess(@NonNull Call call,String headerJson,JSONObject requestJson,JSONObject dataJson, Listener<JSONObject> listener) {
				logSuccess(call,headerJson,requestJson,dataJson);
				// The listener gets only the nested object under the decoded key. optJSONObject
				// returns null when that key is absent or not an object, so the listener can
				// receive null.
				listener.onResponse(dataJson.optJSONObject(StringDecoder.decode("")));
			}

			private void handleServerError(@NonNull Call call,String headerJson,JSONObject requestJson,JSONObject dataJson,ErrorListener errorListener,StarbabaServerError ne) {
				logSuccess(call,headerJson,requestJson,dataJson);
				errorListener.onErrorResponse(ne);
			}

			private void handleNullBody(@NonNull Call call,String headerJson,JSONObject requestJson,NullPointerException nullPointerException, ErrorListener errorListener,ParseError pe) {
				logFailure(call,headerJson,requestJson,nullPointerException);
				errorListener.onErrorResponse(pe);
			}

			private void handleException(@NonNull Call call,String headerJson,JSONObject requestJson,Exception e, ErrorListener errorListener,ParseError pe) {
				logFailure(call,headerJson,requestJson,e);
				errorListener.onErrorResponse(pe);
			}

		});
	}
	/**
	 * Prints only when LogUtils reports logging enabled. Output covers method, URL, the caller's
	 * unwrapped request JSON rather than the encoded body, the header JSON, and the exception
	 * message.
	 */
	private static void logFailure(@NonNull Call call,String headerJson, JSONObject requestJson, Exception e) {
		if(LogUtils.isLogEnable()) {

			LogUtils.logv(TAG, StringDecoder.decode(""));
			LogUtils.logv(TAG, StringDecoder.decode(""));
			Request request = call.request();

			LogUtils
					.logv(TAG, StringDecoder.decode("") + request.method());
			LogUtils.logv(TAG, StringDecoder.decode("") + request.url());
			String bodyStr = StringDecoder.decode("");
			if (requestJson != null) {
				bodyStr += requestJson.toString();
			}
			LogUtils.logv(TAG, bodyStr );
			String headerStr = StringDecoder.decode("");
			headerStr += headerJson;
			LogUtils.logv(TAG, headerStr);
			LogUtils
					.logv(TAG, StringDecoder.decode("") + e.getMessage());
			LogUtils.logv(TAG,  StringDecoder.decode(""));
		}
	}

	/**
	 * Mirrors logFailure, but ends with the whole decoded response JSON instead of an exception
	 * message.
	 */
	private static void logSuccess(Call call,String headerJson, JSONObject requestJson, JSONObject resultJson) {
		if(LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));
			Request request = call.request();
            LogUtils.logv(TAG, StringDecoder.decode("") + request.method());
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());
			String bodyStr = StringDecoder.decode("");
			if (requestJson != null) {
				bodyStr += requestJson.toString();
			}
            LogUtils.logv(TAG, bodyStr);
			String headerStr = StringDecoder.decode("");
			headerStr += headerJson;
            LogUtils.logv(TAG, headerStr);
            LogUtils.logv(TAG, StringDecoder.decode("") + resultJson);
            LogUtils.logv(TAG, StringDecoder.decode(""));
		}
	}

}
