/*
 * Declares an empty class in this package with no members.
 */
package com.zalvador.meteodata.html;

public class Common {
}
