/*
 * Runs one network request on a worker thread. The first string argument and the city name are
 * wrapped in a GaodeIntentionPacket and sent through the Session2 client. The response data comes
 * back as a string, or as an empty string when the response is null. onPostExecute then passes
 * that string on the main thread to the listener, unless the task was cancelled.
 */
package com.selnoren.taxi.driver.intention;

import android.os.AsyncTask;

import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.http.RawDataPacket;
import com.selnoren.taxi.driver.rpc.request.GaodeIntentionPacket;

public class GaodeIntentionTask extends AsyncTask<String, Void, String> {

    public interface ResultListener{

        void onResult(String json);
    }

    private Session2 client;
    private ResultListener listener;
    private String cityName;

    public GaodeIntentionTask(Session2 client, String cityName, ResultListener listener) {
        this.client = client;
        this.cityName = cityName;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        return requestIntention(params);
    }

    @Override
    protected void onPostExecute(String json) {
        deliverResult(json);
    }
    protected String requestIntention(String... params){
        // Only the first argument is used. Executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String lines =  params[0];
        GaodeIntentionPacket packet = new GaodeIntentionPacket(lines,cityName);
        // The cast assumes a RawDataPacket response; any other packet type throws
        // ClassCastException.
        RawDataPacket response = (RawDataPacket) client.send(packet).getResponse();
        String result = "";
        if(response != null)
            result = response.getData();
        return result;
    }

    public void cancelRequest(){
        // Passing true lets the worker thread be interrupted while the send is in progress.
        cancel(true);
    }

    protected void deliverResult(String json){
        // A null listener, or a task stopped through cancelRequest, gets no callback.
        if(listener != null && !isCancelled()){
            listener.onResult(json);
        }
        super.onPostExecute(json);
    }
}
