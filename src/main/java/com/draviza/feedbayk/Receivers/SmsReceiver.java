/*
 * Picks one-time codes out of incoming SMS and hands them to the app. For an SMS_RECEIVED
 * broadcast it rebuilds each message from its PDU and checks that the sender contains "fedbyk",
 * ignoring case. It then cuts the code out with getVerificationCode, and if the code is all
 * digits, sends it in an app-local broadcast under the extra "verificationcode".
 */
package com.draviza.feedbayk.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = SmsReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        final SmsMessage[] messages;
        String msg_from = "";

        final String action = intent.getAction();
        // Get the SMS message(s) from the intent
        messages  = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        for(SmsMessage message : messages) {
            String msgBody = message.getDisplayMessageBody();
        }

        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                 try {
                    //---retrieve the SMS message received---
                    // A PDU is a "protocol data unit", the standard format of an SMS message.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    final SmsMessage[] msgs = new SmsMessage[pdus.length];
                    // The first message from any other sender returns from onReceive, so later
                    // PDUs in the same broadcast are not examined.
                    for (int i=0; i<msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                        msg_from = msgs[i].getDisplayOriginatingAddress();
                        String msgBody = msgs[i].getDisplayMessageBody();
                        Log.e(TAG, "Received SMS, Sender: " + msg_from);


                        // OTP received
                        if (msg_from.toLowerCase().contains("FEDBYK".toLowerCase())) {
                            String verificationCode = getVerificationCode(msgBody);
                            if (verificationCode.matches("[0-9]+")) {
                                Log.e(TAG, "OTP received");
                                Intent otpIntent = new Intent("com.draviza.feedbayk.Activity.RECEIVE_SMS");
                                // Setting the package limits delivery to receivers inside this
                                // app.
                                otpIntent.setPackage(context.getPackageName());
                                otpIntent.putExtra("verificationcode", verificationCode);
                                context.sendBroadcast(otpIntent);
                            }
                        } else {
                            // not from the expected sender, stop processing
                            return;
                        }
                    }
                } catch(Exception e){
                            // Any failure in the loop, such as a missing pdus entry or a body too
                            // short to cut, ends processing of this broadcast and is only logged.
                            Log.e(TAG, "Exception: " + e.getMessage());
                    }
                }
            }
        }

    /**
     * Getting the OTP from sms message body
     * the 4-digit OTP starts two characters after '?'
     **/
    private String getVerificationCode(String message) {

        String code = null;
        int index = message.indexOf("?");

        if (index != -1) {
            // Example: for "code? 1234" the '?' is at index 4, so start is 6 and substring(6, 10)
            // returns "1234". A body with no '?' returns null.
            int start = index + 2;
            int length = 4;
            code = message.substring(start, start + length);
            return code;
        }

        return code;
    }
}
