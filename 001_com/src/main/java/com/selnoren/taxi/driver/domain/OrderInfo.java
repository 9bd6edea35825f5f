/*
 * Mutable model of one order in the driver app. It can be filled from JSON, where Jackson maps
 * wtarea, type, odtype and cptype onto projection, status, features and action. It can also be
 * read from a database Cursor row, or copied or merged from another instance. showCounter tracks
 * how often the order was shown: increaseShowCounter, markFullyShown and mergeFrom change it, and
 * isShowable compares it with 3. uptimeMillis marks the start of the five-minute window that
 * isRabWindowOpen checks. equals and hashCode go by oid only.
 */
package com.selnoren.taxi.driver.domain;

import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selnoren.taxi.driver.business.ordertext.OrderTextFormatter;
import com.selnoren.taxi.driver.networking.datapacketes.spec.ConsoleLoggable;
import com.selnoren.taxi.driver.util.AddressFormatter;
import com.selnoren.taxi.driver.util.CommonUtil;
import com.selnoren.taxi.driver.util.direction.DirectionBean;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;
import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class OrderInfo implements ConsoleLoggable, Serializable {

	private int orderType;
	private long receiveTime;
	private String name;
	private String pid;
	private int level;
	private String mob;
	private String oid;
	private int integrity = 0;
	private long stime = 0;

	/**
	 * Jackson fills this from the JSON key wtarea; the accessors keep the name projection.
	 */
	@JsonProperty("wtarea")
	private int projection = 0;

	/**
	 * Showings so far. isShowable stays true while this is below 3, and markFullyShown jumps it
	 * straight to 3.
	 */
	private int showCounter = 0;
	private String from;
	private double flat;
	private double flng;
	private String to;
	private int price;
	private int carpool;

	private String carno;
	private int ecp = 0;
	private int weight = 0;
	/**
	 * Taken from SystemClock.uptimeMillis, which does not count deep sleep and is not moved by
	 * wall-clock changes, so the window in isRabWindowOpen counts elapsed uptime.
	 */
	private long uptimeMillis= 0;
	private String remarks = null;
	/**
	 * Starts empty rather than null, and the copy paths turn null into empty. getTtsWrapper passes
	 * this value to OrderTextFormatter.
	 */
	private String ntts1 = "";

	private int promote;
	private long upt;
	private String source;

	/**
	 * Filled from the JSON key type. The value 1 is what isRabed tests and 2 is what isCanceled
	 * tests; either one closes the window in isRabWindowOpen.
	 */
	@JsonProperty("type")
	private int status;
	private String sndurl;

	private int distanceToDriver;
	private int coin = 0;
	private String countrycode;

	private int plevel = 0;
	private int ptype=0;
	private int ptaxicount=0;
	
	private boolean playing;

	private int rabIndex = 0;
	
	/**
	 * Filled from the JSON key odtype.
	 */
	@JsonProperty("odtype")
	private int features = 0;
	/**
	 * Filled from the JSON key cptype.
	 */
	@JsonProperty("cptype")
	private int action = 0;
	/**
	 * Each order starts with its own DriverRabLog. The copy constructor copies contents into that
	 * instance with copyFrom; setLogger swaps in the caller's object.
	 */
	private DriverRabLog logger = new DriverRabLog();
	public int subStatus = 0;
	/**
	 * mergeFrom adds this to showCounter. A positive value counts extra showings; a negative one
	 * takes showings back, with a floor of 0.
	 */
	private int incount = 0;
	private DirectionBean direction = null;
	private String toarea = null;

	/**
	 * Database _id of the row this order came from, exposed as getId and setId. It is 0 for orders
	 * not built from a Cursor.
	 */
	private int rowId = 0;
	private long createTime = 0;
	private double tlat = 0;
	private double tlng = 0;

	private int kdpoint = 0;
	private String did = null;
	
	/**
	 * Starts the five-minute window when the object is created.
	 */
	public OrderInfo() {
		uptimeMillis = SystemClock.uptimeMillis();
	}

	/**
	 * Reads the cursor's current row by column name. Several column names differ from the fields
	 * they fill: lbr to integrity, tip to price, car_polling to carpool, mobileStr to mob, note to
	 * remarks, order_id to oid, target_uid to pid. status, showCounter, receiveTime and ntts1 keep
	 * their initial values.
	 */
	public OrderInfo(Cursor cursor) {
		orderType = cursor.getInt(cursor.getColumnIndex("order_type"));
		level = cursor.getInt(cursor.getColumnIndex("level"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		integrity = cursor.getInt(cursor.getColumnIndex("lbr"));
		from = cursor.getString(cursor.getColumnIndex("from_loc"));
		to = cursor.getString(cursor.getColumnIndex("to_loc"));
		flat = cursor.getDouble(cursor.getColumnIndex("lat"));
		flng = cursor.getDouble(cursor.getColumnIndex("lng"));
		stime = cursor.getLong(cursor.getColumnIndex("stime"));
		carpool = cursor.getInt(cursor.getColumnIndex("car_polling"));
		price = cursor.getInt(cursor.getColumnIndex("tip"));
		source = cursor.getString(cursor.getColumnIndex("source"));
		promote = cursor.getInt(cursor.getColumnIndex("promote"));
		oid = cursor.getString(cursor.getColumnIndex("order_id"));
		sndurl = cursor.getString(cursor.getColumnIndex("sndurl"));
		ecp = cursor.getInt(cursor.getColumnIndex("ecp"));
		mob = cursor.getString(cursor.getColumnIndex("mobileStr"));
		countrycode = cursor.getString(cursor.getColumnIndex("country_code"));
		plevel = cursor.getInt(cursor.getColumnIndex("plevel"));
		ptype = cursor.getInt(cursor.getColumnIndex("ptype"));
		ptaxicount = cursor.getInt(cursor.getColumnIndex("ptaxicount"));
		coin = cursor.getInt(cursor.getColumnIndex("coin"));
		remarks = cursor.getString(cursor.getColumnIndex("note"));
		features = cursor.getInt(cursor.getColumnIndex("features"));
		action = cursor.getInt(cursor.getColumnIndex("action"));
		// The window restarts on load, so a stored order gets a fresh five minutes whatever its
		// created time is.
		uptimeMillis = SystemClock.uptimeMillis();

		rowId = cursor.getInt(cursor.getColumnIndex("_id"));
		createTime = cursor.getLong(cursor.getColumnIndex("created"));

		tlat = cursor.getDouble(cursor.getColumnIndex("tlat"));
		tlng = cursor.getDouble(cursor.getColumnIndex("tlng"));
		toarea = cursor.getString(cursor.getColumnIndex("toarea"));
		pid = cursor.getString(cursor.getColumnIndex("target_uid"));

	}

	/**
	 * Copy constructor. Null strings in pid, oid, name, mob, from, to, source, carno, ntts1 and
	 * sndurl become "" so the copy holds no null there; countrycode and remarks are copied as they
	 * are. showCounter is copied. rowId, createTime, direction, projection, rabIndex, kdpoint, did
	 * and playing keep their defaults.
	 */
	public OrderInfo(OrderInfo orderInfo) {
		this.orderType = orderInfo.getOrderType();
		this.receiveTime = orderInfo.getReceiveTime();
		// from and to are assigned directly here, so AddressFormatter in setFrom and setTo is not
		// applied again.
		this.pid = new String(orderInfo.getPid() == null ? "" : orderInfo
				.getPid());
		this.oid = new String(orderInfo.getOid() == null ? "" : orderInfo
				.getOid());
		this.name = new String(orderInfo.getName() == null ? "" : orderInfo
				.getName());
		this.level = orderInfo.getLevel();
		this.integrity = orderInfo.getIntegrity();
		this.mob = new String(orderInfo.getMob() == null ? "" : orderInfo
				.getMob());
		this.from = new String(orderInfo.getFrom() == null ? "" : orderInfo
				.getFrom());
		this.flat = orderInfo.getFlat();
		this.flng = orderInfo.getFlng();
		this.to = new String(orderInfo.getTo() == null ? "" : orderInfo.getTo());
		this.price = orderInfo.getPrice();
		this.carpool = orderInfo.getCarpool();
		this.upt = orderInfo.getUpt();
		this.source = new String(orderInfo.getSource() == null ? "" : orderInfo
				.getSource());
		this.stime = orderInfo.getStime();
		this.carno = new String(orderInfo.getCarno() == null ? "": orderInfo.getCarno());
		this.status = orderInfo.getStatus();
		this.promote = orderInfo.getPromote();
		this.ntts1 = new String(orderInfo.getNtts1() == null ? "": orderInfo.getNtts1());
		this.sndurl = new String(orderInfo.getSndurl() == null ? "": orderInfo.getSndurl());
		this.ecp = orderInfo.getEcp();
		this.distanceToDriver = orderInfo.getDistanceToDriver();
		this.countrycode = orderInfo.getCountrycode();
		this.plevel = orderInfo.getPlevel();
		this.ptype = orderInfo.getPtype();
		this.ptaxicount = orderInfo.getPtaxicount();
		this.coin = orderInfo.getCoin();
		this.showCounter = orderInfo.getShowCounter();
		this.weight = orderInfo.getWeight();
		// The copy gets a full five-minute window even if the source's was nearly over.
		this.uptimeMillis = SystemClock.uptimeMillis();
		this.remarks = orderInfo.getRemarks();
		this.features = orderInfo.features;
		this.action   = orderInfo.action;
		this.subStatus = orderInfo.subStatus;
		// Copies the log contents into this order's own logger instead of sharing the source's.
		this.logger.copyFrom(orderInfo.logger);
		this.incount = orderInfo.incount;
		this.tlat = orderInfo.tlat;
		this.tlng = orderInfo.tlng;
		this.toarea = orderInfo.toarea;
	}

	public DriverRabLog getRabLogger() {
		return logger;
	}

	public void setRabIndex(int rabIndex) {
		this.rabIndex = rabIndex;
	}

	/**
	 * Overwrites this order in place with another order's data. Unlike the copy constructor, it
	 * keeps the source's uptimeMillis, so the window is not extended. It leaves alone showCounter
	 * (except for incount), logger, direction, tlat, tlng, toarea, rowId, createTime and
	 * projection.
	 */
	public void mergeFrom(OrderInfo orderInfo) {
		this.orderType = orderInfo.getOrderType();
		this.receiveTime = orderInfo.getReceiveTime();
		this.pid = new String(orderInfo.getPid() == null ? "" : orderInfo
				.getPid());
		this.oid = new String(orderInfo.getOid() == null ? "" : orderInfo
				.getOid());
		this.name = new String(orderInfo.getName() == null ? "" : orderInfo
				.getName());
		this.level = orderInfo.getLevel();
		this.integrity = orderInfo.getIntegrity();
		this.mob = new String(orderInfo.getMob() == null ? "" : orderInfo
				.getMob());
		this.from = new String(orderInfo.getFrom() == null ? "" : orderInfo
				.getFrom());
		this.flat = orderInfo.getFlat();
		this.flng = orderInfo.getFlng();
		this.to = new String(orderInfo.getTo() == null ? "" : orderInfo.getTo());
		this.price = orderInfo.getPrice();
		this.carpool = orderInfo.getCarpool();
		this.upt = orderInfo.getUpt();
		this.source = new String(orderInfo.getSource() == null ? "" : orderInfo
				.getSource());
		this.stime = orderInfo.getStime();
		this.carno = new String(orderInfo.getCarno() == null ? "": orderInfo.getCarno());
		this.status = orderInfo.getStatus();
		this.promote = orderInfo.getPromote();
		this.ntts1 = new String(orderInfo.getNtts1() == null ? "": orderInfo.getNtts1());
		this.sndurl = new String(orderInfo.getSndurl() == null ? "": orderInfo.getSndurl());
		this.ecp = orderInfo.getEcp();
		this.distanceToDriver = orderInfo.getDistanceToDriver();
		this.countrycode = orderInfo.getCountrycode();
		this.plevel = orderInfo.getPlevel();
		this.ptype = orderInfo.getPtype();
		this.ptaxicount = orderInfo.getPtaxicount();
		this.coin = orderInfo.getCoin();
		this.weight = orderInfo.getWeight();
		this.uptimeMillis = orderInfo.uptimeMillis;
		this.remarks = orderInfo.remarks;
		this.features = orderInfo.features;
		this.action   = orderInfo.action;
		this.subStatus = orderInfo.subStatus;
		this.incount = orderInfo.incount;
		// incount is first taken from the source and then added. For example, showCounter 1 with
		// incount 1 becomes 2; with incount -5 it becomes -4 and is then clamped to 0.
		this.showCounter += this.incount;
		this.showCounter = Math.max(0,this.showCounter);
	}

 	public int getRabIndex() {
		return rabIndex;
	}

	/**
	 * Starting from 0, three calls make isShowable false.
	 */
	public void increaseShowCounter() {
		this.showCounter++;
	}
	
	@Override
	public String consoleLine() {
		// One tab-separated line in a fixed column order: oid, weight, showCounter, status,
		// distanceToDriver, current wall-clock millis, orderType, sndurl, stime, features, action,
		// ntts1, flat, flng, projection, incount, direction. The last column has no tab after it,
		// and null fields print as null.
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.oid + "\t");
		buffer.append(this.weight + "\t");
		buffer.append(this.showCounter + "\t");
		buffer.append(this.status + "\t");
		buffer.append(this.distanceToDriver + "\t");
		buffer.append(System.currentTimeMillis() + "\t");
		buffer.append(this.orderType + "\t");
		buffer.append(this.sndurl + "\t");
		buffer.append(this.stime + "\t");
        buffer.append(this.features+"\t");
        buffer.append(this.action+"\t");
        buffer.append(this.ntts1+"\t");
        buffer.append(this.flat+"\t");
        buffer.append(this.flng+"\t");
        buffer.append(this.projection+"\t");
        buffer.append(this.incount+"\t");
        buffer.append(this.direction);
		return buffer.toString();
	}
	
	/**
	 * Open only while status is neither 1 nor 2 and less than 300000 ms of uptime have passed
	 * since uptimeMillis. For example, with uptimeMillis 1000000 a check at 1299999 is open and a
	 * check at 1300000 is closed.
	 */
	public boolean isRabWindowOpen() {
		return this.status != 2 && this.status != 1
				&& SystemClock.uptimeMillis() - this.uptimeMillis < 5 * 60 * 1000;
	}

	public boolean isShowable() {
		return this.showCounter < 3;
	}

	/**
	 * A reference to the same object is equal at once; otherwise the other order's oid is compared
	 * with this one's.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == this) {
			return true;
		}
		return ((OrderInfo) o).getOid().equals(this.oid);
	}

	@Override
	public int hashCode() {
		// Hashes oid alone, with null giving 0, in line with equals comparing oid.
		return oid == null ? 0 : oid.hashCode();
	}

	public void markFullyShown() {
		this.showCounter = 3;
	}

	public void clearDirection() {
		direction = null;
	}

	public int getAction() {
		return action;
	}

	public String getCarno() {
		return carno;
	}

	public int getCarpool() {
		return carpool;
	}

	public int getCoin() {
		return coin;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDid() {
		return did;
	}

	public DirectionBean getDirection() {
		return direction;
	}

	public int getDistanceToDriver() {
		return distanceToDriver;
	}

	public int getEcp() {
		return ecp;
	}

	public int getFeatures() {
		return features;
	}

	public double getFlat() {
		return flat;
	}

	public double getFlng() {
		return flng;
	}

	public String getFrom() {
		return from;
	}

	/**
	 * Returns the database row id, not the order id oid.
	 */
	public int getId() {
		return rowId;
	}

	public int getIncount() {
		return incount;
	}

	public int getIntegrity() {
		return integrity;
	}

	public int getKdpoint() {
		return kdpoint;
	}

	public int getLevel() {
		return level;
	}

	public DriverRabLog getLogger() {
		return logger;
	}

	public String getMob() {
		return mob;
	}

	public String getName() {
		return name;
	}

	public String getNtts1() {
		return ntts1;
	}

	public String getOid() {
		return oid;
	}

	public int getOrderType() {
		return orderType;
	}

	public String getPid() {
		return pid;
	}

	public int getPlevel() {
		return plevel;
	}

	public int getPrice() {
		return price;
	}

	public int getProjection() {
		return projection;
	}

	public int getPromote() {
		return promote;
	}

	public int getPtaxicount() {
		return ptaxicount;
	}

	public int getPtype() {
		return ptype;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public String getRemarks() {
		return remarks;
	}

	public int getShowCounter() {
		return showCounter;
	}
	/**
	 * Derived on each call from oid under DeviceUtils.SOUND_TEMP_DIR by CommonUtil.getAmrPath.
	 * Nothing is stored, so the path follows any change to oid.
	 */
	public String getSndSource() {
		return CommonUtil.getAmrPath(DeviceUtils.SOUND_TEMP_DIR, oid);
	}

	public String getSndurl() {
		return sndurl;
	}

	public String getSource() {
		return source;
	}

	public int getStatus() {
		return status;
	}

	public long getStime() {
		return stime;
	}

	public int getSubStatus() {
		return subStatus;
	}

	public double getTlat() {
		return tlat;
	}

	public double getTlng() {
		return tlng;
	}

	public String getTo() {
		return to;
	}

	public String getToarea() {
		return toarea;
	}

	/**
	 * Builds a new OrderTextFormatter on each call from this order and its current ntts1.
	 */
	public OrderTextFormatter getTtsWrapper() {
		return new OrderTextFormatter(this, ntts1);
	}

	@Override
	public String tag() {
		return "order";
	}

	public long getUpt() {
		return upt;
	}

	/**
	 * Same derivation as getSndSource, but under DeviceUtils.VOICE_DIR. isVoiceExits checks this
	 * path on disk.
	 */
	public String getVoiceSource() {
		return CommonUtil.getAmrPath(DeviceUtils.VOICE_DIR, oid);
	}

	public int getWeight() {
		return weight;
	}

	public boolean isCanceled() {
		return status == 2;
	}

	/**
	 * True only for orderType 0.
	 */
	public boolean isNormal() {
		return orderType == 0;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isRabed() {
		return status == 1;
	}

	/**
	 * True when sndurl is neither null nor "", as judged by TextUtils.isEmpty.
	 */
	public boolean isSnd() {
		return !TextUtils.isEmpty(sndurl);
	}

	/**
	 * True only when ptype is 4.
	 */
	public boolean isVip() {
		if(4==ptype){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Checks the file system on every call; nothing is cached.
	 */
	public boolean isVoiceExits() {
		return new File(getVoiceSource()).exists();
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public void setCarpool(int carpool) {
		this.carpool = carpool;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDid(String did) {
		this.did = did;
	}
	public void setDirection(DirectionBean direction) {
		this.direction = direction;
	}
	public void setDistanceToDriver(int distanceToDriver) {
		this.distanceToDriver = distanceToDriver;
	}
	public void setEcp(int ecp) {
		this.ecp = ecp;
	}
	public void setFeatures(int features) {
		this.features = features;
	}
	public void setFlat(double flat) {
		this.flat = flat;
	}
	public void setFlng(double flng) {
		this.flng = flng;
	}
	/**
	 * A non-empty address goes through AddressFormatter.format; null or "" is stored as given.
	 */
	public void setFrom(String from) {
		if (!TextUtils.isEmpty(from)) {
			this.from = AddressFormatter.format(from);
		}else{
			this.from = from;
		}
	}
	public void setId(int id) {
		this.rowId = id;
	}
	public void setIncount(int incount) {
		this.incount = incount;
	}
	public void setIntegrity(int integrity) {
		this.integrity = integrity;
	}
	public void setKdpoint(int kdpoint) {
		this.kdpoint = kdpoint;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	/**
	 * Replaces the logger object, so this order and the caller then share that instance.
	 */
	public void setLogger(DriverRabLog logger) {
		this.logger = logger;
	}
	public void setMob(String mob) {
		this.mob = mob;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNtts1(String ntts1) {
		this.ntts1 = ntts1;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setPlaying(boolean b) {
		this.playing = b;
	}
	public void setPlevel(int plevel) {
		this.plevel = plevel;
	}
	public void setPrice(int price) {
		this.price = price;
	}

	public void setProjection(int projection) {
		this.projection = projection;
	}

	public void setPromote(int promote) {
		this.promote = promote;
	}

	public void setPtaxicount(int ptaxicount) {
		this.ptaxicount = ptaxicount;
	}

	public void setPtype(int ptype) {
		this.ptype = ptype;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSndurl(String sndurl) {
		this.sndurl = sndurl;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStime(long stime) {
		this.stime = stime;
	}
	public void setSubStatus(int subStatus) {
		this.subStatus = subStatus;
	}
	public void setTlat(double tlat) {
		this.tlat = tlat;
	}
	public void setTlng(double tlng) {
		this.tlng = tlng;
	}
	/**
	 * Same rule as setFrom: only non-empty text is formatted.
	 */
	public void setTo(String to) {
		if (!TextUtils.isEmpty(to)) {
			this.to = AddressFormatter.format(to);
		}else{
			this.to = to;
		}
	}
	public void setToarea(String toarea) {
		this.toarea = toarea;
	}
	public void setUpt(long upt) {
		this.upt = upt;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	/**
	 * Prints only the oid, or null if none is set.
	 */
	@Override
	public String toString() {
		return "" + oid;
	}

}
