/*
 * Finds the phone number the app speaks for and registers it with the SMS server. It maps each
 * server address through url, so one system property can point requests elsewhere.
 * getPhoneNumberNew prefers a typed-in number over the one the device reports, and callers treat
 * the string error as unknown.
 */
package com.calrodor.texting.fast.fish;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

final class ServerUtilities {

    private ServerUtilities() {
    }

    //The number the user typed in, else the device's own, else "error"
    static String getPhoneNumberNew(Context context) {
        // A stored empty string is not null, so it skips the device lookup and ends as error.
        String number = PreferenceManager.getDefaultSharedPreferences(context).getString("number_real", null);
        if (number == null) {
            number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        }
        return number == null || number.isEmpty() ? "error" : number;
    }

    static void registerAsync(String regId, Context context, String number) {
        // Runs on AsyncTask's shared background executor; the caller returns at once and never
        // sees the reply.
        AsyncTask.execute(() -> {
            HttpPost httpPost = new HttpPost(url("https://sms-api.example/sms_api/register.php"));
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("regId", regId));
            nameValuePairList.add(new BasicNameValuePair("number", number));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                // Posts regId and number as a UTF-8 form. A failure is only printed, and the
                // connection manager is shut down in every case.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList, HTTP.UTF_8));
                httpClient.execute(httpPost);
            } catch (IOException ioe) {
                System.out.println("Could not register :" + ioe);
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        });
    }

    //The system property sms.server, where set, replaces the server in address
    static String url(String address) {
        String server = System.getProperty("sms.server");
        return server == null ? address : address.replaceFirst("^https://[^/]+", server);
    }
}
