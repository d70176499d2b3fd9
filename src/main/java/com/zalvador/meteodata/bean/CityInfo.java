/*
 * Holds a city's id and name with its province's id and name, all as strings; it is Serializable,
 * so instances can go through Java serialization.
 */
package com.zalvador.meteodata.bean;

import java.io.Serializable;

public class CityInfo implements Serializable {

	private String id;
	private String name;
	private String provinceId;
	private String provinceName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * A fixed serial version keeps serialized forms readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
}
