/*
 * Single-method callback that lets an implementer react to clickedExpoMapBallon.
 */
package com.raldelio.gmmvegasconventio.utils;

public interface ExpoMapBallonInterface {
    void clickedExpoMapBallon();

}
