/*
 * Sends one JSON command to the server on a worker thread and parses the reply into a field chosen
 * by requestType. It then posts a Message to the handler on the UI thread and dismisses the
 * optional progress dialog. A "Terminallist" reply also triggers three follow-up queries per
 * terminal: config, location and profile. Their replies are cached through CancelDao, keyed by the
 * request text, and read back from that cache when offline. Internally "" marks success and "no"
 * marks no network or no reply, and that string decides which message is sent.
 */
package com.selravan.kids.navigation;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.selravan.kids.database.CancelDao;
import com.selravan.kids.entity.Alarm;
import com.selravan.kids.entity.SafeZoom;
import com.selravan.kids.entity.Termina;
import com.selravan.kids.entity.TraceTermina;
import com.selravan.kids.entity.Version;
import com.selravan.kids.entity.WhiteNumber;
import com.selravan.kids.extra.AppState;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequestTask extends AsyncTask {
    /**
     * Parsed terminal list for "Terminallist"; the three apply methods enrich its entries in place
     * by index.
     */
    ArrayList<Termina> terminals = new ArrayList<Termina>();
    /**
     * Scratch result of parseTerminalInfo, overwritten for each terminal; only its first entry is
     * used.
     */
    ArrayList<Termina> terminalDetails = new ArrayList<Termina>();
    //定义一个集合用来存放终端数据
    ArrayList<Termina> terminainList = new ArrayList<Termina>();
    /**
     * These holders each keep the parsed reply for one requestType, and dispatchResult sends the
     * matching one to the handler.
     */
    ArrayList<TraceTermina> traces = new ArrayList<TraceTermina>();
    ArrayList<String> familyNumbers = new ArrayList<String>();
    ArrayList<String> sosNumbers = new ArrayList<String>();
    ArrayList<String> monitorNumbers = new ArrayList<String>();
    ArrayList<WhiteNumber> whiteNumbers = new ArrayList<WhiteNumber>();
    ArrayList<SafeZoom> safeZones = new ArrayList<SafeZoom>();
    ArrayList<Alarm> alarms = new ArrayList<Alarm>();
    ResponseParser parser = new ResponseParser();
    /**
     * Stays -1 unless an updateUserTerminalidInfo or resultcode reply is parsed.
     */
    int resultCode = -1;
    Termina terminal;
    Version newVersion;
    /**
     * Optional progress dialog; the three-argument constructor leaves it null, and showing and
     * dismissing are then skipped.
     */
    private Dialog dialog;
    private Handler handler;
    /**
     * Selects both the parser in handleResponse and the message shape in dispatchResult; matching
     * is exact and case-sensitive, e.g. "Sosnumber".
     */
    private String requestType;
    private int addDeviceResult;
    Context context;

    /**
     * Variant with a progress dialog that is shown while the request runs.
     */
    public ServerRequestTask(Dialog dialog, Handler handler,
                             String requestType, Context context) {
        this.dialog = dialog;
        this.handler = handler;
        this.requestType = requestType;
        this.context = context;
    }

    public ServerRequestTask(Handler handler, String requestType,
                             Context context) {
        this.handler = handler;
        this.requestType = requestType;
        this.context = context;
    }

    //定义一个创建获取根据用户所管理的主终端id（userterminalid）获取列表cache的key的方法buildTerminalInfoQuery
    private String buildTerminalInfoQuery(String userTerminalID) {
        // The JSON text returned here is both the command sent to the server and the cache key.
        // Because it embeds the session token, cached replies match only under the same token.
        // Returns null if building the JSON fails.
        String request = null;
        try {
            JSONObject reqJson = new JSONObject();
            reqJson.put("userkey", AppState.sessionToken);
            reqJson.put("userterminalid", userTerminalID);
            reqJson.put("cmd", "queryuserterminainfo");
            request = reqJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    //定义一个根据主终端id（terminalid）获取列表cache的key的方法buildTerminalConfigQuery
    private String buildTerminalConfigQuery(String terminaID) {
        // Same pattern with the terminal id and the terminalconfig command.
        String request = null;
        try {
            JSONObject reqJson = new JSONObject();
            reqJson.put("userkey", AppState.sessionToken);
            reqJson.put("terminalid", terminaID);
            reqJson.put("cmd", "terminalconfig");
            request = reqJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    //定义一个查询终端位置的方法buildLocationQuery
    private String buildLocationQuery(String terminaID) {
        // Location query for one terminal, built the same way.
        String request = null;
        try {
            JSONObject reqJson = new JSONObject();
            reqJson.put("userkey", AppState.sessionToken);
            reqJson.put("terminalid", terminaID);
            reqJson.put("cmd", "location");
            request = reqJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    public String handleResponse(String result) {
        // Returns "" for any non-null reply, even for types that parse nothing such as
        // getSilenceList or unknown types, and "no" for null. The parsed data goes into fields,
        // not into the return value.
        if (result != null) {
            if (requestType.equals("familynumber")) {
                familyNumbers = parser.parseFamilyNumbers(result);
            } else if (requestType.equals("Sosnumber")) {
                sosNumbers = parser.parseSosNumbers(result);
            } else if (requestType.equals("monitornumber")) {
                monitorNumbers = parser.parseMonitorNumbers(result);
            } else if (requestType.equals("whitenumber")) {
                whiteNumbers = parser.parseWhiteNumbers(result);
            } else if (requestType.equals("Terminallist")) {
                // Each listed terminal triggers three follow-up requests in order: config (name,
                // mobile, icon, IMEI, QR code), then location, then profile.
                terminals = parser.parseTerminals(result);
                if (terminals.size() != 0) {
                    for (int i = 0; i < terminals.size(); i++) {
                        String cacheKey = buildTerminalInfoQuery(terminals.get(i).getUserterminalid());
                        //定义一个查询主终端列表的请求命令config_cacheKey
                        String config_cacheKey = buildTerminalConfigQuery(terminals.get(i).getTerminalid());
                        //定义一个查询主终端列表的位置的请求命令location_cacheKey
                        String location_cacheKey = buildLocationQuery(terminals.get(i).getTerminalid());

                        // Connectivity is rechecked for each terminal. Online, each reply is
                        // cached and applied; offline, the last cached reply for the same request
                        // text is applied instead.
                        if (isNetworkAvailable()) {
                            String terminalInfo = SocketClient.sendCommand(config_cacheKey);
                            // writeCache and the apply methods both skip a null reply, so a failed
                            // follow-up leaves that terminal's fields and its cache entry
                            // unchanged.
                            writeCache(config_cacheKey, "terminainfoResult", terminalInfo);
                            applyTerminalNames(i, terminalInfo);
                            String terminalLoacation = SocketClient.sendCommand(location_cacheKey);
                            writeCache(location_cacheKey, "terminalocationResult", terminalLoacation);
                            applyTerminalLocation(i, terminalLoacation);
                            String terminalDetail = SocketClient.sendCommand(cacheKey);
                            writeCache(cacheKey, "getUserTerminalidInfo", terminalDetail);
                            // The profile step runs after the config step, so its mobile value
                            // overwrites the one set by applyTerminalNames.
                            applyTerminalProfile(i, terminalDetail);
                        } else {
                            applyTerminalNames(i, readCache(config_cacheKey, "terminainfoResult"));
                            applyTerminalLocation(i, readCache(location_cacheKey, "terminalocationResult"));
                            applyTerminalProfile(i, readCache(cacheKey, "getUserTerminalidInfo"));
                        }
                    }
                }
            } else if (requestType.equals("Terminalocation")) {
                traces = parser.parseTrace(result);
            } else if (requestType.equals("addDevice")) {
                // The parsed code is stored and later sent as the message object.
                addDeviceResult = parser.parseResultCode(result);
            } else if (requestType.equals("safezoomlist")) {
                safeZones = parser.parseSafeZones(result);
            } else if (requestType.equals("AlarmList")) {
                alarms = parser.parseAlarms(result);
            } else if (requestType.equals("getSilenceList")) {

            } else if (requestType.equals("getUserTerminalidInfo")) {
                terminal = parser.parseMemberProfile(result);
            } else if (requestType.equals("updateUserTerminalidInfo")) {
                resultCode = parser.parseResponseCode(result);
            } else if (requestType.equals("getnewapp")) {
                newVersion = parser.parseVersion(result);
            } else if (requestType.equals("resultcode")) {
                resultCode = parser.parseResponseCode(result);
            }
            return "";
        } else {
            return "no";
        }
    }

    //定义一个方法readCache获取cache的key
    protected String readCache(String cacheKey, String interfaceCode) {
        // Looks up the stored reply for this exact request text and interface code.
        return CancelDao.getInstance(context).getResult(cacheKey, interfaceCode);
    }

    //定义一个方法fetchFromServer向服务器发送请求
    protected String fetchFromServer(String... params) {
        // Sends params[0] and returns "no" when offline or when the socket gives no reply,
        // otherwise the result of handleResponse, so the value is never null.
        String result = "";
        if (isNetworkAvailable()) {
            String rs = SocketClient.sendCommand(params[0]);
            if (rs != null) {
                result = handleResponse(rs);
            } else {
                result = "no";
            }
        } else {
            result = "no";
        }

        return result;
    }

    public void applyTerminalNames(int index, String cacheResult) {
        // index points into the terminals list filled earlier in the same handleResponse call.
        if (cacheResult != null) {
            // Only the first parsed entry is used, and an empty parse leaves the terminal
            // untouched.
            terminalDetails = parser.parseTerminalInfo(cacheResult);
            if (terminalDetails.isEmpty()) return;
            terminals.get(index).setTerminalname(
                    terminalDetails.get(0).getTerminalname());
            terminals.get(index).setMobile(
                    terminalDetails.get(0).getMobile());
            terminals.get(index).setIconpath(
                    terminalDetails.get(0).getIconpath());
            terminals.get(index).setImei(terminalDetails.get(0).getImei());
            terminals.get(index).setQrcode(terminalDetails.get(0).getQrcode());
        }
    }

    //定义一个方法writeCache生成cache
    protected void writeCache(String cacheKey, String interfaceCode,
                              String result) {
        if (result != null) {
            // Replies are stored trimmed, so readCache returns them without surrounding
            // whitespace.
            CancelDao.getInstance(context).saveResult(cacheKey, interfaceCode,
                    result.trim());
        }
    }

    //判断是否连接网络
    public boolean isNetworkAvailable() {
        // Same check as NavigationHelper.isNetworkConnected: true only for an active network that
        // is connected or connecting.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    //定义一个方法apply TerminalLocation传入服务器数据
    public void applyTerminalLocation(int index, String cacheResult) {
        if (cacheResult != null) {
            // Copies position, satellite count, battery, timestamp and position type from the
            // first parsed entry; an empty parse changes nothing.
            terminainList = parser.parseLocation(cacheResult);
            if (terminainList.isEmpty()) return;
            terminals.get(index).setBaidulat(terminainList.get(0).getBaidulat());
            terminals.get(index).setBaidulng(terminainList.get(0).getBaidulng());
            terminals.get(index).setSatelliteCount(terminainList.get(0).getSatelliteCount());
            terminals.get(index).setBattery(terminainList.get(0).getBattery());
            terminals.get(index).setDatetime(terminainList.get(0).getDatetime());
            terminals.get(index).setPostiontype(terminainList.get(0).getPostiontype());
        }
    }

    protected void dispatchResult(String result) {
        // Runs on the UI thread through onPostExecute, where "no" means offline or no reply.
        super.onPostExecute(result);
        Message msg = new Message();
        // On success most types send arg1 = 0 with the parsed data as obj. getUserTerminalidInfo
        // uses arg1 = 1, updateUserTerminalidInfo sends an empty message whose what is resultCode,
        // and resultcode puts resultCode in arg1. getSilenceList sends nothing.
        if (!result.equals("no")) {
            if (requestType.equals("familynumber")) {
                msg.arg1 = 0;
                msg.obj = familyNumbers;
                handler.sendMessage(msg);
            } else if (requestType.equals("Sosnumber")) {
                msg.arg1 = 0;
                msg.obj = sosNumbers;
                handler.sendMessage(msg);
            } else if (requestType.equals("monitornumber")) {
                msg.arg1 = 0;
                msg.obj = monitorNumbers;
                handler.sendMessage(msg);
            } else if (requestType.equals("whitenumber")) {
                msg.arg1 = 0;
                msg.obj = whiteNumbers;
                handler.sendMessage(msg);
            } else if (requestType.equals("Terminallist")) {
                msg.arg1 = 0;
                msg.obj = terminals;
                handler.sendMessage(msg);
            } else if (requestType.equals("Terminalocation")) {
                msg.arg1 = 0;
                msg.obj = traces;
                handler.sendMessage(msg);
            } else if (requestType.equals("addDevice")) {
                msg.arg1 = 0;
                // The int is autoboxed to an Integer for obj.
                msg.obj = addDeviceResult;
                handler.sendMessage(msg);
            } else if (requestType.equals("safezoomlist")) {
                msg.arg1 = 0;
                msg.obj = safeZones;
                handler.sendMessage(msg);
            } else if (requestType.equals("AlarmList")) {
                msg.arg1 = 0;
                msg.obj = alarms;
                handler.sendMessage(msg);
            } else if (requestType.equals("getSilenceList")) {

            } else if (requestType.equals("getUserTerminalidInfo")) {
                msg.arg1 = 1;
                msg.obj = terminal;
                handler.sendMessage(msg);
            } else if (requestType.equals("updateUserTerminalidInfo")) {
                // Here the code travels in what, not in arg1.
                handler.sendEmptyMessage(resultCode);
            } else if (requestType.equals("getnewapp")) {
                msg.arg1 = 0;
                msg.obj = newVersion;
                handler.sendMessage(msg);
            } else if (requestType.equals("resultcode")) {
                msg.arg1 = resultCode;
                handler.sendMessage(msg);
            }
        } else {
            // Failure is signalled by arg1 = 497 for every request type, with no obj.
            msg.arg1 = 497;
            handler.sendMessage(msg);
        }
        try {
            // The dialog is dismissed only after the message is queued, and any exception from
            // dismissing is swallowed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public void applyTerminalProfile(int index, String cacheResult) {
        if (cacheResult != null) {
            // Called after applyTerminalNames for the same index, so the mobile value set here is
            // the one that remains.
            Termina terminal = parser.parseProfile(cacheResult);
            terminals.get(index).setBirthday(terminal.getBirthday());
            terminals.get(index).setGrade(terminal.getGrade());
            terminals.get(index).setMobile(terminal.getMobile());
            terminals.get(index).setName(terminal.getName());
            terminals.get(index).setRelation(terminal.getRelation());
            terminals.get(index).setExpire(terminal.getExpire());
        }
    }

    /**
     * Runs on the worker thread, and its return value is handed to onPostExecute.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // execute(json) on the raw task hands in an Object[], not a String[]
        return fetchFromServer((String) params[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Shows the dialog on the UI thread before the background work starts; any exception
            // from showing it is ignored.
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast holds because fetchFromServer always returns a String.
        dispatchResult((String) o);
    }
}
