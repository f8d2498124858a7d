/*
 * Talks to the convention backend about one activity's check-in resource. The public methods wrap
 * a call into an Operation and queue it on AsyncController, while getInteresados, sendRate and
 * deleteRate make the blocking request. All three blocking methods target the same URL, the
 * prepared base plus the activity id and "/checkin", and differ only in the WebComms call they
 * use. A response with a true "success" flag returns its payload; anything else ends in a
 * ServiceCommException carrying the server's error code and message when it sent them.
 */
package com.raldelio.gmmvegasconventio.controllers;

import android.os.Handler;
import android.util.Log;

import com.raldelio.gmmvegasconventio.MainActivity;

import org.json.JSONObject;

public class RateNetworkCommunication extends BasicNetworkCommunication {
    private static final String TAG = "ChatNetworkCommunication";
    private static final String JSON_PARAMETER = "som";
    public static final String JSON_PARAMETER_SUCCESS = "success";
    public static final String JSON_PARAMETER_CONTENT = "content";
    private static final String JSON_ERROR_PARAMETER_CODE = "error";
    private static final String JSON_ERROR_PARAMETER_EXCEPTION = "exception";
    public static final String JSON_PARAMETER_ENV = "env";
    public static final String JSON_PARAMETER_APIV = "api_version";
    public static final String JSON_PARAMETER_OBSERVATION= "observaciones";
    public static final String JSON_PARAMETER_RATE= "calificacion";
    private static final String ASYNC_METHOD_NAME_PARTICIPANTES_CHECKIN = "getInteresados";
    private static final String ASYNC_METHOD_NAME_SENDRATE_CHECKIN = "sendRate";
    private static final String ASYNC_METHOD_NAME_DELRATE_CHECKIN = "deleteRate";
    public static final String JSON_PARAMETER_TEXTO="texto";
    /**
     * Evaluated once when the class initializes, so the path keeps whatever
     * MainActivity.idConvencion held then and later changes to it are not seen. With id 7 this is
     * "convencion/7/actividad/".
     */
    private static final String SERVICE_METHOD_NAME_CHECKIN = "convencion/"+MainActivity.idConvencion+"/actividad/";
    private static final String SERVICE_METHOD_NAME_CHECKIN_SUFFIX = "/checkin";

    public static final String NULL = "null";

    private static Object lock = new Object();
    private static RateNetworkCommunication instance = null;

