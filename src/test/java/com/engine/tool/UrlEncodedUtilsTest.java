/*
 * Checks UrlEncodedUtils.getUrlParams: an empty string gives null, and a link with no query or
 * with a second ? gives an empty map.
 */
package com.engine.tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** UrlEncodedUtils' reading of a link's parameters. */
@RunWith(RobolectricTestRunner.class)
public class UrlEncodedUtilsTest {

    @Test
    public void paramsOfALink() {
        // The empty piece from &&, y with an empty value and z with a second = give no entry; x
        // ends as 3, from the later pair.
        Map<String, String> params = UrlEncodedUtils.getUrlParams("http://a.example/p?wezeit_jump=2&&x=%20&y=&z=1=2&x=3");
        assertEquals(Map.of("wezeit_jump", "2", "x", "3"), params);
        assertTrue(UrlEncodedUtils.getUrlParams("http://a.example/p").isEmpty());
        assertTrue(UrlEncodedUtils.getUrlParams("http://a.example/p?a=1?b=2").isEmpty());
        assertNull(UrlEncodedUtils.getUrlParams(""));
    }

}
