/*
 * Builds the JSON body of a history query: an optional filter of destination and time window, plus
 * offset, limit and order for paging.
 */
package com.jalvonor.data.vo;

import com.google.gson.annotations.SerializedName;

public class CreateRtmHistoryQueryVo {
    /**
     * Stays null unless setFilter is called, and Gson by default then leaves the "filter" key out.
     */
    private Filter filter;
    /**
     * offset and limit are primitives, so they are always sent, as 0 when never set.
     */
    private int offset;
    private int limit;
    private String order;

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * The nested object under "filter". Its time fields go out as "start_time" and "end_time".
     */
    public static class Filter {
        private String destination;
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
