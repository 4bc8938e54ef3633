package com.draviza.feedbayk.callbacks;

/**
 * Reports accepting or rejecting a request by owner id and position.
 */
public interface RequestHandleIntf {
    void requestAcceptResponse(String ownerId, int postion);
    void requestRejectResponse (String ownerId ,int pos);
}
