package com.raldelio.gmmvegasconventio.controllers;

import org.json.JSONException;

/**
* Clase base para el controlador para peticiones HTTP.
*/
public abstract class BasicNetworkCommunication {	
	

	public static String retrievePreparedURL(String serviceName)
	{
		return currentServiceURL + serviceName;
	}
	
/**
* Lanza una ServiceCommException con el codigo y mensaje indicados.
* 
* @param errorCode - error codigo.
* @param exception - mensaje.
* @throws JSONException
* @throws ServiceCommException
*/
	protected static void failWithError(Integer errorCode, String exception) throws JSONException,ServiceCommException
	{
		throw new ServiceCommException(errorCode,exception);
	}
	
	/** 
	 * URL actual del servidor
	 */
	public static String currentServiceURL = "http://api.example/";
}
