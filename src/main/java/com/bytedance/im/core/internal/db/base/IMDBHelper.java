/*
 * Keeps one SQLite database per logged-in user for the IM layer, and handles its schema. The file
 * name comes from the bridge's uid, plus the app id when multi-app mode is on, and a prefix when
 * running outside the main process. getOpenHelper lazily builds a WCDB helper (with an optional
 * password) or a plain SQLite helper at DB_VERSION, and swaps it when the derived name changes.
 * onCreate, onUpgrade and onDowngrade take a database handle and build the current tables and
 * indexes, apply cumulative per-version migrations, or trigger client recovery. Static close
 * helpers and a placeholder builder serve the DAOs that run queries.
 */
package com.bytedance.im.core.internal.db.base;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.db.IMAttachmentDao;
import com.bytedance.im.core.internal.db.IMConversationCoreDao;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMConversationKvDao;
import com.bytedance.im.core.internal.db.IMConversationMemberDao;
import com.bytedance.im.core.internal.db.IMConversationMemberReadDao;
import com.bytedance.im.core.internal.db.IMConversationSettingDao;
import com.bytedance.im.core.internal.db.IMMentionDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.db.IMMsgKvDao;
import com.bytedance.im.core.internal.db.IMMsgPropertyDao;
import com.bytedance.im.core.internal.db.fts.IMFTSEntityDao;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteStatement;
import com.bytedance.im.core.internal.db.wrapper.delegate.IOpenHelper;
import com.bytedance.im.core.internal.db.wrapper.delegate.LocalSQLiteOpenHelper;
import com.bytedance.im.core.internal.db.wrapper.delegate.LocalWcdbOpenHelper;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.metric.TeaEventMonitorBuilder;
import com.bytedance.im.core.report.IMPerfMonitor;
import com.bytedance.im.core.search.FTSSearchGroupHelper;
import com.bytedance.im.core.search.FTSSearchMsgHelper;

import java.io.File;

public class IMDBHelper {
    /**
     * Lazily created singleton; volatile so the double-checked locking in inst() publishes a fully
     * built instance.
     */
    private static volatile IMDBHelper sInstance;
    /**
     * Name of the database the current helper was opened for. It is set in createOpenHelper and
     * compared in getOpenHelper to detect a user or process change.
     */
    private String mDBName;
    private IOpenHelper mOpenHelper;
    private static final String TAG = "IMDBHelper ";

    /**
     * Schema version handed to every helper; onUpgrade's highest step (oldVersion < 40) brings
     * older files up to this value.
     */
    public static final int DB_VERSION = 40;
    public static final int DB_IM_SEARCH = 33;
    public static final int DB_IM_SEARCH_WITH_CHAT_HISTORY = 38;
    /**
     * Same value as DB_VERSION; it matches the last onUpgrade step, which adds the set-top and
     * set-favorite time columns to conversation_setting.
     */
    public static final int DB_ADD_SET_TOP_TIME_IN_CONVERSATION = 40;

    private IMDBHelper() {
    }

    private static final int DB_VERSION_RECENT_LINK = 30;

    /**
     * Returns null when no helper can be built, for example while the uid is not positive, so
     * callers must check the result.
     */
    public ISQLiteDatabase getDatabase() {
        IOpenHelper openHelper = getOpenHelper();
        return openHelper == null ? null : openHelper.getIWritableDatabase();
    }

    /**
     * Double-checked locking: only the first callers pay for the monitor, and the inner check
     * stops two racing threads from each building an instance.
     */
    public static IMDBHelper inst() {
        if (sInstance == null) {
            synchronized (IMDBHelper.class) {
                if (sInstance == null) {
                    sInstance = new IMDBHelper();
                }
            }
        }
        return sInstance;
    }


    /**
     * Synchronized with getOpenHelper, so a helper cannot be handed out while it is being closed.
     * Clearing both fields makes the next getOpenHelper derive the name from the current uid and
     * open a fresh helper.
     */
    public synchronized void resetDBName() {
        IMLog.i(TAG + "resetDBName");
        if (mOpenHelper != null) {
            mOpenHelper.close();
        }
        mOpenHelper = null;
        mDBName = null;
    }

    /**
     * Closes the helper, then removes both the plain file and its "encrypted_" counterpart for the
     * current name. A later getOpenHelper then recreates the schema through onCreate.
     */
    public void deleteDatabase() {
        IMLog.i(TAG + "deleteDatabase" + " start");
        if (mOpenHelper != null) {
            mOpenHelper.close();
        }
        IMClient.inst().getContext().deleteDatabase(mDBName);

        IMClient.inst().getContext().deleteDatabase("encrypted_" + mDBName);
        mOpenHelper = null;
        IMLog.i(TAG + "deleteDatabase" + " end");
    }

