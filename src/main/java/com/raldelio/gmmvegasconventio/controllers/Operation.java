package com.raldelio.gmmvegasconventio.controllers;

import android.os.Handler;

import java.util.Arrays;

/**
 * Operacion que el {@link AsyncController} invoca por reflexion: objeto destino,
 * nombre del metodo publico, tipos y valores de sus parametros, y el
 * {@link Handler} que recibe el resultado.
 */
public class Operation {

    private Object target;
    private String methodName;
    /**
     * Parallel to parameters: same length and order.
     */
    private Class<?>[] cParameters;
    private Object[] parameters;
    private Handler handler;

    /**
     * Holds references as given. The arrays are not copied.
     */
    public Operation(Object target, String methodName, Class<?>[] cParameters, Object[] parameters, Handler handler) {
        this.target = target;
        this.methodName = methodName;
        this.cParameters = cParameters;
        this.parameters = parameters;
        this.handler = handler;
    }

    public Object getTarget() {
        return target;
    }

    public String getMethodName() {
        return methodName;
    }

    public Class<?>[] getcParameters() {
        return cParameters;
    }

    public Object[] getParameters() {
        return parameters;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Lists the method and parameter types only, not the argument values.
     */
    @Override
    public String toString() {
        return "Operation " + methodName + " " + Arrays.toString(cParameters);
    }
}
