/*
 * Static helpers for the Android host: asset and big-data file reading, clipboard, device and
 * network details, URL opening and floating-button placement. Big-data reads share static state:
 * GetBigDataIndexAndroid must run first, since it stores the AssetManager, the OBB flag and the
 * activity that GetInputStream and both ReadBigData methods use. One current stream,
 * ms_bigDataInputStream, is swapped when a different file name is asked for; plain asset streams
 * are also cached per path in openStreamMap, while OBB streams are opened fresh from the expansion
 * zip. Failed reads are logged and give an empty array or null instead of throwing.
 */
package com.unity3d.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.jar.bloc.BlocManager;

public class BaseUtil {
	/**
	 * Used by GetInputStream for plain asset reads; set only by GetBigDataIndexAndroid, so it is
	 * null until that runs.
	 */
	static AssetManager m_Am;
	/**
	 * Chooses between plain assets and the OBB expansion zip for every big-data read; set by
	 * GetBigDataIndexAndroid.
	 */
	static boolean m_IsObb;
	/**
	 * Activity the ReadBigData methods pass to GetInputStream when they open a new file.
	 */
	static Activity m_Context;
	/**
	 * Shared zero-length array returned for failed or missing reads, so callers detect failure by
	 * a length of 0.
	 */
	private static byte[] emptyBuf = new byte[0];
	public static byte[] getAssets(Context context, String path) {
		AssetManager assetManager = context.getAssets();
		byte[] bs;
		try {
			InputStream inputStream = assetManager.open(path);
			// The buffer is sized from available() and filled with a single read; any IOException
			// gives the shared empty array instead.
			int count = inputStream.available();
			bs = new byte[count];
			inputStream.read(bs);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			bs = emptyBuf;
		}
		return bs;
	}
	public static void copy(final Activity context,final String content) { 
		Log.e("Copy", content);
		// Clipboard access is posted to the UI thread; the text is trimmed and stored under the
		// label "text".
		context.runOnUiThread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override 
		    public void run() { 
		         ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		         clipboard.setPrimaryClip(ClipData.newPlainText("text",content.trim()));
		    } 
		});
	}
	public static String GetDeviceName() {
		return Build.MODEL;
	}
	public static String GetSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static int GetSDKVersion() { 
		return android.os.Build.VERSION.SDK_INT;
	}	
	public static boolean isNetworkConnected(Activity context) {     
		boolean netstate = false; 
		// True once any network from getAllNetworkInfo is CONNECTED; a null activity, manager or
		// list gives false.
		if (context != null) { 
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);   
			if (connectivity != null) {    
				@SuppressWarnings("deprecation")     
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {  
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							netstate = true; 
							break;     
						} 
					} 
				}
			}
		} 
		return netstate;    
	}	
	public static boolean isWifiConnected(Activity context) {   
		if (context != null) {  
			ConnectivityManager connectivityManager = (ConnectivityManager) context  
					.getSystemService(Context.CONNECTIVITY_SERVICE);   
			NetworkInfo wifiInfo = connectivityManager  
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
			// Only the Wi-Fi entry is checked; no Wi-Fi info, or a null activity, gives false.
			if (wifiInfo != null) {  
				return wifiInfo.isConnected();  
			}   
		}
		return false; 
	}

		
	public static boolean isMobileConnected(Activity context) {   
		boolean netstate = false; 
		if (context != null) {   
			ConnectivityManager connectivityManager = (ConnectivityManager) context  
					.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo mobileInfo = connectivityManager  
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
			if (mobileInfo != null) {
				// Reports whether the mobile network is available, not whether it is connected.
				netstate = mobileInfo.isAvailable(); 
			} 
		} 
		return netstate;
	}
	// Returns "<generation>|<name>" for the current connection type
	public static String isConnected(Activity context) 
	{ 		
		// Cases in order: "0|0" when isNetworkConnected finds nothing, "5|WIFI" when Wi-Fi is
		// connected, otherwise the telephony type mapped below, e.g. NETWORK_TYPE_LTE gives
		// "4|LTE"; unlisted types give "-1".
		String str="-1";
		if(isNetworkConnected(context)==false)
		{
			return "0|0";
		}
		else
		{
			if(isWifiConnected(context))
			return "5|WIFI";
		}
		// Reached only when some network is connected but Wi-Fi is not, so the telephony type
		// decides the result.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType())
		{
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			str="1|UNKNOWN";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			str="2|GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			str="2|Edge";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			str="3|UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			str="2|CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			str="3|CDMAEVDORev0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			str="3|CDMAEVDORevA";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			str="2|CDMA1x";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			str="3|HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			str="3|HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			str="3|HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			str="3|IDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			str="3|CDMAEVDORevB";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			str="4|LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			str="3|EHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			str="3|HSPAP";
			break;
		default:
			str="-1";
			break;		
		}
		return str;
		
	}
	public static String GetAndroidDNS() 
	{ 
		try { 
			// Runs the same scan as GetAndroidIP, so both return the same first non-loopback
			// address.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) { 
				for (Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses(); enumIpAddr.hasMoreElements();) { 
					InetAddress inetAddress = enumIpAddr.nextElement(); 
					if (!inetAddress.isLoopbackAddress()) 
					return inetAddress.getHostAddress(); 
				} 
			} 
		} 
		catch (SocketException ex) 
		{ 
			Log.e("TELE_LOG", ex.toString()); 
		} 
		return null; 
	} 
	public static String GetAndroidIP() 
	{ 
		try { 
			// Returns the first non-loopback address, IPv4 or IPv6, in the order the system
			// enumerates interfaces; null when none exists or enumeration throws SocketException.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) { 
				for (Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses(); enumIpAddr.hasMoreElements();) { 
					InetAddress inetAddress = enumIpAddr.nextElement(); 
					if (!inetAddress.isLoopbackAddress()) 
					return inetAddress.getHostAddress(); 
				} 
			} 
		} 
		catch (SocketException ex) 
		{ 
			Log.e("TELE_LOG", ex.toString()); 
		} 
		return null; 
	} 	
	public static void OpenURL(Activity context,String url) {
		Log.i("mj", "OpenURL");
		Uri uri = Uri.parse(url);
		// startActivity throws ActivityNotFoundException if no activity handles ACTION_VIEW for
		// this URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent); 
	}		
	
	/**
	 * Builds an int little-endian from four bytes at offset, each masked to 0..255 first; bytes 10
	 * 00 00 00 give 16 and 00 01 00 00 give 256. The array must hold at least offset+4 bytes.
	 */
	private static int readInt(byte[] readBuffer,int offset) {
	    int ch1 = readBuffer[offset++] & 0xff;
	    int ch2 = readBuffer[offset++] & 0xff;
	    int ch3 = readBuffer[offset++] & 0xff;
	    int ch4 = readBuffer[offset++] & 0xff;
	    return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1;
	 }
	
	public static String getObbFullPath(Activity context) {
		// Fallback version code used if the package lookup fails.
		int versionCode = 200;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);
            versionCode = pi.versionCode;       
            Log.i("test", "versioncode 1: " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        Log.i("test", "versioncode 2: " + versionCode);
        
        // Result is <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb;
        // package com.example.game at version 7 ends in
        // Android/obb/com.example.game/main.7.com.example.game.obb.
        String obbDir = Environment.getExternalStorageDirectory().getPath()+"/";
        obbDir = obbDir + "Android/obb/"+ context.getPackageName();
        String filename = "main." +versionCode+ "." + context.getPackageName() + ".obb";
        return (obbDir+"/" + filename);
	}
	/**
	 * Returns a stream for one big-data file, or null on IOException. The source is chosen by
	 * m_IsObb rather than the isObb argument, and the asset path needs m_Am, so
	 * GetBigDataIndexAndroid must have run first.
	 */
	public static InputStream GetInputStream(Activity context,String assetpath,boolean isObb)
	{
		InputStream ret=null;
		if(!m_IsObb)
		{
			// Asset streams are cached by path, so a repeat request returns the same, already
			// advanced stream; callers reset it before reading.
			if(openStreamMap.containsKey(assetpath))
			{
				return openStreamMap.get(assetpath);
			}
			try {
				ret= m_Am.open(assetpath);
				openStreamMap.put(assetpath, ret);
			} catch (IOException e) {
				e.printStackTrace();
			}
				
		}
		else
		{
		    try {
		        String path =getObbFullPath(context);
		        // Each OBB request opens the expansion zip anew and finds the entry under the
		        // assets/ prefix, e.g. BD0.dat as assets/BD0.dat.
		        ZipResourceFile zipResourceFile = new ZipResourceFile(path); 
		        ret=zipResourceFile.getInputStream("assets/"+assetpath);	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Current big-data stream, shared by the index read and both ReadBigData methods.
	 */
	private static InputStream ms_bigDataInputStream=null;
	/**
	 * Name, without .dat, last opened by a ReadBigData method; they open a new stream only when
	 * the requested name differs from it.
	 */
	private static String m_OpenedFileName="";
	// 读取大数据索引区
	public static byte[] GetBigDataIndexAndroid(Activity context,boolean isObb) {
		// Stores the asset manager, OBB flag and activity for later reads, then reads BD0.dat as a
		// 4-byte little-endian length and that many index bytes; a header of 10 00 00 00 returns
		// the next 16 bytes.
		m_Am  = context.getAssets();	
		m_IsObb=isObb;
		m_Context=context;
		int curIndex=0;
		byte[] buf = new byte[0];		
		try {
			// An OBB stream is cached nowhere, so the one it replaces is closed first.
			if(ms_bigDataInputStream!=null && !openStreamMap.containsValue(ms_bigDataInputStream)) ms_bigDataInputStream.close();
			ms_bigDataInputStream=GetInputStream(context,"BD0.dat",isObb);
			
			if(ms_bigDataInputStream!=null)
			{				
				Log.i("test", "ms_bigDataInputStream 1" + (ms_bigDataInputStream==null));
				// The stream may be a cached one left mid-file by earlier reads, so it is rewound
				// before the header is read.
				ms_bigDataInputStream.reset();
				
				byte[] lengthField = new byte[4];
				int count=0;
				int readOnceLen=0;
				// read may return fewer bytes than asked, so this loops until all four header
				// bytes are in; end of file first throws EOFException.
				while(count<4)
				{
					readOnceLen=ms_bigDataInputStream.read(lengthField, count, 4-count);
					if(readOnceLen<0) throw new EOFException("BD0.dat");
					count=count + readOnceLen;
				}
				
				count=readInt(lengthField, 0);
				buf=new byte[count];
				
				int totalRead=0;
				// A file that ends before the declared length throws EOFException, which returns the
				// empty array.
				while(totalRead<count)
				{
					readOnceLen=ms_bigDataInputStream.read(buf, totalRead, count-totalRead);
					if(readOnceLen<0) throw new EOFException("BD0.dat");
					
					totalRead+=readOnceLen;
				}
				
				Log.i("TestinExternalLog", "TestinLog-Event>>>> " + "ID Test" + ", " + "Key " + "1111" + ", " +"Value "+curIndex);
				return buf;
			}
			else
			{
				// A stream that could not be opened gives the shared empty array.
				return emptyBuf;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}		
		Log.i("TestinExternalLog", "TestinLog-Event>>>> " + "ID Test" + ", " + "Key " + "2222" + ", " +"Value "+curIndex);
		return emptyBuf;
	}
	

	private static Map<String,InputStream> openStreamMap=new HashMap<String,InputStream>();
	
	/**
	 * Returns size bytes of <fName>.dat starting at offset, or the shared empty array on any
	 * IOException, a missing file included. The buffer is made before the try, so a negative size
	 * throws instead.
	 */
	public static byte[] ReadBigDataAndroid(int offset,int size,String fName) {
		Log.i("mj", "offset: " + offset);
		Log.i("mj", "size: " + size);
		Log.i("mj", "fName: " + fName);
		
		byte[] buf = new byte[size];
		try {
			Log.i("test", "m_OpenedFileName 1: " + m_OpenedFileName);
			
			if(fName!=m_OpenedFileName)
			{
				// Switching files closes the old stream unless openStreamMap holds it, in which
				// case it stays open for reuse.
				if(ms_bigDataInputStream!=null && !openStreamMap.containsValue(ms_bigDataInputStream)) ms_bigDataInputStream.close();
				ms_bigDataInputStream=GetInputStream(m_Context,fName+".dat",m_IsObb);
				Log.i("test", "ms_bigDataInputStream 2" + (ms_bigDataInputStream==null));
				m_OpenedFileName=fName;	
			}
			
			Log.i("test", "m_OpenedFileName 2: " + m_OpenedFileName);
			if(ms_bigDataInputStream==null) throw new FileNotFoundException(fName+".dat");
			// Each read rewinds and then skips, so offset counts from the start of the file;
			// offset 100 and size 8 give bytes 100 to 107.
			ms_bigDataInputStream.reset();	
					
					 int totalRead=0;
					int readOnceLen=0;
					ms_bigDataInputStream.skip(offset);
					// Loops because one read may return fewer bytes than asked.
					while(totalRead<size)
					{
						readOnceLen=ms_bigDataInputStream.read(buf, totalRead, size-totalRead);
						if(readOnceLen<0) throw new EOFException(fName+".dat");
						totalRead+=readOnceLen;
					}
		} catch (IOException e) {
			e.printStackTrace();
			buf = emptyBuf;
		} 
		
		return buf;
	}
	
	/**
	 * Same read as ReadBigDataAndroid, but fills the caller's buffer and returns it; on failure it
	 * returns null, and the buffer may hold part of the data.
	 */
	public static byte[] ReadBigDataAndroidNoCache(int offset,byte[] buf,String fName) {
		
		try {
			if(fName!=m_OpenedFileName)
			{
				if(ms_bigDataInputStream!=null && !openStreamMap.containsValue(ms_bigDataInputStream)) ms_bigDataInputStream.close();
				ms_bigDataInputStream=GetInputStream(m_Context,fName+".dat",m_IsObb);
				m_OpenedFileName=fName;	
			}
			if(ms_bigDataInputStream==null) throw new FileNotFoundException(fName+".dat");
			ms_bigDataInputStream.reset();	
					
			int totalRead=0;
			int readOnceLen=0;
			ms_bigDataInputStream.skip(offset);
			// The buffer's length sets how many bytes are read.
			int size=buf.length;
			Log.i("test", "buf.length: " + buf.length);
			while(totalRead<size)
			{
				readOnceLen=ms_bigDataInputStream.read(buf, totalRead, size-totalRead);
				if(readOnceLen<0) throw new EOFException(fName+".dat");
				totalRead+=readOnceLen;
			}
			
			if(buf.length>5)
			Log.i("test", "buf: " + buf[0] + ";" +buf[1] + ";" +buf[2] + ";" +buf[3]  + ";" +buf[4]);
			
			return buf;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	// Reads an int system property through the hidden android.os.SystemProperties class
	private static Integer getSystemPropertiesInt(Context ctx, String key, int def) throws IllegalArgumentException  
    {  
        // Calls the static SystemProperties.getInt(String, int) by reflection; the class object
        // passed as receiver is ignored for a static method. IllegalArgumentException is rethrown;
        // any other failure, such as the class or method being absent, returns def.
        Integer ret = Integer.valueOf(def);  
        try  
        {  
            Class<?> systemProperties = ctx.getClassLoader().loadClass("android.os.SystemProperties");  
             
            Class<?> paramTypes[] = new Class<?>[2];  
            paramTypes[0] = String.class;  
            paramTypes[1] = int.class;  
            Method getInt = systemProperties.getMethod("getInt", paramTypes);  
             
            Object params[] = new Object[2];  
            params[0] = key;  
            params[1] = def;  
             
            ret = (Integer) getInt.invoke(systemProperties, params);  
        } catch (IllegalArgumentException e) {  
            throw e;  
        } catch (Exception e) {  
            ret = Integer.valueOf(def);  
        }
        return ret;  
          
    }
	
	public static boolean isHaveNotch(Activity context) {
		// A notch is reported only when the property equals 1; an absent or unreadable property
		// falls back to 0.
		if (getSystemPropertiesInt(context, "ro.miui.notch", 0) == 1) {
			return true;
        } else {
			return false;
        }
	}

	@SuppressWarnings("deprecation")
	public static void setFloatBtnFrame(final Activity activity,float widthRate,float heightRate) {
		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		  Display display = wm.getDefaultDisplay();  
		  DisplayMetrics metrics = new DisplayMetrics();
		  display.getMetrics(metrics);
		  // Position is a fraction of the default display's pixel size, truncated; width 1080 with
		  // widthRate 0.25 gives x 270.
		  int x = (int) (metrics.widthPixels *widthRate);
		  int y = (int) (metrics.heightPixels *heightRate);
		  // The float view is anchored at the top-left corner, so x and y are offsets from there.
		  BlocManager.initFloatView(activity,"phone",Gravity.LEFT | Gravity.TOP,x,y);
	}
	
	
	public static String getDeviceId(Activity context) {
		// Prefers the telephony device id and falls back to ANDROID_ID when it is null or empty;
		// each lookup's exception is logged and leaves an empty string, so two failed lookups
		// return "".
		String deviceId = null;
		try {
			String imei="";
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String androidId="";
			try {
				androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (TextUtils.isEmpty(imei)) {
				deviceId = androidId;
			} else {
				deviceId = imei;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}
}