    /**
     * Reports only the plain database file, converted to KB by CommonUtil. It returns 0 when the
     * file is absent, is not a regular file, or lookup throws.
     */
    public long getDBFileSize() {
        try {
            File dbf = IMClient.inst().getContext().getDatabasePath(mDBName);
            if (dbf != null && dbf.exists() && dbf.isFile()) {
                return CommonUtil.convertToKB(dbf.length());
            }
        } catch (Exception e) {
            IMLog.e(TAG + "getDBSize", e);
            IMMonitor.monitorException(e);
        }
        return 0;
    }


    /**
     * Three cases: no helper yet, so create one; same name, so reuse it; different name, for
     * example after the uid changed, so close the old one and open a new one. Synchronized so
     * concurrent callers never create two helpers.
     */
    public synchronized IOpenHelper getOpenHelper() {
        String dbName = getDBName();
        // An empty name means getDBName rejected the uid; no database is opened for a logged-out
        // state.
        if (TextUtils.isEmpty(dbName)) {
            IMLog.e(TAG + "getOpenHelper" + ", db name invalid");
            return null;
        }
        try {
            if (mOpenHelper == null) {
                IMLog.i(TAG + "getOpenHelper" + ", create new:" + dbName);
                // Assigns and returns in one step, so this branch skips the shared return below.
                return mOpenHelper = createOpenHelper(dbName);
            } else if (dbName.equals(mDBName)) {
//                同一个库，复用已有的helper
                return mOpenHelper;
            } else {
                IMLog.i(TAG + "getOpenHelper" + ", close previous:" + mDBName + ", create new:" + dbName);
                mOpenHelper.close();
                mOpenHelper = createOpenHelper(dbName);
            }

        } catch (Exception e) {
            IMLog.e(TAG + "getOpenHelper", e);
        }
        return mOpenHelper;

    }

    /**
     * Builds the file name from the bridge. For example, uid 123 gives "123_im.db"; with
     * openMultiAppId and app id 7 it gives "123_aid7_im.db"; in a non-main process that becomes
     * "sub_123_aid7_im.db". Separate names keep processes and users from sharing one file.
     */
    private static String getDBName() {
        long sUid = IMClient.inst().getBridge().getUid();
        // Zero or negative uids mean no signed-in user, so null is returned and getOpenHelper
        // refuses to open anything.
        if (sUid <= 0) {
            IMLog.i(TAG + "getDBName" + ", uid invalid: " + sUid);
            return null;
        }
        String dbName = sUid + "_im.db";
        if (IMClient.inst().getOptions().openMultiAppId) {
            dbName = sUid + "_aid" + IMClient.inst().getBridge().getAppId() + "_im.db";
        }
        if (!IMClient.inst().getBridge().isMainProcess()) {
            dbName = "sub_" + dbName;
        }
        return dbName;
    }

