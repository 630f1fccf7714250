/*
 * Reply listing places with id, name, working hours, phone and coordinates, all held as strings
 * and read through getters.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class RegistrationResponse extends BaseResponse {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public class Data {
		private String id;
		private String name;
		private String workTime;
		private String phone;
		/**
		 * Coordinates are strings, so callers parse them, e.g. "31.2" to the double 31.2.
		 */
		private String longitude;
		private String latitude;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getWorkTime() {
			return workTime;
		}

		public String getPhone() {
			return phone;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLatitude() {
			return latitude;
		}
	}
}
