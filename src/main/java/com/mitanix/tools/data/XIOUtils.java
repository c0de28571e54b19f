/*
 * File helpers for app-private files, asset files (plain, or XOR-decoded with a repeating key) and
 * files under any directory path. Every stream is closed through closeStream in a finally block,
 * and errors are logged and swallowed, so callers get "" or no write instead of an exception. The
 * private-file helpers use UTF-8, while writeBuffDataToDisk and readBuffDataToDisk use the
 * platform default charset.
 */
package com.mitanix.tools.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 读写等
 */
public class XIOUtils {
	private static final String TAG = XIOUtils.class.getSimpleName();
	/**
	 * Writes info as UTF-8 to the private file Name, replacing any earlier content.
	 */
	public static void save2Local(Context context,String Name,String info){
		FileOutputStream out = null;
		try{
			out = context.openFileOutput(Name,
					Context.MODE_PRIVATE);
			out.write(info.getBytes("utf-8"));
		}catch(Exception e){
			Log.e(TAG, "X/I save to local：" + e.getMessage());
		}finally{
			closeStream(out);
		}
	}

	/**
	 * Reads the whole file in one read sized by available(); a missing or empty file yields "".
	 */
	public static String getLocalData(Context context,String Name) {
		String str = "";
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(Name);
			if(fis != null){
				int readlen=fis.available();
				if(readlen>0){
					byte[] tmpbytes = new byte[readlen];
					fis.read(tmpbytes);
					str=new String(tmpbytes,"utf-8");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "X/I get from local：" + e.getMessage());
		}finally {
			closeStream(fis);
		}
		return str;
	}
	public static String getFromAssets(Context context,String fileName) {
		String readString = "";
		try {
			// Line breaks are dropped when joining lines.
			InputStreamReader reader = new InputStreamReader(
					context.getResources().getAssets().open(fileName));
			BufferedReader bufferedReader = new BufferedReader(reader);
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				readString += line;
			}
			bufferedReader.close();
		} catch (Exception e) {
			Log.e(TAG, "X/I get from assets：" + e.getMessage());
		}
		// Leading and trailing whitespace is trimmed; a missing asset yields "".
		return readString.trim();
	}
	/**
	 * Reads the whole asset in one call, XOR-decodes it with key and reads it as UTF-8; any
	 * failure yields "".
	 */
	public static String getFromAssets(Context context, String fileName, String key){
		InputStream in = null;
		String str = "";
		try{
			in=context.getResources().getAssets().open(fileName);
			if(in!=null){
				int numSize=in.available();
				if(numSize>0){
					byte[] tmpbyte = new byte[numSize];
					in.read(tmpbyte);
					byte[] tmp = decrypt(tmpbyte, key);
					str = new String(tmp,"utf-8");
				}
			}
		}catch(Exception e){
			Log.i(TAG, "getFromAssetsAndDecrypt");
		}finally{
			closeStream(in);
		}
		return str;
	}
	/**
	 * XOR with the same key undoes itself, so decoding is the same operation as encoding.
	 */
	private static byte[] decrypt(byte[] raw, String key) {
		return encrypt(raw, key);
	}
	private static byte[] encrypt(byte[] raw, String key) {
		// A null or empty key returns the input array unchanged.
		if(key == null || key.equals("")){
			return raw;
		}
		byte[] keyBytes = null;
		try {
			keyBytes = key.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			return raw;
		}
		byte[] temp = new byte[raw.length];
		int index = 0;
		// The key bytes repeat: with a 3-byte key, raw bytes 0 to 4 use key bytes 0,1,2,0,1.
		for (int i=0;i < raw.length; i++) {
			temp[i] = (byte)(raw[i]^keyBytes[index++]);
			if (index == keyBytes.length) {
				index = 0;
			}
		}
		return temp;
	}
	/**
	 * Skips silently when path is null or empty, as happens when external storage is absent.
	 */
	public static void writeBuffDataToDisk(String path,String filename,String data){
		if (TextUtils.isEmpty(path))
			return;
		FileOutputStream fos=null;
		try{
			// Overwrites the file.
			fos=new FileOutputStream(new File(path,filename),false);
			fos.write(data.getBytes());
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeStream(fos);
		}
	}
	/**
	 * Returns "" for an empty path or a missing file; otherwise returns the whole file decoded
	 * with the default charset.
	 */
	public static String readBuffDataToDisk(String path,String filename){
		if (TextUtils.isEmpty(path))
			return "";
		String tmp="";
		FileInputStream fis=null;
		try{
			File tmpfile = new File(path,filename);
			if(!tmpfile.exists()){
				return "";
			}
			fis = new FileInputStream(tmpfile);
			int readlen = fis.available();
			byte[] byteinfo = new byte[readlen];
			fis.read(byteinfo);
			tmp = new String(byteinfo);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeStream(fis);
		}
		return tmp;
	}
	/**
	 * Accepts null and logs and swallows any failure to close.
	 */
	private static void closeStream(Closeable c){
		if(c != null){
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
