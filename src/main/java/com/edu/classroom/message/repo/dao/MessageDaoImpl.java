/*
 * Room-style data access for the tb_message table: bulk insert, deletion of a room's rows, and
 * three reads (the latest message at a time, a time window, and a page). Writes run inside a
 * database transaction. Reads acquire a pooled RoomSQLiteQuery, bind arguments by position, map
 * each cursor row to a MessageEntity through column indices looked up by name, and close the
 * cursor and release the query in a finally block. Statements built in the constructor are
 * compiled on first use and reused through acquire and release.
 */
package com.edu.classroom.message.repo.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.edu.classroom.message.repo.db.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public final class MessageDaoImpl implements MessageDao {
  private final RoomDatabase database;

  /**
   * Compiled on first use and reused for every insert; OR REPLACE makes a row that collides with
   * an existing key overwrite it instead of aborting the batch.
   */
  private final EntityInsertionAdapter<MessageEntity> insertionAdapter;

  private final SharedSQLiteStatement clearRoomStatement;

  private final SharedSQLiteStatement clearAllStatement;

  public MessageDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MessageEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_message` (`msg_id`,`type`,`send_timestamp`,`room_id`,`payload`,`user_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Positions 1 to 6 follow the column list above; bindString and bindBlob reject null, so
        // each nullable field takes bindNull instead, while the id and timestamp are primitives
        // bound directly.
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        stmt.bindLong(3, value.getSendTimestamp());
        if (value.getRoomId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRoomId());
        }
        if (value.getPayload() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getPayload());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
      }
    };
    // Shared statement: every acquire must be followed by a release so the cached compiled
    // statement can be handed out again.
    this.clearRoomStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "            Delete FROM tb_message\n"
                + "            WHERE room_id = ?\n"
                + "            ";
        return _query;
      }
    };
    this.clearAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "Delete FROM tb_message";
        return _query;
      }
    };
  }

  /**
   * Deletes every row of room r, whatever its type or user. A null r binds NULL, and since room_id
   * = NULL is never true in SQL, nothing is deleted.
   */
  @Override
  public void deleteMessages(String r) {
    // Fails at once if called inside a Room suspending transaction, where this blocking call is
    // not allowed.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearRoomStatement.acquire();
    int _argIndex = 1;
    if (r == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, r);
    }
    // setTransactionSuccessful must come before endTransaction for the delete to commit; if
    // executeUpdateDelete throws, endTransaction rolls it back, and the finally block still
    // returns the statement to the shared slot.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearRoomStatement.release(_stmt);
    }
  }

  /**
   * Writes the whole list in one transaction, so either every row is stored or, on an exception,
   * none are.
   */
  @Override
  public long[] insertMessages(List<MessageEntity> r) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns one SQLite row id per entity in list order; an empty list yields an empty array.
      long[] _result = insertionAdapter.insertAndReturnIdsArray(r);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Finds the newest message of type s in room r sent at or before l. The subquery picks the
   * largest qualifying send_timestamp and the outer query fetches rows carrying it: with rows of
   * that type at 100, 200 and 300 and l = 250, MAX is 200 and the row at 200 comes back. If
   * nothing is at or before l, the subquery yields NULL, no row matches, and the method returns
   * null.
   */
  @Override
  public MessageEntity getMessage(String r, String s, long l) {
    final String _sql = "\n"
                        + "            SELECT * FROM tb_message\n"
                        + "            WHERE room_id = ? AND type = ? AND send_timestamp = (\n"
                        + "                SELECT MAX(send_timestamp) FROM tb_message\n"
                        + "                WHERE room_id = ? AND send_timestamp <= ? AND type = ?\n"
                        + "            )";
    // Five arguments because r and s appear in both the outer query and the subquery; positions 3
    // and 5 repeat them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (r == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, r);
    }
    _argIndex = 2;
    if (s == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, s);
    }
    _argIndex = 3;
    if (r == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, r);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, l);
    _argIndex = 5;
    if (s == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, s);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSendTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_timestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final MessageEntity _result;
      // Only the first row is mapped; when several rows share the maximum timestamp, which one
      // comes first is not fixed, since the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpSendTimestamp;
        _tmpSendTimestamp = _cursor.getLong(_cursorIndexOfSendTimestamp);
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final byte[] _tmpPayload;
        _tmpPayload = _cursor.getBlob(_cursorIndexOfPayload);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result = new MessageEntity(_tmpMsgId,_tmpType,_tmpSendTimestamp,_tmpRoomId,_tmpPayload,_tmpUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns messages of room r in the half-open window [l, l1), oldest first, keeping rows
   * addressed to everyone (empty user_id) or to user s. With l = 1000 and l1 = 2000, timestamps
   * 1000 and 1999 are kept and 2000 is not; l >= l1 gives an empty list. A null s matches no user,
   * leaving only the empty-user rows, and rows with NULL user_id never match.
   */
  @Override
  public List<MessageEntity> getMessagesInRange(String r, String s, long l, long l1) {
    final String _sql = "\n"
            + "        SELECT * FROM tb_message\n"
            + "        WHERE room_id = ? AND send_timestamp >= ? AND send_timestamp < ?\n"
            + "            AND (user_id = '' OR user_id = ?)\n"
            + "        ORDER BY send_timestamp ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (r == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, r);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, l);
    _argIndex = 3;
    _statement.bindLong(_argIndex, l1);
    _argIndex = 4;
    if (s == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, s);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSendTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_timestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      // getCount sizes the list up front; with no rows the loop does not run and an empty list is
      // returned, never null.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpSendTimestamp;
        _tmpSendTimestamp = _cursor.getLong(_cursorIndexOfSendTimestamp);
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final byte[] _tmpPayload;
        _tmpPayload = _cursor.getBlob(_cursorIndexOfPayload);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item = new MessageEntity(_tmpMsgId,_tmpType,_tmpSendTimestamp,_tmpRoomId,_tmpPayload,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages backwards through messages of type s in room r sent at or before l, newest first; i is
   * the page size and i1 the number of rows skipped. With i = 20 and i1 = 40, the 41st to 60th
   * newest rows come back. In SQLite a negative LIMIT means no limit, so i = -1 returns everything
   * after the offset.
   */
  @Override
  public List<MessageEntity> getMessagesPage(String r, String s, long l, int i, int i1) {
    final String _sql = "\n"
            + "            SELECT * FROM tb_message\n"
            + "            WHERE room_id = ? AND type = ? AND send_timestamp <= ? \n"
            + "            ORDER BY send_timestamp DESC\n"
            + "            LIMIT ? OFFSET ?\n"
            + "            ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (r == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, r);
    }
    _argIndex = 2;
    if (s == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, s);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, l);
    _argIndex = 4;
    _statement.bindLong(_argIndex, i);
    _argIndex = 5;
    _statement.bindLong(_argIndex, i1);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSendTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_timestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpSendTimestamp;
        _tmpSendTimestamp = _cursor.getLong(_cursorIndexOfSendTimestamp);
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        final byte[] _tmpPayload;
        _tmpPayload = _cursor.getBlob(_cursorIndexOfPayload);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item = new MessageEntity(_tmpMsgId,_tmpType,_tmpSendTimestamp,_tmpRoomId,_tmpPayload,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
