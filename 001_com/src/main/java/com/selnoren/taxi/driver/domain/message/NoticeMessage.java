/*
 * Top-level notice record holding the identity fields sid and sver, sound settings in a SoundType,
 * display flags and up to three nested panels (dyinfo, centinfo and subinfo). It implements
 * ChannelProvider with a fixed channel value. subinfo is declared as the empty base VisualPanel,
 * so code that reads it must cast to a concrete subclass such as AlertMsg or FullScreenMsg;
 * originSubinfo holds a separate raw string alongside it.
 */
package com.selnoren.taxi.driver.domain.message;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

//消息操作类
public class NoticeMessage implements ChannelProvider{
	private String sid = null;// 消息id
	private long sver = 0;// 消息序号
	/**
	 * Null until set, so callers that read sound settings must handle a missing SoundType.
	 */
	private SoundType sndtype = null;
	private int msgtype = 0;// 0:底部信息；1:动态信息
	/**
	 * Defaults to 1000000, like the tagdeadline defaults in DyInfo and CentInfo.
	 */
	private long deadline = 1000000;
	private int level = 0;// 1-5越来越重要
	/**
	 * todynamic, tocent and tosys are plain int flags that default to 0. This class does not tie
	 * them to whether dyinfo or centinfo is non-null, so a flag can be set while its panel is
	 * still null.
	 */
	private int todynamic = 0;
	private DyInfo dyinfo = null;// 动态信息
	private int tocent = 0;
	private CentInfo centinfo = null;// 消息中心
	private int tosys = 0;
	private String title = null;// 消息中心中，不可省略
	private int visutype = 0;
	private VisualPanel subinfo = null;
	// 用于分部解析数据
	private String originSubinfo = null;

	/**
	 * Returns the constant 4 for every instance, so all notice messages report the same channel
	 * whatever their content.
	 */
	@Override
	public int channel() {
		return 4;
	}

	public CentInfo getCentinfo() {
		return centinfo;
	}

	public long getDeadline() {
		return deadline;
	}

	public DyInfo getDyinfo() {
		return dyinfo;
	}

	public int getLevel() {
		return level;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public String getOriginSubinfo() {
		return originSubinfo;
	}

	public String getSid() {
		return sid;
	}

	public SoundType getSndtype() {
		return sndtype;
	}

	public VisualPanel getSubinfo() {
		return subinfo;
	}

	public long getSver() {
		return sver;
	}

	public String getTitle() {
		return title;
	}

	public int getTocent() {
		return tocent;
	}

	public int getTodynamic() {
		return todynamic;
	}

	public int getTosys() {
		return tosys;
	}

	public int getVisutype() {
		return visutype;
	}

	public void setCentinfo(CentInfo centinfo) {
		this.centinfo = centinfo;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	public void setDyinfo(DyInfo dyinfo) {
		this.dyinfo = dyinfo;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public void setOriginSubinfo(String originSubinfo) {
		this.originSubinfo = originSubinfo;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSndtype(SoundType sndtype) {
		this.sndtype = sndtype;
	}

	public void setSubinfo(VisualPanel subinfo) {
		this.subinfo = subinfo;
	}

	public void setSver(long sver) {
		this.sver = sver;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTocent(int tocent) {
		this.tocent = tocent;
	}

	public void setTodynamic(int todynamic) {
		this.todynamic = todynamic;
	}

	public void setTosys(int tosys) {
		this.tosys = tosys;
	}

	public void setVisutype(int visutype) {
		this.visutype = visutype;
	}

}
