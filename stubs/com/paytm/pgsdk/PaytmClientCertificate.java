// Stand-in for the Paytm PG SDK PaytmClientCertificate: only a parameter type of PaytmPGService.initialize here;
// the app passes null (no client certificate).
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
