/*
 * Exercises the sticker-category table through DBHelper. Rows are keyed by category name: insert
 * adds a name once, and update replaces an existing row's fields or adds the row when the name is
 * new. A second helper reads the rows back in the order they were first stored.
 */
package ixdenor.selfiecamera.makeup.photoeditor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.model.Category;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    /**
     * Builds a category whose thumbnail URL is derived from its name, so the read-back check on
     * the last row can confirm the thumb column was stored.
     */
    private static Category.Data category(String name, String zip, boolean lock) {
        Category.Data data = new Category.Data();
        data.category_name = name;
        data.category_small_thumb = "https://stickers.example/" + name + ".png";
        data.category_zip_url = zip;
        data.is_lock = lock;
        return data;
    }

    @Test
    public void insertOrUpdateByCategoryAndReadBack() {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        dbHelper.insertCAT(category("Warm", "a.zip", false));
        dbHelper.insertCAT(category("Gold", "b.zip", true));
        // A name with a quote goes in as a value, not as SQL.
        dbHelper.insertCAT(category("Mom's", "c.zip", false));
        // Gold already exists, so its zip and lock flag are overwritten in place and its position
        // stays second.
        dbHelper.updateCategory(category("Gold", "b2.zip", false));
        // No row is named New yet, so the update adds it as the fourth row.
        dbHelper.updateCategory(category("New", "d.zip", true));
        // Warm is already stored, so this insert adds no second row; the count below stays at 4.
        dbHelper.insertCAT(category("Warm", "a.zip", false));

        // A separate helper over the same database proves the rows were written out, not just held
        // in memory.
        ArrayList<Category.Data> list = new DBHelper(RuntimeEnvironment.getApplication()).getCategory();
        assertEquals(4, list.size());
        assertEquals("Warm", list.get(0).getCategory_name());
        assertEquals("Gold", list.get(1).getCategory_name());
        assertEquals("b2.zip", list.get(1).getCategory_zip_url());
        assertFalse(list.get(1).getIs_lock());
        assertEquals("Mom's", list.get(2).getCategory_name());
        assertEquals("New", list.get(3).getCategory_name());
        assertTrue(list.get(3).getIs_lock());
        assertEquals("https://stickers.example/New.png", list.get(3).getCategory_small_thumb());
    }
}
