/*
 * Holds one member profile as public fields with matching getters and setters, and flattens it
 * into a Parcel so it can travel in an Intent. writeToParcel and CREATOR must agree on order: the
 * two ids go first as nullable values, then the eleven strings go as one array, which
 * createFromParcel reads back by index.
 */
package com.lordezo.profilebook.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member profile: the greenDAO entity of NoteDao, also handed between screens in an Intent.
 */
public class Contact implements Parcelable {

	/**
	 * Boxed so that a profile without an id can hold null, and the parcel round trip keeps that
	 * null.
	 */
	public Long Id;
	public Long UserId;
	public String Name;
	public String Designation;
	public String MobileNo1;
	public String MobileNo2;
	public String OtherInfo;
	public String HomeDistrict;
	public String PostingDistrict;
	public String Email;
	public String Dob;
	public String MediumPhoto;
	public String MediumICard;

	/**
	 * This is the only constructor, and every field except Id starts as null.
	 */
	public Contact(Long id) {
		this.Id = id;
	}

	public Long getId() {
		return Id;
	}

	public void setId(Long id) {
		Id = id;
	}

	public Long getUserId() {
		return UserId;
	}

	public void setUserId(Long userId) {
		UserId = userId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDesignation() {
		return Designation;
	}

	public void setDesignation(String designation) {
		Designation = designation;
	}

	public String getMobileNo1() {
		return MobileNo1;
	}

	public void setMobileNo1(String mobileNo1) {
		MobileNo1 = mobileNo1;
	}

	public String getMobileNo2() {
		return MobileNo2;
	}

	public void setMobileNo2(String mobileNo2) {
		MobileNo2 = mobileNo2;
	}

	public String getOtherInfo() {
		return OtherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		OtherInfo = otherInfo;
	}

	public String getHomeDistrict() {
		return HomeDistrict;
	}

	public void setHomeDistrict(String homeDistrict) {
		HomeDistrict = homeDistrict;
	}

	public String getPostingDistrict() {
		return PostingDistrict;
	}

	public void setPostingDistrict(String postingDistrict) {
		PostingDistrict = postingDistrict;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getDOB() {
		return Dob;
	}

	public void setDOB(String dob) {
		Dob = dob;
	}

	public String getMediumPhoto() {
		return MediumPhoto;
	}

	public void setMediumPhoto(String mediumPhoto) {
		MediumPhoto = mediumPhoto;
	}

	public String getMediumICard() {
		return MediumICard;
	}

	public void setMediumICard(String mediumICard) {
		MediumICard = mediumICard;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue writes a type tag before the value, so a null id survives. The reader must
		// use readValue to match, not readLong.
		dest.writeValue(Id);
		dest.writeValue(UserId);
		// The position in this array is the contract with createFromParcel. A twelfth field would
		// be appended here and read there as fields[11].
		dest.writeStringArray(new String[] { Name, Designation, MobileNo1, MobileNo2, OtherInfo,
				HomeDistrict, PostingDistrict, Email, Dob, MediumPhoto, MediumICard });
	}

	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		@Override
		public Contact createFromParcel(Parcel source) {
			// The id is read first to match the first writeValue, then cast back from Object.
			Contact contact = new Contact((Long) source.readValue(Long.class.getClassLoader()));
			contact.UserId = (Long) source.readValue(Long.class.getClassLoader());
			// Returns the array written above, and null entries come back as null.
			String[] fields = source.createStringArray();
			contact.Name = fields[0];
			contact.Designation = fields[1];
			contact.MobileNo1 = fields[2];
			contact.MobileNo2 = fields[3];
			contact.OtherInfo = fields[4];
			contact.HomeDistrict = fields[5];
			contact.PostingDistrict = fields[6];
			contact.Email = fields[7];
			contact.Dob = fields[8];
			contact.MediumPhoto = fields[9];
			contact.MediumICard = fields[10];
			return contact;
		}

		@Override
		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};
}
