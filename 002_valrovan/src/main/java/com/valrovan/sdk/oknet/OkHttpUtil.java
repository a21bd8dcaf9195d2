/*
 * Sends a form-encoded POST to each configured server in list order and returns the "data" string
 * from the first JSON reply that arrives with a success status. The public doPost runs the
 * failover loop. Each failure surfaces as an SdkException, which is kept, printed and followed by
 * a one-second pause before the next server, and after the last server the most recent one is
 * rethrown. The private overload makes a single attempt with a client derived from the shared base
 * client, using that server's timeouts plus a header interceptor when the server names a backup
 * host. A NetworkException for an unreadable reply is not caught by the loop, so it ends the whole
 * call at once.
 */
package com.valrovan.sdk.oknet;

import android.util.Pair;

import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.exception.NetworkException;
import com.valrovan.sdk.exception.SdkException;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.util.Logger;
import com.ln.okhttp3.Interceptor;
import com.ln.okhttp3.MediaType;
import com.ln.okhttp3.OkHttpClient;
import com.ln.okhttp3.Request;
import com.ln.okhttp3.RequestBody;
import com.ln.okhttp3.Response;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtil {
    private static final String TAG = OkHttpUtil.class.getSimpleName();
    /**
     * Single shared instance, created on the first call to getInstance under the class lock; the
     * server list is fetched once, in the constructor.
     */
    private static OkHttpUtil instance;
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private OkHttpClient client;
    private List<ApiConfig.ApiServers.ServerAddress> hosts;
    private boolean download;

    private OkHttpUtil() {
        this.hosts = ApiConfig.ApiServers.getServers();
        this.download = false;
        this.client = new OkHttpClient();
    }

    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }

        return instance;
    }

    public String doPost(BaseRequest request) throws SdkException, NetworkException {
        // Thrown as is when the server list is empty, since the loop then makes no attempt.
        SdkException lastEx = new SdkException(-99, ApiConfig.StringRes.httpUnknownError);
        Iterator<ApiConfig.ApiServers.ServerAddress> iterator = this.hosts.iterator();

        while(iterator.hasNext()) {
            ApiConfig.ApiServers.ServerAddress server = iterator.next();

            try {
                // Only a true result is returned here; the private overload either returns true or
                // throws.
                Pair<Boolean, String> ret = this.doPost(request, server);
                if (ret.first) {
                    return ret.second;
                }
            } catch (SdkException ex) {
                lastEx = ex;
                ex.printStackTrace();

                try {
                    // Pause one second before the next server; an interrupt is only printed and
                    // the loop carries on.
                    Thread.sleep(1000L);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }

        throw lastEx;
    }

    private Pair<Boolean, String> doPost(BaseRequest request, final ApiConfig.ApiServers.ServerAddress server) throws SdkException, NetworkException {
        boolean connectSuccess = false;
        boolean requestSuccess = false;

        try {
            String httpPostContent = request.getHttpPostContent();
            Logger.log(TAG, "post: " + httpPostContent + ", " + server.url + request.getApiUrl());
            RequestBody body = RequestBody.create(FORM_MEDIA_TYPE, httpPostContent);
            Request req = (new Request.Builder()).url(server.url + request.getApiUrl()).post(body).build();
            // The per-request client is derived from the shared one, and its connect timeout is
            // twice the read timeout, so a server timeout of 10 gives a 10 s read limit and a 20 s
            // connect limit.
            OkHttpClient.Builder builder = client.newBuilder()
                    .readTimeout(server.timeout, TimeUnit.SECONDS)
                    .connectTimeout(server.timeout * 2, TimeUnit.SECONDS);

            OkHttpClient client;
            // The header interceptor is added only when the backup host is neither null nor empty.
            if (!(server.backupHost == null) && !"".equals(server.backupHost)) {
                client = builder
                        .addInterceptor(
                                new Interceptor() {
                                    @Override
                                    public Response intercept(Chain chain) throws IOException
                                    {
                                        Request request = chain.request();

                                        // Every request through this client carries the backup
                                        // host in the LNHost header.
                                        request = request.newBuilder().addHeader("LNHost", server.backupHost).build();

                                        return chain.proceed(request);
                                    }
                                }
                        )
                        .build();
            } else {
                client = builder.build();
            }

            try {
                Response response = client.newCall(req).execute();
                // From here on, an IOException means a reply arrived, so it is reported as a
                // server error rather than a connect error.
                connectSuccess = true;
                if (!response.isSuccessful()) {
                    // The response is closed before throwing, and the status code is appended to
                    // the message text, so a 502 reply ends its message with 502.
                    response.close();
                    throw new SdkException(-103, ApiConfig.StringRes.httpStatusError + response.code());
                }

                String responseString = response.body().string();
                // The body must be a JSON object holding a "data" key; anything else raises
                // JSONException, handled at the end of this method.
                JSONObject jsonObjectResponse = new JSONObject(responseString);
                Logger.log(TAG, "response: " + jsonObjectResponse.toString());
                return new Pair(true, jsonObjectResponse.getString("data"));
            } catch (IOException ex) {
                ex.printStackTrace();
                // Connect failures and failures after a reply both use code -103 and differ only
                // in their message.
                if (!connectSuccess) {
                    throw new SdkException(-103, ApiConfig.StringRes.httpConnectError, server.url + request.getApiUrl(), ex);
                } else if (requestSuccess) {
                    throw new SdkException(-103, ApiConfig.StringRes.httpServerError, server.url + request.getApiUrl(), ex);
                } else {
                    throw new SdkException(-103, ApiConfig.StringRes.httpServerError, server.url + request.getApiUrl(), ex);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Code -101; this exception type passes through the failover loop instead of moving on
            // to the next server.
            throw new NetworkException(-101, ApiConfig.StringRes.httpJsonError, server.url + request.getApiUrl(), ex);
        }
    }
}
