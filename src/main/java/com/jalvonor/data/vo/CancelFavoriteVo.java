/*
 * A separate type with the same user_id and room_id body as RoomUserVo.
 */
package com.jalvonor.data.vo;

public class CancelFavoriteVo extends RoomUserVo {
}
