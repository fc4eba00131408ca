/*
 * Wraps a String-to-String HashMap so it can travel in a Parcel: writeToParcel writes the map with
 * writeMap, and CREATOR rebuilds it through the Parcel constructor, which reads it back with
 * readHashMap.
 */
package com.sdk.game.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class HashMapParcelable implements Parcelable {
	private HashMap<String, String> map = new HashMap<String, String>();
	
	public static final Creator<HashMapParcelable> CREATOR = new Creator<HashMapParcelable>() {
		@Override
		public HashMapParcelable createFromParcel(Parcel in) {
			return new HashMapParcelable(in);
		}

		@Override
		public HashMapParcelable[] newArray(int size) {
			return new HashMapParcelable[size];
		}
	};
	public HashMapParcelable(){
		map.clear();
	}

	protected HashMapParcelable(Parcel in) {
		map.clear();
		map = in.readHashMap(HashMap.class.getClassLoader());
	}
	/**
	 * A missing key gives an empty string rather than null, but a key stored with a null value
	 * still returns null.
	 */
	public String getValue(String key){
		String value="";
		if(this.map.containsKey(key)){
			value=this.map.get(key);
		}
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(map);
	}
	
}
