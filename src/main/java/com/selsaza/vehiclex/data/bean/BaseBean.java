/*
 * Base for beans that serialize their own fields to a JSONObject, plus static reflection helpers
 * that fill beans from one. Subclasses implement legalMembers and getJsonObject with the putXxx2JO
 * helpers, which create mJsonObject on first use and leave null or empty values out. The static
 * helpers map a field name to set<Name> or get<Name>, and they print and skip per-field reflection
 * failures so the loop continues.
 */
package com.selsaza.vehiclex.data.bean;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBean {
	/**
	 * Created lazily by the putXxx2JO helpers, so it is null until one of them runs.
	 */
	protected JSONObject mJsonObject;
	
	public BaseBean() {
		
	}	
	
	public abstract boolean legalMembers();

	public boolean legalString(String s) {
		return (s != null && s.length()>0 ) ;
	}

	public boolean legalArray(Object[] s) {
		return (s != null && s.length > 0 ) ;
	}
	
	public boolean legalBean(BaseBean b) {
		return (b != null ) ;
	}
	
	
	/**
	 * Null or zero-length values leave the key absent; a JSONException is printed, not rethrown.
	 */
	public void putString2JO(String key, String value) {
		if (mJsonObject == null) {
			mJsonObject = new JSONObject();
		}
		if (value != null && value.length()>0) {
			try {
				mJsonObject.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void putStringArray2JO(String key, String[] value) {
		if (mJsonObject == null) {
			mJsonObject = new JSONObject();
		}
		if (value != null && value.length>0) {
			try {
				mJsonObject.put(key, new JSONArray(Arrays.asList(value)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Joins with commas and no trailing separator, so {"a","b"} gives "a,b". Null or empty input
	 * returns null, which putString2JO then skips.
	 */
	public String stringArray2String(String[] array) {
		// like split with ","
		StringBuilder sb = new StringBuilder();
		if (array == null || array.length == 0 ) {
			return null;
		}
		for (int i = 0 ; i < array.length ; i++){
			sb.append(array[i]);
			if (i < array.length -1 ) {
				sb.append(",");
			} 
		} 
		return sb.toString();
	}
	
	/**
	 * Calls value.getJsonObject() twice; beans like Condition rebuild on each call, so the second
	 * build is the one stored.
	 */
	public void putBaseBean2JO(String key, BaseBean value) {
		if (mJsonObject == null) {
			mJsonObject = new JSONObject();
		}
		if (value != null && value.getJsonObject() != null) {
			try {
				mJsonObject.put(key, value.getJsonObject());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Drops null elements and those whose JSON form is null; if all are dropped, an empty
	 * JSONArray is still stored under the key.
	 */
	public void putBaseBeanArray2JO(String key, BaseBean[] value) {
		if (mJsonObject == null) {
			mJsonObject = new JSONObject();
		}
		if (value != null && value.length!=0) {
			
			JSONArray jsonArray = new JSONArray();
			for (int i = 0 ; i < value.length ; i++) {
				if ( value[i] != null && value[i].getJsonObject() != null) {
					jsonArray.put(value[i].getJsonObject());
				}
			}
			try {
				mJsonObject.put(key, jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public abstract JSONObject getJsonObject();
	
	/**
	 * Only String setters are tried: when field refit is present in jo, this calls
	 * setRefit(jo.optString("refit")). Fields lacking a set<Name>(String), such as arrays, throw
	 * inside the try and are only printed.
	 */
	@Deprecated
	public static Object convert(JSONObject jo, Object oBean) {						
		
		Class clazz = oBean.getClass();
		Field[] fields = clazz.getDeclaredFields();
		String[] fieldss = new String[fields.length];

		for (int i = 0; i < fields.length; i++) {
		    fieldss[i] = fields[i].getName();
		}
		for (int i = 0; i < fieldss.length; i++) {
			if (!jo.has(fieldss[i])) continue;

			String fName = fieldss[i];
			Character fChar = fName.charAt(0);
			String reString = Character.toUpperCase(fChar)
					+ fName.substring(1);

			try {
				Method method = clazz.getDeclaredMethod("set" + reString,
						new Class[] { String.class });
				method.invoke(oBean, new Object[] { (jo
						.optString(fName)) });

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return oBean;
	}

	
	/**
	 * Gives each non-String field an empty value through its setter. An object-array type name
	 * like [Ljava.lang.String; is trimmed of [L and ; to load the component class, and a
	 * zero-length array goes to set<Name>(Object[]). Other types get a no-argument instance
	 * through set<Name>(Object). Parameter types must match exactly.
	 */
	public static void initBean(Object oBean) {

		Class clazz = oBean.getClass();
		Object subOBean = null;
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getType().equals(String.class)) {
				continue;
			}

			if (fields[i].getType().getName().subSequence(0, 2).equals("[L")) {
				String packageName = fields[i].getType().getName()
						.substring(2);
				packageName = packageName.substring(0,
						packageName.length() - 1);
				try {
					subOBean = Array
							.newInstance(Class.forName(packageName), 0);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
			}

			try {
				Class<?> subClazz = fields[i].getType();
				if (subOBean != null) { // array-typed field: set via an Object[] setter
					Object arrayBean = subOBean;
					// Cleared first so this array is never passed to a later field's setter.
					subOBean = null;
					Method method = clazz.getDeclaredMethod(
							getMethodName("set", fields[i].getName()),
							new Class[] { Object[].class });
					method.invoke(oBean, new Object[] { arrayBean });

					continue;
				}

				Constructor<?> constructor;
				constructor = subClazz.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object nObject = constructor.newInstance();

				Method method = clazz.getDeclaredMethod(
						getMethodName("set", fields[i].getName()),
						new Class[] { Object.class });
				method.invoke(oBean, new Object[] { nObject });

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * String fields present in jo go to set<Name>(String). Other fields are read through a public
	 * get<Name>() and filled recursively from the same jo, so nested beans share one flat object.
	 * A null sub-object throws in the recursive call and is printed here.
	 */
	public static Object convert2(JSONObject jo, Object oBean) {
		
		Class clazz = oBean.getClass();
		Field[] fields = clazz.getDeclaredFields();
		String[] fieldss = new String[fields.length];
		
		for (int i = 0; i < fields.length; i++) {
		    fieldss[i] = fields[i].getName();
		}


		
		for (int i = 0; i < fieldss.length; i++) {

			if (fields[i].getType() == String.class) {
				if (!jo.has(fieldss[i])) continue;
				
				String fName = fieldss[i];
				try {
					Method method = clazz.getDeclaredMethod(
										getMethodName("set", fName),
										new Class[] { String.class });
					method.invoke(oBean, new Object[] { (jo.optString(fName)) });
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}
			
			
			try {
				Method method = clazz.getMethod(getMethodName("get", fieldss[i]));
				Object subBean = method.invoke(oBean);
				convert2(jo, subBean);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		return oBean;
	}
	
	/**
	 * Upper-cases only the first character, so ("set","refit") gives "setRefit"; an empty name
	 * throws from charAt(0).
	 */
	public static String getMethodName(String prefix, String fName) {
		Character fChar = fName.charAt(0);
		String reString = Character.toUpperCase(fChar)
				+ fName.substring(1);
		return prefix +reString;
		
	}
	
	
	
}
