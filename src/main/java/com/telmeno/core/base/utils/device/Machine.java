/*
 * A static helper that reads device, network, display, telephony, locale, location and package
 * facts from Android system services. Most methods catch failures and return an empty string,
 * null, false or 0 instead of throwing. Several results are memoized in unsynchronized static
 * fields (IMEI, MAC, Android ID, install time, location, tablet flag), so later calls skip the
 * system query. The user-agent getters depend on initUserAgent, which fills them later on a worker
 * thread. Flags from IModuleSceneAdService gate the Android ID and IMEI reads, and every service,
 * permission, key and format name comes from StringDecoder.decode at call time.
 */
package com.telmeno.core.base.utils.device;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import unnamed.StringDecoder;

/**
 * 可以读取的机器信息类
 */
public class Machine {


	/**
	 * Memoized results of getIMEI and getMac; null means not computed yet, while an empty string
	 * is a stored result and is returned as is.
	 */
	private static String imeiCache = null;
	private static String macCache = null;

	/**
	 * Evaluated once, when the class loads.
	 */
	public static final boolean  IS_SDK_ABOVE_KITKAT = Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT;

	/**
	 * Runs the decoded command in a child process and returns the first line of its standard
	 * output, trimmed. It returns null when the output is empty or an IOException occurs, and the
	 * finally block destroys the process on every path, including the early return.
	 */
	private static String readFirstCommandLine(){
		Process p = null;
		try {
			p = Runtime.getRuntime().exec(StringDecoder.decode(""));
			InputStreamReader ir = new InputStreamReader(p.getInputStream()); 
			LineNumberReader input = new LineNumberReader(ir);
			String line = "";
			while (line != null) {
				line = input.readLine();
				if (line != null){
					return line.trim();
				}
			}			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (p != null) {
				p.destroy();
			}
		}
		return null;
	}
	
	/**
	 * Used by getMac below Android M. It returns "" for a null context and null when the
	 * connection info cannot be read. Otherwise the address is upper-cased with Locale.ENGLISH so
	 * the result does not depend on the device locale.
	 */
	private static String getWifiMacAddress(Context context) {
		if(context == null){
			return "";
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));  
		WifiInfo info = null;
		try {
			info = wifi.getConnectionInfo();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		if(info == null){
			return null;
		}
	    String MAC = info.getMacAddress();  
		if(!TextUtils.isEmpty(MAC))
			MAC = MAC.toUpperCase(Locale.ENGLISH);
		
		return MAC;
	}
	
