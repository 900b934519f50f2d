/*
 * Carries one file record's string fields and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the fields into a Parcel in a fixed sequence, and
 * CREATOR.createFromParcel builds a new instance by reading them back in that same sequence. The
 * two lists therefore have to change together.
 */
package com.lorsania.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class FileBean implements Parcelable {
	private String f_pnames;
	private String space_id;
	private String f_name;
	private String f_id;
	private String f_pid;
	private String f_create;
	private String photo_datetime;
	private String f_size;
	private String thumbnailM_name;
	private String compressaddr;

	public String getPhoto_datetime() {
		return photo_datetime;
	}

	public void setPhoto_datetime(String photo_datetime) {
		this.photo_datetime = photo_datetime;
	}

	public String getF_pnames() {
		return f_pnames;
	}

	public void setF_pnames(String f_pnames) {
		this.f_pnames = f_pnames;
	}

	public String getSpace_id() {
		return space_id;
	}

	public void setSpace_id(String space_id) {
		this.space_id = space_id;
	}

	public String getF_name() {
		return f_name;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getF_pid() {
		return f_pid;
	}

	public void setF_pid(String f_pid) {
		this.f_pid = f_pid;
	}

	public String getF_create() {
		return f_create;
	}
	
	public void setF_create(String f_create) {
		this.f_create = f_create;
	}
	
	public String getF_size() {
		return f_size;
	}

	public void setF_size(String f_size) {
		this.f_size = f_size;
	}

	public String getThumbnailM_name() {
		return thumbnailM_name;
	}

	public void setThumbnailM_name(String thumbnailM_name) {
		this.thumbnailM_name = thumbnailM_name;
	}

	public String getCompressaddr() {
		return compressaddr;
	}

	public void setCompressaddr(String compressaddr) {
		this.compressaddr = compressaddr;
	}

	/**
	 * Returns the same shared CREATOR instance that Android finds through the static field.
	 */
	public static Parcelable.Creator<FileBean> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel strings carry position but no names, so this order is the contract with
		// createFromParcel below. Inserting a write here without the matching read there shifts
		// every later value into the wrong field.
		dest.writeString(f_pnames);
		dest.writeString(space_id);
		dest.writeString(f_name);
		dest.writeString(f_id);
		dest.writeString(f_pid);
		dest.writeString(photo_datetime);
		dest.writeString(f_size);
		dest.writeString(thumbnailM_name);
		dest.writeString(compressaddr);
	}

	/**
	 * Android looks this field up by name when unmarshalling, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Parcelable.Creator<FileBean> CREATOR = new Creator<FileBean>() {
		@Override
		public FileBean[] newArray(int size) {
			// Parcel uses this to build typed arrays, and every slot starts null.
			return new FileBean[size];
		}

		@Override
		public FileBean createFromParcel(Parcel source) {
			Log.i("dd", "createFromParcel:" + source);
			// The instance comes from the no-arg constructor, and the fields are assigned directly
			// rather than through the setters.
			FileBean contact = new FileBean();
			contact.f_pnames = source.readString();
			contact.space_id = source.readString();
			contact.f_name = source.readString();
			contact.f_id = source.readString();
			contact.f_pid = source.readString();
			contact.photo_datetime = source.readString();
			contact.f_size = source.readString();
			contact.thumbnailM_name = source.readString();
			contact.compressaddr = source.readString();
			return contact;
		}
	};
}
