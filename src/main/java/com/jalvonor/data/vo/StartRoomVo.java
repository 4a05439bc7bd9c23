/*
 * No fields of its own, so it sends RoomUserVo's user_id and room_id.
 */
package com.jalvonor.data.vo;

public class StartRoomVo extends RoomUserVo {
}
