/*
 * Stand-in for xUtils 2's RequestParams: the body parameters of a POST made by HttpUtils.send, sent as an
 * application/x-www-form-urlencoded form in the given charset (UTF-8 unless one is named).
 */
package com.lidroid.xutils.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String charset;
    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** The form body HttpUtils sends: name=value pairs joined by '&', each part URL-encoded in the charset. */
    public RequestBody formBody() {
        StringBuilder form = new StringBuilder();
        try {
            for (String[] param : bodyParams) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param[0], charset)).append('=').append(URLEncoder.encode(param[1], charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=" + charset), form.toString());
    }
}
