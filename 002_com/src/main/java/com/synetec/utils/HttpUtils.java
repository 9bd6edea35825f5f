package com.synetec.utils;

import android.util.Log;

import com.synetec.configer.Account;
import com.synetec.configer.Const;
import com.synetec.networks.datapacketes.http.HttpParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class HttpUtils {

	public static String openUrl(String url, Account account, boolean verifyAble, HttpParams taxiParameters) {
		HttpURLConnection conn = null;
		String result = "";
		try {
			String sendMsg = taxiParameters.encode();
			url = url + "&sign=" + account.getSign(sendMsg);
			if (verifyAble) {
				url = url + "&" + account.getVerifyParams();
			}
			if (url.contains("&ver=") || url.contains("&os=")) {
			} else {
				url = url + "&ver=" + account.getVersionName() + "&os=android";
			}
			
			if (!url.contains("&ccode")) {
		        url = url + "&ccode=" + account.getCcode();
		    }
			
			conn = (HttpURLConnection) new java.net.URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");// 设置发送数据的格式
			conn.setRequestProperty("Accept", "*/*");
			conn.setDoOutput(true);// 打开写入属性
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setUseCaches(false);
			conn.getOutputStream().write(sendMsg.getBytes("UTF-8"));
			if (Const.ENABLE_DEVMODE) {
				Log.d("Transaction", "url," + url + sendMsg);
			}
			result = doResponse(taxiParameters.getCmd(), conn);
		} catch (IOException e) {
		    // 发生IO异常之后，切换到预备网络
		    URL.select().switchHttpNextOne();
		} catch (Exception e) {
		    URL.select().switchHttpNextOne();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * 解析返回值
	 */
	private static String doResponse(int cmd, HttpURLConnection conn) throws IOException {
		String result = "network error";
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			result = read(conn.getInputStream());
		} else {
		    URL.select().switchHttpNextOne();
		}
		return result;
	}

	private static String read(InputStream is) throws IOException {
		StringBuilder result = new StringBuilder();
		String line;
		BufferedReader br = new BufferedReader(new InputStreamReader(is), 1000);
		line = br.readLine();
		while (line != null) {
			result.append(line);
			line = br.readLine();
		}
		is.close();
		return result.toString();
	}


}
