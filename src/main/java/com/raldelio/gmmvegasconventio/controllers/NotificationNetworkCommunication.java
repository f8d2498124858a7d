/*
 * Fetches new notifications for one device from the server. getNotifications does no network work
 * itself: it packs the token, device type and mobile id into an Operation on the shared singleton,
 * with the target method identified by the name "newNotifications" and a matching parameter type
 * array, and queues it on AsyncController together with the caller's Handler. newNotifications
 * builds the request URL, reads the JSON reply and either returns it whole or raises
 * ServiceCommException.
 */
package com.raldelio.gmmvegasconventio.controllers;

import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

public class NotificationNetworkCommunication extends BasicNetworkCommunication {
    public static final String JSON_PARAMETER_SUCCESS = "success";
    public static final String JSON_PARAMETER_ID_NOTIFICATIONS = "idnotifications";
    public static final String JSON_PARAMETER_TEXT = "text";
    public static final String JSON_PARAMETER_EXTRAS = "extras";
    public static final String JSON_PARAMETER_ENV = "env";
    public static final String JSON_PARAMETER_APIV = "api_version";
    public static final String JSON_PARAMETER_CONTENT = "content";
    public static final String NULL = "null";

    private static final String TAG = "NotificationNetworkCommunication";
    private static final String JSON_ERROR_PARAMETER_EXCEPTION = "exception";
    /** Json parameter to describe the code of the error. */
    private static final String JSON_ERROR_PARAMETER_CODE = "error";

    /** Lock object to be sat as mutex flag. */
    private static Object lock = new Object();

    /** Singleton instance */
    private static NotificationNetworkCommunication instance = null;




    /** Service name of notifications */
    private static final String SERVICE_METHOD_NAME_NOTIFICATIONS = "usuarios/notifications/";

    /**
     * The Operation carries this string and the Class array rather than a method reference, so
     * renaming newNotifications or changing its three String parameters without updating both
     * would break the queued call.
     */
    private static final String ASYNC_METHOD_NAME_NEW_NOTIFICATIONS =
            "newNotifications";
    /**
     * Retrieves the current instance for the NotificationNetworkCommunication
     * @return, the instance of the class
     */
    public static NotificationNetworkCommunication getInstance() {
        // The lock makes the null check and the creation one step, so concurrent first callers
        // still end up sharing a single instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new NotificationNetworkCommunication();
            }
            return instance;
        }
    }


    public void getNotifications(String token, String deviceType, String mobileId, Handler hld) {
        // Verifies the asynchronous method.
        Class[] cparameters = {
                String.class,
                String.class,
                String.class
        };
        // Fill the parameters with the respective values.
        Object[] parameters = {token,
                deviceType,
                mobileId
        };
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_NEW_NOTIFICATIONS,
                cparameters,
                parameters,
                hld
        );
        AsyncController.getInstance().enqueueOperation(op);

    }

    public JSONObject newNotifications(String token, String deviceType, String mobileId)
            throws ServiceCommException {
        // These stay 0 and "" unless the server reply has an error key, so early failures such as
        // a bad URL are reported with these defaults.
        int errorCode = 0;
        String exception = "";
        try {
            // Prepares the Invocation URL and Property List
            String urlToInvoke = retrievePreparedURL(
                    SERVICE_METHOD_NAME_NOTIFICATIONS
            );

            // The service path already ends in a slash, so the URL becomes path + deviceType + "/"
            // + mobileId, e.g. "usuarios/notifications/android/abc123" appended to the prepared
            // base; the token goes to getJSONfromURL separately.
            JSONObject retValue = WebComms.getJSONfromURL(
                    urlToInvoke+deviceType+"/"+mobileId, token);
            Log.e("Result Notifications" , " " + retValue.toString());
            if (retValue.has(JSON_PARAMETER_SUCCESS)
                    && retValue.getBoolean(JSON_PARAMETER_SUCCESS)) {
                // The whole response is returned, not just its content member, so callers unpack
                // it themselves.
                return retValue;
            } else  if (retValue.has(JSON_ERROR_PARAMETER_CODE)) {
                errorCode = retValue.getInt(JSON_ERROR_PARAMETER_CODE);
                if (retValue.has(JSON_ERROR_PARAMETER_EXCEPTION)) {
                    exception = retValue.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                // This bare Exception only serves to reach the catch below, which wraps the code
                // and message just read into ServiceCommException.
                throw new Exception();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the try, including JSON parsing errors, comes out as
            // ServiceCommException.
            throw new ServiceCommException(
                    errorCode, exception);
        }
        // Reached when the reply has neither a true success flag nor an error key, e.g.
        // {"success":false}; it throws with 0 and "".
        throw new ServiceCommException(
                errorCode, exception);
    }







}
