/*
 * Each public parse method creates its result bean and calls envelope, which reads the return
 * block and yields the data array. It then either fills the bean from the first item through first
 * and fill, or adds one bean per item to a list through list; most list endpoints also store the
 * count in rows. fill maps JSON keys to public String and int fields by reflection, so bean field
 * names decide what is read. Malformed JSON surfaces as a ParseException from envelope, and one
 * shared instance serves all callers.
 */
package com.selsaza.vehiclex.net;

import com.selsaza.vehiclex.data.bean.AttentionData;
import com.selsaza.vehiclex.data.bean.AttentionRetData;
import com.selsaza.vehiclex.data.bean.BaseRetData;
import com.selsaza.vehiclex.data.bean.Brand;
import com.selsaza.vehiclex.data.bean.BrandModel;
import com.selsaza.vehiclex.data.bean.BrandModelRetData;
import com.selsaza.vehiclex.data.bean.BrandRetData;
import com.selsaza.vehiclex.data.bean.BrandStyle;
import com.selsaza.vehiclex.data.bean.BrandStyleRetData;
import com.selsaza.vehiclex.data.bean.CarInfoPhoto;
import com.selsaza.vehiclex.data.bean.CarInfoPhotoRetData;
import com.selsaza.vehiclex.data.bean.CarInfoSummaryRetData;
import com.selsaza.vehiclex.data.bean.CarOffer;
import com.selsaza.vehiclex.data.bean.CarOfferRetData;
import com.selsaza.vehiclex.data.bean.CarOwn;
import com.selsaza.vehiclex.data.bean.CarOwnRetData;
import com.selsaza.vehiclex.data.bean.ChatMessage;
import com.selsaza.vehiclex.data.bean.ChatMessageRetData;
import com.selsaza.vehiclex.data.bean.DealerInfoRetData;
import com.selsaza.vehiclex.data.bean.FavData;
import com.selsaza.vehiclex.data.bean.FavRetData;
import com.selsaza.vehiclex.data.bean.MessageData;
import com.selsaza.vehiclex.data.bean.MessageRetData;
import com.selsaza.vehiclex.data.bean.MyOfferData;
import com.selsaza.vehiclex.data.bean.MyOfferRetData;
import com.selsaza.vehiclex.data.bean.OwnInfoRetData;
import com.selsaza.vehiclex.data.bean.OwnVehicleInfo;
import com.selsaza.vehiclex.data.bean.Recommend;
import com.selsaza.vehiclex.data.bean.RecommendRetData;
import com.selsaza.vehiclex.data.bean.ReportsData;
import com.selsaza.vehiclex.data.bean.ReportsRetData;
import com.selsaza.vehiclex.data.bean.SearchVin;
import com.selsaza.vehiclex.data.bean.SearchVinRetData;
import com.selsaza.vehiclex.data.bean.UserInfoLogin;
import com.selsaza.vehiclex.tools.CommonHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 app.php 的返回 {"return":{"code","msg","desc"},"data":[...]}：
 * return 填进 code、msg、desc；列表接口的 data 每项填进 bean 的列表，单条接口取 data[0]。
 * bean 的公有字段名即服务器的键名（isPublic 对应 public）。空的返回（非 200）只得 code 0。
 */
public class JsonParser {
	private static JsonParser instance;

	private JsonParser() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	/** 读出外层，填 ret 的 code、msg、desc，返回 data 数组（data 为对象时当作一项） */
	private JSONArray envelope(String json, BaseRetData ret) throws ParseException {
		JSONArray data = new JSONArray();
		// Empty input returns an empty array without touching ret, so code stays at its default 0.
		if (CommonHelper.isEmpty(json)) {
			return data;
		}
		try {
			JSONObject root = new JSONObject(json);
			JSONObject r = root.optJSONObject("return");
			// A missing return block leaves code, msg and desc unchanged.
			if (r != null) {
				ret.code = r.optInt("code");
				ret.msg = r.optString("msg");
				ret.desc = r.optString("desc");
			}
			// An array under data is used as it is, and an object becomes a one-item array.
			// Anything else, missing or a string, gives an empty array.
			if (root.optJSONArray("data") != null) {
				data = root.getJSONArray("data");
			} else if (root.optJSONObject("data") != null) {
				data.put(root.getJSONObject("data"));
			}
			return data;
		} catch (JSONException e) {
			// JSON syntax errors become a ParseException with offset 0.
			throw new ParseException(e.getMessage(), 0);
		}
	}

