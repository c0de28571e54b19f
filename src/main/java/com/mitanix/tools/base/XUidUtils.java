/*
 * Keeps a ten-character account id that survives reinstalls of either copy by storing the same
 * value in a file on external storage and in the app's private files directory. readAccount
 * compares the two copies, repairs one from the other when they differ, and creates and stores a
 * new random id when neither is usable. getUid then pads or cuts the result to ten characters. The
 * constructor runs InitDataDir first so both paths are set before any read or write.
 */
package com.mitanix.tools.base;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mitanix.tools.data.XIOUtils;

import java.io.File;
import java.util.UUID;

public class XUidUtils {
	private static XUidUtils instance = null;
	private Context mContext;
	/**
	 * Stays null when external storage is not mounted; XIOUtils then skips that copy, so only the
	 * private copy is used.
	 */
	private String STORAGE_PATH = null;
	private String FILESDIR_PATH = null;
	String filename = "fps_account";
	String dirname = "com.mitanix.hxct.mgdd.account";
	public XUidUtils(Context context) {
		mContext = context;
		InitDataDir();
	}
	/**
	 * Lazy singleton without synchronization; the context from the first call is kept and later
	 * contexts are ignored.
	 */
	public static XUidUtils getInstance(Context context){
		if(instance == null){
			instance=new XUidUtils(context);
		}
		return instance;
	}
	public String getUid(){
		String uid = this.readAccount(this.filename);
		// An empty result means readAccount has just generated and stored a new id, so a second
		// read returns that stored id.
		if("".equals(uid) || "0000000000".equals(uid)){
			uid = this.readAccount(this.filename);
		}
		// E.g. "abc" becomes "abc0000000" and a 12-character value keeps its first 10.
		String tmp = this.fitUidToLength(uid,10);
		System.out.println(tmp);
		return tmp;
	}
	private String readAccount(String uid){
		String account1 = XIOUtils.readBuffDataToDisk(STORAGE_PATH,this.filename);
		String account2 = XIOUtils.readBuffDataToDisk(FILESDIR_PATH,this.filename);
		// "0000000000", the padded form of an empty id, counts as no id.
		if(!TextUtils.isEmpty(account1) && account1.equals(account2) && !"0000000000".equals(account1)) {
			return account1;
		}else if(!TextUtils.isEmpty(account1) && !account1.equals(account2) && !"0000000000".equals(account1)) {
			this.writeAccount(uid,account1);
			return account1;
		}else if(!TextUtils.isEmpty(account2) && !account2.equals(account1) && !"0000000000".equals(account2)) {
			this.writeAccount(uid,account2);
			return account2;
		}else{
			// Neither copy is usable: a new id is written to both files and "" is returned, so the
			// caller rereads it.
			uid = this.createAccountID(10);
			this.writeAccount(uid,uid);
			return "";
		}
	}
	private void writeAccount(String uid,String account){
		XIOUtils.writeBuffDataToDisk(STORAGE_PATH, this.filename, account);
		XIOUtils.writeBuffDataToDisk(FILESDIR_PATH, this.filename, account);
	}
	private String fitUidToLength(String uid,int len){
		if(uid.length() > len){
			uid = uid.substring(0, len);
		}else if(uid.length() < len){
			for(int i = uid.length();i < len;i++){
				uid = uid + "0";
			}
		}
		return uid;
	}
	private String createAccountID(int len){
		final String chars="0123456789abcdefghijklmnopqrstuvwxyz";
		String accountid = "";
		for(int i = 0;i < len;i++){
			// Each character comes from a fresh UUID's hash reduced modulo the 36 allowed
			// characters.
			int c = Math.abs(UUID.randomUUID().hashCode()) % chars.length();
			accountid += chars.charAt(c);
		}
		return accountid;
	}
	private void InitDataDir() {
		// 存放数据的文件夹
		if (isSdCardExist()) {
			this.STORAGE_PATH = Environment.getExternalStorageDirectory()
					.getPath() + "/" + this.dirname;
		}
		this.FILESDIR_PATH = mContext.getFilesDir().getPath() + "/"
				+ this.dirname;
		this.createDir(this.STORAGE_PATH);
		this.createDir(this.FILESDIR_PATH);
	}
	private void createDir(String path) {
		if (TextUtils.isEmpty(path))
			return;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	private boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
