/*
 * Groups string constants into two nested interfaces, Key and Value, reached as URLData.Key.PAGE
 * or URLData.Value.GET. As interface fields they are implicitly public, static and final
 * compile-time constants, so callers inline the strings. Several strings occur in both groups, for
 * example "remove", "solve", "photo", "finish", "keyword" and "brand", so a constant from one
 * group compares equal to the same-text constant in the other.
 */
package com.selsaza.vehiclex.data;

public interface URLData {
	
	  /**
	   * Every value is its constant name in lower case, so DISTRICTID is "districtid" and PERPAGE
	   * is "perpage". PASSWORD, APASSWORD, NPASSWORD and OPASSWORD are four distinct keys, not
	   * aliases of one another.
	   */
	  interface Key {

		  static final String KEYWORD = "keyword";
		  static final String TOPICID = "topicid";
		  static final String VFID = "vfid";
		  static final String CHATID = "chatid";
		  static final String ABID = "abid";
		  static final String YEAR = "year";
		  static final String EMAIL = "email";
		  static final String PASSWORD = "password";
		  static final String APASSWORD = "apassword";
		  
		  
		  static final String UUID = "uuid";
		  static final String UID = "uid";
		  static final String PHONE = "phone";
		  static final String FULLNAME = "fullname";
		  static final String BRAND = "brand";
		  static final String ACTION = "action";
		  static final String TAGID = "tagid";
		  static final String MID = "mid";
		  
		  static final String STRING = "string";
		  static final String CHANNEL = "channel";
		  static final String DATA = "data";
		  static final String ACCOUNT = "account";
		  static final String NPASSWORD = "npassword";
		  static final String OPASSWORD = "opassword";
		  static final String OPERATE = "operate";
		  static final String REASON = "reason";
		  static final String OOID = "ooid";
		  static final String OUID = "ouid";
		  static final String OID = "oid";
		  static final String TEXT = "text";
		  
		  static final String DEST = "dest";
		  static final String FILE = "file";
		  static final String PARAM = "param";
		  static final String VID = "vid";
		  
		  static final String DESCRIBE = "describe";
		  static final String TYPE = "type";
		  
		  static final String KEY = "key";
		  static final String PHOTO = "photo";
		  
		  static final String RESULT = "result";
		  
		  static final String UPPER = "upper";
		  static final String LOWER = "lower";
		  static final String FINISH = "finish";
		  
		  static final String SPENT = "spent";
		  static final String DISTRICTID = "districtid";
		  static final String PAGE = "page";
		  static final String PERPAGE = "perpage";
		  static final String PRICE = "price";
		  static final String GROUPID = "groupid";
		  
		  static final String DID ="did";
		  static final String AID = "aid";
		  static final String TYPEID = "typeid";
		  static final String BID = "bid";
		  
		  static final String CATEGORY = "category";
		  static final String SOLVE = "solve";
		  static final String REMOVE = "remove";
		  static final String SOURCE = "source";
		  static final String OBJECT = "object";
	  }
	  
	  /**
	   * All values are text, including TRUE and FALSE, which hold the strings "true" and "false"
	   * rather than booleans, so compare them with equals and never against Boolean values.
	   */
	  interface Value {
		  static final String REMOVE = "remove";
		  static final String HOTMODEL = "hotmodel";
		  static final String REGISTER = "register";
		  static final String ADD = "add";
		  static final String GET = "get";
		  static final String LATEST = "latest";
		  static final String TOPIC = "topic";
		  static final String BANNER = "banner";
		  static final String BRAND = "brand";
		  static final String TRACK = "track";
		  static final String LIBRARY = "library";
		  static final String CHAT = "chat";
		  static final String MESSAGE = "message";
		  static final String SPECIFIC = "specific";
		  /**
		   * MARKET is the one constant in Value whose text is not its lowercased name: it holds
		   * "marketesc", so deriving these strings from constant names would not reproduce it.
		   */
		  static final String MARKET = "marketesc";
		  static final String PICK = "pick";
		  static final String SOCIAL = "social";
		  static final String VEHICLE = "vehicle";
		  static final String USER = "user";
		  static final String NETWORK = "network";
		  static final String TAKE = "take";
		  static final String CONTENT = "content";
		  static final String SUMMARY = "summary";
		  static final String PHOTO = "photo";
		  static final String DEALER = "dealer";
		  static final String BASE = "base" ;
		  static final String TRIM = "trim";
		  static final String TRUE = "true" ;
		  static final String FALSE = "false";
		  static final String STATUS = "status";
		  static final String KEYWORD = "keyword";
		  static final String MODEL = "model";
		  static final String ALL = "all";
		  static final String OWN = "own";
		  static final String NICK = "nick";
		  static final String PASSWORD = "password";
		  static final String SEARCHMODEL = "searchmodel";
		  /**
		   * UNSOLVE and SOLVE are separate strings, and SOLVE shares its text with Key.SOLVE.
		   */
		  static final String UNSOLVE = "unsolve";
		  static final String SOLVE = "solve";
		  static final String ANDROID = "android";
		  static final String UPDATE_BASE = "update_base";
		  static final String LISTING = "listing";
		  static final String VIN = "vin";
		  static final String OWNER = "owner";
		  /**
		   * OWNER and OWNERPUBLISH are different strings, but a startsWith("owner") test would
		   * match both.
		   */
		  static final String OWNERPUBLISH = "ownerpublish";
		  static final String OFFER = "offer";
		  static final String UPLOAD = "upload";
		  static final String FINISH = "finish";
		  static final String PUT = "put";
		  static final String PUBLISH = "publish";
	  }
}
