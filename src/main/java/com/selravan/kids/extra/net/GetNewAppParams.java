/*
 * Builds the getnewapp request from an int system, a ver string and a channel, and reports type
 * 1047.
 */
package com.selravan.kids.extra.net;

//getnewapp

public class GetNewAppParams extends Params {

    private String ver;

    private int system;

    private String channel;

    public GetNewAppParams(int system, String ver, String channel) {
        super("getnewapp");
        this.system = system;
        this.ver = ver;
        this.channel = channel;
    }


    @Override
    public int getType() {
        return 1047;
    }


    @Override
    protected void serialize() {
        // system goes last as an unquoted number, so the constructor's (system, ver, channel)
        // order is not the output order. For example, system 1 ends the fragment with "system":1.
        builder.append("\"").append("ver").append("\":\"").append(ver)
                .append("\",\"").append("channel").append("\":\"")
                .append(channel).append("\",\"").append("system").append("\":")
                .append(system);
    }

}
