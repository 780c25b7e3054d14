/*
 * Video record holding an id, url, target id, flash image and name, which can pass between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.rentenia.news;

import android.os.Parcel;
import android.os.Parcelable;

public class Ivideo implements Parcelable{

	private int vid = 0;

	private String url = null;
	
	private String targetId = null;
	
	private String flashImg = null;
	
	private String vName = null;
	
	public Ivideo(){ }
	
	/**
	 * The read order must match writeToParcel, an int and then four strings; reordering either
	 * side shifts values into the wrong fields.
	 */
	public Ivideo(Parcel in){
		this.vid = in.readInt();
		this.url = in.readString();
		this.targetId = in.readString();
		this.flashImg = in.readString();
		this.vName = in.readString();
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getFlashImg() {
		return flashImg;
	}

	public void setFlashImg(String flashImg) {
		this.flashImg = flashImg;
	}

	public String getvName() {
		// A null name is replaced by "" and stored, so later calls and writeToParcel also see the
		// empty string.
		if(vName == null){
			vName = "";
		}
		return vName;
	}

	public void setvName(String vName) {
		this.vName = vName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(vid);
		dest.writeString(url);
		dest.writeString(targetId);
		dest.writeString(flashImg);
		dest.writeString(vName);
	}
	
    public static final Parcelable.Creator<Ivideo> CREATOR = new Creator<Ivideo>() {  
        @Override  
        public Ivideo[] newArray(int size) {  
            return new Ivideo[size];  
        }  
          
        @Override  
        public Ivideo createFromParcel(Parcel in) {  
            return new Ivideo(in);
        }  
    };  

}
