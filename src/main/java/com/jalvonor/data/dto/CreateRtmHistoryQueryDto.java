/*
 * Adds to the base response fields the location string returned for a created history query.
 */
package com.jalvonor.data.dto;

/**
 * location ends in the handle of the created query.
 */
public class CreateRtmHistoryQueryDto extends AgoraRestBaseDto {

    private String location;

    public String getLocation() {
        return location;
    }
}
