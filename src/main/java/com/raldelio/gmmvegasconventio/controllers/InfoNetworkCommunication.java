/*
 * Wraps the convention backend's remote calls: event information, the photo list, device
 * registration, photo upload, post creation, and a direct image download. Each remote call has a
 * synchronous method and a matching async method. The synchronous method builds the URL through
 * the inherited retrievePreparedURL, sends the request with WebComms and the caller's access
 * token, and parses the reply as JSON. The async method packs a method name, parameter types and
 * values with a Handler into an Operation queued on AsyncController. The public constants are the
 * JSON keys used to read the replies, and one shared instance is created lazily by getInstance.
 */
package com.raldelio.gmmvegasconventio.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoNetworkCommunication extends BasicNetworkCommunication {
    /**
     * Same value as JSON_PARAMETER_COM_STAND below; several constants share one string (id,
     * nombre, imagen, url_imagen, empresas_id), so editing one value leaves its twins unchanged.
     */
    public static final String JSON_PARAMETER_EMPRESAS_POR_STANDS = "empresas_por_stands";
    private static final String TAG = "InfoNetworkCommunication";
    // Global objects
    private static Object lock = new Object();
    /**
     * Lazily created shared instance, guarded by lock inside getInstance.
     */
    private static InfoNetworkCommunication instance = null;
    public static final String JSON_PARAMETER_CONTENT = "content";
    public static final String JSON_PARAMETER_COM_ACT = "empresas_actividades";
    public static final String JSON_PARAMETER_ACTID = "actividades_id";
    public static final String JSON_PARAMETER_GENERATED = "generated";
    public static final String JSON_PARAMETER_CON_LUGAR = "lugar";
    public static final String JSON_PARAMETER_CON_ID = "id";
    public static final String JSON_PARAMETER_CON_NOMBRE = "nombre";
    public static final String JSON_PARAMETER_CON_FECHAINICIO = "fecha_inicio";
    public static final String JSON_PARAMETER_CON_FECHAFIN = "fecha_fin";
    public static final String JSON_PARAMETER_CON_IMG = "imagen";
    public static final String JSON_PARAMETER_CON_SINOPSIS = "sinopsis";
    public static final String JSON_PARAMETER_CONURL_IMG = "url_imagen";
    public static final String JSON_PARAMETER_CON_VURL = "video_url";
    public static final String JSON_PARAMETER_MAPAS = "mapas";
    public static final String JSON_PARAMETER_COMID = "empresas_id";
    public static final String PARAMETER_MAP_EMPRESAS_ID = "empresas_id";
    public static final String PARAMETER_MAP_COLORES_ID = "colores_id";
    public static final String JSON_PARAMETER_COM_R = "pos_r";
    public static final String JSON_PARAMETER_COM_G = "pos_g";
    public static final String JSON_PARAMETER_COM_B = "pos_b";
    /**
     * The four-letter text "null", not a Java null reference.
     */
    public static final String NULL = "null";
    public static final String JSON_PARAMETER_APIV = "api_version";
    public static final String JSON_PARAMETER_ENV = "env";
    public static final String JSON_PARAMETER_CONVENCION = "convencion";
    public static final String JSON_PARAMETER_COM_STAND = "empresas_por_stands";
    public static final String JSON_PARAMETER_EMP_ID = "id";
    public static final String JSON_PARAMETER_PONENTES = "ponentes";
    public static final String JSON_PARAMETER_PONID = "ponentes_id";
    public static final String JSON_PARAMETER_PON_NOMBRE = "nombre";
    public static final String JSON_PARAMETER_PON_MAT = "materno";
    public static final String JSON_PARAMETER_PON_PAT = "paterno";
    public static final String JSON_PARAMETER_PON_ID = "id";
    public static final String JSON_PARAMETER_PON_EMAIL = "email";
    public static final String JSON_PARAMETER_PON_TWID = "twitter_id";
    public static final String JSON_PARAMETER_PON_CARGO = "cargo";
    public static final String JSON_PARAMETER_PON_IMG = "imagen";
    public static final String JSON_PARAMETER_PON_LOCAL_IMG = "local_imagen";
    public static final String JSON_PARAMETER_PON_INVITO = "empresa_invito";
    public static final String JSON_PARAMETER_PON_TRABAJA = "empresa_trabaja";
    public static final String JSON_PARAMETER_PON_WEBURL = "website_url";
    public static final String JSON_PARAMETER_PON_FACEURL = "facebook_url";
    public static final String JSON_PARAMETER_PON_LINKED = "linked_in_url";
    public static final String JSON_PARAMETER_PON_URL = "url_imagen";
    public static final String JSON_PARAMETER_PON_BRIEF = "brief";
    public static final String JSON_PARAMETER_EMP_NOMBRE = "nombre";
    public static final String JSON_PARAMETER_EMP_BRIEF = "brief";
    public static final String JSON_PARAMETER_EMP_TELEFONO = "telefono";
    public static final String JSON_PARAMETER_EMP_GIRO = "giro";
    public static final String JSON_PARAMETER_EMP_WEBURL = "website_url";
    public static final String JSON_PARAMETER_EMP_FACEURL = "facebook_url";
    public static final String JSON_PARAMETER_EMP_LINKED = "linked_in_url";
    public static final String JSON_PARAMETER_EMP_TWURL = "twitter_url";
    public static final String JSON_PARAMETER_EMP_LOGOTIPO = "logotipo";
    public static final String JSON_PARAMETER_EMP_URL_LOGOTIPO = "url_logotipo";
    public static final String JSON_PARAMETER_EMP_STANDID = "stand_id";
    public static final String JSON_PARAMETER_EMP_PATROCINADOR = "patrocinador";
    public static final String JSON_PARAMETER_MAP_ID = "id";
    public static final String JSON_PARAMETER_MAP_URLIMG = "url_imagen";
    public static final String JSON_PARAMETER_MAP_NOMIMG = "nombre_imagen";
    public static final String JSON_PARAMETER_AVISO = "aviso_de_privacidad";
    public static final String JSON_PARAMETER_TERMINOS = "terminos_y_condiciones";
    /**
     * Relative service paths are turned into full URLs by the inherited retrievePreparedURL; each
     * ASYNC_ name equals the synchronous method that does the work, for example infoEvent for the
     * information call.
     */
    private static final String SERVICE_METHOD_NAME_INFORMATION = "convencion";
    private static final String ASYNC_METHOD_NAME_INFOEVENT = "infoEvent";
    private static final String SERVICE_METHOD_NAME_REGDEV = "device/register_pn";
    private static final String ASYNC_METHOD_NAME_REGDEV = "registerDeviceS";
    private static final String SERVICE_METHOD_NAME_PHOTOS = "posts/listar_posts_convencion";
    private static final String ASYNC_METHOD_NAME_PHOTOS = "getPhotos";
    public static final String JSON_PARAMETER_ACT_HORAINICIO = "hora_inicio";
    public static final String JSON_PARAMETER_ACT_HORAFIN = "hora_fin";
    public static final String JSON_PARAMETER_ACT_CALIFINAL = "calificacion_total";
    public static final String JSON_PARAMETER_ACT_ID = "id";
    public static final String JSON_PARAMETER_ACT_IMG = "imagen";
    public static final String JSON_PARAMETER_ACT_URL = "url_imagen";
    public static final String JSON_PARAMETER_ACTIVIDADES = "actividades";
    public static final String JSON_PARAMETER_ACT_NOMBRE = "nombre";
    public static final String JSON_PARAMETER_ACT_PON = "actividades_ponentes";
    public static final String JSON_PARAMETER_ACT_SINOPSIS = "sinopsis";
    public static final String JSON_PARAMETER_ACT_TIPO = "tipo";
    private static final String JSON_PARAMETER = "som";
    public static final String JSON_PARAMETER_SUCCESS = "success";
    // Error's parameters
    private static final String JSON_ERROR_PARAMETER_CODE = "error";
    /**
     * loadImage does not use these keys; it reads a key named errorCode written inline.
     */
    private static final String JSON_ERROR_PARAMETER_EXCEPTION = "exception";

    /**
     * Holding lock makes the null check and the creation one step, so concurrent first calls still
     * end up with a single instance.
     */
    public static InfoNetworkCommunication getInstance() {
        synchronized (InfoNetworkCommunication.lock) {
            if(InfoNetworkCommunication.instance == null) InfoNetworkCommunication.instance = new InfoNetworkCommunication();
            return InfoNetworkCommunication.instance;
        }
    }

    // Asynchronous version for retrieving photo list
    public void getPhotosAsync(String accessToken, Handler hld) {
        // The type array must line up with the values and with the signature getPhotos(String),
        // because the Operation is given only a name, types and values, not a method reference.
        Class<?>[] cparameters = {String.class};
        Object[] parameters = {accessToken};
        // getInstance() is passed rather than this, so queued work always targets the shared
        // instance.
        Operation op = new Operation(InfoNetworkCommunication.getInstance(), InfoNetworkCommunication.ASYNC_METHOD_NAME_PHOTOS, cparameters, parameters, hld);
        AsyncController.getInstance().enqueueOperation(op);
    }

    /**
     * Blocking call that returns the reply only when it carries success true; every other outcome
     * becomes a ServiceCommException. For {"success":false,"error":5,"exception":"x"} the
     * exception carries 5 and "x", while {"success":false} with no error key falls through to the
     * last throw with 0 and an empty message.
     */
    public JSONObject getPhotos(String accessToken) throws ServiceCommException {
        // Declared before the try so values read from an error reply are still available in the
        // catch block.
        int errorCode = 0;
        String exception = "";
        try {
            String urlToInvoke = this.retrievePreparedURL(SERVICE_METHOD_NAME_PHOTOS);
            Log.e(TAG, "getPhotos: " + urlToInvoke);
            String responseContent = WebComms.getRawContentFromURL(urlToInvoke, accessToken);
            JSONObject response = WebComms.convertStringToJSON(responseContent);
            Log.e("Result Info", " " + response.toString());

            if(response.has(JSON_PARAMETER_SUCCESS) && response.getBoolean(JSON_PARAMETER_SUCCESS))
                return response;
            if(response.has(JSON_ERROR_PARAMETER_CODE)){
                response.getString(JSON_ERROR_PARAMETER_CODE);
                errorCode = response.getInt(JSON_ERROR_PARAMETER_CODE);
                exception = "";
                if(response.has(JSON_ERROR_PARAMETER_EXCEPTION)){
                    exception = response.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                // Thrown only to jump into the catch, which wraps the error code and message
                // collected above.
                throw new Exception();
            }

        } catch (Exception e) {
            // Network failures, parse failures and the deliberate throw above all land here; a
            // failure before the error key is read leaves code 0 and an empty message.
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
            throw new ServiceCommException(errorCode, exception);
        }

        // Reached when the reply has neither success true nor an error key.
        throw new ServiceCommException(errorCode, exception);
    }

    // Asynchronous version for retrieving the event information
    public void getInformationEvent(Handler hld, String token) {
        // Queues infoEvent(token); unlike the other wrappers, this one takes the Handler as its
        // first argument.
        Class<?>[] cparameters = {String.class};
        Object[] parameters = {token};
        Operation op = new Operation(InfoNetworkCommunication.getInstance(), InfoNetworkCommunication.ASYNC_METHOD_NAME_INFOEVENT, cparameters, parameters, hld);
        AsyncController.getInstance().enqueueOperation(op);
    }

    /**
     * Queues registerDeviceS with the three strings in the same order; the constant ends in S
     * because it names that synchronous method, not this one.
     */
    public void registerDevice(String token, String android_id, String tokenLogin, Handler hld) {
        Class<?>[] cparameters = {String.class, String.class, String.class};
        Object[] parameters = {token, android_id, tokenLogin};
        Operation op = new Operation(InfoNetworkCommunication.getInstance(), InfoNetworkCommunication.ASYNC_METHOD_NAME_REGDEV, cparameters, parameters, hld);
        AsyncController.getInstance().enqueueOperation(op);
    }

    /**
     * Returns the parsed reply as is, without checking success, so callers must inspect it
     * themselves. JSON and I/O failures become ServiceCommException with code 0 and an empty
     * message, since nothing here sets errorCode.
     */
    public JSONObject infoEvent(String token) throws ServiceCommException {
        int errorCode = 0;
        String exception = "";
        try {
            String urlToInvoke = this.retrievePreparedURL(
                    InfoNetworkCommunication.SERVICE_METHOD_NAME_INFORMATION);

            Log.d(TAG, "infoEvent: " + urlToInvoke.toString());
            String responseContent = WebComms.getRawContentFromURL(urlToInvoke, token);
            return WebComms.convertStringToJSON(responseContent);

        } catch (JSONException jse){
            jse.printStackTrace();
            throw new ServiceCommException(errorCode, exception);
        } catch (IOException ioe){
            ioe.printStackTrace();
            throw new ServiceCommException(errorCode, exception);
        }
    }

    /**
     * Never throws a checked exception. Returns the reply text when success is true, and the
     * literal string Empty for a failed reply or any caught exception, so callers must test for
     * that value.
     */
    public String registerDeviceS(String token, String android_id, String tokenLogin) {
        try {
            String urlToInvoke = this.retrievePreparedURL(SERVICE_METHOD_NAME_REGDEV);
            Log.e("RegisterDevice", "URL: " + urlToInvoke);

            JSONObject postParameters = new JSONObject();
            // A null token or id is sent as an empty string; non-null values are trimmed.
            postParameters.put("device_token", (token != null)?token.trim():"");
            postParameters.put("mobile_id", (android_id != null)?android_id.trim():"");

            // tokenLogin goes in the access-token position used by the other calls, while token
            // travels inside the body as device_token.
            String responseContent = WebComms.getRawContentFromURLJSON(urlToInvoke, postParameters, tokenLogin);
            Log.e("Result Info", " " + responseContent.toString());
            JSONObject infoJSON = WebComms.convertStringToJSON(responseContent);

            if(infoJSON.has(JSON_PARAMETER_SUCCESS) && infoJSON.getBoolean(JSON_PARAMETER_SUCCESS))
                return infoJSON.toString();
        } catch (Exception e) {
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
        }
        return "Empty";
    }

    /**
     * The method name is a literal here, so it has to be kept in step with loadImage by hand.
     */
    public void loadImageAsync(String token, String filePath, Handler hdl){
        Class<?>[] cparameters = {String.class, String.class};
        Object[] parameters = {token, filePath};
        Operation op = new Operation(InfoNetworkCommunication.getInstance(), "loadImage", cparameters, parameters, hdl);
        AsyncController.getInstance().enqueueOperation(op);
    }

    /**
     * Uploads the file at aFile as the multipart field contentFile and returns the server's
     * content.original_filename.
     */
    public String loadImage(String token, String aFile) throws ServiceCommException{
        try {
            String urlToInvoke = this.retrievePreparedURL("posts/subir_foto_post");

            Log.d(TAG, "loadFile : " + urlToInvoke);
            HashMap<String, String> postParams = new HashMap<String, String>();

            // The empty postParams map means only the file part and the token are sent.
            String responseContent = WebComms.postMultipartToURL(urlToInvoke, postParams, "contentFile", aFile, token);

            JSONObject responseJSON = WebComms.convertStringToJSON(responseContent);
            String fileName = null;
            // getBoolean throws when success is absent; that JSONException is caught below and
            // becomes a plain ServiceCommException.
            if(responseJSON.getBoolean(JSON_PARAMETER_SUCCESS)) {
                // content is read only on success; a success reply missing content or
                // original_filename throws JSONException and ends as a plain ServiceCommException.
                JSONObject content = responseJSON.getJSONObject("content");
                fileName = content.getString("original_filename");
            }else {
                if(responseJSON.has("errorCode")){
                    String exception = "";
                    if(responseJSON.has(JSON_ERROR_PARAMETER_EXCEPTION)){
                        exception = responseJSON.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                    }
                    // failWithError is inherited; if it returns, the plain exception below is
                    // still thrown, so a failed reply never yields a file name.
                    failWithError(responseJSON.getInt("errorCode"), exception);
                }
                throw new ServiceCommException();
            }

            return fileName;
        } catch (ServiceCommException e) {
            // Rethrown unchanged so an exception already raised in the try keeps its details
            // instead of being replaced by the generic one below.
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "Exception at loadFile", e);
            throw new ServiceCommException();
        }
    }

    /**
     * Downloads and decodes an image straight from src, with no token and no retrievePreparedURL.
     * Returns null for a malformed URL, an I/O error, or bytes BitmapFactory cannot decode. The
     * call blocks, so on Android it must run off the main thread.
     */
    public static Bitmap getImgFacebook(String src) {
        Bitmap bitmap = null;
        Log.e("AQUI!!!!!", "" + src);

        try {
            URL url = new URL(src);
            InputStream in = url.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return bitmap;
    }

    // Asynchronous version for creating a photo
    public void postPhotoAsync(String accessToken, String titulo, String webFilePath, Handler hld) {
        // Queues postPhoto with the same three arguments in the same order; the name is a literal
        // that must match that method.
        Class<?>[] cparameters = {String.class, String.class, String.class};
        Object[] parameters = {accessToken, titulo, webFilePath};
        Operation op = new Operation(InfoNetworkCommunication.getInstance(), "postPhoto", cparameters, parameters, hld);
        AsyncController.getInstance().enqueueOperation(op);
    }

    /**
     * Creates a post from a title and a file name; success and error replies are handled exactly
     * as in getPhotos.
     */
    public JSONObject postPhoto(String accessToken, String titulo, String webFilePath) throws ServiceCommException {
        int errorCode = 0;
        String exception = "";
        try {
            String urlToInvoke = this.retrievePreparedURL("posts/crear_post");
            Log.e(TAG, "postPhoto: " + urlToInvoke);
            JSONObject postParameters = new JSONObject();
            // A null title is sent as an empty string. A null webFilePath leaves foto_filename out
            // of the body, because JSONObject.put removes a key given null.
            titulo = (titulo != null)?titulo.trim():"";
            postParameters.put("titulo", titulo);
            postParameters.put("foto_filename", webFilePath);
            String responseContent = WebComms.getRawContentFromURLJSON(urlToInvoke, postParameters, accessToken);
            JSONObject infoJSON = WebComms.convertStringToJSON(responseContent);
            Log.e("Result Info", " " + infoJSON.toString());

            if(infoJSON.has(JSON_PARAMETER_SUCCESS) && infoJSON.getBoolean(JSON_PARAMETER_SUCCESS))
                return infoJSON;
            if(infoJSON.has(JSON_ERROR_PARAMETER_CODE)){
                infoJSON.getString(JSON_ERROR_PARAMETER_CODE);
                errorCode = infoJSON.getInt(JSON_ERROR_PARAMETER_CODE);
                exception = "";
                if(infoJSON.has(JSON_ERROR_PARAMETER_EXCEPTION)){
                    exception = infoJSON.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                throw new Exception();
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
            throw new ServiceCommException(errorCode, exception);
        }
        // Reached when the reply has neither success true nor an error key, so the exception
        // carries code 0.
        throw new ServiceCommException(errorCode, exception);
    }
}
