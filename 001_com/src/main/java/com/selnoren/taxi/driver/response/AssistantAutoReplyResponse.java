/*
 * Carries a list of auto-reply entries in a response and lets both the entries and the list travel
 * through an Android Parcel. Each AssistResponseBean writes and reads its four fields in one fixed
 * order. AssistResponseBeanList writes a count followed by a typed array of those beans, which its
 * Parcel constructor reads back through AssistResponseBean.CREATOR. The outer response itself is
 * not Parcelable; only its result type is.
 */
package com.selnoren.taxi.driver.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnoren.taxi.response.ResponseBean;

import java.util.Arrays;
import java.util.List;

public class AssistantAutoReplyResponse extends ResponseBean{

	private AssistResponseBeanList result = null;

   
    public AssistantAutoReplyResponse() {
        super();
    }

    public AssistResponseBeanList getResult() {
        return result;
    }

    public void setResult(AssistResponseBeanList result) {
        this.result = result;
    }

    public static class AssistResponseBean implements Parcelable{
    	
    	private int type = 0;
    	
    	/**
    	 * 发送文字, 临时显示
    	 */
    	private String txt = null;

    	/**
    	 * txt在sysmsg里的fid
    	 */
    	private String fid = null;
    	
    	/**
    	 * 音频文件时长, 临时显示
    	 */
    	private int length = 0;

		public AssistResponseBean() {
			super();
		}
		
		/**
		 * Reads type, txt, fid and length in exactly the order writeToParcel writes them; changing
		 * one side without the other shifts every later field.
		 */
		public AssistResponseBean(Parcel source) {
			super();
			type = source.readInt();
			txt = source.readString();
			fid = source.readString();
			length = source.readInt();
		}		

		@Override
		public int describeContents() {
			return 0;
		}	
		
    	public String getFid() {
			return fid;
		}

		public int getLength() {
			return length;
		}

		public String getTxt() {
			return txt;
		}

		public int getType() {
			return type;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public void setLength(int length) {
			this.length = length;
		}

		public void setTxt(String txt) {
			this.txt = txt;
		}

		public void setType(int type) {
			this.type = type;
		}
		
		public static final Creator<AssistResponseBean> CREATOR = new Creator<AssistResponseBean>() {

	        @Override
	        public AssistResponseBean[] newArray(int size) {
	            return new AssistResponseBean[size];
	        }


	        @Override
	        public AssistResponseBean createFromParcel(Parcel source) {
	            return new AssistResponseBean(source);
	        }
	    };

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(type);
			dest.writeString(txt);
			dest.writeString(fid);
			dest.writeInt(length);
			
		}
    }
    
    public static class AssistResponseBeanList implements Parcelable{
    	
    	public AssistResponseBeanList(){
    		super();
    	}
    	
    	public AssistResponseBeanList(Parcel p){
    		super();
    		// Sizes the array from the leading count because readTypedArray fills an array the
    		// caller made and fails when its own stored length differs. A null list written
    		// earlier comes back as an empty list, not null.
    		AssistResponseBean[] array = new AssistResponseBean[p.readInt()];
    		p.readTypedArray(array, AssistResponseBean.CREATOR);
    		// Arrays.asList gives a fixed-size list, so add or remove on a list read from a Parcel
    		// throws UnsupportedOperationException.
    		autoreply = Arrays.asList(array);
    	}
    	/**
    	 * 自动回复信息
    	 */
    	private List<AssistResponseBean> autoreply = null;

    	public List<AssistResponseBean> getAutoreply() {
			return autoreply;
		}
    	

		public void setAutoreply(List<AssistResponseBean> autoreply) {
			this.autoreply = autoreply;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<AssistResponseBeanList> CREATOR = new Creator<AssistResponseBeanList>() {

	        @Override
	        public AssistResponseBeanList[] newArray(int size) {
	            return new AssistResponseBeanList[size];
	        }


	        @Override
	        public AssistResponseBeanList createFromParcel(Parcel source) {
	            return new AssistResponseBeanList(source);
	        }
	    };

	    

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The count is written here and again inside writeTypedArray; the reader uses the
			// first one to size its array. Example: three replies are written as 3, then 3 again,
			// then the three beans.
			dest.writeInt((autoreply!=null ? autoreply.size() : 0));
			AssistResponseBean[] array = new AssistResponseBean[autoreply != null ? autoreply.size() : 0];
			for (int i = 0; i < array.length; i++) {
				array[i] = autoreply.get(i);
			}
			dest.writeTypedArray(array, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		}
    	
    }

}
