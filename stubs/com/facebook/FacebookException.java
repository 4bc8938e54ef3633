// Stand-in for the Facebook SDK FacebookException: an error of a Facebook SDK call.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
