/*
 * Static helpers shared by the SDK: partner-string decoding, reversible string encoding, JSON
 * lookups with defaults, device and app facts (IDs, versions, network type, IP, user agent,
 * installed packages), hashing, HTTP stream helpers, dp/px conversion, location refresh and debug
 * logging. State lives in a few static fields: userAgent caches the built agent string for both
 * getUA overloads, while lastLocation, lastLocationRefreshTime and locationRefreshAllowed gate
 * refreshCoordinates. Every log call here goes through logMessage, which prints only when
 * EvsalinConstants.PRINT_LOG is set.
 */
package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evsalin.sdk.lib.and.utils.Base64Codec;

public class EvsalinUtil
{
    /**
     * Time in milliseconds of the last refresh that found a provider; it is compared against a
     * 15-minute (900000 ms) window.
     */
    static long lastLocationRefreshTime = 0;
    /**
     * Set to false by the first refresh that finds a provider and never set back to true in this
     * class, so every later refreshCoordinates call returns early.
     */
    private static boolean locationRefreshAllowed = true;
    /**
     * Seeded from the provider's last known fix only while it is still null; getLocation returns
     * it as is.
     */
    static Location lastLocation = null;
    /**
     * Cached agent string; when it is non-empty, both getUA overloads return it unchanged.
     */
    static String userAgent;

    /**
     * Accepts only a non-blank string that does not already start with "evsalin" and decodes it
     * with decrypt. If the result starts with "http", it is written into EvsalinConstants and the
     * method returns true. Any exception during decoding leaves the constants untouched and
     * returns false.
     */
    public static boolean bSetPartnerID(String str)
    {
        boolean flag = false;
        String str2 = str.trim();
        if((str2.length() != 0) && !str2.startsWith("evsalin")) {
            try {
                str2 = decrypt(str2);
                if(str2.startsWith("evsalin")) str2 = str2.substring(6);
                if(str2.startsWith("http")) {
                    EvsalinConstants.URL_LIVE = str2;
                    String str_temp = "";
                    EvsalinConstants.URL_GCM = str2.replace(str_temp, "");
                    flag = true;
                }
            }
            catch(Exception _ex) { }
        }
        return flag;
    }

    /**
     * Builds an explicit intent for EvsalinActivity and reports whether the package manager
     * resolves it, that is, whether the host app's manifest declares the activity; any exception
     * counts as not declared.
     */
    public static boolean checkForBrowserDeclaration(Context context) {
        try {
            Intent intent = new Intent(context, EvsalinActivity.class);
            if(context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) return true;
        }
        catch(RuntimeException _ex) { return false; }
        catch(Exception _ex) { return false; }
        return false;
    }

    /**
     * Same check as checkForBrowserDeclaration, made for EvsalinVideoActivity.
     */
    public static boolean checkForVideoActDeclaration(Context context) {
        try {
            Intent intent = new Intent(context, EvsalinVideoActivity.class);
            if(context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) return true;
        }
        catch(RuntimeException _ex) { return false; }
        catch(Exception _ex) { return false; }
        return false;
    }

    /**
     * Uses checkCallingOrSelfPermission, so during an IPC call the check also passes when the
     * calling process holds the permission.
     */
    public static boolean checkPermissionGranted(String permission, Context context) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads an input stream into a string and closes it.
     *
     * @param stream
     *            The input stream
     * @return a string of whatever was read from the stream.
     */
    public static String convertStreamToString(InputStream stream) {
        // Decodes with the platform default charset and appends "\n" after every line, so "a\r\nb"
        // becomes "a\nb\n". After a read error, whatever was read so far is returned, and the
        // stream is closed in either case.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();

        String data = null;
        try {
            while ((data = reader.readLine()) != null) {
                sb.append(data + "\n");
            }
        } catch (IOException e) {		
        	logMessage(null, Log.DEBUG, e);            
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                logMessage(null, Log.DEBUG, e);
            }
        }