	private static JSONObject first(JSONArray data) {
		JSONObject o = data.optJSONObject(0);
		// An empty object instead of null lets callers use opt methods on a missing or non-object
		// first item.
		return o == null ? new JSONObject() : o;
	}

	/** 按字段名从 o 填 bean 的 String、int 字段（不动 return 的 code、msg、desc） */
	private static <T> T fill(T bean, JSONObject o) {
		// getFields returns public fields only, inherited ones included.
		for (Field f : bean.getClass().getFields()) {
			// public is a Java keyword, so a bean stores that key in isPublic.
			String key = f.getName().equals("isPublic") ? "public" : f.getName();
			// Fields declared in BaseRetData are skipped, so a data item with code or msg keys
			// can't overwrite the values envelope read. An absent key leaves the field untouched.
			if (!o.has(key) || Modifier.isStatic(f.getModifiers()) || f.getDeclaringClass() == BaseRetData.class) {
				continue;
			}
			try {
				// Only String and int fields are set; lists and other types are left to the
				// caller, as parseCarOwn fills photos and offers itself. optInt turns a
				// non-numeric value into 0.
				if (f.getType() == String.class) {
					f.set(bean, o.optString(key));
				} else if (f.getType() == int.class) {
					f.setInt(bean, o.optInt(key));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return bean;
	}

	/** a 的每一项（嵌套数组逐项展开）填成 type 加进 out，返回项数 */
	private static <T> int list(JSONArray a, List<T> out, Class<T> type) {
		for (int i = 0; a != null && i < a.length(); i++) {
			// Nested arrays are flattened, so [[{a},{b}],{c}] yields three beans in order. Items
			// that are neither an array nor an object are skipped.
			if (a.opt(i) instanceof JSONArray) {
				list(a.optJSONArray(i), out, type);
			} else if (a.optJSONObject(i) != null) {
				try {
					// type needs an accessible no-argument constructor, and a failure becomes an
					// IllegalStateException.
					out.add(fill(type.newInstance(), a.optJSONObject(i)));
				} catch (InstantiationException e) {
					throw new IllegalStateException(e);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		// The count is out.size(), so items already in out before the call are counted too; a null
		// array adds nothing.
		return out.size();
	}

	public BaseRetData parseGetBaseRetData(String json) throws ParseException {
		BaseRetData ret = new BaseRetData();
		envelope(json, ret);
		return ret;
	}

	public UserInfoLogin parseUserInfoData(String json) throws ParseException {
		UserInfoLogin ret = new UserInfoLogin();
		// envelope runs first and fills code, msg and desc; the user fields then come from
		// data[0].
		ret.setParam(first(envelope(json, ret)));
		return ret;
	}

	public RecommendRetData parseGetRecommend(String json) throws ParseException {
		RecommendRetData ret = new RecommendRetData();
		ret.rows = list(envelope(json, ret), ret.data, Recommend.class);
		return ret;
	}

	public CarInfoSummaryRetData parseGetCarSummary(String json) throws ParseException {
		CarInfoSummaryRetData ret = new CarInfoSummaryRetData();
		// The result bean itself is filled from data[0], while its BaseRetData fields keep the
		// values from envelope.
		return fill(ret, first(envelope(json, ret)));
	}

	public CarInfoPhotoRetData parseGetCarPhotos(String json) throws ParseException {
		CarInfoPhotoRetData ret = new CarInfoPhotoRetData();
		list(envelope(json, ret), ret.photos, CarInfoPhoto.class);
		return ret;
	}

	public CarOfferRetData parseGetCarOffers(String json) throws ParseException {
		CarOfferRetData ret = new CarOfferRetData();
		list(envelope(json, ret), ret.offers, CarOffer.class);
		return ret;
	}

	public BrandRetData parseGetBrand(String json) throws ParseException {
		BrandRetData ret = new BrandRetData();
		ret.rows = list(envelope(json, ret), ret.brand, Brand.class);
		return ret;
	}

	public BrandModelRetData parseGetBrandModel(String json) throws ParseException {
		BrandModelRetData ret = new BrandModelRetData();
		ret.rows = list(envelope(json, ret), ret.model, BrandModel.class);
		return ret;
	}

	public BrandStyleRetData parseGetBrandStyle(String json) throws ParseException {
		BrandStyleRetData ret = new BrandStyleRetData();
		ret.rows = list(envelope(json, ret), ret.style, BrandStyle.class);
		return ret;
	}

	/** 每辆车带自己的 photos、offers 数组 */
	public CarOwnRetData parseCarOwn(String json) throws ParseException {
		CarOwnRetData ret = new CarOwnRetData();
		JSONArray data = envelope(json, ret);
		ret.rows = list(data, ret.own, CarOwn.class);
		// own[i] is taken to come from data[i], which holds while every data item is a single
		// object.
		for (int i = 0; i < ret.rows; i++) {
			CarOwn own = ret.own.get(i);
			// offers is replaced with a fresh list before filling, while photos is appended to as
			// it stands.
			own.offers = new ArrayList<CarOffer>();
			list(data.optJSONObject(i).optJSONArray("photos"), own.photos, CarInfoPhoto.class);
			list(data.optJSONObject(i).optJSONArray("offers"), own.offers, CarOffer.class);
		}
		return ret;
	}

	/** 车主资料，名下车辆在 vehicles 数组里 */
	public OwnInfoRetData parseOwnInfoData(String json) throws ParseException {
		OwnInfoRetData ret = new OwnInfoRetData();
		JSONObject o = first(envelope(json, ret));
		// o.optJSONArray is evaluated first. Then fill sets ret's fields from o and returns ret,
		// whose vehicle list receives the vehicles.
		list(o.optJSONArray("vehicles"), fill(ret, o).vehicle, OwnVehicleInfo.class);
		return ret;
	}

	/** 车商资料，在售车辆在 vehicles 数组里 */
	public DealerInfoRetData parseDealerInfoData(String json) throws ParseException {
		DealerInfoRetData ret = new DealerInfoRetData();
		JSONObject o = first(envelope(json, ret));
		list(o.optJSONArray("vehicles"), fill(ret, o).vehicle, OwnVehicleInfo.class);
		return ret;
	}

	public FavRetData parseGetFav(String json) throws ParseException {
		FavRetData ret = new FavRetData();
		ret.rows = list(envelope(json, ret), ret.data, FavData.class);
		return ret;
	}

	public AttentionRetData parseGetAttention(String json) throws ParseException {
		AttentionRetData ret = new AttentionRetData();
		ret.rows = list(envelope(json, ret), ret.data, AttentionData.class);
		return ret;
	}

	public MyOfferRetData parseGetOffer(String json) throws ParseException {
		MyOfferRetData ret = new MyOfferRetData();
		ret.rows = list(envelope(json, ret), ret.data, MyOfferData.class);
		return ret;
	}

	public MessageRetData parseGetMessage(String json) throws ParseException {
		MessageRetData ret = new MessageRetData();
		ret.rows = list(envelope(json, ret), ret.data, MessageData.class);
		return ret;
	}

	public ReportsRetData parseGetReports(String json) throws ParseException {
		ReportsRetData ret = new ReportsRetData();
		ret.rows = list(envelope(json, ret), ret.data, ReportsData.class);
		return ret;
	}

	/** 一段对话：data[0].message 数组，每条 {msgid, own, text, time} */
	public ChatMessageRetData parseGetChatMessage(String json) throws ParseException {
		ChatMessageRetData ret = new ChatMessageRetData();
		// A missing message array makes list add nothing, so chat is left as it was.
		JSONArray messages = first(envelope(json, ret)).optJSONArray("message");
		ret.rows = list(messages, ret.chat, ChatMessage.class);
		for (int i = 0; i < ret.rows; i++) {
			// The message text is under the key text, which no field name matches, so it is copied
			// into message by index here.
			ret.chat.get(i).message = messages.optJSONObject(i).optString("text");
		}
		return ret;
	}

	public SearchVinRetData parseGetSearchCar(String json) throws ParseException {
		SearchVinRetData ret = new SearchVinRetData();
		ret.rows = list(envelope(json, ret), ret.cars, SearchVin.class);
		return ret;
	}
}
