/*
 * Adds nothing to RoomUserVo; only its type sets it apart.
 */
package com.jalvonor.data.vo;

public class LeaveRoomVo extends RoomUserVo {
}
