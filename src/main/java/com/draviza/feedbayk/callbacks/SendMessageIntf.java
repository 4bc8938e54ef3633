/*
 * Callback that hands over the text of a message to send.
 */
package com.draviza.feedbayk.callbacks;

public interface SendMessageIntf {
   void sendMessageCallback(String messageText);
}
