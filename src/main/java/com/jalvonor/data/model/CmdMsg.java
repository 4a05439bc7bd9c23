/*
 * Public fields pair a peer's id, name and picture with text and type.
 */
package com.jalvonor.data.model;

public class CmdMsg {
    public String peerId;
    public String peerName;
    public String peerHeadPic;
    public String text;
    public int type;
}
