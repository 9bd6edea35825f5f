/*
 * Builds OptionTriger objects in one of two ways: from fixed templates for passenger and task
 * results, or from a server NoticeMessage whose subinfo JSON decides the display mode and options.
 * A notice passes through buildNoticeTriger, then buildNoticeTrigerWithFeatures, then
 * buildNoticeTrigerCapturingCd. The last one fills the trigger and reports the full-screen
 * countdown back, so features and then applyCountDown are applied in that order. Button actions of
 * type 2 are looked up in a local page table copied in the constructor. Notice ids get a "manel_"
 * prefix, which isLocalPage, toLocalPage and fromLocalPage test, add and strip.
 */
package com.selnoren.taxi.driver.manager.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.options.SlideTrigerOption;
import com.selnoren.taxi.driver.business.messages.options.TrigerOption;
import com.selnoren.taxi.driver.business.messages.options.WebTrigerOption;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.business.messages.trigers.TrigerMedia;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.message.Action;
import com.selnoren.taxi.driver.domain.message.AlertMsg;
import com.selnoren.taxi.driver.domain.message.BtnAttr;
import com.selnoren.taxi.driver.domain.message.CurtainMsg;
import com.selnoren.taxi.driver.domain.message.FullScreenMsg;
import com.selnoren.taxi.driver.domain.message.InputMsg;
import com.selnoren.taxi.driver.domain.message.NoticeMessage;
import com.selnoren.taxi.driver.domain.message.SoundType;
import com.selnoren.taxi.driver.domain.message.WebGetEntiy;
import com.selnoren.taxi.driver.domain.message.other.PsgEvalResult;
import com.selnoren.taxi.driver.domain.message.other.PsgNotsameResult;
import com.selnoren.taxi.driver.domain.message.other.PsgOrderRepeatResult;
import com.selnoren.taxi.driver.domain.message.other.TaskCompleteResult;
import com.selnoren.taxi.driver.events.SystemEventConfiger;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrigerBuilder {

	private Context context = null;
	/**
	 * The pattern comes from the message_date_format resource and is used only for the reservation
	 * start time in buildReserveCancelTriger.
	 */
	private SimpleDateFormat dateFormat = null;

	/**
	 * Filled once by the constructor and read only by mapLocalUrl.
	 */
	private Map<String, String> localPages;

	/**
	 * context must be non-null because resources are read at once; loading the page table here
	 * means mapLocalUrl always has a map.
	 */
	public TrigerBuilder(Context context) {
		super();
		this.context = context;
		this.dateFormat = new SimpleDateFormat(context.getString(R.string.message_date_format));
		loadLocalPageMapping();
	}

	/**
	 * The id is "auto_" plus the current milliseconds, e.g. 1234 gives "auto_1234", so two calls
	 * in the same millisecond return the same id.
	 */
	public static String generateId() {
		return "auto_" + String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Stores the given value under key "passenger" in a WebGetEntiy built with 8 and returns its
	 * JSON; buildNotsameTriger passes the passenger name from RecordsDao.
	 */
	private String buildPassengerParams(String mob) {
		WebGetEntiy entiy = new WebGetEntiy(8);
		entiy.putString("passenger", mob);
		return entiy.toJson();
	}

	/**
	 * Same pattern with WebGetEntiy(10), carrying the order's from, to and mobile values;
	 * orderinfo must be non-null.
	 */
	private String buildOrderParams(OrderInfo orderinfo) {
		WebGetEntiy entiy = new WebGetEntiy(10);
		entiy.putString("orderFrom", orderinfo.getFrom());
		entiy.putString("orderTo", orderinfo.getTo());
		entiy.putString("mobile", orderinfo.getMob());
		return entiy.toJson();
	}

	/**
	 * A null result returns null; otherwise none of the result's fields are read, and the trigger
	 * gets fixed content, event 3, mode 1, and media type 1 with url "14".
	 */
	public Trigger buildEvalTriger(PsgEvalResult result) {
		if (result == null) {
			return null;
		}
		OptionTriger triger = new OptionTriger(TrigerBuilder.generateId(),
				"work");
		triger.setTitle("");
		triger.setContent(context.getString(R.string.message_order_cancel));
		triger.setEvent(3);
		triger.setMode(1);

		TrigerMedia media = new TrigerMedia();
		media.setType(1);
		media.setUrl(String.valueOf(14));

		triger.setMedia(media);
		return triger;
	}

	/**
	 * result is not null-checked. The content is the msg/detail.htm web view with passenger JSON
	 * as data; both web options (ids 1000002 and 1000003) carry tid, and only the left one stores
	 * the order id as its url.
	 */
	public Trigger buildNotsameTriger(PsgNotsameResult result, String tid) {
		OptionTriger triger = new OptionTriger(TrigerBuilder.generateId(),
				"work");
		triger.setTitle(result.getTitle());

		final String url = App.getInstance2().formatWebViewUrl("msg/detail.htm");
		triger.setContent(url);
		triger.setData(this.buildPassengerParams(RecordsDao
				.getPassengerName(context, result.getOid())));

		triger.setEvent(3);
		triger.setMode(2);

		WebTrigerOption optionLeft = new WebTrigerOption();
		optionLeft.setId(1000002);
		optionLeft.setData(tid);
		optionLeft.setUrl(result.getOid());
		optionLeft.setLabel(context
				.getString(R.string.message_full_passerger_notsame_left));
		triger.getOptions().add(optionLeft);

		WebTrigerOption optionRight = new WebTrigerOption();
		optionRight.setId(1000003);
		optionRight.setData(tid);
		optionRight.setLabel(context
				.getString(R.string.message_full_passerger_notsame_right));
		triger.getOptions().add(optionRight);

		return triger;
	}

	/**
	 * A null result returns null, but orderinfo is always required. The content fills the cancel
	 * template with the start time formatted through dateFormat and the order's from value; one
	 * slide option (id 2, url "ordertravel") carries the order id.
	 */
	public Trigger buildReserveCancelTriger(PsgEvalResult result,
			OrderInfo orderinfo) {

		if (result == null) {
			return null;
		}
		OptionTriger triger = new OptionTriger(TrigerBuilder.generateId(),
				"work");

		triger.setTitle(context
				.getString(R.string.message_order_reserver_cancel_title));
		final String time = dateFormat.format(new Date(orderinfo.getStime()));
		triger.setContent(String.format(
				context.getString(R.string.message_order_reserver_cancel_content),
				time, orderinfo.getFrom()));
		triger.setEvent(3);
		triger.setMode(3);
		triger.setLevel(10);

		TrigerMedia media = new TrigerMedia();
		media.setType(1);
		media.setUrl(String.valueOf(14));

		triger.setMedia(media);

		SlideTrigerOption optionLeft = new SlideTrigerOption();
		optionLeft.setId(2);
		optionLeft.setUrl("ordertravel");
		optionLeft.setData(orderinfo.getOid());

		triger.getOptions().add(optionLeft);

		return triger;
	}

	/**
	 * Neither argument is null-checked; one slide option with id 1 opens msg/detail.htm with the
	 * order's from, to and mobile JSON as data.
	 */
	public Trigger buildOrderRepeatTriger(PsgOrderRepeatResult result,
			OrderInfo orderinfo) {
		OptionTriger triger = new OptionTriger(TrigerBuilder.generateId(),
				"work");
		triger.setTitle(result.getTitle());
		triger.setContent(result.getContent());

		triger.setEvent(3);
		triger.setMode(3);

		SlideTrigerOption optionLeft = new SlideTrigerOption();
		optionLeft.setId(1);
		optionLeft.setUrl(App.getInstance2().formatWebViewUrl("msg/detail.htm"));
		optionLeft.setData(buildOrderParams(orderinfo));

		triger.getOptions().add(optionLeft);

		return triger;
	}

	/**
	 * A null result returns null. The layout matches the reservation cancel (mode 3, level 10,
	 * media type 1), but media url "19" is used and "&taskId=" plus the task id is appended to the
	 * task list URL.
	 */
	public OptionTriger buildTaskCompleteTriger(TaskCompleteResult result) {

		if (result == null) {
			return null;
		}
		OptionTriger triger = new OptionTriger(TrigerBuilder.generateId(),
				"work");
		triger.setTitle(result.getTitle());
		triger.setContent(result.getDesc());
		triger.setEvent(3);
		triger.setMode(3);
		triger.setLevel(10);

		TrigerMedia media = new TrigerMedia();
		media.setType(1);
		media.setUrl(String.valueOf(19));

		triger.setMedia(media);

		SlideTrigerOption optionLeft = new SlideTrigerOption();
		optionLeft.setId(1);
		optionLeft.setUrl(App.getInstance2().formatWebViewUrl("driver_task_lst.htm")+"&taskId="+result.getTid());

		triger.getOptions().add(optionLeft);

		return triger;
	}

	/**
	 * 初始显示时间
	 */
	public void applyCountDown(OptionTriger item, int n) {
		// Feature 2 forces the countdown to 0. Only mode 2 triggers change: each WebTrigerOption
		// with id 0 gets n, and if no option has id 0, a labelled web option with id 0 is
		// appended. Example: mode 2, option ids 1 and 3, n=5 gives a third option with id 0 and
		// countdown 5.
		boolean keepCountDown = !(item.hasSuchFeature(2));
		if (!keepCountDown) {
			n = 0;
		}
		switch (item.getMode()) {
		case 2:
			boolean exists = false;
			List<TrigerOption> options = item.getOptions();
			for (TrigerOption trigerOption : options) {
				// An id-0 option that is not a WebTrigerOption still counts as existing, so
				// nothing is appended.
				if (trigerOption.getId() == 0) {
					if (trigerOption instanceof WebTrigerOption) {
						((WebTrigerOption) trigerOption).setCountDown(n);
					}
					exists = true;
				}
			}
			if (!exists) {
				WebTrigerOption automic = new WebTrigerOption(n);
				automic.setId(0);
				automic.setLabel(App.getInstance().getString(R.string.message_system_countdown));
				options.add(automic);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds one WebTrigerOption per button, starting at countdown cd, with the action type as id.
	 * Type 1 urls go through formatUrl with reqvalid, type 2 through the page table, and others
	 * stay as given. btns is read at the same index, so it needs at least as many entries as
	 * option or get throws JSONException.
	 */
	private void addWebOptions(OptionTriger item, List<BtnAttr> option,
			JSONArray btns, int cd) throws JSONException {
		int n = 0;
		for (BtnAttr btnAttr : option) {

			Action b = btnAttr.getAction();
			WebTrigerOption wOption = new WebTrigerOption(cd);
			wOption.setId(b.getActype());
			switch (b.getActype()) {
			case 1:
				wOption.setUrl(App.getInstance2().formatUrl(b.getUrl(), b.isReqvalid()));
				break;
			case 2:
				wOption.setUrl(mapLocalUrl(b.getUrl()));
				break;
			default:
				wOption.setUrl(b.getUrl());
			}
			wOption.setLabel(btnAttr.getText());
			if (btns != null) {
				JSONObject obj = (JSONObject) btns.get(n);
				if (obj.has("data")) {
					wOption.setData(obj.getString("data"));
				}
			}
			n++;
			item.getOptions().add(wOption);
		}
	}

	/**
	 * Uses the same url rules. The label is the trigger's title, which
	 * buildNoticeTrigerCapturingCd has already set from the message, and data comes from the raw
	 * action object when present.
	 */
	private void addSlideOption(OptionTriger item, JSONObject action,
			Action option) throws JSONException {
		SlideTrigerOption wOption = new SlideTrigerOption();
		wOption.setId(option.getActype());
		switch (option.getActype()) {
		case 1:
			wOption.setUrl(App.getInstance2().formatUrl(option.getUrl(), option.isReqvalid()));
			break;
		case 2:
			wOption.setUrl(mapLocalUrl(option.getUrl()));
			break;
		default:
			wOption.setUrl(option.getUrl());
		}
		if (action != null && action.has("data")) {
			wOption.setData(action.getString("data"));
		}
		wOption.setLabel(item.getTitle());
		item.getOptions().add(wOption);
	}

	/**
	 * The alert variant: same url rules, label from the button text, data from the raw "btn"
	 * object.
	 */
	private void addBtnOption(OptionTriger item, JSONObject action, BtnAttr btn)
			throws JSONException {
		SlideTrigerOption wOption = new SlideTrigerOption();
		Action b = btn.getAction();
		wOption.setId(b.getActype());
		switch (b.getActype()) {
		case 1:
			wOption.setUrl(App.getInstance2().formatUrl(b.getUrl(), b.isReqvalid()));
			break;
		case 2:
			wOption.setUrl(mapLocalUrl(b.getUrl()));
			break;
		default:
			wOption.setUrl(b.getUrl());
		}
		if (action != null && action.has("data")) {
			wOption.setData(action.getString("data"));
		}

		wOption.setLabel(btn.getText());
		item.getOptions().add(wOption);
	}

	/**
	 * Zero or negative values are stored unchanged. Example: 30 becomes now plus 1,800,000 ms;
	 * 1000000 is still minutes, about 694 days ahead; 1000001 and above are stored unchanged.
	 */
	private void applyDeadline(OptionTriger item, NoticeMessage mBody) {

		long lifec = mBody.getDeadline();
		if (lifec <= 0) {
			item.setDeadline(lifec);
		} else if (lifec <= 1000000) {
			// small values are minutes relative to now
			item.setDeadline(System.currentTimeMillis() + (lifec * 60 * 1000));
		} else {
			item.setDeadline(lifec);
		}
	}

	public static boolean isLocalPage(String sid) {
		return sid != null && sid.startsWith("manel_");
	}

	public static String toLocalPage(String sid) {
		return "manel_" + sid;
	}

	private void loadLocalPageMapping() {
		localPages = new HashMap<String, String>();
		localPages.putAll(SystemEventConfiger.EventPageMap.pageNames);
		if (Logger.debugEnabled) {
			Log.d("bluesky", "iniLlocalPageMapping" + localPages.toString());
		}
	}

	/**
	 * Returns "" for null or unprefixed ids. replace strips every "manel_", so "manel_a" gives "a"
	 * and "manel_a_manel_b" gives "a_b".
	 */
	public static String fromLocalPage(String sid) {
		if (sid == null || !isLocalPage(sid)) {
			return "";
		}
		return sid.replace("manel_", "");
	}

	private String mapLocalUrl(String local) {
		if (Logger.debugEnabled) {
			Log.d("bluesky", "convertToLocalMapping" + local);
			Log.d("bluesky", localPages.toString());
		}
		// Keys missing from the table map to "0".
		return localPages.containsKey(local) ? localPages.get(local) : "0";
	}

	public OptionTriger buildNoticeTriger(NoticeMessage mBody)
			throws JSONException {
		return buildNoticeTrigerWithFeatures(mBody, 0);
	}

	/**
	 * The one-element array lets the inner builder report the full-screen countdown; it stays 0
	 * for other visual types. Features are set first because applyCountDown reads feature 2.
	 */
	public OptionTriger buildNoticeTrigerWithFeatures(NoticeMessage mBody,
			int feature) throws JSONException {
		int[] cd = new int[] { 0 };
		OptionTriger triger = buildNoticeTrigerCapturingCd(mBody, cd);
		triger.features(feature);
		applyCountDown(triger, cd[0]);
		return triger;
	}

	/**
	 * mBody is changed in place: its sid is replaced, and for known visual types its subinfo
	 * becomes the parsed object, so building one body twice prefixes "manel_" twice. An empty sid
	 * becomes "auto_" plus the current milliseconds.
	 */
	public OptionTriger buildNoticeTrigerCapturingCd(NoticeMessage mBody,
			int[] oCd) throws JSONException {

		String sid = mBody.getSid();
		mBody.setSid((TextUtils.isEmpty(sid)) ? "auto_"
				+ System.currentTimeMillis() : toLocalPage(sid));

		OptionTriger item = new OptionTriger(mBody.getSid(), "work");
		item.setLevel(mBody.getLevel());
		item.setTitle(mBody.getTitle());
		item.setCatlog(mBody.getMsgtype());
		item.setSver(mBody.getSver());
		applyDeadline(item, mBody);

		TrigerMedia media = new TrigerMedia();
		SoundType st = mBody.getSndtype();
		// Media is attached only with a sound type: type 1 gives media type 2 with the TTS text,
		// type 2 gives media type 1 with the media number, and other types attach an empty
		// TrigerMedia.
		if (st != null) {
			switch (st.getType()) {
			case 1:
				media.setType(2);
				media.setUrl(st.getTts());
				break;
			case 2:
				media.setType(1);
				media.setUrl(String.valueOf(st.getMedia()));
				break;
			}
			item.setMedia(media);
		}

		String subinfo = mBody.getOriginSubinfo();

		// Without subinfo, the trigger is returned with no mode, content or options, and oCd is
		// left untouched.
		if (TextUtils.isEmpty(subinfo)) {
			if (Logger.debugEnabled) {
				Log.d(item.tag(), "subinfo is empty");
			}
			return item;
		}

		// subinfo is read twice: this raw object supplies "btn", "action", "btns" and "data",
		// while JsonUtils gives the typed view. Malformed JSON throws here before any mode is set.
		JSONObject json = new JSONObject(subinfo);

		switch (mBody.getVisutype()) {

		case 3:

			AlertMsg alertSub = JsonUtils.fromJson(subinfo, AlertMsg.class);
			mBody.setSubinfo(alertSub);

			item.setTitle(mBody.getTitle());
			item.setContent(alertSub.getMsgbody());
			item.setMode(1);

			addBtnOption(item,
					json.has("btn") ? json.getJSONObject("btn") : null,
					alertSub.getBtn());

			break;
		case 2:

			CurtainMsg slideSub = JsonUtils.fromJson(subinfo, CurtainMsg.class);
			addSlideOption(item,
					json.has("action") ? json.getJSONObject("action") : null,
					slideSub.getAction());
			mBody.setSubinfo(slideSub);

			item.setTitle(mBody.getTitle());
			item.setContent(slideSub.getDesc());
			item.setMode(3);
			break;
		// Full screen: mode 2, with the formatted page URL as content; cd goes to oCd[0] when the
		// array has room.
		case 1:
			FullScreenMsg screenSub = JsonUtils.fromJson(subinfo,
					FullScreenMsg.class);
			JSONArray btns = json.has("btns") ? json.getJSONArray("btns")
					: null;
			addWebOptions(item, screenSub.getBtns(), btns, screenSub.getCd());
			if (oCd != null && oCd.length > 0) {
				oCd[0] = screenSub.getCd();
			}
			mBody.setSubinfo(screenSub);
			item.setMode(2);
			item.setContent(App.getInstance2().formatUrl(screenSub.getUrl(),
					screenSub.isReqvalid()));
			// A failure reading "data" is only printed, while other JSON errors reach the caller.
			try {
				if (json.has("data")) {
					item.setData(json.getString("data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 4:

			InputMsg inputSub = JsonUtils.fromJson(subinfo, InputMsg.class);
			mBody.setSubinfo(inputSub);
			item.setEventId(inputSub.getEid());
			item.setContent(inputSub.getMsgbody());
			item.setMode(4);
			break;

		default:
			// Unknown visual types get state 2 and no options.
			item.state(2);
		}
		return item;
	}
}