    /**
     * Lazily creates the shared instance; the lock ensures that concurrent first calls create only
     * one.
     */
    public static RateNetworkCommunication getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new RateNetworkCommunication();
            }
            return instance;
        }
    }


    /**
     * Queues the lookup instead of running it. The name "getInteresados" and the two String
     * classes match the blocking method below, so they must change together; hld is handed to the
     * Operation along with them.
     */
    public void getParticipantes(String token, String idActividad, Handler hld) {

        Class[] cparameters = { String.class, String.class };
        Object[] parameters = { token, idActividad };

        Operation op = new Operation(getInstance(), ASYNC_METHOD_NAME_PARTICIPANTES_CHECKIN, cparameters, parameters, hld);

        AsyncController.getInstance().enqueueOperation(op);

    }

    /**
     * The Integer class here matches sendRate's boxed Integer parameter, so calificacion may be
     * null at this point and sendRate turns it into 0.
     */
    public void sendRates(String token, String idActividad, String observacion, Integer calificacion, Handler hld) {

        Class[] cparameters = { String.class, String.class, String.class, Integer.class};
        Object[] parameters = { token, idActividad, observacion, calificacion };

        Operation op = new Operation(getInstance(), ASYNC_METHOD_NAME_SENDRATE_CHECKIN, cparameters, parameters, hld);

        AsyncController.getInstance().enqueueOperation(op);

    }

    public void deleteRates(String token, String idActividad, Handler hld) {

        Class[] cparameters = { String.class, String.class };
        Object[] parameters = { token, idActividad };

        Operation op = new Operation(getInstance(), ASYNC_METHOD_NAME_DELRATE_CHECKIN, cparameters, parameters, hld);

        AsyncController.getInstance().enqueueOperation(op);

    }

    /**
     * Returns the response object itself when its "success" is true. When the response has an
     * "error" key, the code and the optional "exception" text are read, and a bare Exception is
     * thrown only to reach the catch, which rethrows them as ServiceCommException. Network or JSON
     * failures land in the same catch with whatever was read so far, 0 and "" by default.
     */
    public JSONObject getInteresados(String token,String idActividad) throws ServiceCommException {
        String exception = "";
        int errorCode = 0;
        try {
            String urlToInvoke = retrievePreparedURL(SERVICE_METHOD_NAME_CHECKIN);
            // Example: idActividad "12" appends "12/checkin" after the prefix, giving
            // .../actividad/12/checkin.
            urlToInvoke+=idActividad+"/checkin";

            Log.e(TAG, "getInteresados URL: " + urlToInvoke);

            JSONObject result = WebComms.getJSONfromURL(urlToInvoke, token);

            Log.e("Result Info", " "+result.toString());

            if (result.has(JSON_PARAMETER_SUCCESS) && result.getBoolean(JSON_PARAMETER_SUCCESS)) {
                return result;
            }
            if (result.has(JSON_ERROR_PARAMETER_CODE)) {
                result.getString(JSON_ERROR_PARAMETER_CODE);
                // getInt fails on a non-numeric code; the JSONException goes to the catch with
                // errorCode still 0.
                errorCode = result.getInt(JSON_ERROR_PARAMETER_CODE);
                if (result.has(JSON_ERROR_PARAMETER_EXCEPTION)) {
                    exception = result.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                throw new Exception();
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
            throw new ServiceCommException(errorCode, exception);
        }

        // Reached when the response has neither a true "success" nor an "error" key, as in
        // {"success":false}; the caller gets code 0 and an empty message.
        throw new ServiceCommException(errorCode, exception);

    }

    /**
     * Posts the rating as JSON and returns the response serialized again as a string rather than
     * as an object; error handling matches getInteresados.
     */
    public String sendRate(String token, String idActividad,String observacion, Integer calificacion) throws ServiceCommException {
        String exception = "";
        int errorCode = 0;
        try {
            String urlToInvoke = retrievePreparedURL(SERVICE_METHOD_NAME_CHECKIN);
            urlToInvoke+=idActividad+"/checkin";

            Log.e(TAG, "sendMessageId URL: " + urlToInvoke);


            JSONObject postParameters = new JSONObject();


            // Null inputs become defaults, so the body always has both keys: calificacion null and
            // observacion "  ok " give {"calificacion":0,"observaciones":"ok"}.
            postParameters.put(JSON_PARAMETER_RATE, calificacion != null ? calificacion.intValue() : 0);
            postParameters.put(JSON_PARAMETER_OBSERVATION, observacion != null ? observacion.trim() : "");

            String rawContent = WebComms.getRawContentFromURLJSON(urlToInvoke, postParameters, token);

            Log.e("Result Info", " "+rawContent.toString());

            final JSONObject result = WebComms.convertStringToJSON(rawContent);

            if (result.has(JSON_PARAMETER_SUCCESS) && result.getBoolean(JSON_PARAMETER_SUCCESS)) {
                return result.toString();
            }
            if (result.has(JSON_ERROR_PARAMETER_CODE)) {
                result.getString(JSON_ERROR_PARAMETER_CODE);
                errorCode = result.getInt(JSON_ERROR_PARAMETER_CODE);
                if (result.has(JSON_ERROR_PARAMETER_EXCEPTION)) {
                    exception = result.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                throw new Exception();
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
            throw new ServiceCommException(errorCode, exception);
        }

        throw new ServiceCommException(errorCode, exception);

    }

    /**
     * Sends a delete with no body to the same check-in URL, with the same success and error rules
     * as sendRate.
     */
    public String deleteRate(String token, String idActividad) throws ServiceCommException {
        String exception = "";
        int errorCode = 0;
        try {
            String urlToInvoke = retrievePreparedURL(SERVICE_METHOD_NAME_CHECKIN);
            urlToInvoke+=idActividad+"/checkin";

            Log.e(TAG, "deleteMessageId URL: " + urlToInvoke);


            String rawContent = WebComms.deleteRawContentFromURL(urlToInvoke, token);

            Log.e("Result Info", " "+rawContent.toString());

            final JSONObject result = WebComms.convertStringToJSON(rawContent);

            if (result.has(JSON_PARAMETER_SUCCESS) && result.getBoolean(JSON_PARAMETER_SUCCESS)) {
                return result.toString();
            }
            if (result.has(JSON_ERROR_PARAMETER_CODE)) {
                result.getString(JSON_ERROR_PARAMETER_CODE);
                errorCode = result.getInt(JSON_ERROR_PARAMETER_CODE);
                if (result.has(JSON_ERROR_PARAMETER_EXCEPTION)) {
                    exception = result.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                throw new Exception();
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
            throw new ServiceCommException(errorCode, exception);
        }

        throw new ServiceCommException(errorCode, exception);

    }
}
