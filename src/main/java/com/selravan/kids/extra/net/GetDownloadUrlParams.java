/*
 * Builds the getdownloadurl request, which sends only the channel passed to the constructor rather
 * than the inherited accountSystem, and reports type 1064.
 */
package com.selravan.kids.extra.net;

//getdownloadurl

public class GetDownloadUrlParams extends Params {

    public GetDownloadUrlParams(String channel) {
        super("getdownloadurl");
        this.channel = channel;
    }

    private String channel;


    @Override
    public int getType() {
        return 1064;
    }


    @Override
    protected void serialize() {
        builder.append("\"").append("channel").append("\":\"").append(channel).append("\"");
    }

}
