/*
 * Asks the server to register a conversation between an anonymous sending ID and a recipient, and
 * on success records it locally through MainActivity.createConversation. The request uses the two
 * numbers passed to execute (recipient first, sender second) plus the device's own number from
 * ServerUtilities.getPhoneNumberNew, while the local record and the error listener use the numbers
 * and name given to the constructor. onPostExecute maps the reply text either to that local create
 * or to an error dialog.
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

//Creates a conversation via the server.  Server checks for duplicates
class CreateConversationTask extends AsyncTask<String, Void, String> {
    /**
     * Constructor values read only in onPostExecute, after the server has answered.
     */
    private final Context context;
    private final String toNumber;
    private final String fromNumber;
    private final String name;

    ProgressDialog preDialog;

    /**
     * Starts true and is cleared by each recognised error reply; any other reply, including
     * unexpected text, counts as success.
     */
    boolean worked = true;
    /**
     * Set only for the error_you_are_duplicate reply; the task carrying this flag is handed to the
     * OK button's listener.
     */
    boolean deleteNow = false;
    CreateConversationTask(Context context, String toNumber, String fromNumber, String name){
        this.context = context;
        this.toNumber = toNumber;
        this.fromNumber = fromNumber;
        this.name = name;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        preDialog = ProgressDialog.show(context, "Working...", "Please wait while creating thread.");
        preDialog.setProgress(500);
        preDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(String... params) {
        // These locals shadow the fields of the same name: the request sends the execute arguments
        // while onPostExecute uses the constructor values, so callers should pass matching numbers
        // to both.
        String toNumber = params[0];
        String fromNumber = params[1];

        String result;

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(ServerUtilities.url("https://sms-api.example/sms_api/add_conversation.php"));
        BasicNameValuePair toPair = new BasicNameValuePair("toNumber", toNumber);
        BasicNameValuePair fromPair = new BasicNameValuePair("fromNumber", fromNumber);
        // The device's own number is looked up here on the worker thread and sent as realNumber
        // alongside the two conversation numbers.
        BasicNameValuePair realNumberPair = new BasicNameValuePair("realNumber", ServerUtilities.getPhoneNumberNew(context));
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(toPair);
        nameValuePairList.add(fromPair);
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
                while((bufferedStrChunk = bufferedReader.readLine()) != null){
                    stringBuilder.append(bufferedStrChunk);
                }
                // Lines are joined without separators, so a reply of "error_duplicate\n" compares
                // equal to "error_duplicate" in onPostExecute.
                result = stringBuilder.toString();
                return result;
            }
            catch(ClientProtocolException cpe){
                System.out.println("First Exception of HttpResponese :" + cpe);
                cpe.printStackTrace();
                // Each failure path normalises the result to "error" so onPostExecute handles it
                // like a server-side error.
                result = "error";
            }
            catch(IOException ioe){
                System.out.println("Second Exception of HttpResponse :" + ioe);
                ioe.printStackTrace();
                result = "error";
            }
            finally{
                // Shuts the client down on every path, including the early return, after the body
                // has already been read.
                httpClient.getConnectionManager().shutdown();
            }
        }
        catch(UnsupportedEncodingException uee){
            System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
            uee.printStackTrace();
            result = "error";

        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try{
            preDialog.dismiss();
        }
        catch(Exception e){
            //Whoops!
        }
        // Everything after the progress dialog is wrapped so that any exception, including a null
        // result, ends silently instead of crashing the UI thread.
        try{
            String message = "Conversation Created!";
            String title = "Success";
            // An empty body and the literal "error" both mean the server could not be reached or
            // failed, and get the same message.
            if (result.equals("error") || result.equals("")){
                message = "Could not reach server. Please check your connection and try again later.";
                title = "Error";
                worked = false;
            }
            else if (result.equals("error_duplicate")){
                message = "Please choose a different anonymous number/domain to message this recipient. The recipient is already being messaged with the anonymous ID you provided.";
                title = "Error";
                worked = false;
            }
            else if (result.equals("error_you_are_duplicate")){
                message = "You have already created a conversation with the same recipient and anonymous ID. You cannot have two identical conversation threads at once. The original thread has been deleted. Please setup the conversation again.";
                title = "Error Duplicate";
                worked = false;
                deleteNow = true;
            }

            // Only a reply matching none of the three error strings reaches the local create, so
            // for example "ok" or any unexpected text records the conversation.
            if (worked) {
                MainActivity.createConversation(toNumber, fromNumber, name, context);
            }
            else{
                // The OK listener gets this task, with its worked and deleteNow flags, plus the
                // constructor numbers so it can act on the failed thread.
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("OK", new CreateConversationTaskOnClickListener(this, context, toNumber, fromNumber))
                        .show();
            }

        }
        catch(Exception e){
            //Whoops!
        }

    }
}
