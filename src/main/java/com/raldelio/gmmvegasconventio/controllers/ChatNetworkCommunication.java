/*
 * Wraps the chat, attendee-list and question calls of a JSON web service behind one shared
 * instance. Each async method packs a target, a method-name string, the parameter types, the
 * values and a Handler into an Operation, then queues it on AsyncController. The name and types
 * match one of the public blocking methods below, so renaming either side or changing a parameter
 * list breaks the link. Each blocking method builds its URL with the inherited retrievePreparedURL
 * and calls WebComms with the token. It returns the reply only when the reply carries
 * success=true; every other outcome leaves as ServiceCommException.
 */
package com.raldelio.gmmvegasconventio.controllers;

import android.os.Handler;
import android.util.Log;

import com.raldelio.gmmvegasconventio.MainActivity;

import org.json.JSONObject;

public class ChatNetworkCommunication extends BasicNetworkCommunication{

    /**
     * Built once, when the class is initialised, from whatever MainActivity.idConvencion holds at
     * that moment; as a static final it does not follow later changes to that value.
     */
    private static final String SERVICE_METHOD_NAME_ASSISTANTS = "convencion/"+ MainActivity.idConvencion+"/asistentes";
    private static final String SERVICE_METHOD_NAME_MESSAGES = "mensajes";
    private static final String SERVICE_METHOD_NAME_ASK_QUESTION = "postquestion";

    private static final String JSON_ERROR_PARAMETER_CODE = "error";
    private static final String JSON_ERROR_PARAMETER_EXCEPTION = "exception";
    public static final String JSON_PARAMETER_PREGUNTA = "pregunta";
    private static final String JSON_PARAMETER = "som";


    public static final String JSON_PARAMETER_CONTENT = "content";
    public static final String JSON_PARAMETER_SUCCESS = "success";
    public static final String JSON_PARAMETER_TEXTO = "texto";
    public static final String JSON_PARAMETER_GENERATED = "generated";
    public static final String JSON_PARAMETER_ENV = "env";
    public static final String JSON_PARAMETER_APIV = "api_version";
    public static final String NULL = "null";

    private static final String ASYNC_METHOD_NAME_ALLMESSAGES_CHAT="allMessages";
    private static final String ASYNC_METHOD_NAME_ASISTENTES_CHAT = "getAssistants";
    private static final String ASYNC_METHOD_NAME_SENDTEXT_CHAT = "sendMessageId";
    private static final String ASYNC_METHOD_NAME_ASK_QUESTION = "askQuestion";
    private static final String ASYNC_METHOD_NAME_CONVERSATION_CHAT = "idConversation";

    private static final String TAG = "ChatNetworkCommunication";

    /**
     * Lazily created singleton; lock guards both the null check and the creation, so concurrent
     * first calls still get one instance.
     */
    private static ChatNetworkCommunication instance = null;
    private static Object lock = new Object();

