/*
 * Sends multipart form POST requests to a server and returns the response body as plain text. A
 * single static method takes a string array. Its first entry picks one of the numbered request
 * layouts, its second entry is the URL, and the later entries fill that layout's named text fields
 * by position. Each call builds a new HTTP client with 15-second connect and read timeouts, sends
 * the request and reads the whole body into a string. No state is kept between calls. Failures
 * inside the request path, such as a non-numeric code, a short array or a network error, print a
 * stack trace and return null.
 */
package com.draviza.feedbayk.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Has no fields or instance state, and POST is static, so it can be called without an instance.
 */
public class ServerSocket {
	
	/**
	 * Sends one multipart POST and returns the response body as text, or null on any failure.
	 * str[0] must parse as an int that matches a case, and str[1] is the URL. Each case then reads
	 * fixed positions, so the order of the entries is the contract with every caller. All values
	 * are added as StringBody parts and travel as UTF-8 text; a StringBody without a charset would
	 * send US-ASCII and turn every other character into '?'.
	 */
	public static String POST(String[] str) {
		// Stays null for the whole method. Only the success path returns earlier, with the body
		// text, so reaching the end always means failure.
		String result = null;
		
		// Carries the timeout settings into the client. Values set on it before the client is
		// constructed below are the ones that client uses.
		BasicHttpParams httpParameters = new BasicHttpParams();

		// Connection timeout in milliseconds: 15000 means the client waits up to 15 seconds to
		// open the connection before the attempt throws.
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);

		// Socket timeout in milliseconds: the longest wait for data between reads. A server that
		// accepts the request but then goes silent for more than 15 seconds causes a timeout
		// exception, which the catch below turns into a null result. The two limits count
		// separately, so a whole call can take longer than 15 seconds.
		int timeoutSocket = 15000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		
		// A fresh client is built on every call, so no connections or cookies carry over from one
		// request to the next.
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		// Registers the https scheme on port 443 with the library's default TLS socket factory, so
		// https URLs passed in str[1] are opened through it.
		httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// Declared outside the switch so each case can assign its own entity to the same name.
		// Only the case that matches creates one.
		MultipartEntity mpEntity;
		
		// Assigned only inside a matching case; a code that matches no case leaves it null.
		HttpPost httppost=null;

