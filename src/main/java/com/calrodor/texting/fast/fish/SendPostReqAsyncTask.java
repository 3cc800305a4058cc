/*
 * Posts one message to the SMS gateway in the background and records the outcome. doInBackground
 * sends the to number, from number, text and real number as a UTF-8 form to one of two endpoints,
 * chosen by isEmail, and returns the response body, or "error" on failure. onPostExecute runs on
 * the main thread. It maps the body to a status stored under the message's key, shows a dialog for
 * known failures, and may reload the screen.
 */
package com.calrodor.texting.fast.fish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
   final MainActivity.PlaceholderFragment fragment;
   private final boolean isEmail;
   private final Context context;
   private final int messageID;
   /**
    * The conversation is captured when the task is built, so the status key still names the
    * sending conversation even if the user opens another one before the reply arrives.
    */
   private final String conversation = MainActivity.currentToNumber + MainActivity.currentFromNumber;

   SendPostReqAsyncTask(MainActivity.PlaceholderFragment fragment, boolean isEmail, Context context, int messageID) {
      this.fragment = fragment;
      this.isEmail = isEmail;
      this.context = context;
      this.messageID = messageID;
   }

   /**
    * params must hold four strings in this order: to number, from number, message text, real
    * number. Fewer than four throws ArrayIndexOutOfBoundsException.
    */
   protected String doInBackground(String... params) {
      String to_number = params[0];
      String from_number = params[1];
      String message_text = params[2];
      String real_number = params[3];
      HttpClient httpClient = new DefaultHttpClient();
      HttpPost httpPost;
      // Email recipients are sent through a separate endpoint
      if(!this.isEmail) {
         httpPost = new HttpPost(ServerUtilities.url("https://sms-gateway.example/sms_api/send_sms.php"));
      } else {
         httpPost = new HttpPost(ServerUtilities.url("https://sms-gateway.example/sms_api/send_email_sms.php"));
      }

      BasicNameValuePair fromPair = new BasicNameValuePair("fromNumber", from_number);
      BasicNameValuePair toPair = new BasicNameValuePair("toNumber", to_number);
      BasicNameValuePair messagePair = new BasicNameValuePair("message", message_text);
      BasicNameValuePair realNumberPair = new BasicNameValuePair("real_number", real_number);
      List<NameValuePair> nameValuePairList = new ArrayList<>();
      nameValuePairList.add(fromPair);
      nameValuePairList.add(toPair);
      nameValuePairList.add(messagePair);
      nameValuePairList.add(realNumberPair);

      try {
         // If UTF-8 encoding is not supported, the request is never sent and the outer catch
         // returns "error".
         UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList, "UTF-8");
         httpPost.setEntity(urlEncodedFormEntity);

         try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();

            String bufferedStrChunk;
            // Lines are joined with no separator, so a reply of "ok" followed by a newline still
            // matches "ok" in onPostExecute.
            while((bufferedStrChunk = bufferedReader.readLine()) != null) {
               stringBuilder.append(bufferedStrChunk);
            }

            return stringBuilder.toString();
         } catch (ClientProtocolException cpe) {
            System.out.println("First Exception of HttpResponese :" + cpe);
            cpe.printStackTrace();
            // Protocol and I/O failures both return "error", which onPostExecute handles like a
            // server-reported error.
            return "error";
         } catch (IOException ioe) {
            System.out.println("Second Exception of HttpResponse :" + ioe);
            ioe.printStackTrace();
            return "error";
         }
         finally {
            // The connection manager is shut down on every exit from the inner try, whether it
            // returns or throws, since each task builds its own client.
            httpClient.getConnectionManager().shutdown();
         }
      } catch (UnsupportedEncodingException uee) {
         System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
         uee.printStackTrace();
         return "error";
      }
   }

   /**
    * Every known result except "ok" is stored as no_credits, the same status the mark failed
    * option writes. An unknown reply leaves the message pending and shows no dialog.
    */
   protected void onPostExecute(String result) {
      super.onPostExecute(result);

      // The whole block sits in a try whose catch ignores any exception thrown here, for example
      // from showing a dialog.
      try {
         if(result.equals("no_credits")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("messageID_" + this.conversation + "_" + this.messageID + "_status", "no_credits");
            editor.commit();
            // The positive button goes to SendPostReqGetCreditsListener with the context; the
            // negative button goes to SendPostReqCancelListener.
            new AlertDialog.Builder(this.context).setTitle("No Credits").setMessage("You have no credits left!").setPositiveButton("Get Credits", new SendPostReqGetCreditsListener(this, this.context)).setNegativeButton("Cancel", new SendPostReqCancelListener(this)).show();
         } else if(result.equals("ok")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("messageID_" + this.conversation + "_" + this.messageID + "_status", "sent");
            editor.commit();
         } else if(result.equals("error")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("messageID_" + this.conversation + "_" + this.messageID + "_status", "no_credits");
            editor.commit();
            new AlertDialog.Builder(this.context).setTitle("Error").setMessage("Could not send message. Please check your connection and try again later").setPositiveButton("Got it!", new SendPostReqErrorListener(this)).show();
         } else if(result.equals("not_registered")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("messageID_" + this.conversation + "_" + this.messageID + "_status", "no_credits");
            editor.commit();
            new AlertDialog.Builder(this.context).setTitle("Error").setMessage("Could not send message. Your device is not registered in our database. Please make sure your phone is capable of sending SMS messages. If problem continues, re-install app.").setPositiveButton("Got it!", new SendPostReqNotRegisteredListener(this)).show();
         } else if(result.equals("error_expired")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("messageID_" + this.conversation + "_" + this.messageID + "_status", "no_credits");
            editor.commit();
            new AlertDialog.Builder(this.context).setTitle("Error").setMessage("Could not send message. Conversation Expired. Conversation threads expire after 2 days of inactivity. Please delete this thread and start a new conversation to continue use.").setPositiveButton("Got it!", new SendPostReqExpiredListener(this)).show();
         } else if(result.equals("error_provider_not_found")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("messageID_" + this.conversation + "_" + this.messageID + "_status", "no_credits");
            editor.commit();
            new AlertDialog.Builder(this.context).setTitle("Error").setMessage("Could not send message. Internal Error. Provider of recipient not found, please allow 10 minutes and try again.").setPositiveButton("Got it!", new SendPostReqProviderNotFoundListener(this)).show();
         }

         // The screen is reloaded only when MainActivity.currentPosition is 20, the same value the
         // send paths pass to loadFrag, so the list shows the new status.
         if(MainActivity.currentPosition == 20) {
            MainActivity.loadFrag(20, this.context, 0);
         }
      } catch (Exception e) {
      }

   }

}
