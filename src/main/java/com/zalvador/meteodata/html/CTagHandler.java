/*
 * Implements Html.TagHandler but ignores every tag, so unhandled tags add nothing.
 */
package com.zalvador.meteodata.html;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class CTagHandler implements Html.TagHandler {

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		
	}

}
