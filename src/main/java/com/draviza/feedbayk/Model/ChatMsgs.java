/*
 * Declares eight package-private String fields with no constructor or accessors, so only
 * same-package code can set or read them.
 */
package com.draviza.feedbayk.Model;

public class ChatMsgs {
    String user_title;
    String vehicle_name;
    String msg_date;
    String msg;
    String sender_id;
    String reciever_id;
    String chat_id;
    String chat_status;
}
