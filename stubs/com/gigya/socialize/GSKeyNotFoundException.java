/*
 * Stand-in for the Gigya sign-in SDK's GSKeyNotFoundException (not served by any registry):
 * thrown when a response lacks a required key.
 */
package com.gigya.socialize;

public class GSKeyNotFoundException extends Exception {
    public GSKeyNotFoundException(String message) {
        super(message);
    }
}
