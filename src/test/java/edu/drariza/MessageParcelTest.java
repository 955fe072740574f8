/*
 * Writes an EnterRoomResponse into an Android Parcel, rewinds the parcel and reads it back through
 * CREATOR, then expects an equal object that kept its nested room id; Robolectric supplies Parcel
 * on the JVM.
 */
package edu.drariza;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import edu.drariza.common.RoomInfo;
import edu.drariza.room.EnterRoomResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageParcelTest {

  @Test
  public void messageCrossesAParcelThroughItsCreator() {
    EnterRoomResponse response = new EnterRoomResponse.Builder()
        .err_tips("closed")
        .room_info(new RoomInfo.Builder().room_id("r9").build())
        .build();
    Parcel parcel = Parcel.obtain();
    try {
      response.writeToParcel(parcel, 0);
      // Rewinds so the read starts at the first written byte rather than after the last one.
      parcel.setDataPosition(0);
      EnterRoomResponse read = EnterRoomResponse.CREATOR.createFromParcel(parcel);
      assertEquals(response, read);
      assertEquals("r9", read.room_info.room_id);
    } finally {
      parcel.recycle();
    }
  }
}
