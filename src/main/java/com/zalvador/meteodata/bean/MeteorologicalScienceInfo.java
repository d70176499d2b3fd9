/*
 * Holds one science article: its title, body, date and image name, all strings stored as given;
 * the date is not parsed and the image is only a name.
 */
package com.zalvador.meteodata.bean;

public class MeteorologicalScienceInfo {

	private String title;
	private String content;
	private String date;
	private String imageName;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
