/*
 * Static helpers for price and date formatting, regex-based input checks, string and JSONArray
 * joining, toasts, soft-keyboard hiding and cropping bitmaps to a 640×480 frame. There are no
 * fields, so no call depends on any other call having run first.
 */
package com.selsaza.vehiclex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selsaza.vehiclex.R;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommonTool {

	/**
	 * md5 加密
	 * @param str 需要加密的码
	 * @return md5
	 */
   public static String generateMD5(String str) {	 
	   return MD5.MD5Encode(str);
   }
   
	/**
	 * 整型格式化
	 * @param key
	 * @return
	 */
	public static String formatInt(int key) {
		// Divides by 10000, so 5000 gives ".50" and 123456 gives "12.35". The pattern has no
		// required digit before the point, so results under one have no leading zero.
		DecimalFormat df = new DecimalFormat("###.00");
		return df.format(Double.valueOf(key) / Double.valueOf(10000));
	}

	/**
	 * 字符串类的整型−》浮点数
	 * @param key 数字
	 */
	public static String formatInt(String key) {
		String str = "0";
		// The literal text "null" is treated like a missing value and yields "0"; any other
		// non-numeric text throws NumberFormatException from parseDouble.
		if (key != null && !key.equals("null")) {
			double d = Double.parseDouble(key);
			DecimalFormat df = new DecimalFormat("###.00");
			str = df.format(d / 10000);
			// Only a three-character result such as ".50", from values under 10000, gets the zero
			// prefix and becomes "0.50". A negative fraction like "-.50" has four characters and
			// is not padded.
			if (str.length() == 3) {
				str = "0" + str;
			}
		}
		return str;
	}
	
	/**
	 * @param str main
	 * @param temp link
	 * @return 拼接
	 */
	public static String connectStr(String str,String temp){
		// contains is a substring test, so ("abc", "bc") returns "abc" unchanged, while ("abc",
		// "d") returns "abcd".
		if(!str.contains(temp)){
			str += temp;
		}
		return str;
	}
	 /**  
	  * 判断字符串是否是数字  
	  */   
	public static boolean validateNumber(String value) { 
	     // Needs at least one leading digit: "12", "12." and "12.5" match, while ".5", "" and "-1"
	     // do not.
	     String reg = "^\\d+?[.]?\\d*?$"; 
	     Pattern p = Pattern.compile(reg);   
	     Matcher m = p.matcher(value);   
	     return m.matches();   
	} 
	/**
	 * 验证数值是否在 0 ~ 0xFFFFFF 之间
	 * @param str
	 * @return
	 */
	public static boolean validateReange(String str){
		boolean ret = false;
		// The length check keeps parseInt within int range. Text that is not an integer, including
		// an empty string, throws NumberFormatException; "-1" parses but fails the range test.
		if(str.length() <= 8){
			int i  = Integer.parseInt(str);
			if(i >= 0 && i <= 0xFFFFFF){
				ret = true;
			}
		}
		return ret;
	} 
	/**
	 * 功能 : 实现专门用于显示toast的方法，便于程序修改
	 * @param context
	 * @param str
	 */
	  public static void showToast(Context context,String str){
		  Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	  }
	/**
	 * 将 yyyyMMdd 开头的日期字符串解析为 {年, 月, 日}
	 */
	  public static int[] getDateArray(String date){
		    // Decodes the first eight bytes with the platform charset and reads them as a 4-digit
		    // year, then a 2-digit month and a 2-digit day, so a month field of "04" becomes 4.
		    // Fewer than eight bytes throws IndexOutOfBoundsException, and non-digits throw
		    // NumberFormatException.
		    byte[] dbytes = date.getBytes();
			 int year = Integer.parseInt(new String(dbytes, 0, 4));  
			 int monthOfYear = Integer.parseInt(new String(dbytes, 4, 2)); 
          	 int dayOfMonth = Integer.parseInt(new String(dbytes, 6, 2));
          	 int[] mRdate = {year,monthOfYear,dayOfMonth};
          	return mRdate;
	  }
	/**
	 * 功能 : 获得存放数据库的日期字符串
	 * @param date
	 * 2012年04月01 -》 20120401
	 * @return
	 */
	 public static String getDateString(int[] date){
		// Month and day are padded to two digits, so {year, 4, 1} ends in "0401"; the year is
		// written as it is.
		String year = date[0]+"";
		String month = date[1]+"";
		String day = date[2]+"";
		if(month.length() == 1){
			month = "0"+month;
		}
		if(day.length() == 1){
			day = "0" + day;
		}
		return year+month+day;
	 }
	/**
	 * 功能 : 连接字符串数据
	 * @param str
	 */
	 public static String contactStringArray(String[] str){
		 StringBuilder sb = new StringBuilder();
		 // A null or empty array gives an empty string; {"a", "b", "c"} gives "a,b,c" with no
		 // trailing comma.
		 if(str != null)
	    {
	    	for(int i = 0 ; i < str.length;i++)
	        {
	         sb.append(str[i]);
	         if(i < str.length-1)
	         sb.append(",");
	        }
	    }	
	    return sb.toString();
	 }
	 
	 
	 /**
	  * 获得驱动方式
	  *  1:前轮驱动，2:后轮驱动，3:四轮驱动
	  * @param context
	  * @param str
	  * @return
	  */
	 public static String getDriveid(Context context,String str){
		 String returnStr = "";
		 // Any code other than "1", "2" or "3" gives an empty string, and a null code throws
		 // NullPointerException.
		 if(str.equals("1")){
			 returnStr = context.getString(R.string.front_drivied);
		 }else if(str.equals("2")){
			 returnStr = context.getString(R.string.behind_drivied);
		 }else if(str.equals("3")){
			 returnStr = context.getString(R.string.double_drivied);
		 }
		return returnStr; 
	 }
	 
	 @Deprecated
     public static Bitmap getSizedBitmap(Bitmap bitmap){
         
         
         int TARGET_WIDTH=640;
         int TARGET_HEIGHT=480;
         float tarWidth = 640.0f;
          float tarHeight = 480.0f;
         Bitmap mBitmap;
         float wid = bitmap.getWidth();
            float hei = bitmap.getHeight();
                
             // R =4/3    h_w = 3:4 = 0.75
            float oriRate  =  (float) TARGET_WIDTH/(float)TARGET_HEIGHT;
            float curRate =  wid/hei;
            
            //    1/0.75     
            if(curRate > oriRate){
                // A source wider than 4:3 first keeps a centred 4:3 strip. For 1000×500, rate is
                // about 1.04, width is about 667 and x is 166, so that 666×500 region is scaled to
                // 640×480.
                float rate = hei / tarHeight;
                float width = tarWidth*rate;
               int x = (int) ((wid - width)/2);
               mBitmap = Bitmap.createBitmap(bitmap, x,0, (int)width, (int)hei);
               mBitmap = Bitmap.createScaledBitmap(mBitmap,TARGET_WIDTH,TARGET_HEIGHT,true);
               return mBitmap;
            }else if(curRate < oriRate){
                // A taller source keeps its full width and takes a centred band whose height is
                // the width × 0.75, before scaling.
                float rate = wid / tarWidth;
                float height = tarHeight*rate;
               int y = (int) ((hei - height)/2);
               mBitmap = Bitmap.createBitmap(bitmap, 0, y, (int)wid, (int)height);
               mBitmap = Bitmap.createScaledBitmap(mBitmap,TARGET_WIDTH,TARGET_HEIGHT,true);
               return mBitmap;
            }else{
                mBitmap = Bitmap.createScaledBitmap(bitmap, 
                    TARGET_WIDTH, 
                    TARGET_HEIGHT, true);
                return mBitmap;
            }
     }
	 
	 /**
	  *  从目录读取 bitmap，文件不存在时返回 null
	  * @param bitmapPath
	  * @param bitmapName
	  * @return
	  */
	 public static Bitmap getDirFile(String bitmapPath,String bitmapName){
		 // The two parts are joined with no separator, so bitmapPath must end with one. decodeFile
		 // can still return null for a file that exists but is not an image.
		 File file = new File(bitmapPath+bitmapName);
		 if(file.exists()){
			 return BitmapFactory.decodeFile(bitmapPath+bitmapName);
		 }else{
			 return null;
		 }
	 }
	 /**
	  * 生成规格大小
	  * @param bitmap
	  * @return
	  */
	 public static Bitmap resizeBitmap(Bitmap bitmap){
			Bitmap tBitmap,mBitmap;
			float tarwid = 640.0f;
			float tarhei = 480.0f;
			float wid = bitmap.getWidth();
			float hei = bitmap.getHeight();
			float h_w = tarwid/tarhei;
			float _h_w = wid/hei;
			// Scales first and crops second, the reverse of getSizedBitmap. For 1000×500 the ratio
			// 2 exceeds 4:3, so the else-if branch scales to 960×480 and crops from x = 160.
			if(_h_w<h_w){    //  w  1/0.75
				float th = (tarwid/wid)*hei;
				tBitmap = Bitmap.createScaledBitmap(bitmap,(int)tarwid,(int)th,true);
				mBitmap = Bitmap.createBitmap(tBitmap, 0, (int)(th-tarhei)/2, (int)tarwid, (int)tarhei);
			}else if(_h_w>h_w){// h
				float tw = (tarhei/hei)*wid;
				tBitmap = Bitmap.createScaledBitmap(bitmap,(int)tw,(int)tarhei,true);
				mBitmap = Bitmap.createBitmap(tBitmap, (int)(tw-tarwid)/2, 0, (int)tarwid, (int)tarhei);
			}
			else{
				mBitmap = Bitmap.createScaledBitmap(bitmap,(int)tarwid,(int)tarhei,true);
			}
			// the scaled result may be the source itself when sizes already match
			if(bitmap != null && bitmap != mBitmap){
				// After this the caller's Bitmap is recycled and must not be drawn or read again;
				// only the returned one stays usable.
				bitmap.recycle();
			}
			return mBitmap;
		}
	 /**
	  *  隐藏输入法
	  * @param context
	  *  @param mView
	  */
	 public static void hiddenInputMethod(Context context,View mView){
		 InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
	 }
	/**
	 * 计算无符号二进制数的 十进制的值
	 * @param numArray
	 * @return
	 */
  public static int get0Xnumber(int[] numArray){
	   double sum = 0.0;
	   for(int i = 0;i < numArray.length;i++){
		  // Each entry must be 0 or 1, and the first entry is the most significant bit, so {1, 0,
		  // 1} gives 4 + 0 + 1 = 5.
		  if(numArray[i]>1 || numArray[i]<0){throw new IllegalArgumentException("not invalidate value ,binary value must be 0 or 1");}
		  double temp = (numArray[i]*Math.pow(2.0, numArray.length-i-1));
		  System.out.println(temp);
		  sum  =  sum + temp;
	   }
	   return (int)sum;
   }
/**
 * 朴实的字符串替换
 * @param origStr
 * @param rep
 * @return
 */
   public static String formatStr(String origStr,String rep){
	   // replace works on literal text, so every "?" is substituted, not only the first.
	   String resulString = origStr.replace("?",rep);
	   return resulString;
   }
   
   /**
    *  将 dstArray 与 srcArray 依次拷贝到一个新数组（结果未返回）
    * @param srcArray
    * @param dstArray
    */
   public static void putJSONArray2Prefix(JSONArray srcArray,JSONArray dstArray){
	   int i = 0;
	   JSONArray clearedArray = new JSONArray();
	   for(i = 0; i < dstArray.length();i++){
		  clearedArray.put(dstArray.opt(i));
	   }
	   for(i = 0; i < srcArray.length();i++){
		   clearedArray.put(srcArray.opt(i));
	   }
   }
   /**
    *  将 dstArray 的元素追加到 srcArray 末尾
    * @param srcArray
    * @param dstArray
    */
   public static void putJSONArray2Surfix(JSONArray srcArray,JSONArray dstArray){
	   int i = 0;
	   for(i = 0; i < dstArray.length();i++){
		   // srcArray is modified in place and dstArray is left untouched; the appended entries
		   // keep their order after the existing ones.
		   srcArray.put(dstArray.opt(i));
	   }
   }
/**
 *  string->array
 * @param str
 * @param splitStr
 * @return
 */
  public static String[] splitStringWith(String str,String splitStr){
	  // splitStr is a regular expression, so characters like "." or "|" need escaping, and
	  // trailing empty pieces are dropped.
	  String[] result = str.split(splitStr);
	  return result;
  }
	  /**
	   * 以、分割string
	   * @param str
	   * @return
	   */
 public static String[] splitStringWithPauseMark(String str){
	  String[] result = str.split("、");
	  return result;
 }
	  /**
		 * 获取刷新的时间
		 * @param datatime 日期时间，格式为 yyyy-MM-dd HH:mm:ss
		 * @return
		 */
		public static String getRefreshTime(String datatime){
			String returnString = "00:00";
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date current = Calendar.getInstance().getTime();
			try {
				Date d2 = df.parse(datatime);
				
				long diff = current.getTime() - d2.getTime();

				// Splits the elapsed milliseconds into whole days, then leftover hours, then
				// leftover minutes; for 2 h 30 min ago these are 0, 2 and 30.
				long days = diff / (1000 * 60 * 60 * 24); 

				long hours = (diff - days * (1000 * 60 * 60 * 24))
						/ (1000 * 60 * 60); 

				long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60))
						/ (1000 * 60); 
				
				// A different year shows only the date. The same month and day shows hours, or
				// else minutes, or else "刚刚". Any other day shows month, day, hour and minute. A
				// later time on the same day gives negative parts and also ends in "刚刚".
				if(d2.getYear() != current.getYear()){
					returnString = getDate(datatime);
				}else if((d2.getMonth() == current.getMonth()) && (d2.getDate() == current.getDate())){
					if(hours > 0){
						returnString = hours+"小时前";
					}else if(minutes > 0){
						returnString = minutes+"分钟前";
					}else{
						returnString = "刚刚";
					}
				}else{
					returnString = getMonthDayHourMiutes(datatime);
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
			return returnString;
		}
		
		/**
		 * 获得日期的方法
		 * 
		 * @param time
		 * @return
		 */
		private static String getDate(String time) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String year = "0000-00-00";
			try {
				// parse reads only the leading date part and ignores the time after it, so
				// formatting back keeps "yyyy-MM-dd"; on failure the "0000-00-00" default is
				// returned.
				year = df.format(df.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return year;
		}
		private static String getMonthDayHourMiutes(String time){
			// Drops the first five characters and the last three, turning "yyyy-MM-dd HH:mm:ss"
			// into "MM-dd HH:mm".
			String res = time.substring(5, time.length() - 3);
			return res;
		}
		
		/**
		 * 验证手机号码的方法
		 * @param str
		 * @return
		 */
		public static boolean CheckPhone(String str) {
			// Accepts exactly 11 digits, optionally preceded by a single 0.
			String reg = "^0?\\d{11}$";
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(str);
			return m.matches();
		}
		
		/**
		 * 验证邮箱用的
		 * @param str
		 * @return
		 */
		public static  boolean CheckEmail(String str){
		      String reg = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
		      Pattern p = Pattern.compile(reg);
			  Matcher m = p.matcher(str);
			  return m.matches();
		}
		
		/**
		 *  描述 : 删除字段的方法
		 */
		public static void freeSet(JSONObject object,String varName){
			if(object.has(varName)){
				object.remove(varName);
			}
		}

		/**
		 *  描述 : 获取当前系统时间 yyyy-MM-dd HH:mm:ss 类型
		 */
		public static String getDataTime(){
			Calendar c = Calendar.getInstance();  
			// Calendar.MONTH counts from 0, hence the + 1. formatTime pads each part under 10 with
			// a leading zero, while the year is written as it is.
			String str = c.get(Calendar.YEAR)+"-"+formatTime(c.get(Calendar.MONTH)+1)+"-"+formatTime(c.get(Calendar.DAY_OF_MONTH))+" "+formatTime(c.get(Calendar.HOUR_OF_DAY))+":"+formatTime(c.get(Calendar.MINUTE))+":"+formatTime(c.get(Calendar.SECOND));
			return str;  
			
		}
		
		private static String formatTime(int t){
			return t >= 10 ? ""+t:"0"+t;
		}
}
