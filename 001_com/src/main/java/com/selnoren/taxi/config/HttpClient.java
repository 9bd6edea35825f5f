/*
 * Sends the app's HTTP requests and hands back a response body as a string rather than throwing to
 * the caller. sendText and uploadFile build a multipart POST through buildMultipartConnection,
 * postJson sends a JSON body, and sendGet issues a plain GET. The first three add sign, version,
 * platform and country-code query parameters and then read the reply through readResponse. A
 * non-200 status or an exception becomes a JSON-serialized ResponseBean with a command number, a
 * code and a message, so callers parse success and failure the same way. Except in sendGet, such
 * failures also advance the shared ServerConfig2 backup-server index, which
 * ServerConfig2.getBaseUrl reads.
 */
package com.selnoren.taxi.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.JNILib;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.AppVersion;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

public class HttpClient {
    public static final String TAG = HttpClient.class.getCanonicalName();

    /**
     * Reads the reply of a request whose body has already been written. When the debug toast
     * receiver is enabled, the HTTP status is broadcast to it, tagged with the app instance's
     * hash. A 200 returns the body. Any other status yields error JSON instead: for example, 502
     * with cmd 7 gives a ResponseBean with cmd 7, code 502 and a fixed message. That path also
     * moves the backup-server index on by one.
     */
    private static String readResponse(int cmd,HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();

        if(TaxiApp.toastReceiverEnabled){
            Intent intent = new Intent();
            intent.setAction(TaxiApp.toastDebugAction);
            intent.putExtra("Response", "网络请求返回，http code="+code);
            intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
            TaxiApp.getInstance().sendBroadcast(intent);
        }

        if (code == HttpURLConnection.HTTP_OK) {
            return readStream(conn.getInputStream());
        }else{
            ResponseBean resp = new ResponseBean();
            resp.setCmd(cmd);
            resp.setCode(code);
            resp.setMsg("服务器出现问题啦");
            ServerConfig2.currentServers().nextBackupServer();
            return JsonUtils.toJson(resp);
        }
    }

