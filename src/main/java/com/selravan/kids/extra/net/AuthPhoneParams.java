/*
 * Builds the authphone request from userkey, userid, phone, imei, logid and the int ispass.
 * serialize writes these as key/value pairs into the inherited builder, and getType returns the
 * fixed code 1035.
 */
package com.selravan.kids.extra.net;

//authphone

public class AuthPhoneParams extends Params {

    private String userkey;

    private String userid;

    private String phone;

    private String imei;

    private int ispass;
    
    private String logid;


    public AuthPhoneParams(String userkey, String userid, String phone, String imei, int ispass,String logid) {
        super("authphone");
        this.userkey = userkey;
        this.userid = userid;
        this.phone = phone;
        this.imei = imei;
        this.ispass = ispass;
        this.logid  =logid;
    }


    @Override
    public int getType() {
        return 1035;
    }


    @Override
    protected void serialize() {
        // ispass comes last and unquoted, as a JSON number, so the fragment ends on its digits
        // rather than on a quote. For example, ispass 1 ends it with "ispass":1.
        builder.append("\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"").append(userid)
                .append("\",\"").append("phone").append("\":\"").append(phone)
                .append("\",\"").append("imei").append("\":\"").append(imei)
                .append("\",\"").append("logid").append("\":\"").append(logid)
                .append("\",\"").append("ispass").append("\":").append(ispass);
    }

}
