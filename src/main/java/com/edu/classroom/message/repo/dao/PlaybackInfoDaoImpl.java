/*
 * Room-style data access for tb_playback_info, whose rows are addressed by room_id and user_id.
 * The two saves are RxJava Completables that open a transaction only when subscribed, while
 * getRoomIdsBefore and deletePlaybackInfo run synchronously on the caller's thread.
 * getPlaybackInfo and countPlaybackInfo bind their query when called and execute it on every
 * subscription, emitting a value or completing empty. Insert and full update put entity properties
 * into the same columns that getPlaybackInfo reads them from, so the writers and that reader agree
 * on the layout.
 */
package com.edu.classroom.message.repo.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public final class PlaybackInfoDaoImpl implements PlaybackInfoDao {
  private final RoomDatabase database;

  /**
   * OR REPLACE lets savePlaybackInfo overwrite a row that collides on a key with a complete new
   * one.
   */
  private final EntityInsertionAdapter<PlaybackInfoEntity> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<LastPlayRecord> updateAdapter;

  private final EntityDeletionOrUpdateAdapter<PlaybackInfoEntity> fullUpdateAdapter;

  private final SharedSQLiteStatement deleteRoomStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public PlaybackInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<PlaybackInfoEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_playback_info` (`room_id`,`user_id`,`room_message_url`,`self_message_url`,`last_access_time`,`last_play_position`,`room_message_downloaded`,`self_message_downloaded`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaybackInfoEntity value) {
        if (value.getRoomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRoomId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getRoomMessageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRoomMessageUrl());
        }
        if (value.getSelfMessageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSelfMessageUrl());
        }
        // Positions 5 to 8 take the last play position, playback state, playing flag and finished
        // flag, into the columns named above in that order; getPlaybackInfo reads those same
        // columns back into the same four properties.
        stmt.bindLong(5, value.getLastPlayPosition());
        stmt.bindLong(6, value.getPlaybackState());
        final int _tmp;
        // Booleans are stored as 1 or 0 and read back as true for any nonzero value.
        _tmp = value.isPlaying() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFinished() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    // Partial update keyed on room_id and user_id: the ids are written back to themselves, so in
    // effect only last_play_position changes. A record whose pair has no row updates nothing and
    // raises no error; OR ABORT backs out just this statement and throws if the update breaks a
    // constraint.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<LastPlayRecord>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_playback_info` SET `room_id` = ?,`user_id` = ?,`last_play_position` = ? WHERE `room_id` = ? AND `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastPlayRecord value) {
        if (value.getRoom_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRoom_id());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        stmt.bindLong(3, value.getLast_play_position());
        // Parameters 4 and 5 bind the same ids as 1 and 2, this time for the WHERE clause.
        if (value.getRoom_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRoom_id());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUser_id());
        }
      }
    };
    // Same key as updateAdapter but rewrites all eight columns of the matching row, using the
    // positional mapping of insertAdapter for parameters 1 to 8 and the ids again for 9 and 10.
    this.fullUpdateAdapter = new EntityDeletionOrUpdateAdapter<PlaybackInfoEntity>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_playback_info` SET `room_id` = ?,`user_id` = ?,`room_message_url` = ?,`self_message_url` = ?,`last_access_time` = ?,`last_play_position` = ?,`room_message_downloaded` = ?,`self_message_downloaded` = ? WHERE `room_id` = ? AND `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaybackInfoEntity value) {
        if (value.getRoomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRoomId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getRoomMessageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRoomMessageUrl());
        }
        if (value.getSelfMessageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSelfMessageUrl());
        }
        stmt.bindLong(5, value.getLastPlayPosition());
        stmt.bindLong(6, value.getPlaybackState());
        final int _tmp;
        _tmp = value.isPlaying() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFinished() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getRoomId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRoomId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
      }
    };
    this.deleteRoomStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "            Delete FROM tb_playback_info\n"
                + "            WHERE room_id = ?\n"
                + "            ";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "Delete FROM tb_playback_info";
        return _query;
      }
    };
  }

  /**
   * Nothing touches the database until the Completable is subscribed, and each subscription runs
   * its own transaction on the subscribing thread; if handle throws, endTransaction rolls back and
   * the error reaches onError.
   */
  @Override
  public Completable saveLastPlayRecord(final LastPlayRecord r) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handle(r);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Deferred in the same way; with OR REPLACE, an existing row that collides is replaced in full,
   * so none of its previous column values survive.
   */
  @Override
  public Completable savePlaybackInfo(final PlaybackInfoEntity info) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          insertAdapter.insert(info);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Lists the room_id of each row whose last_access_time is in (0, r]: with r = 500 and stored
   * values 0, 300, 500 and 600, the rooms at 300 and 500 are returned. Without DISTINCT, a room
   * with several matching user rows appears once per row; no match gives an empty list.
   */
  @Override
  public List<String> getRoomIdsBefore(long r) {
    final String _sql = "\n"
            + "        SELECT room_id\n"
            + "        FROM tb_playback_info\n"
            + "        WHERE last_access_time <= ? AND last_access_time > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, r);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The query selects a single column, so index 0 is room_id.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes the rows of room r for every user; a null r binds NULL, which matches nothing. The
   * delete runs synchronously in its own transaction, and the statement is released even if it
   * fails.
   */
  @Override
  public void deletePlaybackInfo(String r) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteRoomStatement.acquire();
    int _argIndex = 1;
    if (r == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, r);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteRoomStatement.release(_stmt);
    }
  }

  /**
   * Arguments are bound now, when the method is called, but the query runs on each subscription,
   * so a resubscription sees current data. No matching row makes the callable return null, which
   * Maybe.fromCallable turns into an empty completion rather than an error.
   */
  @Override
  public Maybe<PlaybackInfoEntity> getPlaybackInfo(String r, String s) {
    final String _sql = "\n"
            + "        SELECT * FROM tb_playback_info\n"
            + "        WHERE room_id = ? AND user_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
    return Maybe.fromCallable(new Callable<PlaybackInfoEntity>() {
      @Override
      public PlaybackInfoEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfRoomMessageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "room_message_url");
          final int _cursorIndexOfSelfMessageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "self_message_url");
          final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
          final int _cursorIndexOfLastPlayPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_position");
          final int _cursorIndexOfRoomMessageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "room_message_downloaded");
          final int _cursorIndexOfSelfMessageDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "self_message_downloaded");
          final PlaybackInfoEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpMRoomId;
            _tmpMRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final String _tmpMUserId;
            _tmpMUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpMRoomMessageUrl;
            _tmpMRoomMessageUrl = _cursor.getString(_cursorIndexOfRoomMessageUrl);
            final String _tmpMSelfMessageUrl;
            _tmpMSelfMessageUrl = _cursor.getString(_cursorIndexOfSelfMessageUrl);
            // The constructor takes the four text columns; the other four properties are filled
            // through setters from the columns insertAdapter wrote them to.
            _result = new PlaybackInfoEntity(_tmpMRoomId,_tmpMUserId,_tmpMRoomMessageUrl,_tmpMSelfMessageUrl);
            final long _tmpMLastPlayPosition;
            _tmpMLastPlayPosition = _cursor.getLong(_cursorIndexOfLastAccessTime);
            _result.setLastPlayPosition(_tmpMLastPlayPosition);
            final long _tmpPlaybackState;
            // The value is read as an int and narrowed back for setPlaybackState, matching how
            // insertAdapter stores it.
            _tmpPlaybackState = _cursor.getInt(_cursorIndexOfLastPlayPosition);
            _result.setPlaybackState((int)_tmpPlaybackState);
            final boolean _tmpPlaying;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRoomMessageDownloaded);
            _tmpPlaying = _tmp != 0;
            _result.setPlaying(_tmpPlaying);
            final boolean _tmpIsFinished;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSelfMessageDownloaded);
            _tmpIsFinished = _tmp_1 != 0;
            _result.setFinished(_tmpIsFinished);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
    }
      }

      // The query is shared by every subscription, so it is only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the last_play_position of the first row for room r and user s as an Integer, not a row
   * count; as in getPlaybackInfo, binding happens now and the query runs on each subscription.
   */
  @Override
  public Maybe<Integer> countPlaybackInfo(String r, String s) {
    final String _sql = "\n"
            + "        SELECT last_play_position\n"
            + "        FROM tb_playback_info\n"
            + "        WHERE room_id = ? AND user_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // Checking isNull first makes a NULL column complete the Maybe empty instead of
            // emitting whatever getInt returns for NULL.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            // No row also ends in null, so absence and a NULL value look the same to subscribers.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is shared by every subscription, so it is only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
