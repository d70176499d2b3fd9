/*
 * Declares an empty class, OrderInfoAct, with no fields, no methods and no Android base class.
 */
package com.zalvador.meteodata.activity;

public class OrderInfoAct {

}
