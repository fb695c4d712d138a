/*
 * Wraps each backend call the app makes as a blocking HTTP GET that builds a query string,
 * requires status 200, parses the JSON body and reads its "num" result code. Some methods map that
 * code to an int or string for the caller. Others clear and refill the shared maps in Common
 * (areas, sites, equipment), but only when the server answers "100". GetEqptInfo updates one
 * EqptInfo in place and re-registers it in Common.EqptsList. Every call re-reads the base URL from
 * Server(); GetAccessTokenPost instead posts a form to the EzvizServer() host and checks a "code"
 * field.
 */
package com.ralvalio.pub;

import com.ralvalio.user.AreaInfo;
import com.ralvalio.user.EqptInfo;
import com.ralvalio.user.SiteInfo;
import com.ralvalio.user.UserInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http请求
 */
public class HttpUtils {
	/** 应用后台地址，系统属性monitor.server */
	public static String Server() {
		// Read on every call rather than cached, so setting the monitor.server property at runtime
		// redirects all later requests.
		return System.getProperty("monitor.server", "http://203.0.113.10");
	}
	/** 萤石云地址，系统属性ezviz.server */
	public static String EzvizServer() {
		return System.getProperty("ezviz.server", "https://open.ys7.com");
	}
	/** 对查询参数进行URL编码，null保持为"null" */
	private static String encodeParam(Object value) {
		// String.valueOf turns a null argument into the text "null", which is then encoded like
		// any other value.
		String text = String.valueOf(value);
		try {
			// Spaces become "+" and reserved characters such as "&" or "=" become percent escapes,
			// so a value cannot split the query into extra parameters; the catch returns the raw
			// text only if UTF-8 were rejected.
			return URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	/** 验证登录 */
	public static String VerifyLogin(String username,String userpass) {
		// Returns the server's "num" as a string; "-1" covers a non-200 status, a network or parse
		// failure, and a body without "num".
		String strUrlPath = Server() + "/App/VerifyLogin";
		HttpClient httpClient = new DefaultHttpClient();
		// Only username and userpass pass through encodeParam; utype and cip are sent literally as
		// written.
		String params = "?username=" +encodeParam(username)+"&userpass="+encodeParam(userpass)+"&utype=2&cip=''";
		HttpGet httpGet = new HttpGet(strUrlPath+params);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				 String response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				JSONObject json = new JSONObject(response);
				// get throws when "num" is absent, which lands in the catch and yields "-1".
				return json.get("num").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "-1";
    }
	/** 读取所有监管区域信息*/
	public static void GetAllAreaInfo(String username,String userpass){
		String strUrlPath = Server() + "/App/GetAreaInfo";
		HttpClient httpClient = new DefaultHttpClient();
		String params = "?username=" +encodeParam(username)+"&userpass="+encodeParam(userpass);
		HttpGet httpGet = new HttpGet(strUrlPath+params);
		String num,response;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				response = EntityUtils.toString(entity, "utf-8");
			}else{
				// A non-200 status or a network failure returns before Common is touched, so the
				// previous area list stays in place.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			num = json.get("num").toString();
			// Only code "100" clears and rebuilds the list; any other code, or a body that is not
			// JSON, leaves Common.ListAreas unchanged.
			if(num.equals("100")){
				JSONArray array=json.getJSONArray("areas");
				// The clear happens before the loop, so an exception partway through (for example
				// an entry without "an") stops the loop and leaves only the areas added so far.
				Common.ClearAreasList();
				for(int i=0;i<array.length();i++){
					JSONObject job =array.getJSONObject(i);
					String ac = job.getString("ac");
					AreaInfo area = new AreaInfo(ac,job.getString("an"));
					// When the response repeats an area code, the first entry seen is kept and
					// later ones are dropped.
					if(!Common.ListAreas.keySet().contains(ac)){
						Common.ListAreas.put(ac,area);
					}
				}
			}
		}catch (Exception e){}
	}
	/** 获取所有监测站的数据*/
	public static void GetAllSiteInfo(String username,String userpass){
		String strUrlPath = Server() + "/App/GetSiteInfo";
		HttpClient httpClient = new DefaultHttpClient();
		String params = "?username=" +encodeParam(username)+"&userpass="+encodeParam(userpass);
		HttpGet httpGet = new HttpGet(strUrlPath+params);
		String num,response;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				response = EntityUtils.toString(entity, "utf-8");
			}else{
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			num = json.get("num").toString();
			if(num.equals("100")){
				JSONArray array=json.getJSONArray("sites");
				// Same order as the area list: clear only after code "100" and a readable "sites"
				// array, then rebuild.
				Common.ClearSitesList();
				for(int i=0;i<array.length();i++){
					JSONObject job =array.getJSONObject(i);
					String code = job.getString("Code");
					// Each site is built inside its own try, so a site with a missing field or a
					// non-numeric slng/slat is skipped while the rest still load.
					try{
						SiteInfo site = new SiteInfo(code,job.getString("Name"),job.getString("aCode"),job.getString("pcode"),
								job.getString("sadd"),Float.parseFloat(job.getString("slng")),Float.parseFloat(job.getString("slat")),
								job.getString("stype"),job.getString("stime"),job.getString("scl"),
								job.getString("sa"),job.getString("sac"),job.getString("sat"),
								job.getString("sb"),job.getString("sbc"),job.getString("sbt"),
								job.getString("sc"),job.getString("scc"),job.getString("sct"));
						// Duplicate site codes keep the first entry.
						if(!Common.ListSites.keySet().contains(code)){
							Common.ListSites.put(code, site);
						}
					}catch(Exception e){}
				}
			}
		}catch (Exception e){}
	}
	/** 获取单个设备最新数据*/
	public static int GetEqptInfo(String username,String userpass,EqptInfo eqpt) {
		// Result convention: 0 when the server answers "100" and every field parses, -1 otherwise.
		int res = -1;
		String strUrlPath = Server() + "/App/GetWeatherInfo";
		HttpClient httpClient = new DefaultHttpClient();
		String params = "?username=" +encodeParam(username)+"&userpass="+encodeParam(userpass)+"&veid="+encodeParam(eqpt.getCode());
		HttpGet httpGet = new HttpGet(strUrlPath+params);
		String num,response;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}else{
				return res;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return res;
		}
		try {
			JSONObject json = new JSONObject(response);
			num = json.get("num").toString();
			if(num.equals("100")){
				eqpt.setName(json.getString("name"));
				// A failed parseInt here or below jumps to the catch after earlier setters have
				// already run, leaving eqpt partly updated, res at -1 and Common unchanged.
				eqpt.setState(Integer.parseInt(json.getString("state")));
				eqpt.setCamState(Integer.parseInt(json.getString("camstate")));
				eqpt.setLedState(Integer.parseInt(json.getString("ledstate")));
				eqpt.setAtmoState(Integer.parseInt(json.getString("atmostate")));
				eqpt.setWtime(json.getString("wtime"));
				eqpt.setWltime(json.getString("wltime"));
				eqpt.setWctime(json.getString("wctime"));
				eqpt.setDatavalid(Integer.parseInt(json.getString("datavalid")));
				eqpt.setWtemp(json.getString("wtemp"));
				eqpt.setWhum(json.getString("whum"));
				eqpt.setNs(json.getString("ns"));
				eqpt.setAtm(json.getString("atm"));
				eqpt.setPm25(json.getString("pm25"));
				eqpt.setPm10(json.getString("pm10"));
				eqpt.setPm100(json.getString("pm100"));
				eqpt.setDm(json.getString("dm"));
				eqpt.setSm(json.getString("sm"));
				// After these two calls the entry for this code refers to the passed eqpt object
				// itself.
				Common.EqptsList.remove(eqpt.getCode());
				Common.EqptsList.put(eqpt.getCode(),eqpt);
				res = 0;
			}else{
				res = -1;
			}
		}catch (Exception e){}
		return res;
	}
	/** 获取所有设备信息和最新数据 */
	public static void GetAllEqptInfo(String username,String userpass){
		String strUrlPath = Server() + "/App/GetEqptInfo";
		HttpClient httpClient = new DefaultHttpClient();
		String params = "?username=" +encodeParam(username)+"&userpass="+encodeParam(userpass);
		HttpGet httpGet = new HttpGet(strUrlPath+params);
		String num,ntime,response;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				response = EntityUtils.toString(entity, "utf-8");
			}else{
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			num = json.get("num").toString();
			if(num.equals("100")){
				// One "ntime" value from the top of the response is given to every device; if it
				// is missing, the exception occurs before the clear and the old list survives.
				ntime=json.getString("ntime");
				JSONArray array=json.getJSONArray("eqpts");
				Common.ClearEqptsList();
				for(int i=0;i<array.length();i++){
					JSONObject job =array.getJSONObject(i);
					String code = job.getString("code");
					// Each numeric status field defaults to 0 when missing or unparsable, e.g.
					// state "abc" gives 0, so one bad value does not drop the device.
					int state = 0;
					try{
						state = Integer.parseInt(job.getString("state"));
					}catch(Exception ignored){}
					int camstate = 0;
					try{
						camstate=Integer.parseInt(job.getString("camstate"));
					}catch (Exception ignored){}
					int ledstate = 0;
					try{
						ledstate=Integer.parseInt(job.getString("ledstate"));
					}catch (Exception ignored){}
					int atmostate = 0;
					try{
						atmostate=Integer.parseInt(job.getString("atmostate"));
					}catch (Exception ignored){}
					int datavalid = 0;
					try{
						datavalid=Integer.parseInt(job.getString("datavalid"));
					}catch (Exception ignored){}
					float lng = 0.0f;
					try{
						lng=Float.parseFloat(job.getString("lng"));
					}catch (Exception ignored){}
					float lat = 0.0f;
					try{
						lat=Float.parseFloat(job.getString("lat"));
					}catch (Exception ignored){}
					try{
						// echno and all string fields have no fallback, so a missing or
						// non-numeric echno, or any absent string key, skips just this device.
						EqptInfo eqpt =new EqptInfo(code,job.getString("name"),job.getString("scar"),job.getString("edesl"),Integer.parseInt(job.getString("echno"))
								,job.getString("sname"),state,camstate,ledstate,atmostate,ntime,job.getString("wtime")
								,job.getString("wltime"),job.getString("wctime"),datavalid,job.getString("wtemp")
								,job.getString("whum"),job.getString("ns"),job.getString("atm"),job.getString("pm25"),job.getString("pm10")
								,job.getString("pm100"),job.getString("dm"),job.getString("sm"),lng,lat);
						// Duplicate device codes keep the first entry.
						if(!Common.EqptsList.keySet().contains(code)){
							Common.EqptsList.put(code,eqpt);
						}
					}catch(Exception e){}
				}
			}
		}catch (Exception ignored){}
	}
	/** 检查升级 */
	public static int CheckVersion(String version) {
		 // Returns 1 only when the server answers "101"; every other code, a non-200 status or a
		 // failure gives 0.
		 int res = 0;
		 String strUrlPath = Server() + "/App/CheckVersion" ;
		 HttpClient httpClient = new DefaultHttpClient();
		 String params = "?utype=2&cversion="+encodeParam(version);
		 HttpGet httpGet = new HttpGet(strUrlPath+params);
		 String response;
		 try {
		 HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}else{
				return res;
			}
		 } catch (Exception e) {
			 e.printStackTrace();
			 return res;
		 }
		 try {
			 JSONObject json = new JSONObject(response);
			 if(json.get("num").toString().equals("101")){
				 res = 1;
			 }
		 } catch (Exception ignored) {}
		 return res;
	 }
	/** 通过短信获取验证码 */
	public static int SendSMSVerCode(String phone) {
		// Maps 100→1, 101→0, 102→2, 103→3, 104→4; any other code or a failure also gives 0, the
		// same as 101.
		int res = 0;
		String strUrlPath = Server() + "/App/SmsCode" ;
		HttpClient httpClient = new DefaultHttpClient();
		String params = "?phone="+encodeParam(phone);
		HttpGet httpGet = new HttpGet(strUrlPath+params);
		String response,num;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}else{
				return res;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return res;
		}
		try {
			JSONObject json = new JSONObject(response);
			num = json.get("num").toString();
			if(num.equals("100")){
				res=1;
			}else if(num.equals("101")){
				res=0;
			}else if(num.equals("102")){
				res=2;
			}else if(num.equals("103")){
				res=3;
			}else if(num.equals("104")){
				res=4;
			}
		} catch (Exception ignored) {}
		return res;
	}
	/** 通过短信获取验证码，找回密码 */
	public static String SendSMSVerCodeRetrievePwd(UserInfo user) {
		// "101" is returned on a non-200 status or network failure, so the caller sees the same
		// string as a server reply of "101".
		String num = "101" ;
		String strUrlPath = Server() + "/App/SmsCodeRetrievePwd" ;
		HttpClient httpClient = new DefaultHttpClient();
		String params = "?username="+encodeParam(user.getUsername());
		HttpGet httpGet = new HttpGet(strUrlPath+params);
		String response;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}else{
				return num;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return num;
		}
		try {
			JSONObject json = new JSONObject(response);
			// Any code the server sends is returned as-is; the user's phone is filled in only on
			// "100".
			num = json.get("num").toString();
			if(num.equals("100")){
			  user.setPhone(json.get("phone").toString());
			}
		} catch (Exception ignored) {}
		return num;
	}
	/** 通过验证码注册 */
	public static int Register(String phone,String vercode,String userpass) {
		// Maps 100→1, 101→0, 102→2, 103→3, 104→4, 105→5; unknown codes and failures give 0.
		int res = 0;
		String strUrlPath = Server() + "/App/Register" ;
		HttpClient httpClient = new DefaultHttpClient();
		String params = "?phone="+encodeParam(phone)+"&vercode="+encodeParam(vercode)+"&userpass="+encodeParam(userpass);
		HttpGet httpGet = new HttpGet(strUrlPath+params);
		String response,num;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}else{
				return res;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return res;
		}
		try {
			JSONObject json = new JSONObject(response);
			num = json.get("num").toString();
			if(num.equals("100")){
				res =1;
			}else if(num.equals("101")){
				res = 0;
			}else if(num.equals("102")){
				res = 2;
			}else if(num.equals("103")){
				res = 3;
			}else if(num.equals("104")){
				res = 4;
			}else if(num.equals("105")){
				res = 5;
			}
		} catch (Exception ignored) {}
		return res;
	}
	/** 通过验证码找回密码 */
	public static String RetrievePwdByPhone(String username,String vercode,String userpass) {
		// Returns the raw "num" from the server, or "101" when the request fails or the body
		// cannot be read.
		String num = "101" ;
		String strUrlPath = Server() + "/App/RetrievePwdByPhone" ;
		HttpClient httpClient = new DefaultHttpClient();
		// The new password is sent under the parameter name newpass, not userpass.
		String params = "?username="+encodeParam(username)+"&vercode="+encodeParam(vercode)+"&newpass="+encodeParam(userpass);
		HttpGet httpGet = new HttpGet(strUrlPath+params);
		String response;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}else{
				return num;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return num;
		}
		try {
			JSONObject json = new JSONObject(response);
			num = json.get("num").toString();
		} catch (Exception ignored) {}
		return num;
	}
	/** 通过用户名和密码修改密码 */
	public static int ModifyPwd(String username,String userpass,String newpass) {
		// Maps 100→1, 101→2, 102→3; any other code and any failure give 0.
		int res = 0;
		String strUrlPath = Server() + "/App/ModifyPwd" ;
		HttpClient httpClient = new DefaultHttpClient();
		String params = "?username="+encodeParam(username)+"&userpass="+encodeParam(userpass)+"&newpass="+encodeParam(newpass);
		HttpGet httpGet = new HttpGet(strUrlPath+params);
		String response,num;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}else{
				return res;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return res;
		}
		try {
			JSONObject json = new JSONObject(response);
			num = json.get("num").toString();
			if(num.equals("100")){
				res =1;
			}else if(num.equals("101")){
				res = 2;
			}else if(num.equals("102")){
				res = 3;
			}else{
				res = 0;
			}
		} catch (Exception ignored) {}
		return res;
	}
	/** 通过Post获取萤石云监控的授权码 */
	public static String GetAccessTokenPost(String appKey,String secret) {
		// An empty string signals that no token was obtained, whatever the cause.
		String accessToken = "";
		List<NameValuePair> pairList = new ArrayList<>();
		pairList.add(new BasicNameValuePair("appKey", appKey));// 应用的Key
		pairList.add(new BasicNameValuePair("appSecret", secret));// 应用的Secret
		try {
			HttpEntity requestHttpEntity = new UrlEncodedFormEntity(pairList);
			HttpPost httpPost = new HttpPost(EzvizServer() + "/api/lapp/token/get");
			HttpClient defaultHttpClient = new DefaultHttpClient();
			httpPost.setEntity(requestHttpEntity);
			HttpResponse response = defaultHttpClient.execute(httpPost);
			// No HTTP status check here; success is decided by the JSON "code" field instead.
			if (response != null) {
				HttpEntity entity = response.getEntity();// 取回应答信息
				try {
					InputStream inputStream = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
					String line, result = "";
					while ((line = reader.readLine()) != null) {
						// Lines are joined without separators, which keeps the JSON valid because
						// newlines between tokens are only whitespace.
						result += line;
					}
					JSONObject json = new JSONObject(result);
					String code = json.get("code").toString();
					if(code.equals("200")){
						// "data" is re-parsed from its string form; accessToken is read only when
						// code is "200", otherwise the empty default is returned.
						JSONObject data = new JSONObject(json.get("data").toString());
						accessToken = data.get("accessToken").toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}
}
