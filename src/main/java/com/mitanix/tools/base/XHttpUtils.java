/*
 * Sends HTTP GET and POST requests with the Apache HTTP client and hands back the body of a 200
 * response, either as a string or as raw bytes. Each call builds its own DefaultHttpClient and
 * shuts its connection manager down in a finally block, so calls share no connection state. A
 * non-200 status or any thrown exception is logged and turned into a null result, so callers must
 * check for null. handleByte is a separate helper that drops the last byte of an array.
 */
package com.mitanix.tools.base;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class XHttpUtils {
	private static final String TAG = XHttpUtils.class.getSimpleName();
	
	/**
	 * Uses a client with default parameters, so unlike the POST methods no connect or read timeout
	 * is set here; returns null on a non-200 status or an exception.
	 */
	public static String get(String requestUrl) {
		HttpGet get = new HttpGet(requestUrl);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(get);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				return EntityUtils.toString(response.getEntity()); 
			}
		} catch (ClientProtocolException e) {
			Log.i(TAG, "x/get error1:"+e.getMessage());
		} catch (IOException e) {
			Log.i(TAG, "x/get error2:"+e.getMessage());
		} catch (Exception e) {
			Log.i(TAG, "x/get error3:"+e.getMessage());
		} finally {
			// Runs on every path, including the early return, by which point the body has already
			// been read into a string.
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	/**
	 * The List argument selects the form-encoded request_post overload.
	 */
	public static String postList(String requestUrl,List<NameValuePair> params,int timeout){
		return request_post(requestUrl, params,timeout);
	}
	/**
	 * The byte[] argument selects the overload that sends the array as a raw body.
	 */
	public static byte[] postByteArray(String requestUrl,byte[] params,int timeout){
		return request_post(requestUrl, params,timeout);
	}
	/**
	 * Sends params as a UTF-8 form-encoded body; timeout is the connect timeout in milliseconds,
	 * while the read timeout is fixed at 5000 ms whatever timeout is.
	 */
	public static String request_post(String requestUrl,List<NameValuePair> params,int timeout){
		HttpPost post = new HttpPost(requestUrl);
		String ret = null;
		// Stays null until the client is built, so the finally block only shuts down a client that
		// exists; a failure while encoding the entity leaves it null.
		DefaultHttpClient client = null;
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(post);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				// The body bytes are decoded with the platform default charset, not a charset
				// declared by the response.
				ret = new String(EntityUtils.toByteArray(response.getEntity()));
			}else{
				// A non-200 status leaves ret null.
				Log.i(TAG, "error code:"+response.getStatusLine().getStatusCode());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.i(TAG, "error1:"+e.getMessage());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.i(TAG, "error2:"+e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "error3:"+e.getMessage());
		}catch(Exception e){
			e.printStackTrace();
			Log.i(TAG, "error4:"+e.getMessage());
		}finally{
			if(client != null){
				client.getConnectionManager().shutdown();
			}
		}
		return ret;
	}
	
	/**
	 * Same flow as the form-encoded overload, but the body is the raw array and the response is
	 * returned as raw bytes, or null on a non-200 status or any exception.
	 */
	public static byte[] request_post(String requestUrl,byte[] params,int timeout){
		HttpPost post = new HttpPost(requestUrl);
		byte[] ret = null;
		DefaultHttpClient client = null;
		try {
			post.setEntity(new ByteArrayEntity(params));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(post);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				ret = EntityUtils.toByteArray(response.getEntity());
			}else{
				Log.i(TAG, "error code:"+response.getStatusLine().getStatusCode());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.i(TAG, "error1:"+e.getMessage());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.i(TAG, "error2:"+e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "error3:"+e.getMessage());
		}catch(Exception e){
			e.printStackTrace();
			Log.i(TAG, "error4:"+e.getMessage());
		}finally{
			if(client != null){
				client.getConnectionManager().shutdown();
			}
		}
		return ret;
	}
    /*
     *  去掉最后一个字节后的数据
     */
	public static byte[] handleByte(byte[] byteInfo){
		// Returns a copy without the last byte, e.g. {1,2,3} gives {1,2}; null input gives null.
		if(byteInfo==null){
			return null;
		}
		int len=byteInfo.length;
		byte[] tmp = null;
		try{
			// An empty array makes the size -1, so the allocation throws, the catch logs it and
			// null is returned; a one-byte array gives an empty array.
			tmp=new byte[len-1];
			for(int i=0;i<len-1;i++){
				tmp[i]=byteInfo[i];
			}
		}catch(Exception e){
			Log.i(TAG, "error5:"+e.getMessage());
			e.printStackTrace();
		}
		return tmp;
	}
}
