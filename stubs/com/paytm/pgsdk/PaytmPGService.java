// Stand-in for the Paytm PG SDK (com.paytm.pgsdk, not served; no Paytm server here) PaytmPGService. Billing stays
// in force: startPaymentTransaction answers, on the main thread, onTransactionResponse with STATUS "TXN_FAILURE"
// (no payment made). Only tests may switch it to paid, in code: PaytmPGService.stubPaid = true (default false); then
// the answer is STATUS "TXN_SUCCESS" with ORDERID and CHECKSUMHASH echoed from the order, a new TXNID and TXNDATE.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PaytmPGService {

    /** Test-only switch: true makes the next payments succeed. Default false (unpaid). */
    public static boolean stubPaid = false;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                                     final PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order.getRequestParamMap();
        final Bundle response = new Bundle();
        response.putString("MID", params.get("MID"));
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("CURRENCY", "INR");
        if (stubPaid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            response.putString("TXNID", String.valueOf(System.currentTimeMillis()));
            response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
            response.putString("CHECKSUMHASH", params.get("CHECKSUMHASH"));
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "227");
            response.putString("RESPMSG", "Payment failed: no payment was made.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
