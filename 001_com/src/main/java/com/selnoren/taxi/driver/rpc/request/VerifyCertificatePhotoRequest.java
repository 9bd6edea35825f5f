/*
 * Submits the picture references for one registration, keyed by its ctid, with code 70203. Each
 * Pic pairs a numeric type with a picture id. ctid is held as a string but sent as an int.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

import java.util.ArrayList;

/**
 * 提交照片ID
 */
public class VerifyCertificatePhotoRequest extends BaseBuessDataPacket {

	private static final long serialVersionUID = 8967418102964114398L;

	/** 该次注册流水号 **/
	private String ctid;
	private ArrayList<Pic> pics;

	public VerifyCertificatePhotoRequest(String ctid, ArrayList<Pic> pics) {
		super(70203);
		this.ctid = ctid;
		this.pics = pics;
	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
		// A null ctid is left out of the envelope. A non-null ctid must parse as an int: "123"
		// goes in as 123, while "12a" throws NumberFormatException.
		if (ctid != null) {
			e.putExtra("ctid", Integer.parseInt(ctid));
		}
		// pics is put in even when it is null or empty.
		e.putExtra("pics", pics);
	}

	public String getCtid() {
		return ctid;
	}

	public ArrayList<Pic> getPics() {
		return pics;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public void setPics(ArrayList<Pic> pics) {
		this.pics = pics;
	}

	/**
	 * Static, so it is built without an outer request, as ReSubmitRegistInfoRequest's list does;
	 * the no-arg constructor leaves type and picid at 0.
	 */
	public static class Pic {
		private long type;
		private long picid;

		public Pic() {
		}

		public Pic(long type, long picid) {
			this.type = type;
			this.picid = picid;
		}

		public long getPicid() {
			return picid;
		}

		public long getType() {
			return type;
		}

		public void setPicid(long picid) {
			this.picid = picid;
		}

		public void setType(long type) {
			this.type = type;
		}

	}
}
