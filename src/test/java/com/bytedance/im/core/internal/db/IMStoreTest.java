/*
 * Checks the per-user SQLite store that IMDBHelper opens: a fresh schema, upgrades from older
 * versions, no store when there is no user, a transaction with no listener, and unread counting in
 * IMMsgDao. The env is built offline. The upgrade tests first write an old-version database at the
 * path the helper will open, then let getDatabase upgrade it to DB_VERSION.
 */
package com.bytedance.im.core.internal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.im.core.ImTestEnv;
import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.model.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IMStoreTest {

    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv(false);
    }

    @After
    public void tearDown() {
        env.close();
    }

    /**
     * Runs the query and collects the first column of each row into a set, so duplicates collapse.
     * The cursor is closed once all rows have been read.
     */
    private static Set<String> names(ISQLiteDatabase db, String sql) {
        Set<String> names = new HashSet<>();
        ICursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    @Test
    public void storeOpensAsTheUsersFileWithTheWholeSchema() {
        ISQLiteDatabase db = IMDBHelper.inst().getDatabase();

        assertEquals(IMDBHelper.DB_VERSION, db.getVersion());
        // The database file is named after the user id followed by "_im.db".
        assertTrue(db.getPath().endsWith(File.separator + ImTestEnv.SELF + "_im.db"));
        Set<String> tables = names(db, "SELECT name FROM sqlite_master WHERE type='table'");
        // Table names are listed as the schema spells them, "attchment" included.
        for (String table : new String[]{"conversation_list", "msg", "attchment", "participant", "conversation_core",
                "conversation_setting", "mention", "participant_read", "msg_property_new", "conversation_kv", "msg_kv",
                "fts_entity", "fts_group", "fts_msg"}) {
            assertTrue(table, tables.contains(table));
        }
        assertTrue(names(db, "SELECT name FROM sqlite_master WHERE type='index'").contains("USER_ID_INDEX"));
    }

    @Test
    public void olderStoreIsUpgradedStepByStep() {
        // Same path the helper opens. The file is built before the first getDatabase so the helper
        // finds an existing version 39 store.
        File file = RuntimeEnvironment.getApplication().getDatabasePath(ImTestEnv.SELF + "_im.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Version 39 has only two columns in conversation_setting. The upgrade must add the rest.
        old.execSQL("CREATE TABLE conversation_setting(conversation_id TEXT PRIMARY KEY, stick_top INTEGER)");
        old.setVersion(39);
        old.close();

        ISQLiteDatabase db = IMDBHelper.inst().getDatabase();

        assertEquals(IMDBHelper.DB_VERSION, db.getVersion());
        Set<String> columns = names(db, "SELECT name FROM pragma_table_info('conversation_setting')");
        assertTrue(columns.toString(), columns.contains("set_top_time") && columns.contains("set_favorite_time"));
        // Starting from version 39 creates no fts_msg table, while the next test shows that
        // starting from version 4 does.
        assertFalse(names(db, "SELECT name FROM sqlite_master WHERE type='table'").contains("fts_msg"));
    }

    @Test
    public void aStoreFromVersion4IsUpgradedToTheEnd() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(ImTestEnv.SELF + "_im.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A version 4 store with only four tables and a few columns each. Every later step must
        // run to reach DB_VERSION.
        old.execSQL("CREATE TABLE conversation_list(conversation_id TEXT PRIMARY KEY, member_count INTEGER, min_index BIGINT)");
        old.execSQL("CREATE TABLE msg(msg_uuid TEXT PRIMARY KEY, read_status INTEGER)");
        old.execSQL("CREATE TABLE attchment(msg_uuid TEXT NOT NULL)");
        old.execSQL("CREATE TABLE participant(conversation_id TEXT, user_id INTEGER)");
        old.setVersion(4);
        old.close();

        ISQLiteDatabase db = IMDBHelper.inst().getDatabase();

        assertEquals(IMDBHelper.DB_VERSION, db.getVersion());
        assertTrue(names(db, "SELECT name FROM pragma_table_info('conversation_list')").contains("is_in_box"));
        assertTrue(names(db, "SELECT name FROM pragma_table_info('attchment')").contains("upload_uri"));
        assertTrue(names(db, "SELECT name FROM sqlite_master WHERE type='table'").contains("fts_msg"));
    }

    @Test
    public void withoutAUserThereIsNoStore() {
        // A uid of 0 means no user. There is then no store, and the dao returns null instead of
        // throwing.
        env.uid = 0;

        assertNull(IMDBHelper.inst().getDatabase());
        assertNull(IMMsgDao.getMsgByUuid("any"));
    }

    /**
     * Every message goes into conversation "0:1:1:2", and index is used for both the index and the
     * order index.
     */
    private static Message message(String uuid, long sender, long index) {
        Message m = new Message();
        m.setUuid(uuid);
        m.setConversationId("0:1:1:2");
        m.setSender(sender);
        m.setIndex(index);
        m.setOrderIndex(index);
        return m;
    }

    @Test
    public void aTransactionBegunWithoutAListenerKeepsItsWrites() {
        ISQLiteDatabase db = IMDBHelper.inst().getDatabase();

        // A transaction begun with a null listener must still commit its writes once it is marked
        // successful.
        db.beginTransactionWithListener(null);
        IMMsgDao.insertMessage(message("t1", 2, 1));
        db.setTransactionSuccessful();
        db.endTransaction();

        assertNotNull(IMMsgDao.getMsgByUuid("t1"));
    }

    @Test
    public void unreadCountsOnlyOtherMembersMessagesAfterTheReadIndex() {
        IMMsgDao.insertMessage(message("m1", 2, 1));
        IMMsgDao.insertMessage(message("m2", ImTestEnv.SELF, 2));
        IMMsgDao.insertMessage(message("m3", 2, 3));
        Message deleted = message("m4", 2, 4);
        deleted.setDeleted(1);
        IMMsgDao.insertMessage(deleted);

        // m1 (user 2, index 1) and m3 (user 2, index 3) count. m2 is SELF's own and m4 is deleted,
        // so the result is 2. With read index 1 only m3 is after it, giving 1. With read index 3
        // none are, giving 0.
        assertEquals(2, IMMsgDao.computeUnreadMsgCount("0:1:1:2", 0, Long.MAX_VALUE, ImTestEnv.SELF));
        assertEquals(1, IMMsgDao.computeUnreadMsgCount("0:1:1:2", 1, Long.MAX_VALUE, ImTestEnv.SELF));
        assertEquals(0, IMMsgDao.computeUnreadMsgCount("0:1:1:2", 3, Long.MAX_VALUE, ImTestEnv.SELF));
        assertNotNull(IMMsgDao.getMsgByUuid("m3"));
        // The last message is m3, because the later m4 is deleted.
        assertEquals("m3", IMMsgDao.getLastMsg("0:1:1:2").getUuid());
    }
}
