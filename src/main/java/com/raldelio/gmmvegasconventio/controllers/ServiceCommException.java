/*
 * Checked exception for failed service calls, carrying a message and an int error code that stays
 * 0 unless the two-argument constructor or setErrorCode sets it.
 */
package com.raldelio.gmmvegasconventio.controllers;

public class ServiceCommException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_CODE_INVALID_SESSION= 5;



    private int errorCode;

    public ServiceCommException(String msg) {
        super(msg);
    }

    /**
     * errorCode is unboxed, so passing null throws NullPointerException.
     */
    public ServiceCommException(Integer errorCode, String msg) {

        super(msg);
        setErrorCode(errorCode);
    }

    public ServiceCommException() {
        super("Servicio no disponible");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
