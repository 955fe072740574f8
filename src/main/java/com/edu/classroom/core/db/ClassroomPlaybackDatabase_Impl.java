/*
 * Room database for playback storage. It creates, drops and validates three tables (playback info,
 * messages and board packets) and gives out one lazily built DAO for each. createOpenHelper plugs
 * a RoomOpenHelper delegate into the configured SupportSQLiteOpenHelper factory, so every create,
 * validate and open event passes through that delegate. On open, the delegate stores the handle
 * and starts the invalidation tracker, which watches the same three tables. clearAllTables empties
 * all three in one transaction. Each DAO accessor locks on this instance, so threads calling at
 * the same time get the same object.
 */
package com.edu.classroom.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.edu.classroom.board.repo.remote.service.BoardService;
import com.edu.classroom.board.repo.remote.service.RoomBoardDao;
import com.edu.classroom.message.repo.dao.MessageDao;
import com.edu.classroom.message.repo.dao.MessageDaoImpl;
import com.edu.classroom.message.repo.dao.PlaybackInfoDao;
import com.edu.classroom.message.repo.dao.PlaybackInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomPlaybackDatabase_Impl extends ClassroomPlaybackDatabase {
  // Built on first use. It is volatile so the unlocked first read in playbackInfoDao sees a fully
  // constructed DAO that was published under the lock.
  private volatile PlaybackInfoDao playbackInfoDaoInstance;

  // Same lazy, volatile pattern, used by messageDao.
  private volatile MessageDao messageDaoInstance;

  // Same lazy, volatile pattern, used by getService; the object it holds is a RoomBoardDao.
  private volatile BoardService boardDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. Room compares this number with the version stored in
    // the file to decide whether to create, migrate or simply open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration and clears FTS sync triggers. None of the three tables here
        // are FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key (room_id, user_id) allows one playback row per user per room, so
        // inserting the same pair again conflicts instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_playback_info` (`room_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `room_message_url` TEXT NOT NULL, `self_message_url` TEXT NOT NULL, `last_access_time` INTEGER NOT NULL, `last_play_position` INTEGER NOT NULL, `room_message_downloaded` INTEGER NOT NULL, `self_message_downloaded` INTEGER NOT NULL, PRIMARY KEY(`room_id`, `user_id`))");
        // msg_id alone is the key, so two messages with the same id collide even when their
        // room_id differs. user_id is the only nullable column in the whole schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_message` (`msg_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `send_timestamp` INTEGER NOT NULL, `room_id` TEXT NOT NULL, `payload` BLOB NOT NULL, `user_id` TEXT, PRIMARY KEY(`msg_id`))");
        // Board rows are keyed by (board_id, packet_id, operator). room_id is stored but is not
        // part of the key, so the same packet id from two operators gives two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_board` (`room_id` TEXT NOT NULL, `board_id` TEXT NOT NULL, `packet_id` INTEGER NOT NULL, `operator` TEXT NOT NULL, `data` BLOB NOT NULL, PRIMARY KEY(`board_id`, `packet_id`, `operator`))");
        // room_master_table keeps the schema identity hash in a single row at the fixed id 42.
        // INSERT OR REPLACE keeps it at one row, and on later opens RoomOpenHelper compares it
        // with the hash passed to its constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '65443898602868a20d17140d1e5f075f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables and leaves room_master_table. Registered
        // onDestructiveMigration callbacks then run on the emptied database.
        _db.execSQL("DROP TABLE IF EXISTS `tb_playback_info`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_message`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_board`");
        // mCallbacks may be null, so each callback loop in this delegate is guarded before it
        // iterates.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker initialised before the registered
        // onOpen callbacks run, so those callbacks see a database whose tracker is already set up.
        mDatabase = _db;
        ClassroomPlaybackDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Room calls this after createAllTables on a newly created file, so callbacks here can
        // rely on the three tables existing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with the live table. The first
        // mismatch returns failure naming the table, its entity class and both shapes, and the
        // tables after it are not checked.
        final HashMap<String, TableInfo.Column> _columnsTbPlaybackInfo = new HashMap<String, TableInfo.Column>(8);
        // The fourth argument is the column's position in the primary key, with 0 meaning not in
        // the key. room_id is 1 and user_id is 2, matching PRIMARY KEY(room_id, user_id).
        _columnsTbPlaybackInfo.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaybackInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaybackInfo.put("room_message_url", new TableInfo.Column("room_message_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaybackInfo.put("self_message_url", new TableInfo.Column("self_message_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaybackInfo.put("last_access_time", new TableInfo.Column("last_access_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaybackInfo.put("last_play_position", new TableInfo.Column("last_play_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaybackInfo.put("room_message_downloaded", new TableInfo.Column("room_message_downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaybackInfo.put("self_message_downloaded", new TableInfo.Column("self_message_downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbPlaybackInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbPlaybackInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbPlaybackInfo = new TableInfo("tb_playback_info", _columnsTbPlaybackInfo, _foreignKeysTbPlaybackInfo, _indicesTbPlaybackInfo);
        // TableInfo.read takes the columns, foreign keys and indices from the file itself, so an
        // extra, retyped or re-keyed column makes equals fail.
        final TableInfo _existingTbPlaybackInfo = TableInfo.read(_db, "tb_playback_info");
        if (! _infoTbPlaybackInfo.equals(_existingTbPlaybackInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_playback_info(com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity).\n"
                  + " Expected:\n" + _infoTbPlaybackInfo + "\n"
                  + " Found:\n" + _existingTbPlaybackInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTbMessage = new HashMap<String, TableInfo.Column>(6);
        _columnsTbMessage.put("msg_id", new TableInfo.Column("msg_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("send_timestamp", new TableInfo.Column("send_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMessage.put("payload", new TableInfo.Column("payload", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false matches the nullable user_id in the CREATE statement. Changing one without the
        // other makes validation fail on every open.
        _columnsTbMessage.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbMessage = new TableInfo("tb_message", _columnsTbMessage, _foreignKeysTbMessage, _indicesTbMessage);
        final TableInfo _existingTbMessage = TableInfo.read(_db, "tb_message");
        if (! _infoTbMessage.equals(_existingTbMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_message(com.edu.classroom.message.repo.db.entity.MessageEntity).\n"
                  + " Expected:\n" + _infoTbMessage + "\n"
                  + " Found:\n" + _existingTbMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsTbBoard = new HashMap<String, TableInfo.Column>(5);
        // Key positions 1, 2 and 3 go to board_id, packet_id and operator, the same order as the
        // PRIMARY KEY clause. room_id and data are 0.
        _columnsTbBoard.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbBoard.put("board_id", new TableInfo.Column("board_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbBoard.put("packet_id", new TableInfo.Column("packet_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbBoard.put("operator", new TableInfo.Column("operator", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbBoard.put("data", new TableInfo.Column("data", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbBoard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbBoard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbBoard = new TableInfo("tb_board", _columnsTbBoard, _foreignKeysTbBoard, _indicesTbBoard);
        final TableInfo _existingTbBoard = TableInfo.read(_db, "tb_board");
        if (! _infoTbBoard.equals(_existingTbBoard)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_board(com.edu.classroom.board.repo.db.entiry.BoardEntity).\n"
                  + " Expected:\n" + _infoTbBoard + "\n"
                  + " Found:\n" + _existingTbBoard);
        }
        // Reached only when all three tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "65443898602868a20d17140d1e5f075f", "2b51a84cbd3f6ff09824c7dd1b10dbe2");
    // Uses the database name from the Room configuration, where a null name gives an in-memory
    // database. Registering RoomOpenHelper as the callback routes create, upgrade and open through
    // the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The concrete helper comes from the factory in the configuration, so the SQLite
    // implementation is whatever that factory builds.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction in finally rolls back all of them.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_playback_info`");
      _db.execSQL("DELETE FROM `tb_message`");
      _db.execSQL("DELETE FROM `tb_board`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty. The tracker observes
    // exactly the tables that clearAllTables and dropAllTables touch.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_playback_info","tb_message","tb_board");
  }

  @Override
  public PlaybackInfoDao playbackInfoDao() {
    // Double-checked locking. Once the field is set, the fast path skips the lock. The second null
    // check inside synchronized stops two racing threads from each building a DAO.
    if (playbackInfoDaoInstance != null) {
      return playbackInfoDaoInstance;
    } else {
      synchronized(this) {
        if(playbackInfoDaoInstance == null) {
          playbackInfoDaoInstance = new PlaybackInfoDaoImpl(this);
        }
        return playbackInfoDaoInstance;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Same double-checked pattern on the same monitor, so building any one DAO briefly blocks
    // callers of the others.
    if (messageDaoInstance != null) {
      return messageDaoInstance;
    } else {
      synchronized(this) {
        if(messageDaoInstance == null) {
          messageDaoInstance = new MessageDaoImpl(this);
        }
        return messageDaoInstance;
      }
    }
  }

  @Override
  public BoardService getService() {
    // Hands out a RoomBoardDao typed as BoardService. It is built once with this database, and
    // every later caller shares it.
    if (boardDao != null) {
      return boardDao;
    } else {
      synchronized(this) {
        if(boardDao == null) {
          boardDao = new RoomBoardDao(this);
        }
        return boardDao;
      }
    }
  }
}
