/*
 * Adds nothing to RoomUserVo, so its body is only user_id and room_id.
 */
package com.jalvonor.data.vo;

public class AddFavoriteVo extends RoomUserVo {
}