	/**
	 * Maps the active network to a decoded label: one for Wi-Fi, one for each mobile subtype group
	 * below, and one for any other network type. It returns "" when there is no active network or
	 * when anything throws, including a null context.
	 */
	public static String buildNetworkState(Context context){
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(StringDecoder.decode(""));  
			NetworkInfo info = cm.getActiveNetworkInfo();
			if(info == null){
				return "";
			}
			if(info.getType() == ConnectivityManager.TYPE_WIFI)
				return StringDecoder.decode("");
			else if(info.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				// Subtypes not listed here, including those from newer API levels, take the
				// default label.
				switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return StringDecoder.decode("");
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
					return StringDecoder.decode("");
				case TelephonyManager.NETWORK_TYPE_LTE:
					return StringDecoder.decode("");
				default:
					return StringDecoder.decode("");
				}
				
			}else{
				return StringDecoder.decode("");
			}	
		} catch (Exception exception) {
			return "";
		}
	}
	/** 版本名 versionName */
	public static String buildVersion(Context context){
		// Stays "" if the package lookup fails.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
    	return version;
	}
	/** versionCode */
	public static int buildVersionCode(Context context){
		// Stays 0 if the package lookup fails.
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
    	return version;
	}
	/**
	 * Used by getMac on Android N and later. It walks the interfaces until one's name matches the
	 * decoded name, ignoring case, formats each hardware byte with the decoded format, then drops
	 * the final character. It returns "" when the address is absent, formatting fails, or any
	 * exception ends the walk.
	 */
	private static String getInterfaceMacAddress(){
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (true) {
				NetworkInterface nif = interfaces.nextElement();
				if(nif == null){
					return "";
				}
				if (nif.getName().equalsIgnoreCase(StringDecoder.decode(""))) 
				{
					byte[] mac = nif.getHardwareAddress();
					if (mac == null) {
						return "";
					}
					StringBuilder buf = new StringBuilder();
					for (byte b : mac) {
						try{
							buf.append(String.format(StringDecoder.decode(""), b));
						}catch(Exception e){
							e.printStackTrace();
							return "";
						}	
					}
					// The guard skips the deletion when the address array was empty and nothing
					// was appended.
					if (!TextUtils.isEmpty(buf))
						buf.deleteCharAt(buf.length() - 1);
					return buf.toString();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return "";
	}
	/** 位置服务是否打开 */
	private static boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
		boolean gpsEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
		boolean netEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
		return gpsEnabled || netEnabled;
	}
	
	
	/**
	 * Lazily computed tablet answer; once tabletChecked is set, tablet is returned without reading
	 * the configuration again.
	 */
	private static boolean tabletChecked;
	private static boolean tablet;
	/**
	 * Masks the size bits of screenLayout, so LARGE and XLARGE count as large while SMALL and
	 * NORMAL do not.
	 */
	private static boolean isLargeScreen(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
	/** 判断Android是否在平板上运行 */
	public static boolean isTablet(Context context) {
		if (tabletChecked) {
			return tablet;
		}
		tabletChecked = true;
		return tablet = isLargeScreen(context);
	}

	private static String androidIdCache;
	/**
	 * The order matters. A non-empty debug override from AndroidIdUtils wins even over the cache
	 * and is never cached. Next comes the cache, then the disable flag, which returns "" without
	 * caching. Last is getDeviceAndroidId, and only a non-empty result is stored here.
	 */
	public static String getAndroidId(Context context) {
		final IModuleSceneAdService moduleSceneAdService = ModuleService.getService(IModuleSceneAdService.class);
		if( null != moduleSceneAdService && moduleSceneAdService.isDebug()){
			String androidId = AndroidIdUtils.getAndroidId(context, moduleSceneAdService.getPrdId());
			if(!TextUtils.isEmpty(androidId))
				return androidId;
		}
		if (androidIdCache != null) {
			return androidIdCache;
		}
		if(null != moduleSceneAdService && moduleSceneAdService.isDisableAndroidId()){
			return "";
		}
		String id = getDeviceAndroidId(context);
		if (!TextUtils.isEmpty(id)) {
			androidIdCache = id;
		}
		return id;
	}

	/**
	 * Returns the SIM operator code, or the decoded default when the context is null or any
	 * Throwable occurs.
	 */
	public static String getCnUser(Context context) {
		String mCnUser=StringDecoder.decode("");
		try {
			if (context != null) {
				TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
				mCnUser = telManager.getSimOperator();
			}
		} catch (Throwable e) {
		}
		return mCnUser;
	}

	/**
	 * Unlike getAndroidId, this stores whatever the secure setting returns, so an empty value is
	 * cached too; a null value leaves the cache null and the read is retried.
	 */
	public static String getDeviceAndroidId(Context context) {
		if (androidIdCache != null) {
			return androidIdCache;
		}
		if(ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()){
			return "";
		}
		String id = null;
		if(context != null){
			id = Settings.Secure.getString(context.getContentResolver() ,StringDecoder.decode(""));
			androidIdCache = id;
		}
		return id;
	}

	/**
	 * Pixel width, a decoded separator, then pixel height of the default display.
	 */
	public static String getDisplay(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(StringDecoder.decode(""));
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return width + StringDecoder.decode("") + height;
	}

	/** 分辨率的宽度*/
	public static int getDisplayWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(StringDecoder.decode(""));
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	/** 分辨率的高度*/
	public static int getDisplayHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(StringDecoder.decode(""));
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * A cached value, including an empty one meaning unavailable, is returned on every later call.
	 * On Android Q and above the result is always "". Below Q a read needs the service to be past
	 * pre-init and the decoded permission granted; getImei is used from O, getDeviceId before.
	 */
	@SuppressLint("HardwareIds")
	public static String getIMEI(Context context) {
		if(imeiCache!=null){
			if(!TextUtils.isEmpty(imeiCache)){
				String log = StringDecoder.decode("") + imeiCache;
				LogUtils.logi(StringDecoder.decode(""),log);
			}

			return imeiCache;
		}
		String imei = null;
		IModuleSceneAdService moduleSceneAdBaseService = ModuleService.getService(IModuleSceneAdService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android q 拿不到 不用
			LogUtils.logw(StringDecoder.decode(""),StringDecoder.decode(""));
			imei = "";
		}else {
			if (!moduleSceneAdBaseService.isOnlyPreInit() && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					imei = telephonyManager.getImei();
				} else {
					imei = telephonyManager.getDeviceId();
				}
				if (imei == null) {
					imei = "";
					LogUtils.logw(StringDecoder.decode(""),StringDecoder.decode(""));
				}else{
					String log = StringDecoder.decode("") + imei;
					LogUtils.logi(StringDecoder.decode(""),log);
				}
			} else {
				LogUtils.logw(StringDecoder.decode(""),StringDecoder.decode(""));
			}
		}

		// When the read was skipped below Q, imei is still null, so the cache stays empty and the
		// next call tries again.
		imeiCache = imei;
		return imei;
	}

	/**
	 * Not cached; the permission is checked on each call, and the subscriber ID is returned as the
	 * telephony service gives it.
	 */
	public static String getIMSI(Context context) {
		if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
			String imsi = telephonyManager.getSubscriberId();
			return imsi;
		} else {
			return StringDecoder.decode("");
		}
	}

	private static long installTimeCache;
	/**
	 * A value of 0 means not loaded; a failed lookup leaves 0 cached, so the lookup is retried on
	 * the next call.
	 */
	public static long getInstallTime(Context context) {
		if (installTimeCache > 0) {
			return installTimeCache;
		}
		long time = 0;
		PackageManager pm = context.getPackageManager();
		try {
			time = pm.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		installTimeCache = time;
		return time;
	}

	private static double []locationCache;
	/**
	 * On M and later this returns null only when both decoded permissions are denied. It then
	 * needs a location service enabled and takes the last known fix with the smallest accuracy
	 * radius across the enabled providers. The result is [longitude, latitude], and the same
	 * cached array is handed to every caller; null results are not cached.
	 */
	public static double[] getLocation(Context context) {
		if (locationCache != null) {
			return locationCache;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED)) {
			return null;
		}
		if(!isLocationEnabled(context)){
			return null;
		}
		Location best = null;
		LocationManager lm = (LocationManager) context.getSystemService(StringDecoder.decode(""));
		List<String> providers = lm.getProviders(true);
		for (String provider : providers) {
			Location candidate = lm.getLastKnownLocation(provider);
			if (candidate == null) {
				continue;
			}
			// A smaller accuracy value is a tighter radius; for example, fixes of 30 m and 12 m
			// keep the 12 m one.
			if (best == null || candidate.getAccuracy() < best.getAccuracy()) {
				best = candidate;
			}
		}
		if(best!=null) {
			double location[] = new double[2];
			location[0] = best.getLongitude(); //经度
			location[1] = best.getLatitude(); //纬度
			locationCache = location;
			return location;
		}
		return null;
	}

	/**
	 * The source depends on the API level: below M it uses Wi-Fi info, on M (23) the command
	 * output, and on N and later the interface scan. Null results are not cached, so they are
	 * retried, while "" is cached.
	 */
	public static String getMac(Context context) {
		if (macCache != null) {
			return macCache;
		}
		String mac = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mac = getWifiMacAddress(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			mac = readFirstCommandLine();
		} else {
			mac = getInterfaceMacAddress();
		}

		if (mac != null) {
			macCache = mac;
		}
		return mac;
	}

	/**
	 * Processors available to the VM at this moment; the count can change between calls.
	 */
	public static int getNumberOfCPUCores() {
		return Runtime.getRuntime().availableProcessors();
	}
	
	//判断当前是否wifi网络
	public static boolean isWifiEnable(Context context) {
		// Get Wi-Fi network info
		if (context != null) {

			try {
				ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
				if (mConnMgr != null) {
					NetworkInfo info = mConnMgr.getActiveNetworkInfo();
					if (info != null) {
						if (info.isConnected()) {
							return (info.getType() == ConnectivityManager.TYPE_WIFI);
						}
					}
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		return false;
	}
	
	//判断当前是否有网络
	public static boolean isNetworkOK(Context context) {
		if (context != null) {

			try {
				ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
				if (mConnMgr != null) {
					NetworkInfo info = mConnMgr.getActiveNetworkInfo();
					if (info != null) {
						if (info.isConnected()) {
							return true;
						}
					}
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Written by the worker thread that initUserAgent starts and read here without
	 * synchronization; both stay null until that task finishes.
	 */
	private static String userAgentHttp;
	private static String userAgentWeb;
	private static boolean userAgentInitStarted;
	public static String getUserAgentHttp() {
		return userAgentHttp;
	}

	public static String getUserAgentWeb() {
		return userAgentWeb;
	}

	/**
	 * Schedules the read only when both values are still null, and sets the started flag on the
	 * calling thread after scheduling. If the task throws, the fields stay null and no retry
	 * happens, because the flag is already set.
	 */
	public static void initUserAgent(final Context context){
		if(userAgentInitStarted){
			return;
		}
		if(userAgentWeb == null && userAgentHttp == null){
			ThreadUtils.runInGlobalWorkThread(new Runnable() {
				@Override
				public void run() {
					try {
						userAgentHttp = System.getProperty(StringDecoder.decode(""));
						userAgentWeb = WebSettings.getDefaultUserAgent(context);
					} catch (Throwable e) {
						e.printStackTrace();
					}

				}
			});
			userAgentInitStarted = true;
		}
	}

	// 是否允许USB调试

	public static boolean isOpenUsbDebug(Context context) {
		// Reads an integer secure setting that defaults to 0 when absent; any non-zero value
		// counts as enabled.
		return Settings.Secure.getInt(context.getContentResolver(),StringDecoder.decode(""),0) != 0;
	}

	// 是否启用开发者选项
	public static boolean isOpenDevelopmentSettings(Context context) {
		// Same rule as the check above, applied to a different decoded setting key.
		return Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(""),0) != 0;
	}


	/**
	 * Combines the default locale language with the SIM country ISO, both lower-cased, through a
	 * decoded format. When the SIM country is unavailable, it uses the locale's own country
	 * instead.
	 */
	public static String language(Context context) {
		Locale defaultLang = Locale.getDefault();

		String local = null;
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
			if (tel != null) {
				local = tel.getSimCountryIso();
				if (local != null && !local.equals("")) {
					local = String.format(StringDecoder.decode(""), defaultLang.getLanguage().toLowerCase(), local.toLowerCase());
				}
			}
		} catch (Throwable e) {
		}
		if (local == null || local.equals("")) {
			local = String.format(StringDecoder.decode(""), defaultLang.getLanguage().toLowerCase(), defaultLang.getCountry().toLowerCase());
		}
		if (local == null) {
			local = StringDecoder.decode("");
		}
		return local;
	}

	/**
	 * SIM country ISO when present, otherwise the default locale country in lower case; telephony
	 * failures are ignored.
	 */
	public static String local(Context context) {
		String local = null;
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
			if (tel != null) {
				local = tel.getSimCountryIso();
			}
		} catch (Throwable e) {
		}
		if (local == null || local.equals("")) {
			Locale defaultLang = Locale.getDefault();
			local = defaultLang.getCountry().toLowerCase();
		}
		return local;
	}

	public static boolean singularUserA() {
		return userA(true);
	}

	/**
	 * Uses the parity of the last character's code in the Android ID. For example, '7' (55) is odd
	 * and gives singular, while '4' (52) gives !singular. It returns false when the ID is empty,
	 * whatever the argument.
	 */
	public static boolean userA(boolean singular) {
		Application application = ModuleService.getService(IModuleSceneAdService.class).getApplication();
		String android_id = application == null ? "" : NetSeverUtils.getAndroidId(application);
		if(TextUtils.isEmpty(android_id)){
			return false;
		}
		char test = android_id.charAt(android_id.length() - 1);
		// 末位为奇数时返回 singular，否则返回其相反值
		boolean result = 1 == test % 2 ? singular : !singular;
		LogUtils.logd(null, StringDecoder.decode("") + test + StringDecoder.decode(""));
		return result;
	}

	// 是否获取统计权限
	public static boolean isStatAccessPermissionSet(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ApplicationInfo applicationInfo = null;
			AppOpsManager appOpsManager = null;
			try {
				applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
				appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
			} catch (Exception te) {
				te.printStackTrace();
				return false;
			}


			try {
				appOpsManager.checkOpNoThrow(StringDecoder.decode(""), applicationInfo.uid, applicationInfo.packageName);
			} catch (Exception te) {
				te.printStackTrace();
				return false;
			}

			try {
				int mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), applicationInfo.uid, applicationInfo.packageName);
				return (mode == AppOpsManager.MODE_ALLOWED);
			} catch (Exception te) {
				te.printStackTrace();
				return false;
			}
		}
		return true;
	}



}
