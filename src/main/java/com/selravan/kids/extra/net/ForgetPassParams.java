/*
 * Builds the forgetpass request, which carries the phone plus the inherited accountSystem value
 * under the channel key, and reports type 1034.
 */
package com.selravan.kids.extra.net;

//forgetpass

public class ForgetPassParams extends Params {

    private String phone;

    public ForgetPassParams(String phone) {
        super("forgetpass");
        this.phone = phone;
    }


    @Override
    public int getType() {
        return 1034;
    }


    @Override
    protected void serialize() {
        builder.append("\"").append("phone").append("\":\"").append(phone)
                .append("\",\"").append("channel").append("\":\"")
                .append(accountSystem)
                .append("\"");
    }

}
