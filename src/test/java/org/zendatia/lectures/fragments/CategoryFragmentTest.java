/*
 * Walks the category lists from Home, Explore and a nested category, and compares the rendered
 * screen text. It also checks back navigation and the number of loading dialogs shown while lists
 * load.
 */
package org.zendatia.lectures.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zendatia.lectures.SignedIn;
import org.zendatia.lectures.stubs.Device;

import dmax.dialog.SpotsDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /**
     * Builds the exact screen prefix and compares with startsWith, so the rows must be first, in
     * order, with nothing between them. For the title "Home" and the row "Audios" the expected
     * text begins "== Home (MainActivity)\nlist_view ListView\n  row 0: Audios\n".
     */
    private static void assertList(Device device, String title, String... rows) throws Exception {
        String screen = device.command("screen");
        StringBuilder expected = new StringBuilder("list_view ListView\n");
        for (int i = 0; i < rows.length; i++) expected.append("  row ").append(i).append(": ").append(rows[i]).append('\n');
        assertTrue(screen, screen.startsWith("== " + title + " (MainActivity)\n" + expected));
    }

    @Test
    public void homeRowsOpenTheirLists() throws Exception {
        Device device = SignedIn.device();
        assertList(device, "Home", "Audios", "Videos", "What's new", "Admin Pick");
        device.command("row 0");
        assertList(device, "Audios", "History", "Philosophy");
        device.command("back");
        device.command("row 1");
        assertList(device, "Videos", "Science");
        device.command("back");
        device.command("row 2");
        assertList(device, "What's new", "The Middle Ages", "Reading Plato", "The Moons of Jupiter");
        device.command("back");
        device.command("row 3");
        assertList(device, "Admin Pick", "The Industrial Revolution", "Reading Plato", "How Stars Burn");
    }

    @Test
    public void exploreListsEveryTopCategory() throws Exception {
        Device device = SignedIn.device();
        // Explore lists every top category, whatever tab is showing.
        device.command("tap btn_explore");
        assertList(device, "Explore", "History", "Philosophy", "Science");
    }

    @Test
    public void categoryListsSubCategoriesFirstAndBackReturns() throws Exception {
        Device device = SignedIn.device();
        device.command("row 0");
        device.command("row 0");
        // Subcategories come before lectures in a category's list.
        assertList(device, "History", "Ancient History", "The Middle Ages", "The Industrial Revolution");
        // No dialog is left open once loading is done.
        assertNull(Device.dialog());
        int loadingDialogs = 0;
        for (Object dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof SpotsDialog) loadingDialogs++;
        assertEquals(2, loadingDialogs);   // one for Audios, one for History's two requests
        device.command("back");
        assertList(device, "Audios", "History", "Philosophy");
    }
}