    /**
     * Lines are joined with their line breaks dropped, so a multi-line body comes back as one
     * line. The stream is closed here, but the connection is left for the caller to disconnect.
     */
    private static String readStream(InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream), 1000);
        String line = br.readLine();
        while (line != null) {
            sb.append(line);
            line = br.readLine();
        }
        stream.close();
        return sb.toString();
    }

    /**
     * Posts params as multipart form fields with no file part. The sign is computed from the fixed
     * KDD_HOME string rather than from the request content, and TaxiApp's login parameters follow
     * it. On any exception the result is a ResponseBean JSON with cmd 0 and code -1, and the
     * backup server rotates.
     */
    public static String sendText(String url, Bundle params) {

        HttpURLConnection conn = null;
        String response = null;
        try {
            String sign = JNILib.getSign(KDD_HOME);
            String fullUrl;
            if(url.contains("?")){
                fullUrl = url + "&sign=" + sign +"&"+TaxiApp.getInstance().getLoginParams();
            }else{
                fullUrl = url + "?sign=" + sign +"&"+TaxiApp.getInstance().getLoginParams();
            }

            fullUrl = fullUrl + "&ver=" + AppVersion.getVersionName() + "&os=android";

            //检查是否需要加上ccode参数
            if(!fullUrl.contains("&ccode")){
                UserInfo mine = TaxiApp.getInstance().getUserInfo();
                String cc = "86";//默认cc
                if(mine!=null){
                    DriverUser driver = mine.getDriverInfo();
                    if(driver!=null&& !TextUtils.isEmpty(driver.getCountrycode())){
                        cc = driver.getCountrycode();
                    }
                }
                fullUrl += "&ccode="+cc;
            }
            Logger.debug("sendText+: " + fullUrl);
            conn = buildMultipartConnection(fullUrl, params, null, null, null, null);
            response = readResponse(0,conn);
            Logger.debug("sendText-: " + response);

            response = response.trim();
        } catch (Exception e) {
            Logger.error(e.toString());
            ResponseBean resp = new ResponseBean();
            resp.setCmd(0);
            resp.setCode(-1);
            resp.setMsg(e.toString());

            // A thrown exception, such as a timeout or an unreachable host, rotates the backup
            // server the same way a non-200 reply does in readResponse.
            ServerConfig2.currentServers().nextBackupServer();
            response = JsonUtils.toJson(resp);
        }finally {
            // The connection is released on every path; buildMultipartConnection has already
            // closed its output stream by then.
            if(conn!=null){
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Posts params plus one file part, whose form name is uploadFileName, file name is fileName
     * and type is contentType, with data as its raw bytes. When cmd is given it is added to the
     * query and echoed in error replies; a null cmd becomes 0 there. Errors here use code -200
     * instead of sendText's -1.
     */
    public static String uploadFile(String url, Bundle params,
                                    String uploadFileName, String fileName, String contentType,
                                    byte[] data, Integer cmd) {
        String response = null;
        HttpURLConnection conn = null;
        try {
            String sign = JNILib.getSign(KDD_HOME);
            String fullUrl;
            if(url.contains("?")){
                fullUrl = url+"&sign="+sign+"&"+TaxiApp.getInstance().getLoginParams();
            }else{
                fullUrl = url+"?sign="+sign+"&"+TaxiApp.getInstance().getLoginParams();
            }

            fullUrl = fullUrl +"&ver="+AppVersion.getVersionName()+"&os=android";

            // For example, cmd 12 appends "&cmd=12" after "&os=android".
            if(cmd!=null) fullUrl+= "&cmd="+cmd;

            //检查是否需要加上ccode参数
            if(!fullUrl.contains("&ccode")){
                UserInfo mine = TaxiApp.getInstance().getUserInfo();
                String cc = "86";//默认cc
                if(mine!=null){
                    DriverUser driver = mine.getDriverInfo();
                    if(driver!=null&& !TextUtils.isEmpty(driver.getCountrycode())){
                        cc = driver.getCountrycode();
                    }
                }
                fullUrl += "&ccode="+cc;
            }

            Logger.debug("uploadFile+: " + fullUrl);

            conn = buildMultipartConnection(fullUrl, params, uploadFileName, fileName, contentType, data);

            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);

            response = readResponse(cmd == null ? 0 : cmd, conn);
            Logger.debug("uploadFile-: " + response);
            response = response.trim();
        } catch (Exception e) {
            e.printStackTrace();
            ResponseBean resp = new ResponseBean();
            resp.setCmd(cmd == null ? 0 : cmd);
            resp.setCode(-200);
            resp.setMsg(e.toString());
            ServerConfig2.currentServers().nextBackupServer();
            response = JsonUtils.toJson(resp);
        }finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Constant input to the native sign call used by sendText and uploadFile; postJson signs its
     * body instead.
     */
    private static final String  KDD_HOME  = "http://www.service-a.example";

    public static String sendGet(String url,String params){
        Logger.error("fullUrl================" + url);
        HttpURLConnection conn = null;
        String response = "";
        try {
            URL uri = new URL(TextUtils.isEmpty(params) ? url : url + (url.contains("?") ? "&" : "?") + params);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "*/*");
            conn.setDoOutput(false);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setUseCaches(false);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = readStream(conn.getInputStream());
            } else {
                response = errorResponse(conn.getResponseCode(), "服务器出现问题啦");
            }

        } catch (IOException e) {
            Logger.error(e.toString());
            response = errorResponse(-200, e.toString());
        } catch (Exception e) {
            Logger.error(e.toString());
            response = errorResponse(-200, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }


        return response;
    }

    /**
     * Builds the same JSON error shape that readResponse uses, with cmd always 0.
     */
    private static String errorResponse(int code, String msg) {
        ResponseBean resp = new ResponseBean();
        resp.setCmd(0);
        resp.setCode(code);
        resp.setMsg(msg);
        return JsonUtils.toJson(resp);
    }

    /**
     * Sends params as a JSON body and returns the reply, or error JSON with cmd taken from
     * params.getType() and code -200. Unlike the multipart calls, the sign is computed over the
     * encoded body itself. Login parameters are present only if the caller puts them in
     * get_params.
     */
    public static String postJson(String url_action, String get_params, Envelope params) {
        HttpURLConnection conn = null;
        String msg = null;
        try {
            // The body is trimmed before signing, and the same trimmed string is sent, so the
            // bytes written match the signed text.
            String params_str = DeviceUtils.encodeRequest(params).trim();
            String sign = JNILib.getSign(params_str);
            String fullUrl;
            if(url_action.contains("?")){
                fullUrl = url_action + "&sign=" + sign;
            }else{
                fullUrl = url_action + "?sign=" + sign;
            }
            // get_params is appended without encoding, so it must already be a query fragment such
            // as "a=1&b=2".
            if (get_params != null) fullUrl += "&" + get_params;

            // Version and platform are added only when neither "&ver=" nor "&os=" is present; if
            // get_params supplies either one, neither is added.
            if(!fullUrl.contains("&ver=")&&!fullUrl.contains("&os=")){
                fullUrl += "&ver=" + AppVersion.getVersionName() + "&os=android";
            }

            //检查是否需要加上ccode参数
            if(!fullUrl.contains("&ccode")){
                UserInfo mine = TaxiApp.getInstance().getUserInfo();
                String cc = "86";//默认cc
                if(mine!=null){
                    DriverUser driver = mine.getDriverInfo();
                    if(driver!=null&& !TextUtils.isEmpty(driver.getCountrycode())){
                        cc = driver.getCountrycode();
                    }
                }
                fullUrl += "&ccode="+cc;
            }

            Logger.debug("http请求+: " + fullUrl + " params = " + params_str);

            URL uri = new URL(fullUrl);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "*/*");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setUseCaches(false);

            // 发送post请求
            conn.getOutputStream().write(params_str.getBytes("UTF-8"));
            // The output stream is not closed here; readResponse asks for the status code, which
            // completes the exchange.
            msg = readResponse(params.getType(),conn);
        } catch (IOException e) {
            if(TaxiApp.toastReceiverEnabled){
                Intent intent = new Intent();
                intent.setAction(TaxiApp.toastDebugAction);
                intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
                intent.putExtra("Response", "网络请求出现异常，IOException="+e.toString());
                TaxiApp.getInstance().sendBroadcast(intent);
            }

            Logger.error(e.toString());

            ResponseBean respBean = new ResponseBean();
            respBean.setCmd(params.getType());
            respBean.setCode(-200);
            respBean.setMsg(e.toString());
            msg = JsonUtils.toJson(respBean);

            ServerConfig2.currentServers().nextBackupServer();
        } catch (Exception e) {
            Logger.error(e.toString());

            ResponseBean respBean = new ResponseBean();
            respBean.setCmd(params.getType());
            respBean.setCode(-200);
            respBean.setMsg(e.toString());
            msg = JsonUtils.toJson(respBean);
            ServerConfig2.currentServers().nextBackupServer();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Logger.debug("http返回-: " + msg);
        return msg;
    }

    /**
     * Opens a POST connection and writes the whole multipart body before returning, so the caller
     * only has to read the reply and disconnect. Each Bundle entry becomes a text part, and a file
     * part is added only when fileName is non-empty.
     */
    private static HttpURLConnection buildMultipartConnection(String url,
                                                              Bundle params,

                                                              String uploadFileName,
                                                              String fileName, String contentType,
                                                              byte[] data) throws Exception {

        URL uri = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(60000);
        conn.setDoOutput(true);
        conn.setRequestProperty("connection", "keep-alive");
        // The boundary is fixed. The header carries it bare, and each delimiter in the body
        // prefixes it with "--", as multipart requires.
        String BOUNDARY = "-----------------------------114975832116442893661388290519";
        String stringBoundary = BOUNDARY;
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + stringBoundary);
        conn.setRequestProperty("Accept", "*/*");

        String endline = "--" + stringBoundary;

        StringBuffer paramStringBuffer = new StringBuffer();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                String key = it.next();
                paramStringBuffer.append(endline + "\r\n");
                paramStringBuffer.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
                String value = "";
                // Only String, Double, Integer and Long values are converted; any other type, or a
                // null, is sent as an empty value.
                if (params.get(key) instanceof String) {
                    value = params.getString(key);
                } else if (params.get(key) instanceof Double) {
                    value = params.getDouble(key) + "";
                } else if (params.get(key) instanceof Integer) {
                    value = params.getInt(key) + "";
                } else if (params.get(key) instanceof Long) {
                    value = params.getLong(key) + "";
                }

                paramStringBuffer.append(value);
                // No CRLF follows the last text part when no file comes after it, because the
                // closing delimiter itself starts with CRLF. A single field a=1 therefore gives
                // "--boundary\r\nContent-Disposition: form-data;
                // name=\"a\"\r\n\r\n1\r\n--boundary--\r\n".
                if (it.hasNext() || !TextUtils.isEmpty(fileName)) {
                    paramStringBuffer.append("\r\n");

                }
            }
        }

        StringBuilder fileString = new StringBuilder();
        if (!TextUtils.isEmpty(fileName)) {
            fileString.append(endline);
            fileString.append("\r\n");
            fileString.append("Content-Disposition: form-data; name=\"" + uploadFileName + "\"; filename=\"" + fileName +
                    "\"\r\n");
            fileString.append("Content-Type: " + contentType + "\r\n\r\n");
        }

        // This closing delimiter ends the body whether or not any part was written.
        String endStringBuffer = "\r\n" + endline + "--" + "\r\n";
        // getBytes() with no argument encodes headers and field values in the platform default
        // charset.
        byte[] endData = endStringBuffer.getBytes();
        byte[] paramBuffer = paramStringBuffer.toString().getBytes();

        OutputStream output = conn.getOutputStream();

        output.write(paramBuffer);
        if (!TextUtils.isEmpty(fileName)) {
            output.write(fileString.toString().getBytes());
            // data is written unchanged after the part headers. A null data with a non-empty
            // fileName throws here, and uploadFile turns that into an error reply.
            output.write(data);
        }
        output.write(endData);
        output.flush();
        output.close();

        return conn;

    }
}
