/*
 * Checks that L.getString returns the stored UiString value only when the "localeEnabled" setting
 * is on and the stored value is not empty. In every other case it falls back to the bundled
 * resource text. With resource id 0 and no stored value, the result is an empty string.
 */
package com.dralatix.quickstart.localization;

import static org.junit.Assert.assertEquals;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.UiString;
import com.dralatix.walmart.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LTest {

	@Test
	public void storedTextsOnlyWithLocalesOnAndNotEmpty() throws Exception {
		Rows.insert(ActiveRecord.DEFAULT_DB, UiString.TABLE_NAME,
				"{uiStringId:'1', key:'LABEL_ACCEPTED', value:'Angenommen', qmActive:1}",
				"{uiStringId:'2', key:'LABEL_PENDING', value:'', qmActive:1}");
		assertEquals("Accepted", L.getString(Globals.context, L.LABEL_ACCEPTED, R.string.LABEL_ACCEPTED));

		Globals.settings.put("localeEnabled", true);
		assertEquals("Angenommen", L.getString(Globals.context, L.LABEL_ACCEPTED, R.string.LABEL_ACCEPTED));
		assertEquals("Pending", L.getString(Globals.context, L.LABEL_PENDING, R.string.LABEL_PENDING));
		assertEquals("Declined", L.getString(Globals.context, L.LABEL_DECLINED, R.string.LABEL_DECLINED));
		assertEquals("", L.getString(Globals.context, L.LABEL_DECLINED, 0));
	}
}