    /**
     * Null-tolerant close; failures are logged and reported instead of thrown, so it can sit in
     * finally blocks.
     */
    public static void close(ICursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                IMLog.e("close cursor", e);
                IMMonitor.monitorException(e);
            }

        }
    }

    public static void close(ISQLiteDatabase db) {
        if (db != null) {
            try {
                // Ends any transaction still open before close, so the connection is not closed in
                // the middle of one.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            } catch (Exception e) {
                IMLog.e(TAG + "close db", e);
                IMMonitor.monitorException(e);
            }
        }

    }

    /**
     * Produces a comma-separated list of SQL "?" placeholders for IN clauses. For example, 3 gives
     * "?,?,?", and 0 or a negative count gives an empty string.
     */
    public static String getBinderContent(int nums) {
        StringBuilder sb = new StringBuilder();
        // The separator is skipped after the last index, so no trailing comma is emitted.
        for (int i = 0; i <= nums - 1; i++) {
            sb.append("?");
            if (i != nums - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static void close(ISQLiteStatement sqLiteStatement) {
        if (sqLiteStatement != null) {
            try {
                sqLiteStatement.close();
            } catch (Exception e) {
                IMLog.e("close sqLiteStatement", e);
                IMMonitor.monitorException(e);
            }

        }
    }

    /**
     * Runs every index statement from the msg, participant, conversation-kv, msg-kv and attachment
     * DAOs. It must run after their tables exist, which is why onCreate calls it last among the
     * table steps.
     */
    private void createIndex(ISQLiteDatabase db) {
        String[] indexCreators = IMMsgDao.getIndexCreator();
        for (String creator : indexCreators) {
            db.execSQL(creator);
        }
        String[] participantIndexCreators = IMConversationMemberDao.getIndexCreator();
        for (String creator : participantIndexCreators) {
            db.execSQL(creator);
        }
        db.execSQL(IMConversationKvDao.getIndexCreator());
        String[] msgKvIndexCreator = IMMsgKvDao.getIndexCreator();
        for (String indexCreator : msgKvIndexCreator) {
            db.execSQL(indexCreator);
        }
        db.execSQL(IMAttachmentDao.getIndexCreator());
    }

    /**
     * Sets mDBName before building the helper, so the next getOpenHelper call sees a matching name
     * and reuses the helper. The bridge's doDBProxy hook runs first, before any helper is
     * constructed.
     */
    private IOpenHelper createOpenHelper(String dbName) {
        IMLog.i(TAG + "createOpenHelper" + ", dbName:" + dbName);
        IMClient.inst().getBridge().doDBProxy();
        mDBName = dbName;
        Context context = IMClient.inst().getContext();
        IOpenHelper helper;
        if (IMClient.inst().getOptions().enableWCDB) {
            String pwd = IMClient.inst().getOptions().passWord;
            byte[] passWord = null;
            // An empty password keeps passWord null and selects the WCDB constructor without a
            // key. Otherwise the string's bytes are taken with the platform default charset.
            if (!TextUtils.isEmpty(pwd)) {
                passWord = pwd.getBytes();
            }
            helper = TextUtils.isEmpty(pwd) ? new LocalWcdbOpenHelper(context, mDBName, null, DB_VERSION) : new LocalWcdbOpenHelper(context, mDBName, passWord, null, DB_VERSION);
        } else {
            helper = new LocalSQLiteOpenHelper(context, mDBName, null, DB_VERSION);
        }
        return helper;
    }

    /**
     * Builds the full current schema in one pass for a new file: all tables, then the FTS entity
     * table, then indexes, then the FTS search helpers' own structures.
     */
    public void onCreate(ISQLiteDatabase db) {
        IMLog.i(TAG + "onCreate" + "");

        db.execSQL(IMConversationDao.getCreator());
        db.execSQL(IMMsgDao.getCreator());
        db.execSQL(IMAttachmentDao.getCreator());
        db.execSQL(IMConversationMemberDao.getCreator());
        db.execSQL(IMConversationCoreDao.getCreator());
        db.execSQL(IMConversationSettingDao.getCreator());
        IMFTSEntityDao.createTable(db);
        db.execSQL(IMMentionDao.getCreator());
        db.execSQL(IMConversationMemberReadDao.getCreator());
        db.execSQL(IMMsgPropertyDao.getCreator());
        db.execSQL(IMConversationKvDao.getCreator());
        db.execSQL(IMMsgKvDao.getCreator());
        createIndex(db);
        FTSSearchGroupHelper.getInstance().onCreate(db);
        FTSSearchMsgHelper.getInstance().onCreate(db);
    }

    /**
     * No schema rollback is attempted: the event is logged and sent to the perf monitor, and
     * client recovery is requested.
     */
    public void onDowngrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
        IMLog.i(TAG + "onDowngrade" + ", oldVersion:" + oldVersion + ",newVersion:" + newVersion + ", mDBName:" + mDBName);
        IMPerfMonitor.monitorDBDowngrade(oldVersion, newVersion);
        IMClient.inst().recover(true);
    }

    /**
     * Each step is guarded by a threshold on oldVersion, so an upgrade from any older version runs
     * every later step in ascending order. For example, oldVersion 33 runs the steps for < 34, <
     * 35, < 36, < 37, < 39 and < 40. New steps must keep that order and a guard tied to the
     * version they introduce.
     */
    public void onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            IMLog.i(TAG + "onUpgrade" + ", oldVersion:" + oldVersion + ", newVersion:" + newVersion);
            if (oldVersion == 1) {
                db.execSQL("alter table conversation_list add column member_count integer");
            }
            // The < = 2 and < = 3 steps also run for oldVersion 1, so version 1 gets member_count
            // here plus the columns added by every later step.
            if (oldVersion <= 2) {
                db.execSQL("alter table msg add column read_status integer");
            }
            if (oldVersion <= 3) {
                db.execSQL("alter table conversation_list add column min_index bigint");
            }
            // Below version 5 these two tables did not exist and are created from their current
            // creators. This is why later steps that alter conversation_core or
            // conversation_setting are skipped when oldVersion is 4 or less.
            if (oldVersion <= 4) {
                db.execSQL(IMConversationCoreDao.getCreator());
                db.execSQL(IMConversationSettingDao.getCreator());
            } else if (oldVersion == 5) {
//                fav歌入表在版本4，直接判断5添加
                db.execSQL("alter table conversation_setting add column favor integer");
            }
            if (oldVersion <= 6) {
                db.execSQL("alter table attchment add column display_type text");
                db.execSQL("alter table attchment add column mime_type text");
            }
            if (oldVersion <= 7) {
                IMFTSEntityDao.createTable(db);
            }
            if (oldVersion < 9) {
                db.execSQL(IMMentionDao.getCreator());
            }
//            安全uid升级
            if (oldVersion < 10) {
                db.execSQL("alter table participant add column sec_uid text");
            }

            if (oldVersion < 11) {
                db.execSQL("alter table conversation_list add column status integer");
                db.execSQL("alter table conversation_list add column participant text");
//                只对已有的conversation_core表补列
                if (oldVersion > 4) {
                    db.execSQL("alter table conversation_core add column owner_id integer default -1");
                    db.execSQL("alter table conversation_core add column sec_owner text");
                }
            }
            if (oldVersion < 13) {
                db.execSQL("alter table msg add column sec_sender text");
            }
            if (oldVersion < 14) {
                db.execSQL("alter table msg add column property_list text");
            }
            if (oldVersion < 15) {
                // IF NOT EXISTS keeps this step from failing when the table is already there.
                db.execSQL("CREATE TABLE IF NOT EXISTS participant_read" +
                        "(user_id INTEGER NOT NULL," +
                        "conversation_id TEXT," +
                        "min_index INTEGER," +
                        "read_index INTEGER," +
                        "read_order INTEGER)");
            }
            if (oldVersion < 16) {
                db.execSQL("alter table conversation_list add column last_msg_order_index bigint");
            }
            if (oldVersion < 17) {
                db.execSQL("CREATE TABLE IF NOT EXISTS msg_property_new" +
                        "(msg_uuid TEXT," +
                        "conversation_id TEXT NOT NULL," +
                        "key TEXT," +
                        "idempotent_id TEXT," +
                        "sender INTEGER," +
                        "sender_sec TEXT," +
                        "create_time INTEGER," +
                        "value TEXT," +
                        "deleted INTEGER," +
                        "version INTEGER," +
                        "status INTEGER," +
                        "PRIMARY KEY(msg_uuid,key,idempotent_id))");
            }
            if (oldVersion < 18) {
                db.execSQL("alter table participant add column silent integer default 0");
                db.execSQL("alter table participant add column silent_time integer default 0");
                if (oldVersion > 4) {
                    db.execSQL("alter table conversation_core add column silent integer default 0");
                    db.execSQL("alter table conversation_core add column silent_normal_only integer default 0");
                }
            }
            if (oldVersion < 19) {
                db.execSQL("alter table conversation_list add column " + IMConversationDao.DBConversationColumn.COLUMN_STRANGER.key + " " + IMConversationDao.DBConversationColumn.COLUMN_STRANGER.type);
            }
            if (oldVersion < 20) {
                // Replaces the sender index with lookups by message id and by participant
                // conversation id.
                db.execSQL("drop index if exists SENDER_INDEX");
                db.execSQL("create index MSG_UUID_INDEX on msg(" + IMMsgDao.DBMsgColumn.COLUMN_MSG_ID.key + ")");
                db.execSQL("create index MEMBER_CONVERSATION_INDEX on participant(" + IMConversationMemberDao.DBParticipantColumn.COLUMN_CONVERSATION_ID.key + ")");
            }
            if (oldVersion < 21) {
                db.execSQL("alter table conversation_list add column " + IMConversationDao.DBConversationColumn.COLUMN_SORT_ORDER.key + " integer default -1");
            }
            // The V2 index and badge columns and the conversation key-value table and index are
            // introduced together in one step.
            if (oldVersion < 30) {
                db.execSQL("alter table conversation_list add column " + IMConversationDao.DBConversationColumn.COLUMN_MIN_INDEX_V2.key + " " + IMConversationDao.DBConversationColumn.COLUMN_MIN_INDEX_V2.type);
                db.execSQL("alter table conversation_list add column " + IMConversationDao.DBConversationColumn.COLUMN_MAX_INDEX_V2.key + " " + IMConversationDao.DBConversationColumn.COLUMN_MAX_INDEX_V2.type);
                db.execSQL("alter table conversation_list add column " + IMConversationDao.DBConversationColumn.COLUMN_READ_INDEX_V2.key + " " + IMConversationDao.DBConversationColumn.COLUMN_READ_INDEX_V2.type);
                db.execSQL("alter table conversation_list add column " + IMConversationDao.DBConversationColumn.COLUMN_BADGE_COUNT.key + " " + IMConversationDao.DBConversationColumn.COLUMN_BADGE_COUNT.type);
                db.execSQL("alter table conversation_list add column " + IMConversationDao.DBConversationColumn.COLUMN_READ_BADGE_COUNT.key + " " + IMConversationDao.DBConversationColumn.COLUMN_READ_BADGE_COUNT.type);
                db.execSQL("alter table msg add column "+ IMMsgDao.DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION_V2.key + " " + IMMsgDao.DBMsgColumn.COLUMN_INDEX_IN_CONVERSATION_V2.type);
                db.execSQL(IMConversationKvDao.getCreator());
                db.execSQL(IMConversationKvDao.getIndexCreator());
            }
            if (oldVersion < 32) {
                db.execSQL(IMMsgKvDao.getCreator());
                String[] msgKvIndexCreator = IMMsgKvDao.getIndexCreator();
                for (String indexCreator : msgKvIndexCreator) {
                    db.execSQL(indexCreator);
                }
            }
            // The lower bound skips files that were on version 4 or below, whose conversation_core
            // table came from the current creator.
            if (oldVersion < 34 && oldVersion > 4) {
                db.execSQL("alter table conversation_core add column " + IMConversationCoreDao.DBConversationCoreColumn.COLUMN_MODE.key + " " + IMConversationCoreDao.DBConversationCoreColumn.COLUMN_MODE.type);
            }
            if (oldVersion < 35) {
                db.execSQL("alter table conversation_list add column " + IMConversationDao.DBConversationColumn.COLUMN_IS_IN_BOX.key + " " + IMConversationDao.DBConversationColumn.COLUMN_IS_IN_BOX.type);
            }
            if (oldVersion < 36) {
                db.execSQL("create index USER_ID_INDEX on participant(" + IMConversationMemberDao.DBParticipantColumn.COLUMN_USER_ID.key + ")");
            }
            if (oldVersion < 37) {
                db.execSQL(IMAttachmentDao.getIndexCreator());
                db.execSQL("alter table msg add column " + IMMsgDao.DBMsgColumn.COLUMN_TABLE_FLAG.key + " " + IMMsgDao.DBMsgColumn.COLUMN_TABLE_FLAG.type);
            }
            if (oldVersion < 39) {
                db.execSQL("alter table attchment add column " + IMAttachmentDao.DBAttachmentColumn.COLUMN_UPLOAD_URI.key + " " + IMAttachmentDao.DBAttachmentColumn.COLUMN_UPLOAD_URI.type);
            }
            // Same lower bound as the other conversation_setting changes, because that table was
            // built fresh for oldVersion 4 and below.
            if (oldVersion < 40 && oldVersion > 4) {
                db.execSQL("alter table conversation_setting add column "
                        + IMConversationSettingDao.DBConversationSettingColumn.COLUMN_SET_TOP_TIME.key
                        + " " + IMConversationSettingDao.DBConversationSettingColumn.COLUMN_SET_TOP_TIME.type);
                db.execSQL("alter table conversation_setting add column "
                        + IMConversationSettingDao.DBConversationSettingColumn.COLUMN_SET_FAVORITE_TIME.key
                        + " " + IMConversationSettingDao.DBConversationSettingColumn.COLUMN_SET_FAVORITE_TIME.type);
            }
            // The FTS helpers get their own version-aware migration; it runs only if every step
            // above succeeded, since any exception jumps to the catch.
            FTSSearchGroupHelper.getInstance().onUpdate(db, oldVersion, newVersion);
            FTSSearchMsgHelper.getInstance().onUpdate(db, oldVersion, newVersion);

        } catch (Exception e) {
            e.printStackTrace();
            //做了某些异常的上报
            IMClient.inst().recover(true);
            IMMonitor.monitorException(e);
            TeaEventMonitorBuilder.newBuilder().event("imsdk_db_update_err")
                    .appendParam("old_version", oldVersion)
                    .appendParam("new_version", newVersion)
                    .appendParam("error_stack", e).monitor();
        }
    }

}
