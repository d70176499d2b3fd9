/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalvador.meteodata.bean;

public class AppInit {
	
}
