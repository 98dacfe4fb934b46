/*
 * Searches for "history" and checks that each result stands under its section header row, then
 * opens a category result.
 */
package org.zendatia.lectures.fragments;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zendatia.lectures.SignedIn;
import org.zendatia.lectures.stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void resultsStandUnderTheirHeadersAndOpen() throws Exception {
        Device device = SignedIn.device();
        device.command("tap btn_search");
        device.command("type edit_search history");
        device.command("tap btn_find");
        String screen = device.command("screen");
        // Headers take rows of their own, so the category result sits at row 1 and its subcategory
        // at row 2.
        assertTrue(screen, screen.contains("  row 0: Title Rome: a History of its Roads\n"
                + "  row 1: Category History\n  row 2: Ancient History\n"));
        // Tapping the category row opens History in CategoryFragment with its default type; its
        // list starts with the subcategory Ancient History.
        device.command("row 1");
        screen = device.command("screen");
        assertTrue(screen, screen.startsWith("== History (MainActivity)\nlist_view ListView\n  row 0: Ancient History\n"));
    }
}
