package com.raldelio.gmmvegasconventio.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.raldelio.gmmvegasconventio.components.SquareImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class represents the logical data layer for access to the web services to
 * be used for the authentication User.
 */
public class LoginNetworkCommunication extends BasicNetworkCommunication {

    /** Asynchronous method name for log in user. */
    private static final String ASYNC_METHOD_NAME_LOGIN_USER =
            "loginUser";

    /** Asynchronous method name for validate user. */
    private static final String ASYNC_METHOD_NAME_VALIDATE_USER =
            "validateUser";

    /** Asynchronous method name for register information user. */
    private static final String ASYNC_METHOD_NAME_REGISTER_USER =
            "regUser";

    /** Asynchronous method name for load image profile user. */
    private static final String ASYNC_METHOD_NAME_LOAD_IMAGE_PROFILE =
            "loadImageProfile";
    /** Asynchronous method name for load image profile facebook user. */
    private static final String ASYNC_METHOD_NAME_IMGFACEBOOK_USER =
            "getImgFacebook";
    /** Asynchronous method name for load speaker image. */
    private static final String ASYNC_METHOD_NAME_IMGPONENTE =
            "getImgPonente";
    /** Asynchronous method name for load image map. */
    private static final String ASYNC_METHOD_NAME_IMGMAPA =
            "getImgMapa";


    /** Asynchronous method name for upload image profile user. */
    private static final String ASYNC_METHOD_NAME_UPLOAD_IMAGE_PROFILE =
            "profilePicture";

    /** Asynchronous method name for download image profile user. */
    private static final String ASYNC_METHOD_NAME_DOWNLOAD_IMAGE_PROFILE =
            "downloadProfilePicture";


    /** Asynchronous method name for update info profile user. */
    private static final String ASYNC_METHOD_NAME_UPDATE_USER_INFO =
            "updateUserInfo";

    /* Service name of login user */
    private static final String SERVICE_NAME_LOGIN_USER = "usuarios/entrarnombre";

    /* Service name of validate user*/
    private static final String SERVICE_METHOD_NAME_VALIDATE_USER =
            "usuarios/validarnombre";

    /** Service name of register user */
    private static final String SERVICE_METHOD_NAME_REGISTER_USER = "usuarios/registrar";

    /** Service name of load image profile user */
    private static final String SERVICE_METHOD_NAME_LOAD_PROFILE_IMAGE_USER = "usuarios/foto";

    /** Service name of upload image profile user*/
    private static final String SERVICE_METHOD_NAME_ADD_PROFILE_PIC =
            "usuarios/perfil/add_profile_pic";

    /** Service name of update profile user */
    private static final String SERVICE_METHOD_NAME_UPDATE_PROFILE =
            "usuarios/actualizar";

    /** Json parameter to describe the correctness during process. */
    private static final String JSON_SUCCESS_PARAMETER = "success";

    /** Json parameter to describe the code of the error. */
    private static final String JSON_ERROR_PARAMETER_CODE = "error";

    /** Json parameter to describe the exception of the error. */
    private static final String JSON_ERROR_PARAMETER_EXCEPTION = "exception";

    /** Parameter TAG for debug. */
    private static final String TAG = "LoginNetworkCommunicat";

    /** Lock object to be sat as mutex flag. */
    private static Object lock = new Object();

    /** Singleton instance */
    private static LoginNetworkCommunication instance = null;
    /** Json parameter to user. */
    private static final String JSON_PARAMETER_USER = "usuario";
    /** Json parameter to content. */
    private static final String JSON_PARAMETER_CONTENT = "content";
    /** Json parameter to facebook. */
    private static final String JSON_PARAMETER_FACEBOOK = "facebook";
    /** Json parameter to token. */
    private static final String JSON_TOKEN_PARAMETER = "token";
    /** Json parameter to errors. */
    private static final String JSON_ERRORS_PARAMETER_CODE = "errors";
    /** Json parameter to email. */
    private static final String JSON_PARAMETER_EMAIL = "email";
    /** Json parameter to user id. */
    private static final String JSON_SUCCESS_PARAMETER_USER = "idusuario";


