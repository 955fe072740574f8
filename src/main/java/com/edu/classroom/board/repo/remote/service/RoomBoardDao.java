package com.edu.classroom.board.repo.remote.service;

import android.database.Cursor;

import androidx.g.a.f;
import androidx.room.RoomDatabase;
import androidx.room.b.e;
import androidx.room.c_2;
import androidx.room.l;
import androidx.room.o;

import com.edu.classroom.board.repo.remote.entity.BoardEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Board DAO.
 */
public final class RoomBoardDao implements BoardService {
  /**
   * Room-backed board store; every write runs inside a transaction that is ended in finally.
   */
  private final RoomDatabase __db;

  private final c_2<BoardEntity> __insertionAdapterOfBoardEntity;

  private final o __preparedStmtOfDeleteByRoom;

  private final o __preparedStmtOfDeleteAll;

  public RoomBoardDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBoardEntity = new c_2<BoardEntity>(__db) {
      @Override
      public String a() {
        // REPLACE means a row with a duplicate key overwrites the stored one instead of failing
        // the batch.
        return "INSERT OR REPLACE INTO `tb_board` (`room_id`,`board_id`,`packet_id`,`operator`,`data`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void a(f statement, BoardEntity value) {
        if (value.getRoomId() == null) {
          statement.a(1);
        } else {
          statement.a(1, value.getRoomId());
        }
        if (value.getBoardId() == null) {
          statement.a(2);
        } else {
          statement.a(2, value.getBoardId());
        }
        // packet_id is a primitive, so unlike the other columns it is never bound as null.
        statement.a(3, value.getPacketId());
        if (value.getOperator() == null) {
          statement.a(4);
        } else {
          statement.a(4, value.getOperator());
        }
        if (value.getData() == null) {
          statement.a(5);
        } else {
          statement.a(5, value.getData());
        }
      }
    };
    this.__preparedStmtOfDeleteByRoom = new o(__db) {
      @Override
      public String a() {
        final String _query = "\n"
                + "            Delete FROM tb_board\n"
                + "            WHERE room_id = ?\n"
                + "            ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new o(__db) {
      @Override
      public String a() {
        final String _query = "Delete FROM tb_board";
        return _query;
      }
    };
  }

  @Override
  public void deleteBoard(final String room) {
    // Asserts the call is not on the main thread before touching the database.
    this.__db.f();
    final f _stmt = this.__preparedStmtOfDeleteByRoom.c();
    // A null room binds SQL NULL, and since "= NULL" never matches, nothing is deleted.
    if (room == null) {
      _stmt.a(1);
    } else {
      _stmt.a(1, room);
    }
    // Transaction wraps the delete so it commits only if setTransactionSuccessful is reached; the
    // statement is released in finally even on failure.
    this.__db.g();
    try {
      _stmt.a();
      this.__db.j();
    } finally {
      this.__db.h();
      this.__preparedStmtOfDeleteByRoom.a(_stmt);
    }
  }

  @Override
  public long[] insertEntities(final List<BoardEntity> entities) {
    this.__db.f();
    this.__db.g();
    try {
      // Returns one row id per entity, in list order; an empty list inserts nothing and yields an
      // empty array.
      final long[] _result = this.__insertionAdapterOfBoardEntity.a(entities);
      this.__db.j();
      return _result;
    } finally {
      this.__db.h();
    }
  }

  @Override
  public List<byte[]> fetchPackets(final String roomId, final String boardId,
      final String operator, final int packetId) {
    // packet_id <= ? returns every stored packet up to and including the given id, e.g. 5 returns
    // ids 1 to 5 in ascending order.
    final String _sql = "\n"
            + "        SELECT data FROM tb_board\n"
            + "        WHERE room_id = ? AND  board_id = ?\n"
            + "            AND operator = ? AND packet_id <= ?\n"
            + "        ORDER BY packet_id";
    final l _statement = l.a(_sql, 4);
    int _argIndex = 1;
    // Null filters bind NULL and so match no rows, giving an empty list.
    if (roomId == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, roomId);
    }
    _argIndex = 2;
    if (boardId == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, boardId);
    }
    _argIndex = 3;
    if (operator == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, operator);
    }
    _argIndex = 4;
    _statement.a(_argIndex, packetId);
    this.__db.f();
    final Cursor _cursor = androidx.room.b.c_2.a(this.__db, _statement, false, null);
    try {
      final List<byte[]> _result = new ArrayList<byte[]>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final byte[] _item;
        _item = _cursor.getBlob(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the query statement for reuse after the cursor is closed.
      _statement.a();
    }
  }

  @Override
  public List<byte[]> fetchPacketsByIds(final String roomId, final String boardId,
      final String operator, final List<Integer> packetIds) {
    final StringBuilder _stringBuilder = e.a();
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
    // Appends one placeholder per id; an empty list yields "IN ()".
    e.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY packet_id");
    final String _sql = _stringBuilder.toString();
    // Three fixed filters plus one slot per id, e.g. 4 ids gives 7 arguments; binding starts at
    // index 4.
    final int _argCount = 3 + _inputSize;
    final l _statement = l.a(_sql, _argCount);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, roomId);
    }
    _argIndex = 2;
    if (boardId == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, boardId);
    }
    _argIndex = 3;
    if (operator == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, operator);
    }
    _argIndex = 4;
    for (Integer _item : packetIds) {
      // A null id binds NULL, which matches no row.
      if (_item == null) {
        _statement.a(_argIndex);
      } else {
        _statement.a(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.f();
    final Cursor _cursor = androidx.room.b.c_2.a(this.__db, _statement, false, null);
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
      _statement.a();
    }
  }
}