		// Everything from parsing the code to reading the body is inside this try. A non-numeric
		// or null str[0], an array too short for its case, a timeout or an I/O error all end in
		// the catch below.
		try {
			// str[0] selects the request kind, str[1] is the target URL
			switch(Integer.parseInt(str[0])){
			// Case labels do not need numeric order, so 44 and 43 can sit first. This layout reads
			// str[2] through str[5], so the array needs at least 6 entries, or the index error
			// sends control to the catch.
			case 44:
				
				httppost = new HttpPost(str[1]);
				// BROWSER_COMPATIBLE mode writes each part with only its Content-Disposition
				// header, the way a browser form does, rather than adding per-part content type
				// and transfer encoding headers.
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				// The first argument of each addPart is the field name the server receives, and
				// the parts go into the body in the order they are added here.
				mpEntity.addPart("access_key",  new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type",new StringBody(str[3], UTF_8));
				mpEntity.addPart("social_pic_url",  new StringBody(str[4], UTF_8));
				mpEntity.addPart("user_id",new StringBody(str[5], UTF_8));
				// The request carries no body until the entity is attached, so every case must
				// reach this call before the shared execute below.
				httppost.setEntity(mpEntity);
				break;
				
			// Reads str[2] through str[4], so the array needs 5 entries: the two shared fields
			// plus refer_id.
			case 43:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key",  new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type",new StringBody(str[3], UTF_8));
				mpEntity.addPart("refer_id",  new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
				
			// The only layout without access_key and request_type: it sends a single imei_no field
			// and needs just 3 entries.
			case 0:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("imei_no", new StringBody(str[2], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Same shape as case 2: 5 entries, with the last field named cat_id here and
			// sub_cat_id there.
			case 1:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("cat_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 2:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("sub_cat_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// The largest layout in this method. It reads str[2] through str[13], so the caller
			// must pass 14 entries, which become 12 parts. Location values such as lat and long go
			// as the text the caller formatted; nothing here parses or checks them.
			case 3:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("name", new StringBody(str[4], UTF_8));
				mpEntity.addPart("email", new StringBody(str[5], UTF_8));
				mpEntity.addPart("device_id", new StringBody(str[6], UTF_8));
				mpEntity.addPart("social_pic_url", new StringBody(str[7], UTF_8));
				mpEntity.addPart("login_via", new StringBody(str[8], UTF_8));
				mpEntity.addPart("lat", new StringBody(str[9], UTF_8));
				mpEntity.addPart("long", new StringBody(str[10], UTF_8));
				mpEntity.addPart("addr", new StringBody(str[11], UTF_8));
				mpEntity.addPart("geo_city_name", new StringBody(str[12], UTF_8));
				mpEntity.addPart("refer_id", new StringBody(str[13], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Needs 7 entries: user_id, mobile_number and hash_code follow the two shared fields.
			case 4:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("mobile_number", new StringBody(str[5], UTF_8));
				mpEntity.addPart("hash_code", new StringBody(str[6], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 5:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Positions str[2] through str[12] are required, which is 13 entries. fuel_type is
			// sent only when a fourteenth entry exists.
			case 6:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("vehicle_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("sub_cat_id", new StringBody(str[6], UTF_8));
				mpEntity.addPart("cat_id", new StringBody(str[7], UTF_8));
				mpEntity.addPart("reg_number", new StringBody(str[8], UTF_8));
				mpEntity.addPart("charges", new StringBody(str[9], UTF_8));
				mpEntity.addPart("performance", new StringBody(str[10], UTF_8));
				mpEntity.addPart("fuel_efficiency", new StringBody(str[11], UTF_8));
				mpEntity.addPart("maintenance_cost", new StringBody(str[12], UTF_8));
				// Length check example: a 13-entry array sends 11 parts and omits fuel_type, while
				// a 14-entry array adds fuel_type from str[13] as a twelfth part.
				if(str.length>=14){
					mpEntity.addPart("fuel_type", new StringBody(str[13], UTF_8));
				}
				httppost.setEntity(mpEntity);
				break;
				
			// Needs 7 entries; like case 8 it starts with user_id and vehicle_id, then adds
			// charges.
			case 7:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("vehicle_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("charges", new StringBody(str[6], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 8:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("vehicle_id", new StringBody(str[5], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Cases 5, 9, 11, 16, 25, 26, 27 and 36 all build the same three-field body. Only the
			// URL in str[1] and the request_type value in str[3] from the caller tell these
			// requests apart.
			case 9:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// vehicle_id comes from str[4] and user_id from str[5], the reverse of case 8. Callers
			// must fill the array in this case's own order.
			case 10:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("vehicle_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[5], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 11:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Needs 7 entries, with request_sender, user_id and request_id after the shared
			// fields.
			case 12:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("request_sender", new StringBody(str[4], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("request_id", new StringBody(str[6], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 13:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("chat_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
				
			// Needs 8 entries: a chat_id, the sender and receiver ids, and the message text in
			// str[7]. Because the parts are UTF-8, message text keeps characters outside ASCII.
			case 14:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("chat_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("sender_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("reciever_id", new StringBody(str[6], UTF_8));
				mpEntity.addPart("msg", new StringBody(str[7], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
				
			// Needs 10 entries, ending with latitude, longitude and app_version in str[7] through
			// str[9].
			case 15:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("sender_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("reciever_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("vehicle_id", new StringBody(str[6], UTF_8));
				mpEntity.addPart("latitude", new StringBody(str[7], UTF_8));
				mpEntity.addPart("longitude", new StringBody(str[8], UTF_8));
				mpEntity.addPart("app_version", new StringBody(str[9], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 16:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Needs 7 entries; amount is sent as the caller's text, with no numeric check here.
			case 17:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("mobile_no", new StringBody(str[5], UTF_8));
				mpEntity.addPart("amount", new StringBody(str[6], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 18:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("description", new StringBody(str[5], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Needs 5 entries: the shared fields plus vehicle_id.
			case 19:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("vehicle_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Needs 7 entries: user_id, amount and transaction_id follow the shared fields.
			case 20:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("amount", new StringBody(str[5], UTF_8));
				mpEntity.addPart("transaction_id", new StringBody(str[6], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 21:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("chat_id", new StringBody(str[5], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Needs at least 6 entries even though user_id is optional, because str[5] is read by
			// the check below.
			case 22:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("version_name", new StringBody(str[4], UTF_8));
				// Sends user_id only when str[5] holds text. Both null and "" leave the field out,
				// so the request then carries just the three fields before it.
				if(str[5]!=null && !str[5].isEmpty()){
					mpEntity.addPart("user_id", new StringBody(str[5], UTF_8));
				}				
				httppost.setEntity(mpEntity);
				break;
				
			// Needs 11 entries: after user_id and cat_id come five device and rating fields,
			// str[6] through str[10].
			case 23:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("cat_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("device_make", new StringBody(str[6], UTF_8));
				mpEntity.addPart("device_name", new StringBody(str[7], UTF_8));
				mpEntity.addPart("battery", new StringBody(str[8], UTF_8));
				mpEntity.addPart("camera", new StringBody(str[9], UTF_8));
				mpEntity.addPart("performance", new StringBody(str[10], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 24:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("feedback_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("default_feedback", new StringBody(str[6], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 25:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 26:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 27:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Needs 8 entries, ending with request_id, chat_id and rating.
			case 28:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("request_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("chat_id", new StringBody(str[6], UTF_8));
				mpEntity.addPart("rating", new StringBody(str[7], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Reads cat_id from str[4] and user_id from str[5], so it needs 6 entries.
			case 29:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("cat_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[5], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Cases 30 and 31 build the same body, access_key, request_type and cat_id; the
			// caller's URL and request_type tell them apart.
			case 30:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("cat_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
				
			case 31:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("cat_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Needs 8 entries: cat_id, user_id, sub_cat_id and vehicle_id, in that order.
			case 32:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("cat_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("sub_cat_id", new StringBody(str[6], UTF_8));
				mpEntity.addPart("vehicle_id", new StringBody(str[7], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Same fields as case 32 without user_id, so the positions shift down by one and 7
			// entries are needed.
			case 33:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("cat_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("sub_cat_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("vehicle_id", new StringBody(str[6], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Needs 7 entries, with cat_id, user_id and sub_cat_id in that order.
			case 34:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("cat_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[5], UTF_8));
				mpEntity.addPart("sub_cat_id", new StringBody(str[6], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 35:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("cat_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("sub_cat_id", new StringBody(str[5], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 36:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 37:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("msg_data", new StringBody(str[5], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			// Sends upper-case field names instead of the lower-case style of the other cases. Its
			// highest index is str[13], so the caller must pass at least 14 entries.
			case 38:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("MID", new StringBody(str[4], UTF_8));
				mpEntity.addPart("CUST_ID", new StringBody(str[6], UTF_8));
				mpEntity.addPart("MOBILE_NO", new StringBody(str[7], UTF_8));
				mpEntity.addPart("EMAIL", new StringBody(str[8], UTF_8));
				mpEntity.addPart("CHANNEL_ID", new StringBody(str[9], UTF_8));
				mpEntity.addPart("TXN_AMOUNT", new StringBody(str[10], UTF_8));
				mpEntity.addPart("WEBSITE", new StringBody(str[11], UTF_8));
				mpEntity.addPart("INDUSTRY_TYPE_ID", new StringBody(str[12], UTF_8));
				mpEntity.addPart("CALLBACK_URL", new StringBody(str[13], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 39:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				// Needs 6 entries: app_version from str[4] and user_id from str[5].
				mpEntity.addPart("app_version", new StringBody(str[4], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[5], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
				
			// Needs 9 entries: after user_id come four upper-case transaction fields in str[5]
			// through str[8].
			case 40:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				mpEntity.addPart("user_id", new StringBody(str[4], UTF_8));
				mpEntity.addPart("CHECKSUMHASH", new StringBody(str[5], UTF_8));
				mpEntity.addPart("TXNDATE", new StringBody(str[6], UTF_8));
				mpEntity.addPart("TXNID", new StringBody(str[7], UTF_8));
				mpEntity.addPart("ORDERID", new StringBody(str[8], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
				
			// Cases 41 and 42 send only the two shared fields and need 4 entries; only str[1] and
			// str[3] make them different requests.
			case 41:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				httppost.setEntity(mpEntity);
				break;
				
			case 42:
				
				httppost = new HttpPost(str[1]);
				mpEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				mpEntity.addPart("access_key", new StringBody(str[2], UTF_8));
				mpEntity.addPart("request_type", new StringBody(str[3], UTF_8));
				httppost.setEntity(mpEntity);
				break;
			}
			
			// Sends the request and blocks the calling thread until the response headers arrive or
			// a timeout fires. The status code is not inspected, so the body text is returned
			// whatever the status.
			HttpResponse response = httpclient.execute(httppost);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			// Reads the body in chunks of up to 1024 characters. For example, a 2500-character
			// body might arrive as 1024, 1024 and 452 characters before the end of the stream.
			char[] buf = new char[1024];
			StringBuffer jsonString = new StringBuffer();
			int rd;

			// read returns -1 at the end of the stream, and the loop stops on any value that is
			// not positive.
			while ((rd = reader.read(buf)) > 0) {
				jsonString.append(buf, 0, rd);
			}
			// An empty body returns "" rather than null, so a caller can tell an empty reply from
			// a failure.
			return jsonString.toString();
			
		

		} catch (Exception e) {
			// The trace is only printed. Control then falls through to the final return, so
			// callers see every caught exception as a null result.
			e.printStackTrace();

		}

		// Reached only after an exception, and result is still null here.
		return result;
	}

}
