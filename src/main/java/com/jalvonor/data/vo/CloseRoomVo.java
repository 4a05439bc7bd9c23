/*
 * Inherits everything from RoomUserVo and sends just its user_id and room_id.
 */
package com.jalvonor.data.vo;

public class CloseRoomVo extends RoomUserVo {
}
