/*
 * Collects registration details for resubmission (name, company and its id, licence numbers,
 * training entries and picture references) and writes each under its own key for request code
 * 70019. Every field has a getter and setter, and fillParameters reads the fields only when it
 * runs, so changes made before the packet is filled are what gets sent. The pics list reuses
 * VerifyCertificatePhotoRequest.Pic, the same type and picid pair that the photo verification
 * request sends.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.rpc.request.VerifyCertificatePhotoRequest.Pic;

import java.util.List;

public class ReSubmitRegistInfoRequest extends BaseBuessDataPacket {
	private static final long serialVersionUID = -2720096433531075314L;
	private String name;// 姓名
	private String company;// 服务公司
	private int companyid;// 服务公司ID
	private String dno;// 驾驶证号
	private String dvlicence;// 从业资格证号
	private List<Integer> retraninfo;// 培训情况
	private List<Pic> pics;// 验证图片ID

	/**
	 * The two lists are stored by reference, so changes the caller makes to them later show up in
	 * the sent parameters.
	 */
	public ReSubmitRegistInfoRequest(String name, String company,int companyid, String dno,
			String dvlicence, List<Integer> retraninfo, List<Pic> pics) {
		super(70019);
		this.name = name;
		this.company = company;
		this.companyid=companyid;
		this.dno = dno;
		this.dvlicence = dvlicence;
		this.retraninfo = retraninfo;
		this.pics = pics;
	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
		e.putExtra("name", name);
		e.putExtra("company", company);
		// companyid goes in as an int, not as a string.
		e.putExtra("companyid", companyid);
		e.putExtra("dno", dno);
		e.putExtra("dvlicence", dvlicence);
		e.putExtra("retraninfo", retraninfo);
		e.putExtra("pics", pics);
	}

	public String getCompany() {
		return company;
	}

	public int getCompanyid() {
		return companyid;
	}

	public String getDno() {
		return dno;
	}

	public String getDvlicence() {
		return dvlicence;
	}

	public String getName() {
		return name;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public List<Integer> getRetraninfo() {
		return retraninfo;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public void setDno(String dno) {
		this.dno = dno;
	}

	public void setDvlicence(String dvlicence) {
		this.dvlicence = dvlicence;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	public void setRetraninfo(List<Integer> retraninfo) {
		this.retraninfo = retraninfo;
	}
}
