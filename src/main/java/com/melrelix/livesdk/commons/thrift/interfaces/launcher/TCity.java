/*
 * Describes a city as nine public String fields tagged @Index 1 through 9. City, administrative
 * area and country each come as an id plus a name, followed by a time zone and a second id/name
 * pair under the msc prefix. Getters and setters touch only their own field and do no parsing. Ids
 * and names are independent, so nothing stops a caller from setting an id that does not match its
 * name.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TCity {
	@Index(1)
	public String cityId;
	@Index(2)
	public String cityName;
	@Index(3)
	public String adminareasId;
	@Index(4)
	public String adminareas;
	@Index(5)
	public String countryId;
	@Index(6)
	public String country;
	/**
	 * The time zone is kept as a raw String; no format is enforced here.
	 */
	@Index(7)
	public String timeZone;
	@Index(8)
	public String mscCityId;
	@Index(9)
	public String mscCityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAdminareasId() {
		return adminareasId;
	}

	public void setAdminareasId(String adminareasId) {
		this.adminareasId = adminareasId;
	}

	public String getAdminareas() {
		return adminareas;
	}

	public void setAdminareas(String adminareas) {
		this.adminareas = adminareas;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getMscCityId() {
		return mscCityId;
	}

	public void setMscCityId(String mscCityId) {
		this.mscCityId = mscCityId;
	}

	public String getMscCityName() {
		return mscCityName;
	}

	public void setMscCityName(String mscCityName) {
		this.mscCityName = mscCityName;
	}
}
