/*
 * Turns JSON reply strings from the server into lists and entity objects. Most methods parse the
 * text and read code with optInt, which yields 0 when the key is missing, so such a reply counts
 * as success. They then copy fields from result into Termina, SafeZoom, Alarm and the other
 * entities. No method throws JSONException: each catches it and returns whatever it built so far,
 * so an empty list or a default object stands for both no data and unparseable input. The class
 * keeps no state, so one instance can serve any number of calls.
 */
package com.selravan.kids.navigation;

import com.selravan.kids.entity.Alarm;
import com.selravan.kids.entity.SafeZoom;
import com.selravan.kids.entity.Termina;
import com.selravan.kids.entity.TraceTermina;
import com.selravan.kids.entity.Update;
import com.selravan.kids.entity.Version;
import com.selravan.kids.entity.WhiteNumber;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	
	/**
	 * Expects result to be an array of objects that carry isowner, terminalid and userterminalid.
	 * A missing field throws inside the loop, so the list keeps only the entries before the bad
	 * one.
	 */
	public ArrayList<Termina> parseTerminals(String result){
		ArrayList<Termina> termialList = new ArrayList<Termina>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("result");
			if (code== 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					// A non-object element makes this cast throw ClassCastException, which the
					// JSONException catch does not handle, so the exception reaches the caller.
					JSONObject objtemp = (JSONObject) jsonArray.opt(i);
					Termina termina = new Termina();
					termina.setIsowner(objtemp.getInt("isowner"));
					termina.setTerminalid(objtemp.getString("terminalid"));
					termina.setUserterminalid(objtemp.getString("userterminalid"));
					termialList.add(termina);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return termialList;
	}
	
	
	
	/**
	 * 查询家庭号码
	 * @param result
	 * @return
	 */
	public ArrayList<String> parseFamilyNumbers(String result){
		ArrayList<String> familyLists = new ArrayList<String>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("result");
			if (code== 0) {
				// optString returns the text of result whether the server sent an object or a
				// string holding JSON, so parsing it again gives an object in both cases.
				JSONObject objtemp = new JSONObject(msg);
				// Entries are added one at a time, so if family3 is missing the list comes back
				// with just family1 and family2.
				familyLists.add(objtemp.getString("family1"));
				familyLists.add(objtemp.getString("family2"));
				familyLists.add(objtemp.getString("family3"));
				familyLists.add(objtemp.getString("family4"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return familyLists;
	}

	/**
	 * 查询监护号码
	 * @param result
	 * @return
	 */
	public ArrayList<String> parseMonitorNumbers(String result){
		ArrayList<String> familyLists = new ArrayList<String>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("result");
			if (code== 0) {
				// Only monitornumber is taken from each element, and the list keeps the server's
				// order.
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objtemp = (JSONObject) jsonArray.opt(i);
					String number = objtemp.getString("monitornumber");
					familyLists.add(number);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return familyLists;
	}
	
	/**
	 * 获取安全区域列表数据
	 * @param result
	 * @return
	 */
	public ArrayList<SafeZoom> parseSafeZones(String result){
		ArrayList<SafeZoom> safeLists = new ArrayList<SafeZoom>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("result");
			if (code== 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					SafeZoom safeZoom = new SafeZoom();
					JSONObject objtemp = (JSONObject) jsonArray.opt(i);
					safeZoom.setFencingdesc(objtemp.getString("fencingdesc"));
					safeZoom.setFencingid(objtemp.getString("fencingid"));
					safeZoom.setFencingname(objtemp.getString("fencingname"));
					// fencingtype and notice must be numbers or numeric strings; otherwise getInt
					// throws and ends the loop.
					safeZoom.setFengcingtype(objtemp.getInt("fencingtype"));
					safeZoom.setNotice(objtemp.getInt("notice"));
					safeZoom.setRelationid(objtemp.getString("relationId"));
					safeLists.add(safeZoom);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return safeLists;
	}

	/**
	 * Returns -1 only when the text is not valid JSON; a parsable object without code gives 0.
	 */
	public int parseResultCode(String result) {
		int code = -1;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			code = jsonObject.optInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	public ArrayList<String> parseSosNumbers(String result){
		ArrayList<String> sosNumbers = new ArrayList<String>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("result");
			if (code== 0) {
				// Same shape as parseFamilyNumbers, with keys sos1 to sos4; a full reply yields
				// exactly four entries in that order.
				JSONObject objtemp = new JSONObject(msg);
				sosNumbers.add(objtemp.getString("sos1"));
				sosNumbers.add(objtemp.getString("sos2"));
				sosNumbers.add(objtemp.getString("sos3"));
				sosNumbers.add(objtemp.getString("sos4"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sosNumbers;
	}

	/**
	 *    电话白名单;
	 * @param result
	 * @return
	 */
	public ArrayList<WhiteNumber> parseWhiteNumbers(String result){
		ArrayList<WhiteNumber> whiteNumbers = new ArrayList<WhiteNumber>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("result");
			if (code== 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objtemp = (JSONObject) jsonArray.opt(i);
					WhiteNumber whiteNumber = new WhiteNumber();
					whiteNumber.setPhonenumber(objtemp.getString("phonenumber"));
					whiteNumber.setPhoneid(objtemp.getString("phoneid"));
					whiteNumbers.add(whiteNumber);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return whiteNumbers;
	}
	
	
	public ArrayList<Alarm> parseAlarms(String result){
		ArrayList<Alarm> alarms = new ArrayList<Alarm>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			if (code== 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objtemp = (JSONObject) jsonArray.opt(i);
					Alarm alarm = new Alarm();
					alarm.setAlarmid(objtemp.getString("alarmid"));
					alarm.setTime(objtemp.getString("time"));
					alarm.setRingid(objtemp.getInt("ringid"));
					alarm.setIsopen(objtemp.getInt("isopen"));
					alarm.setWeek(objtemp.getInt("week"));
					// name is optional, and an alarm without it gets an empty string instead of
					// failing. The other five keys are required.
					if(objtemp.has("name")==true){
						alarm.name = objtemp.getString("name");
					}else{
						alarm.name = "";
					}
					alarms.add(alarm);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alarms;
	}
	
	public ArrayList<Termina> parseTerminalInfo(String result){
		ArrayList<Termina> termialList = new ArrayList<Termina>();
		JSONObject jsonObject;
		Termina termina = new Termina();
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("result");
			// Success here is judged by a non-empty result rather than by code, so a reply with an
			// error code and a result object is still parsed.
			if (!msg.equals("")) {
				JSONObject objtemp = new JSONObject(msg);
				// optString gives an empty string for a missing key, so this list holds either no
				// Termina or one whose absent fields are empty.
				termina.setTerminalname(objtemp.optString("terminalname"));
				termina.setMobile(objtemp.optString("mobile"));
				termina.setIconpath(objtemp.optString("iconpath"));
				termina.setImei(objtemp.optString("imei"));
				termina.setQrcode(objtemp.optString("qrcode"));
				
				termialList.add(termina);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return termialList;
	}
	public ArrayList<Termina> parseLocation(String result){
		ArrayList<Termina> termialList = new ArrayList<Termina>();
		JSONObject jsonObject;
		Termina termina = new Termina();
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("result");
			if (!msg.equals("")) {
				// If result is a non-empty value that is not an array, getJSONArray throws and the
				// empty list is returned.
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// Only element 0 is used and any further elements are ignored; an empty array
				// yields an empty list.
				if(jsonArray.length() != 0){
					JSONObject objtemp = (JSONObject) jsonArray.opt(0);
					// optInt turns a number into an int by dropping its fraction and gives 0 when
					// the key is absent. battery and positiontype use getInt, so either one
					// missing aborts the whole parse.
					termina.setBaidulat(objtemp.optInt("baidulat"));
					termina.setBaidulng(objtemp.optInt("baidulng"));
					termina.setSatelliteCount(objtemp.optInt("satelliteCount"));
					termina.setBattery(objtemp.getInt("battery"));
					termina.setDatetime(objtemp.optString("datetime"));
					termina.setPostiontype(objtemp.getInt("positiontype"));
					termialList.add(termina);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return termialList;
	}
	
	public ArrayList<TraceTermina> parseTrace(String result){
		ArrayList<TraceTermina> termialList = new ArrayList<TraceTermina>();
		JSONObject jsonObject;
		TraceTermina termina = new TraceTermina();
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("result");
			if (!msg.equals("")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				if(jsonArray.length()!=0){
					// Like parseLocation, this reads only element 0, but it requires more keys:
					// battery, direction, origilat, origilng, positiontype, positionmethod and
					// speed each use getInt and throw when absent.
					JSONObject objtemp = (JSONObject) jsonArray.opt(0);
					
					termina.setTerminalid(objtemp.optString("terminalid"));
					termina.setBaidulat(objtemp.optInt("baidulat"));
					termina.setBaidulng(objtemp.optInt("baidulng"));
					termina.setBattery(objtemp.getInt("battery"));
					termina.setDatetime(objtemp.optString("datetime"));
					termina.setDirection(objtemp.getInt("direction"));
					termina.setOrigilat(objtemp.getInt("origilat"));
					termina.setOrigilng(objtemp.getInt("origilng"));
					termina.setPositiontype(objtemp.getInt("positiontype"));
					termina.setPositionmethod(objtemp.getInt("positionmethod"));
					termina.setSatelliteCount(objtemp.optInt("satelliteCount"));
					termina.setSpeed(objtemp.getInt("speed"));
					
					termialList.add(termina);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return termialList;
	}

	/**
	 * Gives the same result as parseResultCode: -1 for invalid JSON, otherwise code, or 0 when
	 * code is absent.
	 */
	public int parseResponseCode(String result) {
		int code = -1;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			code = jsonObject.optInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	public Termina parseProfile(String result) {
		Termina tm = new Termina();
		try {
			JSONObject json = new JSONObject(result);
			// result must be an object; otherwise the exception is swallowed and an empty Termina
			// comes back with no fields set.
			json = json.getJSONObject("result");
			
			tm.setBirthday(json.optString("birthday"));
			tm.setGrade(json.optString("grade"));
			tm.setMobile(json.optString("mobile"));
			tm.setName(json.optString("name"));
			tm.setRelation(json.optString("relation"));
			tm.setExpire(json.optString("expire"));
		}catch (Exception e) {
		}
		return tm;
	}

	/**
	 * Reads the same six keys as parseProfile, in the same way.
	 */
	public Termina parseMemberProfile(String result) {
		Termina tm = new Termina();
		try {
			JSONObject json = new JSONObject(result);
			json = json.getJSONObject("result");
			
			tm.setBirthday(json.optString("birthday"));
			tm.setGrade(json.optString("grade"));
			tm.setMobile(json.optString("mobile"));
			tm.setName(json.optString("name"));
			tm.setRelation(json.optString("relation"));
			tm.setExpire(json.optString("expire"));
		}catch (Exception e) {
		}
		return tm;
	}

	/**
	 * 获取版本信息;
	 * @param result
	 * @return
	 */
	public Version parseVersion(String result) {
		Version version = new Version();
		try {
			JSONObject obj = new JSONObject(result);
			// code and desc are required, so a reply missing either yields a Version holding only
			// the fields set before the throw. A missing result object leaves update unset.
			version.setCode(obj.getInt("code"));
			version.setDesc(obj.getString("desc"));
			
			Update update = new Update();
			JSONObject json = obj.getJSONObject("result");
			
			update.setUrl(json.optString("url"));
			version.setUpdate(update);
		}catch (Exception e) {
		}
		return version;
	}
}
