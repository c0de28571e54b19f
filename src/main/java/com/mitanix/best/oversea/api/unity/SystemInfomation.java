/*
 * Collects hardware, OS, telephony and network facts about the running Android device and packs
 * them into one JSON string through getJSonString, which calls each public getter in turn. Values
 * come from android.os.Build constants, from system services reached through the stored Context,
 * and from kernel files under /proc and /sys. The getters do not depend on each other's results;
 * the only shared state is the Context given to the constructor. Many getters catch their own
 * failures and return a fallback such as "", 0, 1 or null, so callers can get partial data instead
 * of an exception.
 */
package com.mitanix.best.oversea.api.unity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.mitanix.util.CpuUtil;
import xlcw.sdk.data.util.DeviceHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfomation {

	/**
	 * Every permission check and system-service lookup below goes through this Context, so it must
	 * be set before any of those getters run.
	 */
	Context ctx = null;
	
	public SystemInfomation(Context context) {
		ctx = context;
	}
	
	public boolean IsEmulator() {
		// Only these three Build values are checked, so an emulator that reports another model and
		// brand is treated as a real device.
		return Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk") || Build.BRAND.equals("generic");
	}
	
	public String getDeviceId() {
		// Without READ_PHONE_STATE the identifier is not fetched or hashed at all, and the caller
		// gets "".
		if(ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		
		// The result is the 32-character uppercase hex MD5 of whatever getRawDeviceID returns, so
		// the raw identifier never leaves this method.
		return getMD5(getRawDeviceID());
	}

	public String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	public String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}
	
	public String getDeviceModel() {
		// Build.DEVICE is the device codename, while getModel returns the end-user model name from
		// Build.MODEL; the JSON stores them under DeviceModel and Model.
		return android.os.Build.DEVICE;
	}

	public String getModel() {
		return android.os.Build.MODEL;
	}
	
	//获取CPU型号的方法
    public String getCpuString(){
    	// The x86 check returns before any file is read, so /proc/cpuinfo is parsed only on other
    	// ABIs.
    	if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            return "Intel";
        }

        String cpuName = "";      //cpu型号信息
        try {
            byte[] buffer = new byte[1024];
            RandomAccessFile reader = new RandomAccessFile("/proc/cpuinfo", "r");  
            try {
                // Only the first 1024 bytes are read, which is enough because only the first line
                // is used.
                reader.read(buffer);
            } finally {
                reader.close();
            }
            String cpuInfo = new String(buffer);
            int i = cpuInfo.indexOf(':');  
            int j = cpuInfo.indexOf('\n');  
            if (i != -1 && j != -1)  
            {  
            	// The value is everything between the first ':' and the first newline, leading
            	// space included; for "Processor\t: AArch64 rev 4" this gives " AArch64 rev 4". If
            	// the first ':' comes after the first newline, substring throws, the exception is
            	// caught, and "" is returned.
            	cpuName = cpuInfo.substring(i + 1, j);  
            }
            else
            {
            	cpuName = "unknow cpu";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuName;
    }

    public int getCoreNumbers() {
         int count = 1;
         try {
             class CpuFilter implements FileFilter {
                 @Override
                 public boolean accept(File pathname) {
                     //Check if filename is "cpu", followed by a number
                     if (Pattern.matches("cpu[0-9]+", pathname.getName())) 
                         return true;
                     
                     return false;
                 }
             }
             //Get directory containing CPU info
             File dir = new File("/sys/devices/system/cpu/");
             //Filter to only list the devices we care about
             File[] files = dir.listFiles(new CpuFilter());
             //Return the number of cores (virtual CPU devices)
             return files.length;
         } catch(Exception e) {
             //Print exception
              e.printStackTrace();
              //Default to return 1 core
              return count;
         }
    }
    
    public int getMaxCoreFreq(){
    	int maxCoreFreq = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            // Only cpu0 is read, so on devices whose cores have different top speeds this is
            // cpu0's maximum, in kHz under the kernel cpufreq convention. If the file is missing
            // the method returns 0.
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new BufferedReader(fr);
            maxCoreFreq = Integer.parseInt(br.readLine().trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        
        return maxCoreFreq;
    }
  
  public long getMemoryFree() {
	  ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
	  // availMem is in bytes; dividing by 1024 gives kB, the same unit getMemoryTotal reads from
	  // /proc/meminfo. For example, 2147483648 bytes becomes 2097152.
	  return memoryInfo.availMem/1024;
  }

  public int getMemoryTotal() {
	    String memTotalLine = null;
	    BufferedReader br = null;
	    try {
            br = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            memTotalLine = br.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	if (br != null) {
                try {
                	br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	    
        // The first line of /proc/meminfo is read as "Label:   <number> kB", and the value is the
        // text between the first ':' and the first 'k'. For example, "MemTotal:  3891204 kB" gives
        // 3891204, in kB. If the read fails, memTotalLine stays null and this line throws
        // NullPointerException out of the method.
        return Integer.parseInt(memTotalLine.substring(memTotalLine.indexOf(':')+1, memTotalLine.indexOf('k')).trim());  
    }
  
  public Debug.MemoryInfo getAppMemoryInfo() {
      ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
      int pid = android.os.Process.myPid();
      // A one-element pid array is passed, so index 0 is this process's own memory info.
      return activityManager.getProcessMemoryInfo(new int[]{pid})[0];
  }
  
  String getRawDeviceID() {
	String deviceID;

	try{
		// If the helper throws, the raw ID becomes "" and getDeviceId still hashes that empty
		// string.
		deviceID = DeviceHelper.getDeviceUUID(ctx);
	}catch(Exception e){
		deviceID = "";
		Log.i("SystemInfomation", "GetRawDeviceID failed, error message:" + e.getMessage());
	}
	
	return deviceID;
  }
  
  String getMD5(String val) {
	  char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	  try {
		  MessageDigest md5=MessageDigest.getInstance("MD5");
		  md5.update(val.getBytes());
		  byte[] digest=md5.digest();
		  
		  StringBuffer sb=new StringBuffer();
		  for(int i=0;i<digest.length;i++){
			  // The >>>4 shift takes the high nibble and the low nibble follows; masking with 0xf
			  // undoes the sign extension of the byte, so byte 0xA3 (-93) yields 'A' then '3'.
			  sb.append(hexDigits[(digest[i]>>>4)&0xf]);
			  sb.append(hexDigits[digest[i]&0xf]);
		  }
		  
		  return sb.toString();
	  } catch(Exception e) {
		  Log.i("SystemInfomation", "getMD5 failed, error message:" + e.getMessage());
		  return "";
	  }
  }
  
  public String getProvidersName() {
      String providersName = "";
      //Android.permission.READ_PHONE_STATE
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        // Above API 28 the method returns "" rather than the "4" fallback, so callers see two
        // different "unknown" values.
        return "";
      }

		if(ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        	// The subscriber ID is the IMSI; only its first five digits are matched below to
        	// choose code "1", "3" or "2".
        	providersName = telephonyManager.getSubscriberId();
		}
        // IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
        if (providersName == null || providersName.isEmpty())
            return "4";
        if (providersName.startsWith("46000") || providersName.startsWith("46002")) {// 中国移动
            return "1";
        } else if (providersName.startsWith("46001")) {// 中国联通
            return "3";
        } else if (providersName.startsWith("46003")) {// 中国电信
            return "2";
        }

        return "4";
  }
	
	public String getTelephonyIMEI() {
        String deviceId ="";
        // Above API 28 this returns "", while a missing permission or a null ID on older versions
        // gives "NO IMEI".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }

		if(ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        	deviceId = telephonyManager.getDeviceId();
		}
		
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = "NO IMEI";
        }

        return deviceId;
    }
	
	public String getLocalMacAddress() {
		String macAddress = "";
		try 
		{
			// The first non-loopback, non-link-local address picks the interface. When none
			// exists, the Wi-Fi MAC is used instead.
			String localIpAddress = getLocalIpAddress();
			if(localIpAddress == null)
				macAddress = getLocalMacAddressByWifi();
			else {
				NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(localIpAddress));
				byte[] addr = networkInterface.getHardwareAddress();
				// If the interface has no hardware address, byte2hex gets null and throws; the
				// catch below then leaves the result as "".
				macAddress = byte2hex(addr);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return macAddress;
	}
	
	String getLocalMacAddressByWifi(){ 
        WifiManager wifi = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE); 
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
	} 
	
	String getLocalIpAddress() { 
		try { 
			for (Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces(); nifs.hasMoreElements();) 
			{ 
				NetworkInterface nif = nifs.nextElement(); 
				for (Enumeration<InetAddress> ips = nif.getInetAddresses(); ips.hasMoreElements();) 
				{ 
					InetAddress inetAddress = ips.nextElement(); 
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) 
					{ 
						// This returns the first qualifying address in enumeration order, which
						// may be IPv4 or IPv6.
						return inetAddress.getHostAddress();
					} 
				} 
			} 
		} catch (Exception ex) { 
			Log.e("WifiPreferenceIPAddress", ex.toString()); 
		} 
		return null; 
	}
	
	String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length);
		String tmp = "";
		for (byte bb : b) {
				// Masking with 0xFF keeps negative bytes from becoming "ffffff..". Single digits
				// get a leading zero, so {0x0A, 0xFF} becomes "0aff", with no separators and in
				// lowercase, unlike the uppercase MD5 output.
				tmp = Integer.toHexString(bb & 0XFF);
				if (tmp.length() == 1) {
						sb.append("0");
						sb.append(tmp);
				} else {
						sb.append(tmp);
				}
		}
		return String.valueOf(sb);
	}
	
	public String GetNetworkInfo() {
		String strNetworkInfo = "";
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			// With no active network getActiveNetworkInfo returns null; the resulting exception is
			// caught and "" is returned. Otherwise this is a type name such as "WIFI" or "MOBILE".
			strNetworkInfo = netInfo.getTypeName();
		}
		catch(Exception e)
		{
			Log.w("SystemInfomation", e.toString());
		}
		return strNetworkInfo;
	}

	/**
	 * 获取CPU型号
	 */
	public String getCPUModel() {
		String model = null;

		try {
			// Three sources are tried in order: the CpuUtil name, then the "Hardware" entry of the
			// CpuUtil info map, then Build.HARDWARE. The first non-empty one is lowercased. An
			// IOException leaves the result null.
			String cpuName = CpuUtil.getCpuName();
			HashMap<String, String> cpu = CpuUtil.getCPUInfo();
			model = cpuName;
			if (TextUtils.isEmpty(model)) {
				model = cpu.get("Hardware");
			}

			if (TextUtils.isEmpty(model)) {
				model = Build.HARDWARE;
			}

			model = model.toLowerCase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return model;
	}

	public String getJSonString() {
		JSONObject obj = new JSONObject();

		try{
			// The keys are filled in this order. A JSONException skips the remaining keys but
			// still returns the partial object. Other exceptions, such as the NullPointerException
			// from getMemoryTotal, leave this method.
			obj.put("DeviceId", getDeviceId());
			obj.put("OsVersion", getOsVersion());
			obj.put("Manufacturer", getManufacturer());
			obj.put("DeviceModel", getDeviceModel());
			obj.put("Model", getModel());
			// The CpuString key holds getCPUModel, not getCpuString.
			obj.put("CpuString", getCPUModel());
			obj.put("CoreNumbers", getCoreNumbers());
			obj.put("MaxCoreFreq", getMaxCoreFreq());
			obj.put("MemoryFree", getMemoryFree());
			obj.put("MemoryTotal", getMemoryTotal());
			obj.put("ProvidersName", getProvidersName());
			obj.put("TelephonyIMEI", getTelephonyIMEI());
			obj.put("LocalMacAddress", getLocalMacAddress());
			obj.put("NetworkInfo", GetNetworkInfo());
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return obj.toString();
	}
}
