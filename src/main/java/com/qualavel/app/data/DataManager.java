/*
 * Static helpers that build GET query strings for the remote service, send them through one shared
 * HttpManager, and turn the JSON replies into LoginMessage, GPSMessage, ProjectItem,
 * ConventionItem and ProjectDetails objects, lists or raw JSON. Most calls after login read the
 * username and password from MainActivity.lm, so getLoginMessage must have produced that object
 * and it must be stored there first. Replies are parsed with String2Json.getObjectFromString, and
 * list data is read from a "Table" array. Failures are mostly swallowed: exceptions are printed,
 * and the method returns null, false, an empty or partial list, or a partly filled object.
 */
package com.qualavel.app.data;

import android.text.Editable;
import android.util.Log;

import com.qualavel.app.MainActivity;
import com.qualavel.app.net.HttpManager;
import com.qualavel.app.utils.ConventionItem;
import com.qualavel.app.utils.ProjectDetails;
import com.qualavel.app.utils.ProjectItem;
import com.qualavel.app.utils.String2Json;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
	/**
	 * Created once in the static initializer and shared by every method here.
	 */
	private static HttpManager httpm;
	static {
		httpm = new HttpManager();
	}

	public static final int LOGIN_CAN_NOT_CONNECT_TO_SERVER = 0x100;// 256
	public static final int LOGIN_MESSAGE_ERROR = 0x200;// 512
	public static final int LOGIN_MESSAGE_IS_NULL = 0x400; // 1024
	public static final int LOGIN_MESSAGE_SUCCESS = 0x300;// 768

	/**
	 * Domain is not final, but the URL constants below copy its value when the class is
	 * initialized, so changing Domain later does not change them.
	 */
	public static String Domain="http://portal.example:1001/DaDianPaiZhao/";

	public static final String URL_GET_LOGIN_MESSAGE =Domain+"login.aspx";
	public static final String URL_GET_M_PROJECT_DETAIL_BASE = "http://portal.example:1001/ZJXC/Projects.aspx";
	public static final String URL_GET_M_PROJECT_LIST_BASE = "http://portal.example:1001/ZJXC/Projects.aspx";
	public static final String URL_GET_CHANGE_MESSAGE =Domain+"changepassword.aspx";
	public static final String URL_GET_PHOTO_UPLOAD_INSERT = Domain+"Projects_photo.aspx";//上传至服务器
	public static final String URL_GET_PHOTO_UPLOAD_INSERT1 ="http://203.0.113.10:8090/mobile/photoinsertgps.aspx";
	public static final String URL_GET_PROJECT_LIST = "http://203.0.113.10:8090/mobile/projectlist.aspx?username=admin&password=PASSWORD_PLACEHOLDER&userkind=1&imeinumber=203920302390923&regid=&address=&unitname=&owner=&projectid=&projectname=";
	public static final String URL_GET_PROJECT_DETAIL = "http://203.0.113.10:8090/mobile/projectlist.aspx?username=admin&password=PASSWORD_PLACEHOLDER&userkind=1&imeinumber=203920302390923&regid=&address=&unitname=&owner=&projectid=3717&projectname=余杭";
	public static final String URL_GET_PROJECT_QRCODE = "http://203.0.113.10:8090/mobile/qrcode.aspx";
	public static final String URL_GET_GPS_DETAIL = "http://203.0.113.10:8090/mobile/maplist.aspx?username=admin&password=PASSWORD_PLACEHOLDER&userkind=1&imeinumber=203920302390923&regid=&address=&unitname=&owner=&projectid=1329&projectname=";	
	public static final String URL_GET_WORDS_FILE_BASE = "http://docs.example/zgd_doc.asp";

	public static final String URL_GET_USER_REGISTER = Domain+"Register.aspx";
	public static final String URL_GET_MY_PHOTOS = Domain+"myphotos.aspx";
	public static final String URL_GET_WORDS_FILE = "http://docs.example/zgd_doc.asp?id=2231&unname=示例单位测试 &remark=1.施工材料不达标扣【2】分<br>2.场地存在安全问题扣【5】分&day=15";

	
	/**
	 * 拼接登录信息查询的查询字符串
	 * @param account
	 * @param password
	 * @param iMeiNumber
	 * @param userkind
	 */
	private static String getLoginMessageQueryString(String account, String password,String iMeiNumber,String userkind) {
		// Stays null if encoding fails, and getLoginMessage then sends null on to doGet.
		String query = null;
		int action_in = 1;//登陆
		try {
			// Only account and password are URL-encoded; imeinumber and userkind are appended as
			// given, so they must already be URL-safe. For example, account "a b" and password
			// "x&y" give "?username=a+b&password=x%26y&imeinumber=...&action_in=1&userkind=...".
			query = URL_GET_LOGIN_MESSAGE
					+ "?"
					+ "username="
					+ URLEncoder.encode(account, "UTF-8")
					+ "&password="
					+ URLEncoder.encode(password,
							"UTF-8") + "&"+ "imeinumber=" + iMeiNumber+ "&action_in=" + action_in
							+ "&userkind=" + userkind;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return query;
	}

	/**
	 * 获取登录信息
	 * @param account
	 * @param password
	 */
	public static LoginMessage getLoginMessage(String account,String password, String iMeiNumber,String userkind) {
		// Stays null when there is no reply or the reply is not a JSON object.
		LoginMessage lm = null;
		String query = getLoginMessageQueryString(account, password,iMeiNumber,userkind);
		String res = httpm.doGet(query);
		if (res == null) {
			lm = null;
		} else {
			JSONObject obj = String2Json.getObjectFromString(res);
			if (obj != null) {
				lm = new LoginMessage();
				// Keys are read in order, and a missing key throws. The object is still returned,
				// with the fields read before that point set and the rest left at their defaults
				// ("" or 0).
				try {
					int status = obj.getInt("status");
					lm.setStatus(status);
					lm.setSessionid(obj.getString("sessionid"));
					lm.setImeinumber(obj.getString("imeinumber"));
					lm.setMsg(obj.getString("msg"));
					lm.setUsername(obj.getString("username"));
					lm.setRealname(obj.getString("realname"));
					lm.setPassword(obj.getString("password"));
					lm.setUserkind(obj.getString("userkind"));
					lm.setCompanyName(obj.getString("companyname"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return lm;
	}

	/**
	 * 查询参数按UTF-8编码
	 * @param value
	 */
	private static String encode(String value) {
		try {
			// String.valueOf turns a null argument into the text "null", so null is sent as that
			// word instead of throwing; if encoding fails, the raw value is returned.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}

	/**
	 * 修改密码（服务器无应答或回答false时返回false）
	 * @param username
	 * @param password
	 * @param newpassword
	 */
	public static boolean ChangePassword(String username,String password,String newpassword) {
		String query = URL_GET_CHANGE_MESSAGE+ "?"+"username="
				+ encode(username)+"&password=" + encode(password)+"&newpassword="+encode(newpassword);
		String res = httpm.doGet(query);
		// Any non-null reply other than exactly "false" counts as success, so "False" or an empty
		// reply also returns true.
		return res != null && !res.equals("false");
	}
	/**
	 * 根据平标号更新经纬度
	 * @param regId
	 */
	public static boolean updateGpsMessage(String regId,String lon ,String lat){
		// Missing coordinates are sent as "0".
		if(lon==null){
			lon="0";
		}
		if(lat==null){
			lat="0";
		}
		// Needs a logged-in MainActivity.lm, or the getters throw NullPointerException; regId, lon
		// and lat are appended without encoding.
		LoginMessage lm = MainActivity.lm;
		String query = "http://portal.example:1001/ZJXC/Projects.aspx?username="
				+ encode(lm.getUsername())+"&password="+encode(lm.getPassword())+"&glideno="+regId+"&unitname="+
				"&address="+"&projectname="+"&mapx="+lon+"&mapy="+lat;
		String res = httpm.doGet(query);
		boolean b;
		// Only checks that a reply arrived; its content is not inspected.
		if (res == null) {
			b=false;
		} else {
			b=true;
		}
		return b;
	}
	/**
	 * 上传照片明细信息
	 * @param id
	 */
	public static String insertUploadMessage(String id,String regid, String photoname,String pileno,Editable remark,double mapx,double mapy) {
		LoginMessage lm = MainActivity.lm;
		String pi=pileno.toString();
		// remark must be non-null; its current text is captured as a String before encoding.
		String re=remark.toString();
		// Fixed offsets are added before sending, for example mapy 30.0 becomes 30.01117054.
		double Dmapy=mapy+0.01117054;
		double Dmapx=mapx+0.00425196;//整合GPS坐标
		try {
			String query = URL_GET_PHOTO_UPLOAD_INSERT+ "?"
					+"id="+id+"&mapx="+Dmapy+"&mapy="+Dmapx+"&username="+encode(lm.getUsername())
				+"&password="+encode(lm.getPassword())+ "&glideno="+regid+"&pile_no="+URLEncoder.encode(pi, "UTF-8")					
					+ "&pile_content="+URLEncoder.encode(re, "UTF-8")+"&photoname="
					+ photoname;
			// The reply is discarded, and the method returns null whenever it completes normally.
			httpm.doGet(query);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends only the username, a fixed regid of "000", the two values and an empty photoname; the
	 * reply is discarded and null is returned.
	 */
	public static String insertUploadMessage1(double gpsx,double gpsy) {
		LoginMessage lm = MainActivity.lm;
		String query = URL_GET_PHOTO_UPLOAD_INSERT1+ "?"
		+"username="+encode(lm.getUsername())
	+"&regid="+"000"+ "&gpxs="+gpsx+"&photoname="+""+"&gpsy="+gpsy;
		httpm.doGet(query);
		return null;
	}

	/**
	 * 取得用户上传的照片地址，从第start张起最多count张
	 * @param username
	 */
	public static List getMyPhotos(String username, int start, int count) {
		// A null reply gives an empty list. A JSON error stops the loop, and the URLs collected so
		// far are returned.
		List photoList = new ArrayList();
		try {
			String res = httpm.doGet(URL_GET_MY_PHOTOS + "?username=" + URLEncoder.encode(username, "UTF-8")
					+ "&start=" + start + "&count=" + count);
			// Expects {"Table":[{"url":...},...]}; for example, two rows with urls "a" and "b"
			// give ["a","b"]. start and count are passed through without range checks.
			JSONArray array = res == null ? new JSONArray() : new JSONObject(res).getJSONArray("Table");
			for (int i = 0; i < array.length(); i++) {
				photoList.add(array.getJSONObject(i).getString("url"));
			}
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return photoList;
	}
	
	/**
	 * 根据平标号获取项目的GPS
	 * @param regId
	 */
	public static GPSMessage getGpsMessageByProId(String regId) {
		// A null regId returns null without sending a request.
		if (regId != null) {
			LoginMessage lm = MainActivity.lm;
			String query = "http://portal.example:1001/ZJXC/Projects.aspx?username="
					+ encode(lm.getUsername())+"&password="+encode(lm.getPassword())+"&userkind="
					+lm.getUserkind()+"&mapx="+"&mapy=&"+"address=&unitname=&glideno="+regId+
					"&projectname=";
			String res = httpm.doGet(query);
			JSONObject jsonobj = String2Json.getObjectFromString(res);
			GPSMessage gm = null;
			JSONArray array = null;
			// If there is no object or no "Table" array, array stays null and the method returns
			// null.
			try {
				if (jsonobj != null)
					array = jsonobj.getJSONArray("Table");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (array != null) {
				try{
				// Only the first row is used. An empty array throws before gm is created, giving
				// null, but a missing field later returns gm partly filled.
				JSONObject obj = array.getJSONObject(0);
				gm = new GPSMessage();
				try {
				gm.setProjectname(obj.getString("ProjectName"));
				gm.setRegid(obj.getString("GlideNo"));
				gm.setLongitude(obj.getString("mapx"));
				gm.setLatitude(obj.getString("mapy"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return gm;
		}
		return null;
	}
	
	/**
	 * 不带登录信息获取项目的GPS
	 * @param regid
	 */
	public static GPSMessage getGpsMessageByRegId(String regid) {
		if (regid != null) {
			// Same parsing as getGpsMessageByProId, but no credentials are sent, so it does not
			// depend on MainActivity.lm.
			String query = "http://portal.example:1001/ZJXC/Projects.aspx?"+ "&mapx="+"&mapy=&"+
					"address=&unitname=&glideno="+regid+
					"&projectname=";			
			String res = httpm.doGet(query);
			JSONObject jsonobj = String2Json.getObjectFromString(res);
			GPSMessage gm = null;
			JSONArray array = null;
			try {
				if (jsonobj != null)
					array = jsonobj.getJSONArray("Table");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (array != null) {
				try{
				JSONObject obj = array.getJSONObject(0);
				gm = new GPSMessage();
				try {
				gm.setProjectname(obj.getString("ProjectName"));
				gm.setRegid(obj.getString("GlideNo"));
				gm.setLongitude(obj.getString("mapx"));
				gm.setLatitude(obj.getString("mapy"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return gm;
		}
		return null;
	}

	/**
	 * 取得项目列表
	 * @param query
	 */
	public static List getProjectList(String query){
		List projectList = new ArrayList();
		// query is appended after "?" exactly as given, so the caller must encode its values.
		String res = httpm.doGet(URL_GET_M_PROJECT_LIST_BASE + "?" + query);
		JSONObject jsonobj = String2Json.getObjectFromString(res);
		JSONArray array = null;
		if (jsonobj == null)
			return projectList;
		try {
			array = jsonobj.getJSONArray("Table");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject obj = array.getJSONObject(i);
				ProjectItem pi = new ProjectItem();
				// add is the last step in this try, so a row with a missing key is skipped. A row
				// that is not an object, or a missing "Table", throws to the outer catch and ends
				// the loop, keeping the rows gathered so far.
				try {
					// The numeric Id becomes text, for example 3717 becomes "3717".
					pi.setProId(""+obj.getInt("Id"));
					pi.setGliId(obj.getString("GlideNo"));
					pi.setProName(obj.getString("ProjectName"));
					pi.setAddress(obj.getString("Address"));
					pi.setCompanyname(obj.getString("companyname"));
					String strOwner= obj.getString("flagname");
					// The contact list holds a single entry, the row's flagname.
					List ownerList=new ArrayList();	
					ownerList.add(strOwner);
					pi.setContactList(ownerList);
					projectList.add(pi);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
			return projectList;
		}
	
	/**
	 * 取得项目列表信息
	 * @param query
	 */
	public static List<ConventionItem> getConventionList(String query){
		// Same endpoint and skipping rules as getProjectList, but rows use the lowercase keys
		// below and are built as ConventionItem, with jl_man as the only contact.
		List<ConventionItem> conventionList = new ArrayList<ConventionItem>();
		String res = httpm.doGet(URL_GET_M_PROJECT_LIST_BASE + "?" + query);
		JSONObject jsonobj = String2Json.getObjectFromString(res);
		JSONArray array = null;
		if (jsonobj == null)
			return conventionList;
		try {
			array = jsonobj.getJSONArray("Table");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject obj = array.getJSONObject(i);
				ConventionItem pi = new ConventionItem();
				try {
					pi.setProId(""+obj.getInt("id"));
					pi.setRegId(obj.getString("regid"));
					pi.setProName(obj.getString("project_name"));
					pi.setJs_unit(obj.getString("js_unit"));
					pi.setSg_unit(obj.getString("sg_unit"));
					String strOwner= obj.getString("jl_man");
					List ownerList=new ArrayList();	
					ownerList.add(strOwner);
					pi.setContactList(ownerList);
					conventionList.add(pi);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
			return conventionList;
		}

	/**
	 * 取得项目详情信息
	 * @param regid
	 */
	public static ProjectDetails getProjectDetail(String regid) {
		// Returns null for a null regid, a reply that is not a JSON object, or any parse failure.
		ProjectDetails pd = null;
		if (regid != null) {
			LoginMessage lm = MainActivity.lm;
			String query = "http://portal.example:1001/ZJXC/Projects.aspx?username="
					+ encode(lm.getUsername())+"&password="+encode(lm.getPassword())+"&glideno="+regid+
					"&address=&unitname=&projectname=&mapx=&mapy=";
			String res = httpm.doGet(query);
			JSONObject mainobj = String2Json.getObjectFromString(res);
			if (mainobj != null) {
				pd = new ProjectDetails();
				JSONArray array = null;
				try {
					array = mainobj.getJSONArray("Table");
					// Only the first row is read, and an empty or missing "Table" throws.
					JSONObject obj = array.getJSONObject(0);				
					pd.setProId(""+obj.getInt("Id"));
					pd.setGliid(obj.getString("GlideNo"));
					pd.setProjectName(obj.getString("ProjectName"));
					pd.setAddress(obj.getString("Address"));
					pd.setCompanyname(obj.getString("companyname"));
					pd.setFlagname(obj.getString("flagname"));
					pd.setComJs(obj.getString("ConsignName"));
					pd.setComSj(obj.getString("DesignName"));
					pd.setComSg(obj.getString("PilingName"));
					pd.setComJl(obj.getString("ScoutName"));
					pd.setComKc(obj.getString("ReconnName"));
					pd.setComWt(obj.getString("BuildName"));
					pd.setStartTime(obj.getString("StartTime"));
					pd.setEndTime(obj.getString("EndTime"));
					pd.setJGXS(obj.getString("JGXS"));
					pd.setRealname(obj.getString("realname"));					
			} catch (JSONException e) {
					e.printStackTrace();
					// Any missing key discards the object, so unlike the other getters this method
					// never returns a partly filled result.
					pd = null;
				}
			}
		}
			return pd;
	}
	
	/**
	 * 根据报告编号查询报告
	 * @param reportNo
	 * @return 报告信息（ReportNo、StationName、ProjectName），未找到时为null
	 */
	public static JSONObject getReport(String reportNo) {
		// Stays null if the reply is not an object, "Table" is missing, or the table is empty.
		JSONObject report = null;
		try {
			String query = URL_GET_PROJECT_QRCODE + "?reportno=" + URLEncoder.encode(reportNo, "UTF-8");
			JSONObject jsonobj = String2Json.getObjectFromString(httpm.doGet(query));
			if (jsonobj != null)
				report = jsonobj.getJSONArray("Table").optJSONObject(0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return report;
	}

	/**
	 * 功能描述: 下载变更单相关的文档
	 */
	public static String getChangeWordsFile(String proId, String unname,
			String mark,String day,String projectname,String RegId) {
		// The values are encoded in order, so if one fails the ones after it are sent raw; proId
		// and day are always appended unencoded.
		try {
			unname = URLEncoder.encode(unname, "UTF-8");
			mark = URLEncoder.encode(mark, "UTF-8");
			projectname = URLEncoder.encode(projectname, "UTF-8");
			RegId = URLEncoder.encode(RegId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String request = "http://203.0.113.10:8090/openxmlphpword/query.php"
				+ "?id="+proId+"&unname="+unname
				+ "&remark="+mark+"&day="+day+"&projectname="+projectname+"&regid="+RegId;
		// Returns whatever downloadFile gives for the built request, unchanged.
		return httpm.downloadFile(request);
	}

	public static boolean Register(String myRealname, String myUsername,String password,String Mac) {
		String query = null;
		try {
			// If encoding fails, query stays null and is still passed to doGet.
			query = URL_GET_USER_REGISTER
			+ "?"
			+ "realname="
			+ URLEncoder.encode(myRealname, "UTF-8")
			+ "&username="
			+ URLEncoder.encode(myUsername, "UTF-8") + "&password="
			+ URLEncoder.encode(password, "UTF-8")  + "&mac=" + URLEncoder.encode(Mac, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String res = httpm.doGet(query);
		// String.valueOf logs a missing reply as "null".
		Log.e("用户注册》》》》》》》》", String.valueOf(res));
		// Same success rule as ChangePassword: only no reply or exactly "false" fails.
		if(res == null || res.equals("false")){
			return false;
		}else{
			return true;
		}
		
		
	}
}
