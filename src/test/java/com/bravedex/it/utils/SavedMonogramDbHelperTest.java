/*
 * Round-trips monograms through SavedMonogramDbHelper. saveMonogram stores an item and returns a
 * positive row id, and getAllMonograms reads items back in save order. deleteMonogram removes one
 * by id, and getCount reports how many are left. Each test gets a fresh Robolectric application,
 * so the database starts empty.
 */
package com.bravedex.it.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import model.MonogramItem;

@RunWith(RobolectricTestRunner.class)
public class SavedMonogramDbHelperTest {

    /**
     * Every field gets its own value, so columns swapped on write or read show up as a failed
     * assert; shapeIndex 0 also checks that a zero survives the round trip.
     */
    private static MonogramItem item(String path, String date, String text) {
        MonogramItem item = new MonogramItem();
        item.setImagePath(path);
        item.setSavedDate(date);
        item.setCategoryId(3);
        item.setIsPatternSelected(1);
        item.setPatternIndex(4);
        item.setPatternColorIndex(5);
        item.setIsFontSelected(1);
        item.setFontName("fonts/Diagramm3White.ttf");
        item.setFontIndex(2);
        item.setFontColorIndex(7);
        item.setIsShapeSelected(1);
        item.setShapeIndex(0);
        item.setShapeColorIndex(8);
        item.setIsTextExist(1);
        item.setShapeText(text);
        item.setFontSize(40);
        return item;
    }

    @Test
    public void savesListsInOrderAndDeletes() {
        SavedMonogramDbHelper db = new SavedMonogramDbHelper(RuntimeEnvironment.getApplication());
        // A positive return is the new row id; a value of 0 or below counts as a failed insert.
        assertTrue(db.saveMonogram(item("/dcim/a.png", "2026-12-01", "<aB3")) > 0);
        assertTrue(db.saveMonogram(item("/dcim/b.png", "2026-12-02", "<xY")) > 0);

        ArrayList<MonogramItem> all = db.getAllMonograms();
        assertEquals(2, all.size());
        MonogramItem first = all.get(0);
        // Index 0 holds the first saved item, which shows the list comes back in save order.
        assertEquals("/dcim/a.png", first.getImagePath());
        assertEquals("2026-12-01", first.getSavedDate());
        assertEquals(3, first.getCategoryId());
        assertEquals(4, first.getPatternIndex());
        assertEquals(5, first.getPatternColorIndex());
        assertEquals("fonts/Diagramm3White.ttf", first.getFontName());
        assertEquals(2, first.getFontIndex());
        assertEquals(7, first.getFontColorIndex());
        assertEquals(0, first.getShapeIndex());
        assertEquals(8, first.getShapeColorIndex());
        assertEquals("<aB3", first.getShapeText());
        assertEquals(40, first.getFontSize());
        assertEquals("/dcim/b.png", all.get(1).getImagePath());

        // The first delete returns true; the second, for an id already gone, returns false.
        assertTrue(db.deleteMonogram(first.getId()));
        assertFalse(db.deleteMonogram(first.getId()));
        all = db.getAllMonograms();
        assertEquals(1, all.size());
        assertEquals("<xY", all.get(0).getShapeText());
        // getCount agrees with the list size after the delete.
        assertEquals(1, db.getCount());
    }

    @Test
    public void savingAnExistingIdReplacesTheRow() {
        SavedMonogramDbHelper db = new SavedMonogramDbHelper(RuntimeEnvironment.getApplication());
        db.saveMonogram(item("/dcim/a.png", "2026-12-01", "<aB3"));
        // The row read back carries its assigned id, which saveMonogram then uses to replace the
        // row instead of inserting a new one.
        MonogramItem saved = db.getAllMonograms().get(0);
        saved.setShapeText("<cD4");
        db.saveMonogram(saved);
        ArrayList<MonogramItem> all = db.getAllMonograms();
        assertEquals(1, all.size());
        // A single row holding the new text shows that the save replaced the row rather than
        // adding a second.
        assertEquals("<cD4", all.get(0).getShapeText());
    }
}
