/*
 * Builds and sends the driver client's server requests. Each public method creates an Envelope
 * with a numeric command code, fills named extras, and hands it to one of the post methods. The
 * overrides of postRequest, postRequestAsync and postRequestWithResult pass the URL through the
 * shared UrlBuilder, together with the message, before ApiRequester sends it. Most calls go to
 * ServerConfig2.getDriverJsUrl() with getLoginQuery() as the tag. A smaller set, including login,
 * registration, uploads and city lookups, goes to ServerConfig2.getJsUrl(). Device and client
 * fields are added by prepareParams only where a method calls it, and getInstance gives out one
 * lazily created instance.
 */
package com.selnoren.taxi.driver;

import android.os.Handler;
import android.text.TextUtils;

import com.selnoren.taxi.ApiRequester;
import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.util.GeoUtil2;
import com.selnoren.taxi.driver.utils.UrlBuilder;
import com.selnoren.taxi.util.DeviceUtils;

/**
 * 司机业务接口
 * 
 */
@Deprecated
public class DriverApi extends ApiRequester {

	/**
	 * Shared instance handed out by getInstance; it stays null until the first call.
	 */
	private static DriverApi instance;

	/**
	 * Creates the DriverApi, and with it its UrlBuilder, on the first call only; every later call
	 * returns that same object.
	 */
	public static DriverApi getInstance() {
		if (instance == null) {
			instance = new DriverApi();
		}
		return instance;
	}

	/**
	 * One builder per instance, read by all three post overrides to rewrite the target URL from
	 * the message before sending.
	 */
	private UrlBuilder urlBuilder = null;

	/**
	 * The constructor must create urlBuilder, because every post override dereferences it.
	 */
	protected DriverApi() {
		urlBuilder = new UrlBuilder();
	}

	/**
	 * Stamps the envelope with platform, OS release, device model, app version name, build
	 * version, device uuid, cmid and a fixed source tag, then returns the same envelope. In this
	 * class only login, registerAccount, sendMobTypeRequest and sendChangeMobileRequest call it.
	 */
	@Override
	public Envelope prepareParams(Envelope msg) {
		msg.putExtra("os", "android");
		msg.putExtra("osver", android.os.Build.VERSION.RELEASE);
		msg.putExtra("hw", android.os.Build.MODEL);
		msg.putExtra("cliver", App.getInstance().getApplicationContext().getString(R.string.app_version_name));
		msg.putExtra("bver", App.getInstance().getBuildVersion());
		msg.putExtra("uuid", DeviceUtils.getDeviceUuid(App.getInstance().getApplicationContext()));
		// The value comes through getCmidValue, which is overridden below to read CommonParams.
		msg.putExtra("cmid", getCmidValue());
		// 渠道统计
		msg.putExtra("source", "demotaxi");
		return msg;
	}

	/**
	 * Supplies cmid to prepareParams and registerAccount; CommonParams is read on every call, so
	 * the value follows its current state.
	 */
	@Override
	protected String getCmidValue() {
		return CommonParams.getCmid();
	}

