/*
 * Groups a titled list of product items. Each ItemInfo carries ten text fields and an int option,
 * and flattens itself to a Parcel so a single item can cross to another component. MaterialInfo
 * itself is neither Parcelable nor Serializable, so only items travel that way.
 */
package com.zalvador.meteodata.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One group of products of a material type: a title and its items.
 */
public class MaterialInfo {

	private String title;
	/**
	 * Null until setItems is called, since there is no initializer; check before iterating.
	 */
	private List<ItemInfo> items;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ItemInfo> getItems() {
		return items;
	}

	public void setItems(List<ItemInfo> items) {
		this.items = items;
	}

	/**
	 * One product; handed to MaterialInfoAct as a Parcelable extra.
	 */
	public static class ItemInfo implements Parcelable {

		private String detailTitel;
		private String describe;
		private String keyWord;
		private String limits;
		private String buildTime;
		private String startTime;
		private String endTime;
		private String rate;
		private String level;
		private String dataSource;
		/**
		 * The only non-text field, written and read last.
		 */
		private int option;

		public String getDetailTitel() {
			return detailTitel;
		}

		public void setDetailTitel(String detailTitel) {
			this.detailTitel = detailTitel;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

		public String getKeyWord() {
			return keyWord;
		}

		public void setKeyWord(String keyWord) {
			this.keyWord = keyWord;
		}

		public String getLimits() {
			return limits;
		}

		public void setLimits(String limits) {
			this.limits = limits;
		}

		public String getBuildTime() {
			return buildTime;
		}

		public void setBuildTime(String buildTime) {
			this.buildTime = buildTime;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getRate() {
			return rate;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getDataSource() {
			return dataSource;
		}

		public void setDataSource(String dataSource) {
			this.dataSource = dataSource;
		}

		public int getOption() {
			return option;
		}

		public void setOption(int option) {
			this.option = option;
		}

		@Override
		public int describeContents() {
			// Zero: no file descriptors are among the written fields.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Fields go out in a fixed order that createFromParcel reads back in exactly the same
			// order. A new field must be added at the same place in both, or every later value
			// lands in the wrong field.
			dest.writeString(detailTitel);
			dest.writeString(describe);
			dest.writeString(keyWord);
			dest.writeString(limits);
			dest.writeString(buildTime);
			dest.writeString(startTime);
			dest.writeString(endTime);
			dest.writeString(rate);
			dest.writeString(level);
			dest.writeString(dataSource);
			// Null strings survive the round trip, because writeString and readString carry null.
			dest.writeInt(option);
		}

		public static final Creator<ItemInfo> CREATOR = new Creator<ItemInfo>() {
			@Override
			public ItemInfo createFromParcel(Parcel source) {
				// Starts from the default constructor and sets the private fields directly, which
				// this anonymous class may do because it is nested inside ItemInfo.
				ItemInfo item = new ItemInfo();
				item.detailTitel = source.readString();
				item.describe = source.readString();
				item.keyWord = source.readString();
				item.limits = source.readString();
				item.buildTime = source.readString();
				item.startTime = source.readString();
				item.endTime = source.readString();
				item.rate = source.readString();
				item.level = source.readString();
				item.dataSource = source.readString();
				item.option = source.readInt();
				return item;
			}

			@Override
			public ItemInfo[] newArray(int size) {
				// The array factory Parcel uses when reading ItemInfo arrays.
				return new ItemInfo[size];
			}
		};
	}
}
