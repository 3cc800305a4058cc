/*
 * Asks the server how many credits a phone number has and shows the answer in a dialog.
 * onPreExecute opens a blocking progress dialog on the UI thread, doInBackground posts the number
 * and reads the whole reply body as text on a worker thread, and onPostExecute closes the progress
 * dialog and turns that text into either a credit count or an error message. The caller must pass
 * the number as the first argument to execute.
 */
package com.calrodor.texting.fast.fish;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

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
import org.apache.http.protocol.HTTP;

class CheckCreditsTask extends AsyncTask<String, Void, String> {

    final MainActivity.PlaceholderFragment fragment;
    private final Context context;

    ProgressDialog preDialog;

    CheckCreditsTask(MainActivity.PlaceholderFragment fragment, Context context){
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before the request starts; setCancelable(false) keeps the user
        // from backing out while it runs, so only onPostExecute dismisses it.
        preDialog = ProgressDialog.show(context, "Working...", "Please wait while checking server for number of credits");
        preDialog.setProgress(500);
        preDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first argument is read; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        String number = params[0];
        // Stays empty if any exception below is caught, and onPostExecute treats an empty result
        // the same as an "error" reply.
        String finalResult = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(ServerUtilities.url("https://sms-api.example/sms_api/check_credits.php"));
        // This endpoint takes the number under the form field real_number, with an underscore,
        // unlike the realNumber field the conversation tasks send.
        BasicNameValuePair realNumberPair = new BasicNameValuePair("real_number", number);
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(realNumberPair);
        try{
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList, HTTP.UTF_8);
            httpPost.setEntity(urlEncodedFormEntity);

            try{
                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String bufferedStrChunk;
                // readLine strips line breaks, so a body of "12\n" becomes "12", which is the form
                // the equality checks in onPostExecute compare against.
                while((bufferedStrChunk = bufferedReader.readLine()) != null){
                    stringBuilder.append(bufferedStrChunk);
                }
                finalResult = stringBuilder.toString();
                return finalResult;
            }
            catch(ClientProtocolException cpe){
                System.out.println("First Exception of HttpResponese :" + cpe);
                cpe.printStackTrace();
            }
            catch(IOException ioe){
                System.out.println("Second Exception of HttpResponse :" + ioe);
                ioe.printStackTrace();
            }
            finally{
                // Runs on every path, including the early return, but only after the body has been
                // fully copied into the builder, so the returned string no longer depends on the
                // connection.
                httpClient.getConnectionManager().shutdown();
            }
        }
        catch(UnsupportedEncodingException uee){
            System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
            uee.printStackTrace();

        }

        return finalResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Any exception from dismiss is swallowed so that the result dialog below is still built.
        try{
            preDialog.dismiss();
        }
        catch(Exception e){
            //Whoops!
        }
        // Default for any reply not matched below: a body of "25" gives "This device has a total
        // of 25 credits left."; the body is not checked to be numeric.
        String message = "This device has a total of " + result + " credits left.";
        String title = "Credits";
        // An empty result means the request failed locally in doInBackground, while "error" is the
        // server's own reply; both get the same message.
        if (result.equals("error") || result.equals("")){
            message = "Could not reach server. Please check your connection and try again later.";
            title = "Error";
        }
        else if (result.equals("not_registered")){
            message = "Device not registered yet. Please restart app and check connection. If problem continues, re-install app.";
            title = "Error";
        }

        // Success and error both show the same two buttons, and each listener receives this task
        // rather than just the result.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Get More!", new CheckCreditsGetMoreListener(this, context))
                .setNegativeButton("Close", new CheckCreditsCloseListener(this))
                .show();
    }
}