	/**
	 * Sends either a channel number or a cid, not both. A null cid makes the channel the key; any
	 * non-null cid, even an empty one, is sent instead and the channel argument is dropped.
	 * Example: cid null and channel 1234 give the extras did and channel=1234.
	 */
	public void sendDeviceWithChannel(int cmd, String did, int channel, String cid, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		if (cid == null) {
			msg.putExtra("channel", channel);
		} else {
			msg.putExtra("cid", cid);
		}

		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	/**
	 * Posts just the did to the general endpoint through postRequest, with no login-query tag.
	 */
	public void sendDeviceRequest(int cmd, String did, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		postRequest(ServerConfig2.getJsUrl(), msg, handler);
	}

	/**
	 * The caller's code goes out unchanged under the lock key.
	 */
	public void sendLockCid(int cmd, String did, String cid, int code, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		msg.putExtra("cid", cid);
		msg.putExtra("lock", code);

		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void sendCidRequest(int cmd, String did, String cid, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		msg.putExtra("cid", cid);

		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	/**
	 * mob, did, type and verify are always put, even when null; token and pwd are skipped when
	 * null or empty (TextUtils.isEmpty). prepareParams then adds the device fields, and imei and
	 * imsi are put after it.
	 */
	public void login(int cmd, String mobile, String did, String token, String verifycode, String type,
			String pwd, String imei, String imsi, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("mob", mobile);
		msg.putExtra("did", did);
		msg.putExtra("type", type);
		msg.putExtra("verify", verifycode);
		if (!TextUtils.isEmpty(token)) {
			msg.putExtra("token", token);
		}
		if (!TextUtils.isEmpty(pwd)) {
			msg.putExtra("pwd", pwd);
		}
		// The return value is ignored; prepareParams works on msg itself and returns that same
		// object.
		prepareParams(msg);
		msg.putExtra("imei", imei);
		msg.putExtra("imsi", imsi);

		postRequest(ServerConfig2.getJsUrl(), msg, handler);
	}

	// 获得全部城市列表（按省份）
	public void requestAllCities(Handler handler){
		// Carries no did, yet is still sent with the login-query tag, to the general endpoint.
		Envelope msg = new Envelope(70201);
		postRequestAsync(ServerConfig2.getJsUrl(), msg, getLoginQuery(), handler);
	}
	
	/**
	 * A message to customer service (10011): its text, and the message and service types when
	 * given; the reply only says whether it was taken.
	 */
	public void sendMessage(String did, String txt, String type, String qtype, Handler handler) {
		// did and txt are always put, while type and qtype are omitted when null; unlike most
		// requests here, it targets the general endpoint.
		Envelope msg = new Envelope(10011);
		msg.putExtra("did", did);
		msg.putExtra("txt", txt);
		if (type != null) {
			msg.putExtra("type", type);
		}
		if (qtype != null) {
			msg.putExtra("qtype", qtype);
		}
		postRequestAsync(ServerConfig2.getJsUrl(), msg, getLoginQuery(), handler);
	}

	public void sendQueryType(String did, int type, Handler handler) {
		// qtype is sent as an int here, whereas sendMessage sends it as a String.
		Envelope msg = new Envelope(40030);
		msg.putExtra("did", did);
		msg.putExtra("qtype", type);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void requestWorkConfig(String did, Handler handler) {
		Envelope msg = new Envelope(40031);
		msg.putExtra("did", did);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	/**
	 * Collects the installed user app packages, a root flag (1 when rooted, else 0), the APN, the
	 * GPS status, used and total external storage in MB, the caller's cheat value, and the build
	 * version and version name. The did comes from App's current user info. coord goes under the
	 * key speed and loc under cl, each only when non-null. reportDeviceStatus uses the same
	 * command, 50325, with only the device part.
	 */
	public void reportDeviceInfo(String did, Handler handler, int cheat, String loc, String coord) {
		Envelope msg = new Envelope(50325);
		msg.putExtra("did", App.getInstance().getUserInfo().getDid());
		msg.putExtra("apps", DeviceUtils.getUserAppPackages(App.getInstance().getApplicationContext()));
		msg.putExtra("root", DeviceUtils.isDeviceRooted() ? 1 : 0);
		msg.putExtra("apn", DeviceUtils.getApn(App.getInstance().getApplicationContext()));
		msg.putExtra("gps", GeoUtil2.getGpsStatus(App.getInstance().getApplicationContext()));
		
		// SD卡空间使用情况
		msg.putExtra("sdusage", DeviceUtils.getUsedExternalStorageMb());
		msg.putExtra("sdtotal", DeviceUtils.getTotalExternalStorageMb());

		msg.putExtra("cheat", cheat);
		
		// 安装包版本号
		msg.putExtra("bver", App.getInstance().getBuildVersion());
		msg.putExtra("ver", App.getInstance().getString(R.string.app_version_name));
		if(null != coord){
			msg.putExtra("speed", coord);
		}
		if(null != loc){
			msg.putExtra("cl", loc);
		}
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	/**
	 * Rewrites the URL with urlBuilder.buildUrl(url, msg) before the superclass sends it. Any
	 * postRequest call made in this class dispatches here.
	 */
	@Override
	protected void postRequest(String url, Envelope msg, Handler handler) {
		url = urlBuilder.buildUrl(url, msg);
		super.postRequest(url, msg, handler);
	}

	/**
	 * The same URL rewrite for the async path; the tag passes through untouched.
	 */
	@Override
	protected void postRequestAsync(String url, Envelope msg, String tag, Handler handler) {
		url = urlBuilder.buildUrl(url, msg);
		super.postRequestAsync(url, msg, tag, handler);
	}

	public void sendOrderDistance(String did, String orderId, double distance, Handler handler) {
		// The distance goes out as a double under dis, tied to order oid.
		Envelope msg = new Envelope(40028);
		msg.putExtra("did", did);
		msg.putExtra("oid", orderId);
		msg.putExtra("dis", distance);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void bindCarNo(String did, String carNo, Handler handler) {
		// op is always 2 in this method.
		Envelope msg = new Envelope(40003);
		msg.putExtra("did", did);
		msg.putExtra("carno", carNo);
		msg.putExtra("op", 2);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	// 上传图片
	public void uploadPics(String did, String cityId, Object pics, Handler handler) {
		// A non-null cityId is parsed with Integer.parseInt, so non-numeric text throws
		// NumberFormatException before anything is posted; a null cityId leaves ctid out. pics is
		// passed on as whatever object the caller supplies.
		Envelope msg = new Envelope(70203);
		msg.putExtra("did", did);
		if (cityId != null) {
			msg.putExtra("ctid", Integer.parseInt(cityId));
		}
		msg.putExtra("pics", pics);
		postRequest(ServerConfig2.getJsUrl(), msg, handler);
	}

	public void reportTrip(String did, String oneaddress, String onetime, double onelat, double onelon,
			String twoaddress, String twotime, double twolat, double twolon, Handler handler) {
		Envelope msg = new Envelope(70005);
		msg.putExtra("did", did);
		msg.putExtra("outtime", oneaddress);
		msg.putExtra("backtime", onetime);
		msg.putExtra("backlat", onelat);
		msg.putExtra("backlng", onelon);
		msg.putExtra("backaddress", twoaddress);
		msg.putExtra("outaddress", twotime);
		msg.putExtra("outlat", twolat);
		msg.putExtra("outlng", twolon);

		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	// 修改密码
	public void changePassword(String did, String oldpwd, String newpwd, Handler handler) {
		// The old password is left out when null or empty, but the new one is always put.
		Envelope msg = new Envelope(20007);
		msg.putExtra("did", did);
		if (!TextUtils.isEmpty(oldpwd)) {
			msg.putExtra("pwd", oldpwd);
		}
		msg.putExtra("npwd", newpwd);

		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}
	
	public void updateDriverInfo(String did, String name, String dno, String carno,
			String company, Handler handler){
		// Shares command 20006 with updateDriverProfile, but sends only name, licence number, car
		// number and company.
		Envelope msg = new Envelope(20006);
		msg.putExtra("did", did);
		msg.putExtra("name", name);
		msg.putExtra("dno", dno);
		msg.putExtra("carno", carno);
		msg.putExtra("company", company);
		
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	// 司机注册
	public void registerAccount(String mobile, String verifycode, String uuid, String cliver,
			String bver, String pwd, String cityId, Handler handler) {
		// Puts the client fields from its own arguments first, then calls prepareParams, which
		// writes os, osver, hw, cliver, bver, uuid, cmid and source again from App and
		// DeviceUtils. The value sent for each repeated key is whichever one Envelope keeps. type
		// is fixed at 1, and ctid is parsed as an int when cityId is non-null.
		Envelope msg = new Envelope(10006);
		msg.putExtra("mob", mobile);
		msg.putExtra("verify", verifycode);
		msg.putExtra("os", "android");
		msg.putExtra("osver", android.os.Build.VERSION.RELEASE);
		msg.putExtra("hw", android.os.Build.MODEL);
		msg.putExtra("cliver", cliver);
		msg.putExtra("bver", bver);
		msg.putExtra("uuid", uuid);
		msg.putExtra("cmid", getCmidValue());
		msg.putExtra("type", 1);
		msg.putExtra("pwd", pwd);
		if (cityId != null) {
			msg.putExtra("ctid", Integer.parseInt(cityId));
		}
		msg.putExtra("imei", DeviceUtils.getDeviceId());
		msg.putExtra("imsi", DeviceUtils.getSubscriberId());
		msg.putExtra("source", "demotaxi");

		msg = prepareParams(msg);
		postRequest(ServerConfig2.getJsUrl(), msg, handler);
	}

	// 司机完善注册资料
	public void updateDriverProfile(String did, String name, String dno, String carno, String cityId,
			String company, String companyId, String dvlicence, Handler handler) {
		// Extends updateDriverInfo's fields with company id, driving licence, city and a flowflag
		// that is always 1.
		Envelope msg = new Envelope(20006);
		msg.putExtra("did", did);
		msg.putExtra("name", name);
		msg.putExtra("dno", dno);
		msg.putExtra("carno", carno);
		msg.putExtra("company", company);
		// companyId and cityId are each parsed as integers only when non-null. Non-numeric text throws
		// NumberFormatException before the post.
		if (companyId != null) {
			msg.putExtra("companyid", Integer.parseInt(companyId));
		}
		msg.putExtra("dvlicence", dvlicence);
		msg.putExtra("flowflag", 1);
		if (cityId != null) {
			msg.putExtra("ctid", Integer.parseInt(cityId));
		}
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void recommend(String did, String mobile, boolean driver, Handler handler) {
		// type is 1 when driver is true and 0 otherwise.
		Envelope msg = new Envelope(11002);
		msg.putExtra("did", did);
		msg.putExtra("mob", mobile);
		msg.putExtra("type", driver ? 1 : 0);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void sendDidOnly(int cmd, String did, Handler handler) {
		// Builds the same request as sendActionByDid: the given command with only did, sent to the
		// driver endpoint.
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void sendCidCode(int cmd, String did, String code, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		// The code argument is sent under the cid key.
		msg.putExtra("cid", code);

		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void sendNamedRequest(int cmd, String did, String cid, String name, Handler handler) {
		// Overload keyed by cid; the int overload below keys by channel instead.
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		msg.putExtra("cid", cid);
		msg.putExtra("name", name);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	/**
	 * As above for a channel that has no cid yet: it is named by its four-digit number (60001
	 * creates it).
	 */
	public void sendNamedRequest(int cmd, String did, int channel, String name, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		msg.putExtra("channel", channel);
		msg.putExtra("name", name);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void requestBankList(String version, Handler handler) {
		Envelope msg = new Envelope(40051);
		// The did is read from App's user info at call time, and ver carries the caller's version
		// string.
		msg.putExtra("did", App.getInstance().getUserInfo().getDid());
		msg.putExtra("ver", version);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	@Override
	protected void postRequestWithResult(String url, Envelope request, String eventTag, Handler handler) {
		// Applies the same UrlBuilder rewrite as the other two post overrides, so this path also
		// sends the built URL.
		super.postRequestWithResult(urlBuilder.buildUrl(url, request), request, eventTag, handler);
	}
	
	public void queryChannelInfo(String did, String cid, Handler handler) {
		Envelope msg = new Envelope(60006);
		// Both did and cid are read at call time from App's user info and its driver info.
		msg.putExtra("did", App.getInstance().getUserInfo().getDid());
		msg.putExtra("cid", App.getInstance().getUserInfo().getDriverInfo().getCid());
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void queryTopMessages(String did, String cid, String code, Handler handler) {
		Envelope msg = new Envelope(60011);
		msg.putExtra("did", did);
		msg.putExtra("cid", cid);
		msg.putExtra("code", code);
		// When code is null, a second put sets the key to "86" in place of the null first put.
		if (code == null) {
			msg.putExtra("code", "86");
		}

		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void sendActionByDid(int cmd, String did, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	// 设置 kdid
	public void sendKdidRequest(int cmd, String did, String cid, String kdid, Handler handler) {
		Envelope msg = new Envelope(cmd);
		msg.putExtra("did", did);
		msg.putExtra("cid", cid);
		msg.putExtra("kdid", kdid);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	public void queryBankBindState(String did, Handler handler) {
		Envelope msg = new Envelope(40053);
		msg.putExtra("did", did);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	// 获得城市的注册配置（车牌前缀、公司、证件照片）
	public void requestRegConfig(String cityId, String did, Handler handler) {
		// Uses the key cityid, not ctid as elsewhere, and parses it as an int when non-null. It is
		// sent with postRequestSilently and a null tag; this class does not override that method,
		// so urlBuilder is not applied here.
		Envelope msg = new Envelope(70202);
		if (cityId != null) {
			msg.putExtra("cityid", Integer.parseInt(cityId));
		}
		msg.putExtra("did", did);
		postRequestSilently(ServerConfig2.getJsUrl(), msg, null, handler);
	}

	public void sendMobTypeRequest(int cmd, String mobile, String type, String imei, String imsi,
			Handler handler) {
		// Like login but without did, token, verify or pwd; prepareParams runs before imei and
		// imsi are put.
		Envelope msg = new Envelope(cmd);
		msg.putExtra("mob", mobile);
		msg.putExtra("type", type);
		prepareParams(msg);
		msg.putExtra("imei", imei);
		msg.putExtra("imsi", imsi);
		postRequest(ServerConfig2.getJsUrl(), msg, handler);
	}

	/**
	 * The proxies that verify a new driver in the city (70018), for the waiting-for-verification screen.
	 */
	public void requestProxyInfo(String did, String uuid, String cliver, String cityId, Handler handler) {
		Envelope msg = new Envelope(70018);
		msg.putExtra("did", did);
		msg.putExtra("uuid", uuid);
		msg.putExtra("cliver", cliver);
		// cityId is sent as a string under city, not parsed to an int.
		msg.putExtra("city", cityId);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	// 修改手机号
	public void sendChangeMobileRequest(int cmd, String mobile, String did, String token, String verifycode,
			String type, String pwd, String imei, String imsi, Handler handler) {
		// Unlike login, token and pwd are always put, even when empty. The request goes async to
		// the driver endpoint, not through postRequest.
		Envelope msg = new Envelope(cmd);
		msg.putExtra("mob", mobile);
		msg.putExtra("did", did);
		msg.putExtra("token", token);
		msg.putExtra("verify", verifycode);
		msg.putExtra("type", type);
		msg.putExtra("pwd", pwd);
		prepareParams(msg);
		msg.putExtra("imei", imei);
		msg.putExtra("imsi", imsi);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}
	
	public void queryAlipayBindState(String did, Handler handler){
		Envelope msg = new Envelope(50326);
		msg.putExtra("did", did);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}
	
	public void queryForbiddenWords(String did, Handler handler) {
		Envelope msg = new Envelope(60010);
		msg.putExtra("did", did);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}
	
	public void reportDeviceStatus(String did, Handler handler) {
		// Same command as reportDeviceInfo, but without cheat, versions, speed or location.
		Envelope msg = new Envelope(50325);
		msg.putExtra("did", App.getInstance().getUserInfo().getDid());
		msg.putExtra("apps", DeviceUtils.getUserAppPackages(App.getInstance().getApplicationContext()));
		msg.putExtra("root", DeviceUtils.isDeviceRooted() ? 1 : 0);
		msg.putExtra("apn", DeviceUtils.getApn(App.getInstance().getApplicationContext()));
		msg.putExtra("gps", GeoUtil2.getGpsStatus(App.getInstance().getApplicationContext()));
		
		
		// SD卡空间使用情况
		msg.putExtra("sdusage", DeviceUtils.getUsedExternalStorageMb());
		msg.putExtra("sdtotal", DeviceUtils.getTotalExternalStorageMb());
		
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
		
	}
	
	public void queryCityConfig(String did, Handler handler){
		Envelope msg = new Envelope(70011);
		msg.putExtra("did", did);		
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}
	
	public void queryHitchHikingInfo(String did, Handler handler){
		Envelope msg = new Envelope(70006);
		msg.putExtra("did", did);		
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}
	
	/**
	 * Binds a bank card (40052); the reply only says whether it was taken, the review state then
	 * comes with the bank state check (40053). The numbers of 40052, 50327 and 40054 are not in the
	 * first commit; they sit next to the bank list (40051), the bank state (40053) and the Alipay
	 * state (50326) commands.
	 */
	public void bindBankCard(String bankName, String card, String owner, String province, String city,
			String subbank, Handler handler) {
		// The did comes from App.getInstance2().getSession().getUserId(), not from an argument.
		Envelope msg = new Envelope(40052);
		msg.putExtra("did", App.getInstance2().getSession().getUserId());
		msg.putExtra("bname", bankName);
		msg.putExtra("card", card);
		msg.putExtra("owner", owner);
		msg.putExtra("province", province);
		msg.putExtra("city", city);
		msg.putExtra("subbank", subbank);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	/** Binds a pay account (50327) of the pay channel (1 Alipay) in the owner's name. */
	public void bindAlipay(String did, int pchannel, String account, String name, Handler handler) {
		// pchannel, account and name are passed on as given.
		Envelope msg = new Envelope(50327);
		msg.putExtra("did", did);
		msg.putExtra("pchannel", pchannel);
		msg.putExtra("paccount", account);
		msg.putExtra("pname", name);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	/** Tops up the driver's account with a prepaid card (40054). */
	public void prepaid(String did, String cardNo, String cardPwd, Handler handler) {
		Envelope msg = new Envelope(40054);
		msg.putExtra("did", did);
		msg.putExtra("cardno", cardNo);
		msg.putExtra("cardpwd", cardPwd);
		postRequestAsync(ServerConfig2.getDriverJsUrl(), msg, getLoginQuery(), handler);
	}

	//按名称搜索城市
	public void searchCity(String name, Handler handler){
		// Sends only the name, with no did, through postRequest to the general endpoint.
		Envelope msg = new Envelope(70200);
		msg.putExtra("name", name);		
		postRequest(ServerConfig2.getJsUrl(), msg, handler);
	}
}
