/*
 * Checks the FreshNews setters that parse text: the importance level, the |-separated newsanal,
 * and the id and type rules behind isValidNews.
 */
package com.selroto.finance.m1005.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FreshNewsTest {

    @Test
    public void levelNewsAnalAndValidityRules() {
        FreshNews news = new FreshNews();
        // The level is 0 until set, and an out-of-range text such as "4" also gives 0.
        assertEquals(0, news.getImportantLevel());
        news.setImportantLevel("3");
        assertEquals(3, news.getImportantLevel());
        news.setImportantLevel("4");
        assertEquals(0, news.getImportantLevel());

        // When all parts are empty, impactDuo stays null and the small-impact text is set; with
        // one non-empty part, the others become empty strings.
        news.setNewsAnal("||");
        assertNull(news.getImpactDuo());
        assertEquals("影响较小", news.getImpactJiaoxiao());
        news.setNewsAnal("up||");
        assertEquals("up", news.getImpactDuo());
        assertEquals("", news.getImpactZhong());
        assertEquals("", news.getImpactJiaoxiao());

        // An 18-character id with type 1 is valid; types 118 and 119 are not, and neither is a
        // 17-character id.
        news.setNewsId("202612161030000012");
        news.setNewsType("1");
        assertTrue(news.isValidNews());
        news.setNewsType("118");
        assertFalse(news.isValidNews());
        news.setNewsType("119");
        assertFalse(news.isValidNews());
        news.setNewsType("1");
        news.setNewsId("20261216103000001");
        assertFalse(news.isValidNews());
    }
}
