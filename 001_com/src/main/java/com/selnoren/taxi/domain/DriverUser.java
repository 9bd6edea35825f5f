/*
 * Holds a driver's profile as bound by Jackson 1.x (org.codehaus). The fields annotated with
 * @JsonProperty map to the JSON keys carno, bankinfo, pay and lastcarno, and the others bind under
 * their accessor names. Three nested static classes carry the bank details, the per-plate state
 * entries and the payment channel entries. Beyond the accessors, reset() empties the plate and
 * payment data, and getLastCarNo() falls back to the first non-empty plate in the car list,
 * keeping it in lastCarNo. The getters and setters for countrycode, exp, level and nextexp
 * override User's accessors and work on this class's own fields.
 */
package com.selnoren.taxi.domain;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class DriverUser extends User{
	private int balance;
	private int work ;
	private int dcoin;
	private String dvlicense;
	private String city ;// 市
	private String completecity;
	private String reccode ;
	private String avatar;//	司机头像
	private int mainlevel;//		当前主等级
	private int sublevel;//		当前子等级
	private int level;//		当前整体等级
	private int exp;//		当前经验值
	private int nextexp;//		下一级别经验值
	private String rank;
	private String cid;
	private int dpchannel;
	/**
	 * Bound from the JSON key carno; reset() swaps it for a new empty list.
	 */
	@JsonProperty("carno")
	private List<String> carList;//	车牌号列表
	@JsonProperty("bankinfo")                                      
	private BankInfo bankInfo;
	private String countrycode;
	/**
	 * Bound from the JSON key pay; like carList, reset() replaces it with a new empty list.
	 */
	@JsonProperty("pay")
	private List<Pay> payList ;
	/**
	 * Carries no annotation, so it binds under its own name; reset() leaves it as it is.
	 */
	private List<Carnostate> carnostate ;
	@JsonProperty("lastcarno")
	private String lastCarNo ;
	private String company;// 服务公司
	private String dno;// 驾驶证号
	
	
	/**
	 * Used by UserInfo.logout(). It clears lastCarNo and the plate and payment lists, but
	 * bankInfo, carnostate and every scalar field keep their values.
	 */
	public void reset(){
		lastCarNo="";
		// New lists are assigned rather than clearing the old ones, so any caller still holding a
		// previously returned list keeps its entries unchanged.
		carList=new  ArrayList<>();
		payList= new ArrayList<Pay>() ;

	}
	
	

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDno() {
		return dno;
	}

	public void setDno(String dno) {
		this.dno = dno;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getBalance() {
		return balance;
	}

	public BankInfo getBankInfo() {
		return bankInfo;
	}



	public List<String> getCarList() {
		return carList;
	}

	public List<Carnostate> getCarnostate() {
		return carnostate;
	}

	public String getCid() {
		return cid;
	}

	public String getCity() {
		return city;
	}

	public String getCompletecity() {
		return completecity;
	}

	@Override
	public String getCountrycode() {
		return countrycode;
	}

	public int getDcoin() {
		return dcoin;
	}

	public int getDpchannel() {
		return dpchannel;
	}

	public String getDvlicense() {
		return dvlicense;
	}

	@Override
	public int getExp() {
		return exp;
	}

	public String getLastCarNo() {
		// This getter writes state: when lastCarNo is null or empty, it stores the first non-empty
		// plate from carList, and later calls return that plate directly. For example, carList
		// ["", "A1", "B2"] yields "A1". A null list, or one with only empty entries, leaves
		// lastCarNo as it was, null or "".
		if(TextUtils.isEmpty(lastCarNo)){
			List<String> cars = getCarList();
			if(cars != null){
				for (String string : cars) {
					if(!TextUtils.isEmpty(string)){
						lastCarNo=string;
						break;
					}
				}
			}
		}
		return lastCarNo;
	}

	@Override
	public int getLevel() {
		return level;
	}

	public int getMainlevel() {
		return mainlevel;
	}

	@Override
	public int getNextexp() {
		return nextexp;
	}

	public List<Pay> getPayList() {
		return payList;
	}

	public String getRank() {
		return rank;
	}

	public String getReccode() {
		return reccode;
	}

	public int getSublevel() {
		return sublevel;
	}

	public int getWork() {
		return work;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setBankInfo(BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}

	public void setCarList(List<String> carList) {
		this.carList = carList;
	}

	public void setCarnostate(List<Carnostate> carnostate) {
		this.carnostate = carnostate;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompletecity(String completecity) {
		this.completecity = completecity;
	}

	@Override
	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public void setDcoin(int dcoin) {
		this.dcoin = dcoin;
	}

	public void setDpchannel(int dpchannel) {
		this.dpchannel = dpchannel;
	}

	public void setDvlicense(String dvlicense) {
		this.dvlicense = dvlicense;
	}

	@Override
	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setLastCarNo(String lastCarNo) {
		this.lastCarNo = lastCarNo;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	public void setMainlevel(int mainlevel) {
		this.mainlevel = mainlevel;
	}

	@Override
	public void setNextexp(int nextexp) {
		this.nextexp = nextexp;
	}

	public void setPayList(List<Pay> payList) {
		this.payList = payList;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setReccode(String reccode) {
		this.reccode = reccode;
	}

	public void setSublevel(int sublevel) {
		this.sublevel = sublevel;
	}

	public void setWork(int work) {
		this.work = work;
	}



	/**
	 * Bank account details bound from the bankinfo key, with a numeric state alongside the text
	 * fields.
	 */
	public static class BankInfo {
		private String province;
		private String city;
		private String card;
		private String bname;
		private String subbank;
		private String owner;
		private int state;

		public String getBname() {
			return bname;
		}

		public String getCard() {
			return card;
		}

		public String getCity() {
			return city;
		}

		public String getOwner() {
			return owner;
		}

		public String getProvice() {
			return province;
		}

		public int getState() {
			return state;
		}

		public String getSubbank() {
			return subbank;
		}

		public void setBname(String bname) {
			this.bname = bname;
		}

		public void setCard(String card) {
			this.card = card;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setOwner(String owner) {
			this.owner = owner;
		}

		public void setProvice(String provice) {
			this.province = provice;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setSubbank(String subbank) {
			this.subbank = subbank;
		}
		
		
	}
	
	/**
	 * Pairs one plate number with an int state; a list of these sits beside carList, which holds
	 * the plates alone.
	 */
	public static class Carnostate{
		private String carno ;
		private int  state;
		public String getCarno() {
			return carno;
		}
		public int getState() {
			return state;
		}
		public void setCarno(String carno) {
			this.carno = carno;
		}
		public void setState(int state) {
			this.state = state;
		}
		
		
	}
	/**
	 * One entry of the pay list, holding a channel code, its name, an account string and a state.
	 */
	public static class Pay{
		private int pchannel;
		private String pname;
		private String paccount;
		private int state;
		public String getPaccount() {
			return paccount;
		}
		public int getPchannel() {
			return pchannel;
		}
		public String getPname() {
			return pname;
		}
		public int getState() {
			return state;
		}
		public void setPaccount(String paccount) {
			this.paccount = paccount;
		}
		public void setPchannel(int pchannel) {
			this.pchannel = pchannel;
		}
		public void setPname(String pname) {
			this.pname = pname;
		}
		public void setState(int state) {
			this.state = state;
		}
		
		
		
	}

	
}
