/*
 * Holds one constant: the name string of the app's custom permission.
 */
package com.zalvador.meteodata;

public final class Manifest {
    public static final class permission {
        public static final String meteodata="getui.permission.GetuiService.com.zalvador.meteodata";
    }
}
