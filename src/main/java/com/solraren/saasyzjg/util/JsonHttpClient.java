/*
 * Sends a GET request and returns the response body parsed as a Gson JsonObject. A 404 becomes
 * ReceiptException and any other non-200 status becomes ReceiptFormatException, each carrying the
 * body as its message. Each call builds a fresh client through newClient, and every error is
 * rethrown unchanged through rethrow.
 */
package com.solraren.saasyzjg.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.solraren.saasyzjg.exception.ReceiptException;
import com.solraren.saasyzjg.exception.ReceiptFormatException;

public class JsonHttpClient {

    
    /**
     * 300000 ms, five minutes, applied to both connecting and waiting for data.
     */
    private static int timeoutMillis = 300000;

    public static JsonObject requestJson(String url, List <NameValuePair> queryParams) {
        try {
            DefaultHttpClient httpclient = newClient(timeoutMillis);
            String queryString = URLEncodedUtils.format(queryParams, "UTF-8");
            HttpGet get;
            // Parameters are joined with '&', so url must already contain '?' when parameters are
            // given. An empty list leaves url untouched.
            if("".equals(queryString)){
                get = new HttpGet(url);
            }else {
                get = new HttpGet(url + "&" + queryString);
            }
            HttpResponse response = httpclient.execute(get);
            response.addHeader("Accept", "application/json");
            // The body is read before the status check so that error responses can pass it on as
            // the exception message.
            String json = EntityUtils.toString(response.getEntity(), "utf-8");
            
            switch (response.getStatusLine().getStatusCode()) {
            case 200:
                
                // A 200 body that is not a JSON object makes Gson throw, and that exception
                // propagates as it is.
                JsonObject jsonObj = new JsonParser().parse(json).getAsJsonObject();
                return jsonObj;
            case 404:
                throw new ReceiptException(json);
            default:
                throw new ReceiptFormatException(json);
            }
        }catch (Throwable e) {
            throw rethrow(e);
        }
        
    }
    
    private static DefaultHttpClient newClient(int timeoutMillis) {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpParams httpParams = httpclient.getParams();
        httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutMillis);
        httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutMillis);
        return httpclient;
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable origin) throws T {
        throw ((T) origin);
    }
    
}