    /**
     * Retrieves the current instance for the LoginNetworkCommunication
     * @return, the instance of the class
     */
    public static LoginNetworkCommunication getInstance() {
        // Lazy singleton. Locking on the shared static lock means concurrent first callers still
        // create exactly one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new LoginNetworkCommunication();
            }
            return instance;
        }
    }

    /**
     * Log In User
     * @param email , the user email
     * @param hld , the actual handler to be invoked.
     */
    public void validateUserAsync(String email,
                                       Handler hld) {
        // Verifies the asynchronous method.
        Class[] cparameters = {
                String.class
        };
        // Fill the parameters with the respective values.
        Object[] parameters = {
                email
        };
        // The name "loginUser" with a single String type selects loginUser(String). The name and
        // the type array must stay in step with that signature.
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_LOGIN_USER,
                cparameters,
                parameters,
                hld
        );
        // This returns at once. The result or the error reaches the caller later through hld.
        AsyncController.getInstance().enqueueOperation(op);

    }

    /**
     * Loging for user facebook
     * @param facebookToken , token facebook
     * @param facebookData , data facebook
     * @param hld , the actual handler to be invoked.
     */

    public void validateFacebookAsync(String facebookToken, JSONObject facebookData,  Handler hld) {
        //verify the asynchronous method
        Class[] cparameters = {
                String.class,
                JSONObject.class
        };
        // Fill the parameters with the respective values
        Object[] parameters = {
                facebookToken,
                facebookData
        };
        // Same method name as the email login, but the two-type array (String, JSONObject) selects
        // the Facebook overload loginUser(String, JSONObject).
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_LOGIN_USER,
                cparameters,
                parameters,
                hld
        );
        AsyncController.getInstance().enqueueOperation(op);
    }

    /**
     * Registry User
     * @param register , the user data.
     * @param hld , the actual handler to be invoked.
     */
    public void registerUserAsync(UserDTO register,
                                       Handler hld) {
        // Verifies the asynchronous method.
        Class[] cparameters = {
                UserDTO.class
        };
        // Fill the parameters with the respective values.
        Object[] parameters = {
                register
        };
        // Pairs with regUser(UserDTO). Renaming either side breaks the match by name and types.
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_REGISTER_USER,
                cparameters,
                parameters,
                hld
        );
        AsyncController.getInstance().enqueueOperation(op);

    }

    /**
     * Downloads the facebook profile image
     * @param urlImg , the image url.
     * @param hld , the actual handler to be invoked.
     */
    public void getImageFacebookAsync(String urlImg,
                                Handler hld) {
        // Verifies the asynchronous method.
        Class[] cparameters = {
                String.class
        };
        // Fill the parameters with the respective values.
        Object[] parameters = {
                urlImg
        };
        // Targets the static getImgFacebook(String), whose Bitmap result may be null.
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_IMGFACEBOOK_USER,
                cparameters,
                parameters,
                hld
        );
        AsyncController.getInstance().enqueueOperation(op);

    }
    /**
     * The view and position travel with the URL and come back in the result array, so the handler
     * can tell which item the bitmap belongs to.
     */
    public void getImagePonentesAsync(String urlImg,
                                      Handler hld, SquareImageView img,int pos) {
        // Verifies the asynchronous method.
        Class[] cparameters = {
                String.class, SquareImageView.class, int.class
        };
        // Fill the parameters with the respective values.
        Object[] parameters = {
                urlImg
                ,img,pos
        };
        // int.class matches the primitive parameter of getImgPonente, while pos sits autoboxed as
        // an Integer in the parameters array.
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_IMGPONENTE,
                cparameters,
                parameters,
                hld
        );
        AsyncController.getInstance().enqueueOperation(op);

    }

    /**
     * Targets getImgMapa(String), which yields {bitmap, url} or null when the download fails.
     */
    public void getImageMapaAsync(String urlImg,
                                  Handler hld) {
        // Verifies the asynchronous method.
        Class[] cparameters = {
                String.class
        };
        // Fill the parameters with the respective values.
        Object[] parameters = {
                urlImg
        };
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_IMGMAPA,
                cparameters,
                parameters,
                hld
        );
        AsyncController.getInstance().enqueueOperation(op);

    }


    /**
     * Verify if the mail is already registered
     * @param register , the user data.
     * @param hld , the actual handler to be invoked.
     */
    public void validateUserAsync(UserDTO register,
                                  Handler hld) {
        // Verifies the asynchronous method.
        Class[] cparameters = {
                UserDTO.class
        };
        // Fill the parameters with the respective values.
        Object[] parameters = {
                register
        };
        // Same method name pattern as the email overload above, but a UserDTO argument routes to
        // validateUser, not to the email login.
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_VALIDATE_USER,
                cparameters,
                parameters,
                hld
        );
        AsyncController.getInstance().enqueueOperation(op);

    }

    /**
     * Upload Photo
     * @param token , the session token.
     * @param filePath , the path of the file to upload.
     * @param hld , the actual handler to be invoked.
     */
    public void uploadPhoto(String token,
                                  String filePath ,
                                      Handler hld) {
        // Verifies the asynchronous method.
        Class[] cparameters = {
                String.class,
                String.class
        };
        // Fill the parameters with the respective values.
        Object[] parameters = {
                token,
                filePath
        };
        // The session token is forwarded so profilePicture can send it with the multipart upload.
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_UPLOAD_IMAGE_PROFILE,
                cparameters,
                parameters,
                hld
        );
        AsyncController.getInstance().enqueueOperation(op);

    }

    /**
     * Download Photo
     * @param url , the image url.
     * @param hld , the actual handler to be invoked.
     */
    public void downloadPhoto(String url,
                            Handler hld) {
        // Verifies the asynchronous method.
        Class[] cparameters = {
                String.class
        };
        // Fill the parameters with the respective values.
        Object[] parameters = {
                url
        };
        // Targets downloadProfilePicture(String).
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_DOWNLOAD_IMAGE_PROFILE,
                cparameters,
                parameters,
                hld
        );
        AsyncController.getInstance().enqueueOperation(op);

    }

    /**
     * 	 * 	Descarga una  foto
     * @param url
     *
     */
    public Bitmap downloadProfilePicture(String url) {

        // Blocking network I/O, and Android rejects network calls on the main thread.
        return WebComms.downloadBitmap(url);
    }

    /**
     * Uploads the file at filePath as multipart field "contentFile", authenticated with token.
     * Returns the marker string "succes" on success, and null when the response carries neither
     * "success" nor "error". Throws ServiceCommException otherwise.
     */
    public String profilePicture(String token,
                                  String filePath
    )
            throws ServiceCommException {
        // errorCode and exception are filled before the bare throw below, so the catch can wrap
        // the server's code and message. Failures before that point report code 0 and "".
        String result = null;
        int errorCode = 0;
        String exception = "";

        try {
            // Prepares the Invocation URL and Property List
            String urlToInvoke = retrievePreparedURL(
                    SERVICE_METHOD_NAME_ADD_PROFILE_PIC
            );

            Log.e("urlToInvoke",urlToInvoke);

            // Only the file part is sent, so this map stays empty.
            HashMap<String, String> extraParameters = new HashMap<String, String>();
            String rawContent = WebComms.postMultipartToURL(
                    urlToInvoke,extraParameters, "contentFile", filePath, token);
            Log.e("rawContent FileUpdateImg","_ " + rawContent);
            JSONObject reviewedJSONObject = WebComms.convertStringToJSON(
                    rawContent
            );

            if (reviewedJSONObject.has(JSON_SUCCESS_PARAMETER)
                    && reviewedJSONObject.getBoolean(JSON_SUCCESS_PARAMETER)) {

                result = "succes";

            } else if (reviewedJSONObject.has(JSON_ERROR_PARAMETER_CODE)) {
                errorCode = reviewedJSONObject.getInt(
                        JSON_ERROR_PARAMETER_CODE
                );

                if (reviewedJSONObject.has(
                        JSON_ERROR_PARAMETER_EXCEPTION)) {
                    exception = reviewedJSONObject.getString(
                            JSON_ERROR_PARAMETER_EXCEPTION
                    );
                }

                // A bare Exception, used only to jump to the catch, which converts it using the
                // values read above.
                throw new Exception();
            } else {
                // Creates a user with null token
                // for unauthorized service request.
                UserDTO.createUser(null, "");
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
            throw new ServiceCommException(
                    errorCode, exception);
        }

        // Reached only on the non-throwing branches. In the "neither key" case, result is still
        // null.
        return result;
    }


    /**
     * @param userDTO , the user data.
     * @return the log in user
     */
    public UserDTO validateUser(UserDTO userDTO)
            throws ServiceCommException {
        // Returns a user holding the new token and the given email. If the server reports the
        // distributor message below, returns a user with token "-1". Anything else ends in
        // ServiceCommException.
        int errorCode = 0;
        String exception = "";

        try {
            // Prepares the Invocation URL and Property List
            String urlToInvoke = retrievePreparedURL(
                    SERVICE_METHOD_NAME_VALIDATE_USER
            );
            Log.e("URL registro"," " + urlToInvoke);
            JSONObject postParameters = new JSONObject();

            // Null fields are sent as "", so every key is always present in the request.
            postParameters.put("nombre",userDTO.nombre != null ? userDTO.nombre : "" );
            postParameters.put("paterno", userDTO.email != null? userDTO.email : "");
            postParameters.put("materno", userDTO.celular != null? userDTO.celular : "");
            // These keys are always sent empty.
            postParameters.put("empresa", "");
            postParameters.put("cargo", "");
            postParameters.put("genero", "");
            postParameters.put("celular", "");
            Log.e("strngles",userDTO.distribuidora +"nullos");
            postParameters.put("distribuidora", userDTO.distribuidora != null ? userDTO.distribuidora: "");

            Log.e(TAG, "Registro Parametros: " + postParameters.toString());
            String rawContent = WebComms.getRawContentFromURLJSON(
                    urlToInvoke,  postParameters
            );
            Log.e("Registro:","Resultado registro:  "+rawContent);
            JSONObject reviewedJSONObject = WebComms.convertStringToJSON(
                    rawContent
            );

            if (reviewedJSONObject.has(JSON_SUCCESS_PARAMETER)
                    && reviewedJSONObject.getBoolean(JSON_SUCCESS_PARAMETER)) {
                // A success without content.token throws JSONException, which becomes
                // ServiceCommException with code 0.
                JSONObject jsonObject = reviewedJSONObject.getJSONObject(JSON_PARAMETER_CONTENT);
                String token = jsonObject.getString(JSON_TOKEN_PARAMETER);
                return UserDTO.createUser(
                        token,userDTO.getEmail()
                );

            } if (reviewedJSONObject.has(JSON_PARAMETER_CONTENT)) {
                String content = reviewedJSONObject.getString(JSON_PARAMETER_CONTENT);
                // Only this exact message (case-insensitive) is returned as a "-1" token user
                // carrying the message. Any other content goes to the error path.
                if (content.equalsIgnoreCase("Distribuidora incorrecta")) {
                    return UserDTO.createUser("-1", content);
                }
                // getInt throws when "error" is absent, and errorCode then stays 0 in the
                // resulting exception.
                errorCode = reviewedJSONObject.getInt(
                        JSON_ERROR_PARAMETER_CODE
                );

                // Here the message is read from "errors", not "exception" as in loginUser.
                if (reviewedJSONObject.has(
                        JSON_ERRORS_PARAMETER_CODE)) {
                    exception = reviewedJSONObject.getString(
                            JSON_ERRORS_PARAMETER_CODE
                    );
                }

                throw new Exception();

            }

        } catch (Exception e) {
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
            throw new ServiceCommException(
                    errorCode, exception);
        }

        // Reached when the response has neither a true "success" nor "content".
        throw new ServiceCommException(
                errorCode, exception);
    }

    /**
     * @param email , the user data.
     * @return the log in user
     */
    public UserDTO loginUser(String email)
            throws ServiceCommException {
        // Email login. On success, the content.usuario object becomes the user. A response with
        // neither "success" nor "error" yields a user with null token and null email instead of an
        // exception.
        int errorCode = 0;
        String exception = "";

        try {
            // Prepares the Invocation URL and Property List
            String urlToInvoke = retrievePreparedURL(
                    SERVICE_NAME_LOGIN_USER
            );

            JSONObject postParameters = new JSONObject();

            // Trimmed so surrounding spaces never reach the service. Null is sent as "".
            postParameters.put(JSON_PARAMETER_EMAIL,
                    email != null ? email.trim() : "");
            String rawContent = WebComms.getRawContentFromURLJSON(
                    urlToInvoke,  postParameters
            );
            Log.e("rawContent","a"+rawContent);
            JSONObject reviewedJSONObject = WebComms.convertStringToJSON(
                    rawContent
            );

            if (reviewedJSONObject.has(JSON_SUCCESS_PARAMETER)
                    && reviewedJSONObject.getBoolean(JSON_SUCCESS_PARAMETER)) {

                JSONObject jsonObject = reviewedJSONObject.getJSONObject(JSON_PARAMETER_CONTENT);

                JSONObject json = jsonObject.getJSONObject(JSON_PARAMETER_USER);
                return UserDTO.createUser(
                        json
                );

            } else if (reviewedJSONObject.has(JSON_ERROR_PARAMETER_CODE)) {
                errorCode = reviewedJSONObject.getInt(
                        JSON_ERROR_PARAMETER_CODE
                );

                if (reviewedJSONObject.has(
                        JSON_ERROR_PARAMETER_EXCEPTION)) {
                    exception = reviewedJSONObject.getString(
                            JSON_ERROR_PARAMETER_EXCEPTION
                    );
                }

                throw new Exception();
            } else {
                // Creates a user with null token
                // for unauthorized service request.
                return UserDTO.createUser(null,null);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
            throw new ServiceCommException(
                    errorCode, exception);
        }
    }

    /**
     * Verifies that the user has credentials that can be used to
     * authenticate with the remote service.
     * @throws ServiceCommException, the exception for service
     * access.
     */

    public UserDTO loginUser(String token, JSONObject facebookData)
            throws ServiceCommException {
        // Only the Facebook token is posted, and facebookData is used only to build the returned
        // user. A found account gets id "0" plus the service token. An unknown account gets "-1"
        // and an empty service token instead of an exception.
        int errorCode = 0;
        String exception = "";

        try {
            // Prepares the Invocation URL and Property List
            String urlToInvoke = retrievePreparedURL(
                    SERVICE_NAME_LOGIN_USER
            );

            Log.d(TAG, "loginUser");
            JSONObject postParameters = new JSONObject();

            // A null token is sent as "".
            postParameters.put(JSON_PARAMETER_FACEBOOK, token != null ? token : "");

            String rawContent = WebComms.getRawContentFromURLJSON(
                    urlToInvoke, postParameters
            );
            Log.e("REgreso",""+rawContent);
            JSONObject reviewedJSONObject = WebComms.convertStringToJSON(
                    rawContent
            );

            if (reviewedJSONObject.has(JSON_SUCCESS_PARAMETER)
                    && reviewedJSONObject.getBoolean(JSON_SUCCESS_PARAMETER)) {
                JSONObject jsonObject = reviewedJSONObject.getJSONObject(JSON_PARAMETER_CONTENT);
                String tokenNew = jsonObject.getString(JSON_TOKEN_PARAMETER);
                // The Facebook token is kept alongside the new service token in the returned user.
                return UserDTO.createUser("0", token
                        , tokenNew, facebookData);
            }
                if (reviewedJSONObject.has(JSON_PARAMETER_CONTENT)) {
                    String content = reviewedJSONObject.getString(JSON_PARAMETER_CONTENT);
                    // Only this exact message (case-insensitive) counts as "no account". Any other
                    // content falls through to the error path.
                    if (content.equalsIgnoreCase("No se encontro ningun usuario facebok")) {
                        UserDTO user = UserDTO.createUser("-1", token, "", facebookData);
                        Log.e("Email facebook ", "json " + facebookData.toString());
                        Log.e("Id Facebook url ", " " + user.getUrlProfile());
                        return user;
                    }
                    errorCode = reviewedJSONObject.getInt(
                            JSON_ERROR_PARAMETER_CODE
                    );

                    if (reviewedJSONObject.has(
                            JSON_ERROR_PARAMETER_EXCEPTION)) {
                        exception = reviewedJSONObject.getString(
                                JSON_ERROR_PARAMETER_EXCEPTION
                        );
                    }

                throw new Exception();
                }

        } catch (Exception e) {
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
            throw new ServiceCommException(
                errorCode, exception);
        }

        // Reached when the response has neither a true "success" nor "content".
        throw new ServiceCommException(
                errorCode, exception);

    }

    /**
     * @param userDTO , the user data.
     * @return the log in user
     */
    public UserDTO regUser(UserDTO userDTO)
            throws ServiceCommException {
        // Registers a user. Returns a user with the new token and the given email, or a "-1" token
        // user when the server reports the message below. Throws ServiceCommException otherwise.
        int errorCode = 0;
        String exception = "";

        try {
            // Prepares the Invocation URL and Property List
            String urlToInvoke = retrievePreparedURL(
                    SERVICE_METHOD_NAME_REGISTER_USER
            );
            Log.e("URL registro"," " + urlToInvoke);
            JSONObject postParameters = new JSONObject();

            postParameters.put("nombre",userDTO.nombre != null ? userDTO.nombre : "" );
            postParameters.put("email", userDTO.email != null? userDTO.email : "");
            postParameters.put("paterno", userDTO.apellidoPaterno != null? userDTO.apellidoPaterno : "");
            postParameters.put("materno", userDTO.apellidoMaterno != null? userDTO.apellidoMaterno : "");
            postParameters.put("cargo", userDTO.puesto != null? userDTO.puesto : "");
            postParameters.put("empresa", userDTO.empresa != null ? userDTO.empresa : "");
            postParameters.put("imagen_perfil", userDTO.urlProfile != null ? userDTO.urlProfile : "");
            // A Facebook access token takes precedence. Twitter credentials are sent only when no
            // Facebook token is set, and neither is sent when both are empty.
            if(userDTO.getAccessToken() != null && !userDTO.getAccessToken().equals("")) {
                postParameters.put(JSON_PARAMETER_FACEBOOK,  userDTO.getAccessToken() != null ?userDTO.getAccessToken() : "");
            } else if(userDTO.getTokenT() != null && !userDTO.getTokenT().equals(""))
            {
                // Twitter credentials go as a nested object with "token" and "secret" keys.
                JSONObject twitterParameters = new JSONObject();
                twitterParameters.put(JSON_TOKEN_PARAMETER, userDTO.getTokenT() != null ? userDTO.getTokenT() : "");
                twitterParameters.put("secret", userDTO.getSecretT() != null ? userDTO.getSecretT() : "");

                postParameters.put("twitter",twitterParameters);
            }

            String rawContent = WebComms.getRawContentFromURLJSON(
                    urlToInvoke,  postParameters
            );
            Log.e("Registro:","Resultado registro:  "+rawContent);
            JSONObject reviewedJSONObject = WebComms.convertStringToJSON(
                    rawContent
            );

            if (reviewedJSONObject.has(JSON_SUCCESS_PARAMETER)
                    && reviewedJSONObject.getBoolean(JSON_SUCCESS_PARAMETER)) {
                JSONObject jsonObject = reviewedJSONObject.getJSONObject(JSON_PARAMETER_CONTENT);
                String token = jsonObject.getString(JSON_TOKEN_PARAMETER);
                        return UserDTO.createUser(
                        token,userDTO.getEmail()
                );

            } if (reviewedJSONObject.has(JSON_PARAMETER_CONTENT)) {
                String content = reviewedJSONObject.getString(JSON_PARAMETER_CONTENT);
                // Only this exact message (case-insensitive) is returned as a "-1" token user. Any
                // other content is thrown.
                if (content.equalsIgnoreCase("No se encontro al usuario")) {
                    return UserDTO.createUser("-1", content);
                }
                errorCode = reviewedJSONObject.getInt(
                        JSON_ERROR_PARAMETER_CODE
                );

                if (reviewedJSONObject.has(
                        JSON_ERRORS_PARAMETER_CODE)) {
                    exception = reviewedJSONObject.getString(
                            JSON_ERRORS_PARAMETER_CODE
                    );
                }

                throw new Exception();

            }

        } catch (Exception e) {
            Log.e(TAG, "Exception at retrieveCausesFor", e);
            e.printStackTrace();
            throw new ServiceCommException(
                    errorCode, exception);
        }

        // Reached when the response has neither a true "success" nor "content".
        throw new ServiceCommException(
                errorCode, exception);
    }


    /**
     * @param url
     * @return the image facebook
     */
    public static Bitmap getImgFacebook(String url) {
        // Blocking download on the calling thread. Returns null on a malformed URL, an I/O
        // failure, or data BitmapFactory cannot decode.
        Bitmap bitmap = null;
        Log.e("AQUI!!!!!",""+url);
        try {
        URL imageUrl = new URL(url);
              InputStream in = imageUrl.openConnection().getInputStream();
              bitmap = BitmapFactory.decodeStream(in);
              in.close();

           }catch(MalformedURLException e){
                    e.printStackTrace();
              }catch(IOException e){
            e.printStackTrace();
              }
        return bitmap;
          }


    /**
     * @param url
     * @return the image, the view, the url and the position
     */
    public static Object[] getImgPonente(String url,SquareImageView img, int pos) {
        // Returns null on a malformed URL or an I/O failure, so the view and position are not
        // passed back then. On an undecodable image the array is still returned, with a null
        // bitmap.
        Bitmap bitmap = null;
        Log.e("AQUI!!!!!",""+url);
        try {
            URL imageUrl = new URL(url);
            InputStream in = imageUrl.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

        }catch(MalformedURLException e){
            e.printStackTrace();
            return null;
        }catch(IOException e){
            e.printStackTrace();
            return null;
        }
        // The receiver depends on this order: view, bitmap, URL, position.
        Object[] retorno= {img,bitmap,url,pos};
        return retorno;
    }
    /**
     * @param url
     * @return the image and the url
     */
    public static Object[] getImgMapa(String url) {
        // Any exception yields null. Otherwise returns {bitmap, url}, where bitmap may be null if
        // the data can't be decoded.
        Bitmap bitmap = null;
        Log.e("AQUI!!!!!",""+url);
        try {
            URL imageUrl = new URL(url);
            InputStream in = imageUrl.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

        }  catch(Exception e){
            e.printStackTrace();
            return null;
        }
        Object[] retorno= {bitmap,url};
        return retorno;
    }


    /**
     * Targets loadImageProfile(String). No session token is passed.
     */
    public void loadImageProfileAsync(String filePath, Handler mHandler) {
        Class[] cparameters = {
                String.class
        };
        Object[] parameters = {
                filePath,
        };
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_LOAD_IMAGE_PROFILE,
                cparameters,
                parameters,
                mHandler
        );
        AsyncController.getInstance().enqueueOperation(op);
    }


    /**
     * Uploads the file as multipart "contentFile" without a token, and returns the server's
     * "content" string.
     */
    public String loadImageProfile(String filePath) throws ServiceCommException {

        try {
            // Prepares the Invocation URL and Property List
            String urlToInvoke = retrievePreparedURL(
                    SERVICE_METHOD_NAME_LOAD_PROFILE_IMAGE_USER
            );

            Log.d(TAG, SERVICE_METHOD_NAME_LOAD_PROFILE_IMAGE_USER + " : " + urlToInvoke);

            HashMap<String, String> postParameters = new HashMap<>();

            String rawContent = WebComms.postMultipartToURL(
                    urlToInvoke, postParameters , "contentFile", filePath);

            JSONObject reviewedJSONObject = WebComms.convertStringToJSON(
                    rawContent
            );

            String result = null;

            // There is no has() check here: a response missing "success" throws JSONException and
            // ends as a generic ServiceCommException.
            if (reviewedJSONObject.getBoolean(JSON_SUCCESS_PARAMETER)) {
                result = reviewedJSONObject.getString("content");
            } else if (reviewedJSONObject.has("errorCode")) {
                String exception = "";
                if (reviewedJSONObject.has(JSON_ERROR_PARAMETER_EXCEPTION))
                    exception = reviewedJSONObject.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                // This service reports its code under "errorCode", not "error". If failWithError
                // returns without throwing, null is returned.
                failWithError(reviewedJSONObject.getInt("errorCode"), exception);
            } else {
                throw new ServiceCommException();
            }

            return result;

        } catch (ServiceCommException e) {
            // Rethrown unchanged so a specific ServiceCommException is not replaced by the generic
            // one below.
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "Exception at loadFile", e);
            throw new ServiceCommException();
        }
    }



    /**
     * Invokes the process to update a specific profile
     *
     * @param userDTO , the user data.
     * @param sessionToken , the User tokenToDevice.
     * @param hld , the actual handler to be invoked.
     */
    public void updateProfileAsync(UserDTO userDTO,String sessionToken,  Handler hld){
        // Verifies the asynchronous method.
        Class[] cparameters = {
                UserDTO.class, String.class
        };
        // Fill the parameters with the respective values.
        Object[] parameters = {
                userDTO, sessionToken

        };
        // Targets updateUserInfo(UserDTO, String), with the session token as the second argument.
        Operation op = new Operation(
                getInstance(),
                ASYNC_METHOD_NAME_UPDATE_USER_INFO,
                cparameters,
                parameters,
                hld
        );
        AsyncController.getInstance().enqueueOperation(op);

    }



    /**
     * Updated the information of the user
     * @param userDTO , the user data.
     * @param sessionToken, the session tokenToDevice data.
     * @return true if the information was updated, otherwise not.
     */
    public Boolean updateUserInfo(
            UserDTO userDTO, String sessionToken)
            throws ServiceCommException {

        // Never throws despite the throws clause. Any exception, or a response without "success",
        // is reported as false.
        try {
            // Builds up the json object to be sent
            String urlToInvoke = retrievePreparedURL(
                    SERVICE_METHOD_NAME_UPDATE_PROFILE
            );
            JSONObject postParameters = new JSONObject();

            postParameters.put("nombre",userDTO.nombre != null ? userDTO.nombre : "" );
            postParameters.put("paterno", userDTO.email != null? userDTO.email : "");
            postParameters.put("materno", userDTO.celular != null? userDTO.celular : "");
            postParameters.put("distribuidora", userDTO.distribuidora != null ? userDTO.distribuidora: "");
            Log.e("objeto a enviar ",postParameters.toString());
            // The three-argument call sends sessionToken with the request, unlike the login and
            // register calls.
            String rawContent = WebComms.getRawContentFromURLJSON(
                    urlToInvoke,  postParameters, sessionToken
            );
            Log.e("Holi",""+rawContent);

            JSONObject jsonObject = WebComms
                    .convertStringToJSON(rawContent);

            // Returns the server's own flag, so false can mean a rejection as well as a failure.
            if (jsonObject.has(JSON_SUCCESS_PARAMETER)) {
                return jsonObject.getBoolean(JSON_SUCCESS_PARAMETER);
            }

        } catch (Exception e1) {
            Log.e(TAG, "Exception at updateProfile", e1);
        }

        return false;
    }



}