        return sb.toString();
    }

    /**
     * Base64-decodes, runs the bytes through xorWithKey and reads them as UTF-8, so it takes the
     * same steps as encrypt in reverse order; returns "" if UTF-8 is unsupported.
     */
    public static String decrypt(String s)
    {
        byte abyte0[] = xorWithKey(Base64Codec.decode(s));
        String s1 = "";
        try
        {
            s1 = new String(abyte0, "UTF-8");
        }
        catch(UnsupportedEncodingException _ex)
        {
            s1 = "";
        }
        return s1;
    }

    /**
     * True when at least one activity can resolve the intent.
     */
    public static boolean deviceCanHandleIntent(Context context, Intent intent)
    {
        PackageManager pm = context.getPackageManager();
        List activities = pm.queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }

    /**
     * Scales by the system display density and rounds to the nearest pixel: 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, which is 5 px.
     */
    public static int dpToPx(int i) {
    	return (int)((float)i * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    /**
     * XORs the platform-default-charset bytes of s and Base64-encodes the result; decrypt applies
     * the same steps in reverse.
     */
    public static String encrypt(String s) {
        byte abyte0[] = xorWithKey(s.getBytes());
        return Base64Codec.encode(abyte0);
    }

    /**
     * Joins the headers as "<< name : value >>" with no separator between them; an empty array
     * yields "".
     */
    public static String getAllHeadersAsString(Header headers[]) {
    	String yourHeaders = "";
        for(int i = 0; i < headers.length; i++)
            yourHeaders = yourHeaders + "<< " + headers[i].getName() + " : " + headers[i].getValue() + " >>";
        return yourHeaders;
    }

    public static String getAndroidID(Context context) {
        // Never returns null: a missing ANDROID_ID becomes "".
        String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null? "" : androidId;
    }

    public static String getApplicationName(Context context) {
        String s = "";
        PackageManager packagemanager = context.getPackageManager();
        try {
            // If the package cannot be found, the exception is logged and "" is returned.
            android.content.pm.ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            s = packagemanager.getApplicationLabel(applicationinfo).toString();
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
        	logMessage(null, Log.DEBUG, namenotfoundexception);            
        }
        return s;
    }

    public static String getApplicationPackage(Context context) {
        String s="";
        try {
            s = context.getPackageName();
        }catch(Exception exception) {
        	logMessage(null, Log.DEBUG, exception);            
        }
        return s;
    }

    public static String getApplicationVersion(Context context) {
        String s = "";
        PackageManager packagemanager = context.getPackageManager();
        try {
            // versionName comes from the manifest and is returned as is, including null; only
            // NameNotFoundException falls back to "".
            PackageInfo packageinfo = packagemanager.getPackageInfo(context.getPackageName(), 0);
            s = packageinfo.versionName;
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
        	logMessage(null, Log.DEBUG, namenotfoundexception);
        }
        return s;
    }

    /**
     * Hashes the platform-default bytes of s with the algorithm named by hashalgorithm.toString()
     * and returns lowercase hex, two digits per byte. An unknown algorithm returns "". The method
     * is synchronized on the class, so concurrent calls run one at a time.
     */
    public static synchronized String getHash(String s, HashAlgorithm hashalgorithm) {
        String hashValue = "";
        MessageDigest messagedigest = null;

        try {
            messagedigest = MessageDigest.getInstance(hashalgorithm.toString());
        }
        catch(NoSuchAlgorithmException nosuchalgorithmexception) {        	
        	logMessage(null, Log.DEBUG, nosuchalgorithmexception);
        	logMessage(null, Log.DEBUG, "Could not create hash value");
            return "";
        }

        messagedigest.update(s.getBytes());
        byte digest[] = messagedigest.digest();
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < digest.length; i++) {

            // Masking with 255 turns a signed byte such as -1 into 255, giving "ff"; a value under
            // 16, such as 10, gives "a", which is padded to "0a".
            String hex = Integer.toHexString(digest[i] & 255);
            if(hex.length() < 2) hex = (new StringBuilder()).append("0").append(hex).toString();
            stringbuffer.append(hex);
        }

        hashValue = stringbuffer.toString();
       
        return hashValue;
    }

    /**
     * All four JSON getters follow one contract: a null object or empty key throws JSONException
     * through checkJsonKey, a missing key yields a default (empty array, false, null or ""
     * respectively), and a value of the wrong type throws from the org.json getter.
     */
    public static JSONArray getJSONArray(JSONObject jsonobject, String key) throws JSONException {
        checkJsonKey(jsonobject, key);
        return jsonobject.has(key)? jsonobject.getJSONArray(key) : new JSONArray();
    }

    public static boolean getJSONBoolean(JSONObject jsonobject, String key)
        throws JSONException
    {
        checkJsonKey(jsonobject, key);
        return jsonobject.has(key)? jsonobject.getBoolean(key) : false;
    }
    
    public static JSONObject getJSONObject(JSONObject jsonobject, String key) throws JSONException {
        checkJsonKey(jsonobject, key);
        return jsonobject.has(key)? jsonobject.getJSONObject(key) : null;
    }

    public static String getJSONValue(JSONObject jsonobject, String key) throws JSONException {
        checkJsonKey(jsonobject, key);
        return jsonobject.has(key)? jsonobject.getString(key) : "";
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. When none is
     * found, the callback, if given, receives an IllegalArgumentException and "" is returned.
     * After a SocketException, the callback receives that exception first and then the
     * IllegalArgumentException.
     */
    public static String getLocalIpAddress(EvsalinViewCallback viewCallback, EvsalinView evsaLinView) {
        try {
            for(Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements();) {

                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                // Inner loop over this interface's addresses; it exits through break when they run
                // out.
                do {
                    if(!inetAddresses.hasMoreElements()) break;
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if(!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) return inetAddress.getHostAddress().toString();
                }
                while(true);
            }

        }
        catch(SocketException socketexception) {
            if (viewCallback != null)
			{
            	viewCallback.onAdmException(evsaLinView, socketexception);
			}
        	logMessage(null, Log.DEBUG, socketexception);

        }
        if (viewCallback != null)
		{
        	viewCallback.onAdmException(evsaLinView, new IllegalArgumentException("Couldn't obtain the local ip address"));
		}
        return "";
    }
    
    /**
     * Returns the cached fix, which stays null until one has been stored.
     */
    public static Location getLocation()
    {
    	return lastLocation;
    }

    /**
     * Returns "" without ACCESS_WIFI_STATE or when the platform reports no address.
     */
    public static String getMacAddress(Context context)
    {
        String macAddress = null;
        if(checkPermissionGranted(android.Manifest.permission.ACCESS_WIFI_STATE, context)) {
            WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            macAddress = wifimanager.getConnectionInfo().getMacAddress();
        }
        return macAddress != null ? macAddress : "";
    }
    
    /**
     * Maps the active network to "cell" or "wifi", and any other type to "unknown". Returns ""
     * when there is no active network, when it is disconnecting or disconnected, or when any
     * exception occurs.
     */
    public static String getNetwork(Context context) {
        String network = "";
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if(activeNetwork == null) {
                return "";
            }
            android.net.NetworkInfo.State state = activeNetwork.getState();
            switch(state) {
            case DISCONNECTING:
                return "";

            case DISCONNECTED:
                return "";

            default:
                if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "cell";
                }
                if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                }
                else{
                	return "unknown";
                }
            }
        }
        catch(Exception exception) {
            return network;
        }
    }

    /**
     * Lists the installed packages that have a versionName and logs each entry's details before
     * returning them.
     */
    public static ArrayList getPackages(Context context) {        
    	ArrayList alist = listInstalledPackages(false, context);
    	for(int i=0; i<alist.size();i++)
    	((AdItem)alist.get(i)).logDetails();
        return alist;
    }

    /**
     * Without a cached agent, falls back to the http.agent system property.
     */
    public static String getUA() {
        return userAgent != null && userAgent.length() > 0 ? userAgent : System.getProperty("http.agent");
    }

    /**
     * Builds and caches an agent whose bracketed part is "release; language-country; model
     * Build/id", e.g. release "5.0" with locale en_US starts "5.0; en-us". An empty release
     * becomes "1.0"; an empty model or build id is left out along with its separator.
     */
    public static String getUA(Context context) {
        if(userAgent != null && userAgent.length() > 0)
            return userAgent;
        StringBuffer stringbuffer = new StringBuffer();
        String release = Build.VERSION.RELEASE;
        if(release.length() > 0)
            stringbuffer.append(release);
        else
            stringbuffer.append("1.0");
        stringbuffer.append("; ");
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if(language != null) {
            stringbuffer.append(language.toLowerCase(Locale.US));
            String country = locale.getCountry();
            if(country != null) {
                stringbuffer.append("-");
                stringbuffer.append(country.toLowerCase(Locale.US));
            }
        } else {
            stringbuffer.append("");
        }
        String model = Build.MODEL;
        if(model.length() > 0) {
            stringbuffer.append("; ");
            stringbuffer.append(model);
        }
        String buildId = Build.ID;
        if(buildId.length() > 0) {
            stringbuffer.append(" Build/");
            stringbuffer.append(buildId);
        }
        userAgent = String.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2", new Object[] {
            stringbuffer
        });
        return userAgent;
    }

    /**
     * Returns the entity's stream, wrapped in a GZIPInputStream only when a Content-Encoding
     * header exists and its value contains "gzip"; a null stream is returned as null.
     */
    public static InputStream getUngzippedContent(HttpEntity httpentity) throws IOException {
        InputStream stream = httpentity.getContent();
        if(stream == null) {
        	return stream;
        }
        Header header = httpentity.getContentEncoding();
        if(header == null)
            return stream;
        String s = header.getValue();
        if(s == null) {
        	return stream;
        }
        if(s.contains("gzip"))
            stream = new GZIPInputStream(stream);
        return stream;
    }

    /**
     * Starts ConnectivityCheckTask and blocks in get() until its result is ready, so the calling
     * thread waits; any exception, including interruption, yields false.
     */
    public static boolean isConnectionAvailable() {
        try {
            ConnectivityCheckTask task = new ConnectivityCheckTask();
            task.execute(new Void[0]);
            return task.get();
        }
        catch(Exception _ex) {
            return false;
        }
    }

    /** Closes a stream that may not have been opened, logging a failure to close at debug level. */
    static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            logMessage(null, Log.DEBUG, e);
        }
    }

    /**
     * When PRINT_LOG is on, prints the exception's stack trace prefixed with the caller's simple
     * class name and line number. A null exception prints nothing, and a null tag becomes "".
     */
    public static void logMessage(String tag, int priority, Exception exception) {
    	if(EvsalinConstants.PRINT_LOG)
		{
			if(tag == null)
			{
				tag = "";
			}			
			if(exception!=null)
			{
				StringWriter errors = new StringWriter();
				exception.printStackTrace(new PrintWriter(errors));
				String errorString= errors.toString();
				errorString = errorString==null?"":errorString;
				// The caller's frame is read at a fixed stack depth of 3, so the reported location
				// depends on how many calls lie between the real caller and this method.
				String className=Thread.currentThread().getStackTrace()[3].getClassName();
				Log.println(priority, tag, "(" + className.substring(className.lastIndexOf(".")+1)+ ":"+Thread.currentThread().getStackTrace()[3].getLineNumber()+ ") : "+errorString);
			}    	
		}
    }
    

    /**
     * String variant: a null tag becomes "EVSALIN_LOG" and a null message becomes "", with the
     * same caller prefix.
     */
    public static void logMessage(String tag, int priority, String message) {
    	if(EvsalinConstants.PRINT_LOG)
		{        	
			if(tag == null)
			{
				tag = "EVSALIN_LOG";
			}
			if(message == null)
			{
				message = "";
			}
			String className=Thread.currentThread().getStackTrace()[3].getClassName();
			Log.println(priority, tag, "(" + className.substring(className.lastIndexOf(".")+1)+ ":"+Thread.currentThread().getStackTrace()[3].getLineNumber()+ ") : "+message);
		}
    }
    
    /**
     * Shorthand that logs at debug level.
     */
    public static void logMessage(String tag, String message) {
    	logMessage(tag, Log.DEBUG, message);
    }

	/**
	 * Calls Display.getSize(Point) through reflection and falls back to getWidth and getHeight if
	 * the method is missing or the call fails, so point is filled in either case.
	 */
	public static void overrideGetSize(Display display, Point point) {
        try {
            @SuppressWarnings({
                "rawtypes", "unchecked"
            })
            Class pointClass = Class.forName("android.graphics.Point");
            @SuppressWarnings({
                "rawtypes", "unchecked"
            })
            Class parameterTypes[] = new Class[1];
            parameterTypes[0] = pointClass;
            Method getSize = Display.class.getMethod("getSize", parameterTypes);
            getSize.invoke(display, (Object) point);
        } catch (Exception e) {
           point.x = display.getWidth();
           point.y = display.getHeight();
        }
    }

    /**
     * Renders each pair as "name=value" on its own line; the append sits in the for-update clause,
     * so it runs after each next().
     */
    public static String printRequestParameters(List list) {


        StringBuilder stringbuilder = new StringBuilder();
        NameValuePair namevaluepair;
        for(Iterator<NameValuePair> iterator = list.iterator(); iterator.hasNext(); stringbuilder.append((new StringBuilder(String.valueOf(namevaluepair.getName()))).append("=").append(namevaluepair.getValue()).append("\n").toString())) {
            namevaluepair = iterator.next();
        }

        return stringbuilder.toString();
    }

    /**
     * Truncates rather than rounds: 5 px at density 2.0 gives 2.5, which becomes 2 dp.
     */
    public static int pxToDp(float f) {
        return pxToDp(f, Resources.getSystem().getDisplayMetrics());
    }

    public static int pxToDp(float f, DisplayMetrics displaymetrics) {
        return (int)(f / displaymetrics.density);
    }

    /**
     * Returns early when the context is null, when a refresh ran within the last 15 minutes, when
     * neither location permission is granted, or when no enabled provider matches. Otherwise it
     * seeds lastLocation and registers for location updates.
     */
    public static void refreshCoordinates(Context context) {

        logMessage(null, Log.DEBUG, "Trying to refresh location");
        if(context == null)
        {
        	logMessage(null, Log.DEBUG, "Context not set - quit location refresh");
        	return;
        }
        else if(locationRefreshAllowed)
        {
        	// Fast check without the lock; the same test is repeated under the lock, so two
        	// threads that both pass here do not both register.
        	if(lastLocationRefreshTime + 900000L > System.currentTimeMillis())
        	{
        		logMessage(null, Log.DEBUG, "It's not time yet for refreshing the location");
        		return;
        	}
        	// Locks on the given context object, so only callers that pass the same context are
        	// serialized.
        	synchronized(context)
        	{
	            if(lastLocationRefreshTime + 900000L > System.currentTimeMillis())
	            {
	            	logMessage(null, Log.DEBUG, "Another thread updated the loation already");
	            	return;
	            }
            
            
            boolean coarse = checkPermissionGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION, context);
            boolean fine  = checkPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION, context);
            if(!coarse && !fine)
            {
            	logMessage(null, Log.DEBUG, "No permissions for requesting the location");
            	return;
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if(locationManager == null)
            {
            	logMessage(null, Log.DEBUG, "Unable to fetch a location manger");
            	return;
            }
            Criteria criteria = new Criteria();
            criteria.setCostAllowed(false);
            String bestLocatoinProvider = null;
            // A no-cost, coarse-accuracy provider is tried first; a fine-accuracy provider is
            // tried only if that finds none and fine permission is held.
            if(coarse)
            {
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                bestLocatoinProvider = locationManager.getBestProvider(criteria, true);
            }
            if(bestLocatoinProvider == null && fine)
            {
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                bestLocatoinProvider = locationManager.getBestProvider(criteria, true);
            }
            
            logMessage(null, Log.DEBUG, "Got location provider:" + bestLocatoinProvider);
            
            if(bestLocatoinProvider == null)
            {
            	logMessage(null, Log.DEBUG, "Unable to fetch a location provider");
            	return;
            }
            // Stamped only after a provider is found, so an attempt that fails earlier can be
            // retried on the very next call.
            lastLocationRefreshTime = System.currentTimeMillis();
            locationRefreshAllowed = false;
            try
            {
            	if(lastLocation == null){
            		lastLocation = locationManager.getLastKnownLocation(bestLocatoinProvider);
            	}
            }
            catch(Exception e1)
            {
            	logMessage(null, Log.DEBUG, e1);            	
            }                       
            // Requests updates every 2 minutes (120000 ms) with no minimum distance, delivered on
            // the main looper so the calling thread needs no looper of its own.
            locationManager.requestLocationUpdates(bestLocatoinProvider, 120000L, 0.0F, new LocationRefreshListener(locationManager), context.getMainLooper());
        }
       }
    }

    /**
     * Sends the registration from a new background thread; nothing is reported back to the caller.
     */
    public static void sendGcm(Context context, String regId, String imei, String simSerial, String admaId) {
        (new Thread(new ContextGcmRegistrationSender(admaId, context, imei, simSerial, regId))).start();
    }

    /**
     * Posts UserAgentLoader to the activity's UI thread; exceptions while posting are swallowed.
     */
    public static void setUA(Activity activity) {

        try {
            activity.runOnUiThread(new UserAgentLoader(activity));
        }
        catch(Exception _ex) {
            return;
        }
    }

    /**
     * Returns lowercase hex SHA-1. OR-ing with 256 forces a three-digit hex string whose first
     * digit substring(1) drops, e.g. byte 10 gives "10a" and then "0a". Null input or a missing
     * algorithm returns "".
     */
    public static String sha1(String s)
    {
        String sha1 = "";
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-1");
            messagedigest.update(s.getBytes());
            byte digest[] = messagedigest.digest();
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < digest.length; i++) {
                stringbuffer.append(Integer.toHexString(digest[i] & 255 | 256).substring(1));
            }

            sha1 = stringbuffer.toString();
        }
        catch(NoSuchAlgorithmException _ex) { }
        catch(NullPointerException _ex) { }
        return sha1;
    }


    /**
     * Each AdItem carries package data in its fields: the label as title, the package name as
     * subtitle, versionName in clickUrl and versionCode in clickCount, plus the icon. With
     * includeUnversioned false, packages whose versionName is null are skipped.
     */
    private static ArrayList listInstalledPackages(boolean includeUnversioned, Context context) {
    	ArrayList adList = new ArrayList();
		PackageManager packageManager = context.getPackageManager();
        List packages = packageManager.getInstalledPackages(0);
        for(int i = 0; i < packages.size(); i++) {
        	PackageInfo packageInfo = (PackageInfo) packages.get(i);
            if(includeUnversioned || packageInfo.versionName != null) {
            	AdItem ad =new AdItem();
            	ad.title = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            	ad.subtitle = packageInfo.packageName;
            	ad.clickUrl = packageInfo.versionName;
            	ad.clickCount = packageInfo.versionCode;
            	ad.icon=packageInfo.applicationInfo.loadIcon(packageManager);
    			
            	adList.add(ad);
            }
        }

        return adList;
    }

    /**
     * Guard shared by the JSON getters; it throws before any lookup is attempted.
     */
    private static void checkJsonKey(JSONObject jsonobject, String key)
            throws JSONException {
        if ((jsonobject == null) || key.equals(""))
            throw new JSONException("Empty JSON or key");
        else
            return;
    }

    /**
     * XORs each input byte with the key byte at the matching position, wrapping the key index back
     * to 0 at the key's end. Because XOR is its own inverse, applying it twice with the same key
     * restores the input, which lets encrypt and decrypt share it.
     */
    private static byte[] xorWithKey(byte abyte0[])
    {
        int xorKey = 0;
        byte abyte1[] = new byte[abyte0.length];
        byte xor[] = "".getBytes();
        for(int counter = 0; counter < abyte0.length; counter++)
        {
            abyte1[counter] = (byte)(xor[xorKey] ^ abyte0[counter]);
            xorKey++;
            if(xorKey >= xor.length)
                xorKey = 0;
        }
        return abyte1;
    }

}
