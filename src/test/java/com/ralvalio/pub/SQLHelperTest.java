/*
 * Checks that Common.SqlHelper writes rows with bound arguments and reads them back through a
 * query with a string argument.
 */
package com.ralvalio.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ralvalio.AppTestBase;

import org.junit.Test;

public class SQLHelperTest extends AppTestBase {
    @Test
    public void rowsWrittenByTheMainScreensDatabaseAreReadBack() {
        // The test relies on the main screen having set up Common.SqlHelper and its
        // locdata_history table, so it must open first.
        openMain();
        Common.SqlHelper.WriteSQL("INSERT INTO locdata_history (loc_type, loc_lng, loc_lat) VALUES (?, ?, ?)",
                new Object[] {1, 117.2, 31.8});
        Common.SqlHelper.WriteSQL("INSERT INTO locdata_history (loc_type, loc_lng, loc_lat) VALUES (?, ?, ?)",
                new Object[] {2, 117.3, 31.9});
        // The argument "1" selects both rows, and ORDER BY makes type 1 come first; sync_status
        // was never inserted, so the 0 it reads comes from the column's default.
        Cursor cursor = Common.SqlHelper.ReadSQL(
                "SELECT loc_type, loc_lat, sync_status FROM locdata_history WHERE loc_type >= ? ORDER BY loc_type",
                new String[] {"1"});
        assertTrue(cursor.moveToNext());
        assertEquals(1, cursor.getInt(0));
        assertEquals(31.8, cursor.getDouble(1), 0);
        assertEquals(0, cursor.getInt(2));
        assertTrue(cursor.moveToNext());
        assertEquals(2, cursor.getInt(0));
        assertEquals(31.9, cursor.getDouble(1), 0);
        assertEquals(0, cursor.getInt(2));
        assertFalse(cursor.moveToNext());
        cursor.close();
    }
}
