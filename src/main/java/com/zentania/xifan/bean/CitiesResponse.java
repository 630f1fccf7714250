/*
 * Response carrying a list of city records, each holding an id, code, location, name and image as
 * strings.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class CitiesResponse extends BaseResponse {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	/**
	 * Data has getters but no setters, so its fields stay null unless something writes them by
	 * reflection.
	 */
	public class Data{
		private String id;
		private String cityCode;
		private String cityLocation;
		private String cityName;
		private String cityImg;
		public String getId() {
			return id;
		}
		public String getCityCode() {
			return cityCode;
		}
		public String getCityLocation() {
			return cityLocation;
		}
		public String getCityName() {
			return cityName;
		}
		public String getCityImg() {
			return cityImg;
		}
		/**
		 * Prints all five fields, for example "Data [id=1, cityCode=..., cityImg=...]".
		 */
		@Override
		public String toString() {
			return "Data [id=" + id + ", cityCode=" + cityCode
					+ ", cityLocation=" + cityLocation + ", cityName="
					+ cityName + ", cityImg=" + cityImg + "]";
		}
		
	}

	/**
	 * The list's toString calls each item's toString, so the whole list prints on one line.
	 */
	@Override
	public String toString() {
		return "CitiesResponse [data=" + data + "]";
	}
}
