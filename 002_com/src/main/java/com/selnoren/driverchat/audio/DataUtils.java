/*
 * Turns stored chat data into display values. parseActions reads a message's JSON content into a
 * SystemMessage2 with text and quick options. formatTime picks one of three date patterns from
 * resources, depending on whether a timestamp falls today, after today, or before today.
 */
package com.selnoren.driverchat.audio;

import android.content.res.Resources;

import com.selnoren.driverchat.R;
import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.g.QuickOption;
import com.selnoren.driverchat.g.SystemMessage2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据转换为业务对象
 * 
 */
public class DataUtils {

	/**
	 * 解析JSON 字符串转成格式化数据
	 * 
	 * @param content
	 * @return
	 */
	public static SystemMessage2 parseActions(ChatMessage2 content) {
		SystemMessage2 message = new SystemMessage2();
		// Any JSON error is printed and swallowed, so the caller gets a partly filled message. For
		// example, a missing "action" array leaves the text set but the options unset.
		try {
			JSONObject obj;
			obj = new JSONObject(content.getContent());
			
			String msg = obj.getString("msg");
			message.setText(msg);
			JSONArray obj_actions = obj.getJSONArray("action");
			List<QuickOption> options = new ArrayList<QuickOption>();
			for (int i = 0; i < obj_actions.length(); i++) {

				JSONObject json = obj_actions.getJSONObject(i);
				QuickOption option = new QuickOption();
				// "aid" 必须存在，否则抛出异常
				json.getString("aid");
				// Both keys are required; if either is missing, or "type" is not an int, the loop
				// aborts the same way.
				option.setLabel(json.getString("ttile"));
				option.setAction(json.getInt("type"));
				options.add(option);
			}
			message.setOptions(options);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	public static String formatTime(long milliseconds, Resources res) {
		SimpleDateFormat format = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// SimpleDateFormat and Calendar use the default time zone. MILLISECOND is reset too, so
		// dayStart is exactly midnight.
		long dayStart = calendar.getTimeInMillis();
		// Example: if today's midnight is D, a time at D+1h uses time_format1, D+25h uses
		// time_format2, and D-1h uses time_format3.
		if (milliseconds >= dayStart) {
			if (dayStart + 24 * 60 * 60 * 1000 > milliseconds) {
				format = new SimpleDateFormat(
						res.getString(R.string.time_format1));
			} else {
				format = new SimpleDateFormat(
						res.getString(R.string.time_format2));
			}
		} else {
			format = new SimpleDateFormat(res.getString(R.string.time_format3));
		}
		return format.format(new Date(milliseconds));
	}

}
