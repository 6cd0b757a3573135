package com.selravan.kids.entity;

/**
 * Log entry about a device request: imei, terminal and user-terminal ids, a phone number, a date
 * string and int ispass, type and state values, plus an int id. The class itself never reads its
 * three constants.
 */
public class SystemLog {

    /**
     * Codes 1, 0 and 2; REJECT is 0, the default of every int field here, so a fresh ispass or
     * state already equals REJECT when compared to these.
     */
    public static final int ACCEPT = 1;
    public static final int REJECT = 0;
    public static final int NO_DEAL = 2;

    public int id;

    public String imei;

    /**
     * Stored as an int here, where Authphone uses a boolean of the same name.
     */
    public int ispass;

    public String userterminalid;
    public String terminalid;
    public String terminalname;

    public String phone;

    public int type;

    public String date;

    public int state;

    public SystemLog() {
        super();
    }

    /**
     * Sets everything except id and state, which stay zero until their setters run.
     */
    public SystemLog(String imei, int ispass, String userterminalid, String terminalid, String terminalname, String phone, int type, String date) {
        super();
        this.imei = imei;
        this.ispass = ispass;
        this.userterminalid = userterminalid;
        this.terminalid = terminalid;
        this.terminalname = terminalname;
        this.phone = phone;
        this.type = type;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public int getIspass() {
        return ispass;
    }

    public String getPhone() {
        return phone;
    }

    public int getState() {
        return state;
    }

    public String getTerminalid() {
        return terminalid;
    }

    public String getTerminalname() {
        return terminalname;
    }

    public int getType() {
        return type;
    }

    public String getUserterminalid() {
        return userterminalid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIspass(int ispass) {
        this.ispass = ispass;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTerminalid(String terminalid) {
        this.terminalid = terminalid;
    }

    public void setTerminalname(String terminalname) {
        this.terminalname = terminalname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserterminalid(String userterminalid) {
        this.userterminalid = userterminalid;
    }

}
