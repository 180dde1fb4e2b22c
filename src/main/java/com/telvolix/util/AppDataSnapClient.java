/*
 * Turns the asynchronous HTTP client into one that blocks and returns the response body as a
 * string, sending Basic authentication on every request. The constructor stores the credentials
 * and adds the headers, and sendRequest runs each request on the calling thread. One handler is
 * shared by all calls and handles its messages at once, so it writes the status into responseCode
 * and the body or failure text into result. Each public get, put, post or delete issues the
 * request and then returns result. These two fields hold only the outcome of the latest request.
 */
package com.telvolix.util;

import android.content.Context;
import android.os.Message;
import android.util.Base64;

import com.telvolix.util.http.AsyncHttpClient;
import com.telvolix.util.http.AsyncHttpRequest;
import com.telvolix.util.http.AsyncHttpResponseHandler;
import com.telvolix.util.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class AppDataSnapClient extends AsyncHttpClient
{
    /**
     * Set only when a response arrives, so it stays 0 before the first response and keeps the
     * previous value after a failure that got no response.
     */
    public int getResponseCode()
    {
        return responseCode;
    }
    
    /**
     * Public and not final: reassigning these changes the header built by any later
     * setAuthorization call.
     */
    public static String HEAD_Authorization = "Authorization";
    
    public static String HEAD_Authorization_BASIC = "Basic ";
    
    private String mDataSnapUserName;
    
    private String mDataSnapPassWord;
    
    /**
     * The value is "Basic " plus the Base64 of "user:password", encoded with NO_WRAP so that no
     * line break ends up inside the header. getBytes uses the platform default charset.
     */
    public void setAuthorization()
    {
        addHeader(HEAD_Authorization,
                HEAD_Authorization_BASIC + Base64.encodeToString((mDataSnapUserName + ":" + mDataSnapPassWord).getBytes(), Base64.NO_WRAP));
        addHeader("Content-Length", "0");
    }
    
    /**
     * The credentials must be stored before setAuthorization, which reads them; a null value
     * becomes the text "null" inside the header.
     */
    public AppDataSnapClient(String inputUserName, String inputPassWord)
    {
        mDataSnapUserName = inputUserName;
        mDataSnapPassWord = inputPassWord;
        setAuthorization();
    }
    
    private int responseCode;
    
    protected AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler()
    {
        @Override
        protected void sendResponseMessage(HttpResponse response)
        {
            // Recorded before delegating, so responseCode already holds this status when the
            // success or failure callback runs inside the super call.
            responseCode = response.getStatusLine().getStatusCode();
            super.sendResponseMessage(response);
        }
        
        @Override
        protected void sendMessage(Message msg)
        {
            // 同步处理消息，使请求方法返回时结果已写入
            this.handleMessage(msg);
        }
        
        @Override
        public void onSuccess(String content)
        {
            result = content;
        }
        
        @Override
        public void onFailure(Throwable error, String content)
        {
            // By default, onRequestFailed makes result the empty string on failure.
            result = onRequestFailed(error, content);
        }
    };
    
    /**
     * Calls run() directly instead of starting a thread, so the request finishes before the public
     * methods read result. Callers must therefore stay off the Android main thread, which rejects
     * network I/O.
     */
    @Override
    protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
            AsyncHttpResponseHandler responseHandler, Context context)
    {
        // A null content type adds no header.
        if (contentType != null)
        {
            uriRequest.addHeader("Content-Type", contentType);
        }
        if (uriRequest instanceof HttpEntityEnclosingRequest)
        {
            // A body's length is the client's to send; the fixed zero is for requests without one.
            uriRequest.removeHeaders("Content-Length");
        }
        new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler).run();
    }
    
    /**
     * Returned by each public method and overwritten by the next request that reaches a callback.
     */
    protected String result;
    
    /**
     * Subclasses override this to choose what result holds after a failure; it receives the error
     * and any response body.
     */
    public String onRequestFailed(Throwable error, String content)
    {
        return "";
    }
    
    /**
     * Folds queryParams into the URL with withQuery and then sends it through the two-argument
     * delete, using the caller's handler rather than the shared one.
     */
    public void delete(String url, RequestParams queryParams, AsyncHttpResponseHandler responseHandler)
    {
        delete(withQuery(url, queryParams), responseHandler);
    }
    
    /**
     * Unlike post(String, HashMap), which sends entries as form fields, this puts the map values
     * into the URL path.
     */
    public String get(String url, HashMap queryParams)
    {
        String requesturl = getRealURL(url, queryParams);
        this.get(requesturl, null, responseHandler);
        return result;
    }
    
    public String get(String url)
    {
        this.get(url, null, responseHandler);
        return result;
    }
    
    public String put(String url, RequestParams queryParams)
    {
        put(url, queryParams, responseHandler);
        
        return result;
    }
    
    public String put(String url)
    {
        put(url, null, responseHandler);
        
        return result;
    }
    
    public String post(String url, RequestParams queryParams)
    {
        post(url, queryParams, responseHandler);
        return result;
    }
    
    public String post(String url, HashMap queryParams)
    {
        RequestParams params = new RequestParams();
        // A null map, key or value throws NullPointerException here through entrySet or toString.
        Iterator iter = queryParams.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry) iter.next();
            params.put(entry.getKey().toString(), entry.getValue().toString());
        }
        post(url, params, responseHandler);
        return result;
    }
    
    public String post(String url)
    {
        post(url, null, responseHandler);
        return result;
    }
    
    public String delete(String url, RequestParams queryParams)
    {
        delete(url, queryParams, responseHandler);
        return result;
    }
    
    public String delete(String url)
    {
        delete(url, null, responseHandler);
        return result;
    }
    
    /**
     * Appends each value, UTF-8 URL-encoded, as a path segment in the map's iteration order, which
     * HashMap does not fix. Keys are dropped. For example, "/svc" with values "a b" and "c" gives
     * "/svc/a%20b/c". An empty map returns url unchanged.
     */
    private String getRealURL(String url, Map queryParams)
    {
        String requesturl = "";
        if (!queryParams.isEmpty())
        {
            requesturl += "/";
            
            Iterator iter = queryParams.entrySet().iterator();
            int num = 1;
            int totalnum=queryParams.size();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                String value= entry.getValue().toString();
                try
                {
                	// URLEncoder turns spaces into "+", which in a path does not mean a space; a
                	// literal "+" is already "%2B", so only spaces are affected.
                	value = URLEncoder.encode(value, "utf-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e)
                {
                	
                }
                // After the first non-empty value, every later value gets a separator. The else-if
                // only matters when the first value was empty: values "" and "c" give "/" and then
                // "//c".
                if (requesturl.length()>1) {
                	requesturl += "/" + value;
				}
                else if (totalnum>1&&num>1) {
					requesturl += "/"+value;
				}
                else {
					requesturl += value;
				}
                
                num++;
                
            }
        }
        
        // url is used as given, so "/svc/" with value "a" gives "/svc//a".
        return url + requesturl;
        
    }
    
}
