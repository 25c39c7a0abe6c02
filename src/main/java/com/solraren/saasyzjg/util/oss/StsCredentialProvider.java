/*
 * Supplies temporary OSS credentials by requesting them over HTTP from a token endpoint and
 * caching the result. getFederationToken reuses the cached token until its expiration time is
 * reached, then makes a blocking request, parses four JSON fields into a new token and stores it.
 * A network, status or parse failure returns null and leaves any earlier cached token unchanged.
 */
package com.solraren.saasyzjg.util.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义凭证提供者，此类从自己的服务器获取Sts加签所需的AccessKey
 */
public class StsCredentialProvider extends OSSFederationCredentialProvider {

    /**
     * Null until the first successful fetch, and replaced only when a response parses fully.
     */
    private OSSFederationToken cachedToken;
    private String stsUrl = "http://oss-demo.aliyuncs.com/app-server/sts.php";
    private String userKey;
    /**
     * Empty unless the three-argument constructor sets it; appended to the query without encoding.
     */
    private String typeString = "";

    public StsCredentialProvider(){
        super();
        stsUrl = "https://api.example/Ajax/EntryAction?method=GetSTS";
    }

    public StsCredentialProvider(String oss_url, String userKey, String typeString){
        super();
        this.stsUrl = oss_url;
        this.userKey = userKey;
        this.typeString = typeString;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        // Expiration is compared in epoch seconds, hence the division by 1000; a token expiring
        // exactly now counts as expired and is refetched.
        if(cachedToken == null || cachedToken.getExpiration() <= System.currentTimeMillis() / 1000){
            Log.e("^^^^^^^^^^","调用GetSTS");
            // The call below is synchronous and blocks the calling thread until the response
            // arrives.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(stsUrl + "&userkey=" + userKey + "&typestring=" + typeString)
                    .build();

            Response response = null;
            String responseBody = null;
            try {
                response = client.newCall(request).execute();

                // A non-2xx status is routed into the IOException path, so the caller gets null
                // just as for a network error.
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                responseBody = response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("GetSTSTokenFail",e.toString());
                return null;
            }


            try {
                // getString throws if any key is missing, so all four fields must be present
                // before anything is cached.
                JSONObject object = new JSONObject(responseBody);
                String ak = object.getString("AccessKeyId");
                String sk = object.getString("AccessKeySecret");
                String token = object.getString("SecurityToken");
                String expiration = object.getString("Expiration");
                cachedToken = new OSSFederationToken(ak, sk, token, expiration);
                return cachedToken;

            } catch (JSONException e) {
                Log.e("GetSTSTokenFail",e.toString());
                e.printStackTrace();
                return null;
            }


        }else{
            // 不记录凭证内容
            Log.e("^^^^^^^^^^","use cached STS token");
            return cachedToken;

        }
    }
}
