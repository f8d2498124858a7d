package com.raldelio.gmmvegasconventio.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;

/**
 * <b>Provides methods for retrieving and updating the current session key.</b>
 * 
 *</p> 
 * <b>Abstract Static class</b>
 * 
 */
public abstract class BaseController {

	/**
	 * Android context.
	 */
	protected static Context context;
	
	/**
	 * Name of the preference file.
	 */
	protected static final String PREFS_NAME = "AirePreferences";
    
	/**
	 * Preference "sessionKey".
	 */
	private static final String SESSION_KEY = "sessionKey";
	
    /**
     * Sets the Android context value.
     * 
     * @param ctx
     */
    public static void setupController(Context ctx)
    {
    	// All state is static. This must be called before any session-key method, or those methods
    	// throw IllegalStateException.
    	context = ctx;
    }
	
	/**
	 * Retrieves the stored sessionKey information on the shared preferences of the app.
	 * @return the stored sessionKey value. 
	 * @throws IllegalStateException if the specified context is null
	 */
	public static String retrieveSessionKey() 
	{
		if(context == null) throw new IllegalStateException("The Android context cannot be null. Please invoke 'setupController' before using the controller");
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns null when no key has ever been stored, and also after removeSessionKey.
		return settings.getString(SESSION_KEY, null);
	}
	
	/**
	 * Stores the specified sessionKey value on the shared preferences of the app.
	 * @param sessionKey
	 */
	protected static void updateSessionKey(String sessionKey) 
	{	
		if(context == null) throw new IllegalStateException("The Android context cannot be null. Please invoke 'setupController' before using the controller");
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);			
		
		SharedPreferences.Editor editor = settings.edit();		
			  editor.putString(SESSION_KEY,sessionKey);		
		// commit writes synchronously, so the calling thread blocks until the write finishes.
		editor.commit();
	}
	
	/**
	 * Removes the stored sessionKey value from the shared preferences of the app.
	 */
	public static void removeSessionKey() 
	{	
		if(context == null) throw new IllegalStateException("The Android context cannot be null. Please invoke 'setupController' before using the controller");
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);			
		
		SharedPreferences.Editor editor = settings.edit();		
			  editor.remove(SESSION_KEY);		
		editor.commit();
	}
	
	/**
	* Method that fails with ServiceCommException. Error code 5 (invalid session)
	* also removes the stored session key.
	* 
	* @param errorCode error code.
	* @param exception error message.
	* @throws JSONException
	* @throws ServiceCommException
	*/
	protected static void failWithError(Integer errorCode, String exception) throws JSONException,ServiceCommException
	{
		Log.d("back", "ERROR: " + exception);
		
		// For an invalid-session code the stored key is removed before throwing, so later
		// retrieveSessionKey calls return null.
		if(errorCode == ServiceCommException.ERROR_CODE_INVALID_SESSION) 
			removeSessionKey();
		
		// This method always throws, whatever the code is.
		throw new ServiceCommException(errorCode,exception);
	}
	
}
