/*
 * Same body as RoomUserVo, user_id and room_id, under its own type.
 */
package com.jalvonor.data.vo;

public class MeetingAppointmentVo extends RoomUserVo {
}
