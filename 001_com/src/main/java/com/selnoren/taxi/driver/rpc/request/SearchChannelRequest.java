package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;

public class SearchChannelRequest extends BaseReq {

	private static final long serialVersionUID = 2293274722142440716L;

	private String did;
	private String cid;
	private String channelNo;

	public SearchChannelRequest(String did, String cid, String channelNo) {
		this.did = did;
		this.cid = cid;
		this.channelNo = channelNo;
	}

	/**
	 * super.fillParameters is not called, so only the keys below are set here.
	 */
	@Override
	public void fillParameters(Envelope e) {
		e.putExtra("did", did);
		// A null, empty or whitespace-only cid falls back to channelNo; for example "  " sends
		// channelNo. did is always sent.
		if (cid == null || cid.trim().length() == 0)
			e.putExtra("channelNo", this.channelNo);
		else
			e.putExtra("cid", cid);
	}

	/**
	 * @return the channelNo
	 */
	public String getChannelNo() {
		return channelNo;
	}

	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}

	/**
	 * @return the did
	 */
	public String getDid() {
		return did;
	}

	/**
	 * @param channelNo
	 *            the channelNo to set
	 */
	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}

	/**
	 * @param cid
	 *            the cid to set
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * @param did
	 *            the did to set
	 */
	public void setDid(String did) {
		this.did = did;
	}

}
