package com.draviza.feedbayk.callbacks;

/**
 * Reports the server's reply to accepting or rejecting a request, with the request's position.
 */
public interface RequestHandleIntf {
    void requestAcceptResponse(String response, int position);
    void requestRejectResponse (String response ,int position);
}
