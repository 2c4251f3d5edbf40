/*
 * Fetches book 4's page through OkhttpUtils from the local LibraryServer. It checks that
 * XMLUtils.getResult yields two copy rows and that getBookInformation gives a card starting with
 * title and author and holding the intro.
 */
package com.brivazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivazo.utils.OkhttpUtils;
import com.brivazo.utils.PathCollection;
import com.brivazo.utils.XMLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hot-book detail parse of a book page. */
@RunWith(RobolectricTestRunner.class)
public class XMLUtilsTest {

	@Test
	public void bookPageParsesCopiesAndCard() throws Exception {
		// Must run first, so BASE_URL below resolves to the local port.
		StandInLibrary.server();
		String page = OkhttpUtils.getInstence().getBookDetial(PathCollection.BASE_URL + "bookinfo.aspx?ctrlno=4");
		assertEquals(2, XMLUtils.getResult(page).size());
		String card = XMLUtils.getBookInformation(page);
		assertTrue(card, card.startsWith("算法导论 / Thomas H. Cormen") && card.contains("算法设计与分析的经典教材"));
	}
}