    public static ChatNetworkCommunication getInstance(){
        synchronized(lock){
            if(instance == null)
                instance = new ChatNetworkCommunication();
            return instance;
        }
    }
    public void getAssistantsChat(String token,Handler hld){

        // The Class array must list the exact parameter types of getAssistants in order, and the
        // Object array the matching values; Operation receives the two arrays side by side.
        Class[] cparameters = {String.class};
        Object[] parameters = {token};
        // The target is getInstance() rather than this, so the queued operation runs against the
        // shared singleton.
        Operation op = new Operation(getInstance(), ASYNC_METHOD_NAME_ASISTENTES_CHAT, cparameters, parameters, hld);
        AsyncController.getInstance().enqueueOperation(op);
    }
    public void getAllChats(String token,Handler hld){
        Class[]cparameters={String.class};
        Object[]parameters={token};
        Operation op = new Operation(getInstance(), ASYNC_METHOD_NAME_ALLMESSAGES_CHAT, cparameters, parameters, hld);
        AsyncController.getInstance().enqueueOperation(op);
    }
    public void getConversation(String token,String idUser,Handler hld){
        Class[]cparameters={String.class,String.class};
        Object[]parameters={token,idUser};
        Operation op = new Operation(getInstance(), ASYNC_METHOD_NAME_CONVERSATION_CHAT, cparameters, parameters, hld);
        AsyncController.getInstance().enqueueOperation(op);
    }
    public void sendMessage(String token,String idUser,String text,Handler hld){
        Class[]cparameters={String.class,String.class,String.class};
        Object[]parameters={token,idUser,text};
        Operation op = new Operation(getInstance(), ASYNC_METHOD_NAME_SENDTEXT_CHAT, cparameters, parameters, hld);
        AsyncController.getInstance().enqueueOperation(op);
    }
    /**
     * Long.class, not long.class, is listed because idEvento is declared as the boxed Long in
     * askQuestion.
     */
    public void askQuestionAsync(String token,String pregunta,String idPonente,Long idEvento,Handler hld) {
        Class[]cparameters ={String.class,String.class,String.class,Long.class};
        Object[]parameters ={token,pregunta,idPonente,idEvento};
        Operation op = new Operation(getInstance(),ASYNC_METHOD_NAME_ASK_QUESTION,cparameters,parameters,hld);
        AsyncController.getInstance().enqueueOperation(op);
    }
    /**
     * Posts the question as JSON and returns the parsed reply unchanged when success is true.
     * Example: a reply with success false, error 403 and exception x sets errorCode to 403 and
     * exception to x, and the caller receives ServiceCommException(403, x).
     */
    public JSONObject askQuestion(String token,String pregunta,String idPonente,Long idEvento) throws ServiceCommException{
        // Defaults used when no error details are found; both throw sites read them, so they are
        // declared outside the try.
        int errorCode = 0;
        String exception = "";
        try{
            String urlToInvoke = retrievePreparedURL(SERVICE_METHOD_NAME_ASK_QUESTION);
            Log.e(TAG,"askQuestion: "+urlToInvoke);
            JSONObject toPost = new JSONObject();
            // A null question is sent as an empty string, and surrounding whitespace is trimmed
            // before posting.
            toPost.put(JSON_PARAMETER_PREGUNTA,(pregunta!=null?pregunta.trim():""));
            // With org.json, putting a null value removes the key, so a null idPonente or idEvento
            // is left out of the body.
            toPost.put("ponente",idPonente);
            toPost.put("evento",idEvento);
            // The token goes to WebComms alongside the body; the raw text is parsed separately, so
            // parse failures land in the catch below.
            String responseContent = WebComms.getRawContentFromURLJSON(urlToInvoke,toPost,token);
            JSONObject response = WebComms.convertStringToJSON(responseContent);
            Log.e("Result Info"," "+response.toString());
            if(response.has(JSON_PARAMETER_SUCCESS) && response.getBoolean(JSON_PARAMETER_SUCCESS)){
                return response;
            }else if(response.has(JSON_ERROR_PARAMETER_CODE)){
                response.getString(JSON_ERROR_PARAMETER_CODE);
                // A non-numeric error value makes getInt throw JSONException before errorCode is
                // assigned, so the resulting ServiceCommException carries code 0.
                errorCode = response.getInt(JSON_ERROR_PARAMETER_CODE);
                if(response.has(JSON_ERROR_PARAMETER_EXCEPTION)){
                    exception = response.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                // The bare Exception only jumps into the catch, which turns the collected
                // errorCode and exception into the ServiceCommException.
                throw new Exception();
            }
        }catch(Exception e){
            // Every failure in the try ends here, whether network, JSON or the jump above;
            // errorCode and exception keep whatever values were set before the failure.
            Log.e(TAG,"Exception at retrieveCausesFor",e);
            e.printStackTrace();
            throw new ServiceCommException(errorCode,exception);
        }
        // Reached when the reply has neither success=true nor an error key, for example success
        // false alone; the exception then carries 0 and an empty message.
        throw new ServiceCommException(errorCode,exception);
    }

    /**
     * Same success and error handling as askQuestion, but it fetches the per-convention attendee
     * path with getJSONfromURL, which yields a JSONObject directly.
     */
    public JSONObject getAssistants(String token) throws ServiceCommException{
        int errorCode = 0;
        String exception = "";
        try{
            String urlToInvoke = retrievePreparedURL(SERVICE_METHOD_NAME_ASSISTANTS);
            Log.e(TAG,"getAssistance: "+urlToInvoke);
            JSONObject response = WebComms.getJSONfromURL(urlToInvoke,token);
            Log.e("Result Info"," "+response.toString());
            if(response.has(JSON_PARAMETER_SUCCESS) && response.getBoolean(JSON_PARAMETER_SUCCESS)){
                return response;
            }else if(response.has(JSON_ERROR_PARAMETER_CODE)){
                response.getString(JSON_ERROR_PARAMETER_CODE);
                errorCode = response.getInt(JSON_ERROR_PARAMETER_CODE);
                if(response.has(JSON_ERROR_PARAMETER_EXCEPTION)){
                    exception = response.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                throw new Exception();
            }
        }catch(Exception e){
            Log.e(TAG,"Exception at retrieveCausesFor",e);
            e.printStackTrace();
            throw new ServiceCommException(errorCode,exception);
        }
        throw new ServiceCommException(errorCode,exception);
    }
    /**
     * Fetches the message list from the messages path; success and failure are handled as in
     * askQuestion.
     */
    public  JSONObject allMessages(String token) throws ServiceCommException{
        int errorCode = 0;
        String exception = "";
        try{
            String urlToInvoke = retrievePreparedURL(SERVICE_METHOD_NAME_MESSAGES);
            Log.e(TAG,"getAllMesages: "+urlToInvoke);
            JSONObject response = WebComms.getJSONfromURL(urlToInvoke,token);
            Log.e("Result Info"," "+response.toString());
            if(response.has(JSON_PARAMETER_SUCCESS) && response.getBoolean(JSON_PARAMETER_SUCCESS)){
                return response;
            }else if(response.has(JSON_ERROR_PARAMETER_CODE)){
                response.getString(JSON_ERROR_PARAMETER_CODE);
                errorCode = response.getInt(JSON_ERROR_PARAMETER_CODE);
                if(response.has(JSON_ERROR_PARAMETER_EXCEPTION)){
                    exception = response.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                throw new Exception();
            }
        }catch(Exception e){
            Log.e(TAG,"Exception at retrieveCausesFor",e);
            e.printStackTrace();
            throw new ServiceCommException(errorCode,exception);
        }
        throw new ServiceCommException(errorCode,exception);
    }
    /**
     * Targets one user's conversation by appending a slash and idUser to the messages URL, so a
     * base ending in mensajes becomes mensajes/42 for idUser 42.
     */
    public JSONObject idConversation(String token,String idUser) throws ServiceCommException{
        int errorCode = 0;
        String exception = "";
        try{
            String urlToInvoke = retrievePreparedURL(SERVICE_METHOD_NAME_MESSAGES);
            // String concatenation turns a null idUser into the literal path segment null rather
            // than failing.
            String urlWithUser = urlToInvoke.concat("/"+idUser);
            Log.e(TAG,"getConvesation: "+urlWithUser);
            JSONObject response = WebComms.getJSONfromURL(urlWithUser,token);
            Log.e("Result Info"," "+response.toString());
            if(response.has(JSON_PARAMETER_SUCCESS) && response.getBoolean(JSON_PARAMETER_SUCCESS)){
                return response;
            }else if(response.has(JSON_ERROR_PARAMETER_CODE)){
                response.getString(JSON_ERROR_PARAMETER_CODE);
                errorCode = response.getInt(JSON_ERROR_PARAMETER_CODE);
                if(response.has(JSON_ERROR_PARAMETER_EXCEPTION)){
                    exception = response.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                throw new Exception();
            }
        }catch(Exception e){
            Log.e(TAG,"Exception at retrieveCausesFor",e);
            e.printStackTrace();
            throw new ServiceCommException(errorCode,exception);
        }
        throw new ServiceCommException(errorCode,exception);
    }

    /**
     * Posts to the same per-user URL as idConversation, and returns a successful reply as its JSON
     * text instead of a JSONObject.
     */
    public String sendMessageId(String token,String idUser,String text) throws ServiceCommException{
        int errorCode = 0;
        String exception = "";
        try{
            String urlToInvoke = retrievePreparedURL(SERVICE_METHOD_NAME_MESSAGES);
            String urlWithUser = urlToInvoke.concat("/"+idUser);
            Log.e(TAG,"send Mensaje: "+urlWithUser);
            JSONObject toPost = new JSONObject();
            // The message goes under the texto key, trimmed; a null text is posted as an empty
            // string.
            toPost.put(JSON_PARAMETER_TEXTO,(text!=null?text.trim():""));
            String responseContent = WebComms.getRawContentFromURLJSON(urlWithUser,toPost,token);
            // A null raw reply makes this toString throw, which the catch wraps as a
            // ServiceCommException with code 0.
            Log.e("Result Info"," "+responseContent.toString());
            JSONObject response = WebComms.convertStringToJSON(responseContent);
            if(response.has(JSON_PARAMETER_SUCCESS) && response.getBoolean(JSON_PARAMETER_SUCCESS)){
                return response.toString();
            }else if(response.has(JSON_ERROR_PARAMETER_CODE)){
                response.getString(JSON_ERROR_PARAMETER_CODE);
                errorCode = response.getInt(JSON_ERROR_PARAMETER_CODE);
                if(response.has(JSON_ERROR_PARAMETER_EXCEPTION)){
                    exception = response.getString(JSON_ERROR_PARAMETER_EXCEPTION);
                }
                throw new Exception();
            }
        }catch(Exception e){
            Log.e(TAG,"Exception at retrieveCausesFor",e);
            e.printStackTrace();
            throw new ServiceCommException(errorCode,exception);
        }
        throw new ServiceCommException(errorCode,exception);
    }
}
