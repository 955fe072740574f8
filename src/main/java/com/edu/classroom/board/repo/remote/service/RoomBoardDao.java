/*
 * Reads and writes board packet rows in the tb_board table through Room, implementing
 * BoardService. The constructor prepares one insertion adapter and two shared delete statements
 * against the given database, and each method binds and runs them per call. Inserts and deletes
 * run inside a transaction that is marked successful only after the statement runs, so a thrown
 * error rolls the change back. Both queries read only the data blob column and return it as a list
 * of byte arrays, ordered by packet_id ascending.
 */
package com.edu.classroom.board.repo.remote.service;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.edu.classroom.board.repo.remote.entity.BoardEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Board DAO.
 */
public final class RoomBoardDao implements BoardService {
  /**
   * Database that owns every statement below; all transactions and queries go through it.
   */
  private final RoomDatabase __db;

  /**
   * Binds a BoardEntity to five parameters in column order room_id, board_id, packet_id, operator,
   * data. With OR REPLACE, a row that clashes with an existing unique key overwrites that row
   * instead of failing.
   */
  private final EntityInsertionAdapter<BoardEntity> __insertionAdapterOfBoardEntity;

  /**
   * Shared delete statement that each call must acquire and then release, so that the handle can
   * be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RoomBoardDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBoardEntity = new EntityInsertionAdapter<BoardEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_board` (`room_id`,`board_id`,`packet_id`,`operator`,`data`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BoardEntity value) {
        // Null strings and a null blob are bound as SQL NULL. packet_id has no null branch and is
        // bound directly as a long.
        if (value.getRoomId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getRoomId());
        }
        if (value.getBoardId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getBoardId());
        }
        statement.bindLong(3, value.getPacketId());
        if (value.getOperator() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getOperator());
        }
        if (value.getData() == null) {
          statement.bindNull(5);
        } else {
          statement.bindBlob(5, value.getData());
        }
      }
    };
    this.__preparedStmtOfDeleteByRoom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "            Delete FROM tb_board\n"
                + "            WHERE room_id = ?\n"
                + "            ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete FROM tb_board";
        return _query;
      }
    };
  }

  @Override
  public void deleteBoard(final String room) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByRoom.acquire();
    // A null room binds NULL, and room_id = NULL is never true in SQL, so in that case no rows are
    // deleted.
    if (room == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, room);
    }
    // The delete runs in its own transaction. endTransaction in finally commits only if
    // setTransactionSuccessful was reached, and the statement is released even when the delete
    // throws.
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteByRoom.release(_stmt);
    }
  }

  @Override
  public long[] insertEntities(final List<BoardEntity> entities) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Returns one row id per entity, in list order. An exception skips setTransactionSuccessful,
      // so the whole batch rolls back.
      final long[] _result = this.__insertionAdapterOfBoardEntity.insertAndReturnIdsArray(entities);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<byte[]> fetchPackets(final String roomId, final String boardId,
      final String operator, final int packetId) {
    // Selects packets up to and including packetId for the matching room, board and operator. For
    // example, packetId 5 with stored ids 2, 4, 5 and 8 returns the data of 2, 4 and 5, in that
    // order.
    final String _sql = "\n"
            + "        SELECT data FROM tb_board\n"
            + "        WHERE room_id = ? AND  board_id = ?\n"
            + "            AND operator = ? AND packet_id <= ?\n"
            + "        ORDER BY packet_id";
    // Acquires a pooled query with four arguments; the finally block releases it after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    if (boardId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, boardId);
    }
    _argIndex = 3;
    if (operator == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, operator);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, packetId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Only column 0, the data blob, is read from each row. The list is presized to the cursor's
      // row count.
      final List<byte[]> _result = new ArrayList<byte[]>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final byte[] _item;
        _item = _cursor.getBlob(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<byte[]> fetchPacketsByIds(final String roomId, final String boardId,
      final String operator, final List<Integer> packetIds) {
    // The IN clause is built at run time because its length depends on packetIds. For ids [2, 7]
    // this appends two placeholders, giving IN (?,?) and 3 + 2 = 5 arguments.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT data FROM tb_board");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE room_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND board_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND operator = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packet_id IN (");
    final int _inputSize = packetIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY packet_id");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 3 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    if (boardId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, boardId);
    }
    _argIndex = 3;
    if (operator == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, operator);
    }
    _argIndex = 4;
    // Ids bind from index 4 onward, in list order. A null id binds NULL, which matches no row.
    for (Integer _item : packetIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final List<byte[]> _result = new ArrayList<byte[]>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final byte[] _item_1;
        _item_1 = _cursor.getBlob(0);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
