package com.draviza.feedbayk.Services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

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
import org.json.JSONObject;

public class SyncContact extends IntentService {

    private My_SharedPreference preference;
    int timeoutSocket = 10000;

    public SyncContact() {
        super(SyncContact.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        preference = new My_SharedPreference(this);
        String contactData = intent.getStringExtra("CONTACT_LIST");
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);
        HttpClient httpClient = new DefaultHttpClient(params);
        httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        try {
            HttpPost httpPost = new HttpPost(AppConstant.FEEDBYAK_BASE_URL);
            MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            mpEntity.addPart("access_key", new StringBody(AppConstant.FEEDBYAK_ACCESS_KEY));
            mpEntity.addPart("request_type", new StringBody(AppConstant.SYNC_CONTACT));
            mpEntity.addPart("user_id", new StringBody(preference.getuser_id()));
            // Contact names may be in any script, so they go as UTF-8.
            mpEntity.addPart("contacts", new StringBody(contactData, StandardCharsets.UTF_8));
            httpPost.setEntity(mpEntity);
            HttpResponse response = httpClient.execute(httpPost);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            char[] buffer = new char[1024];
            StringBuffer allData = new StringBuffer();
            int len;
            while ((len = reader.read(buffer)) > 0) {
                allData.append(buffer, 0, len);
            }
            String responseString = allData.toString();
            if (responseString != null) {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.getInt("response_status") == 1) {
                    Log.e("SYNC_MSG", jsonObject.getString("response_msg"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
