/*
 * Holds string constants grouped into nested interfaces, each reached by its qualified path such
 * as ReturnData.CarInfo.Basic.VIN. Interface fields are implicitly public, static and final, and
 * nested interfaces are implicitly static, so no instance is needed and every value is a
 * compile-time constant inlined into the code that uses it. Every value is the lowercase form of
 * its constant name; for example, BRAND_CHS holds "brand_chs". Several groups repeat the same
 * string, so equal values under different paths compare equal at runtime.
 */
package com.selsaza.vehiclex.data;

public interface ReturnData {
	
	/**
	 * Salesman and Deler both define FULLNAME, PHONE and TYPEID with identical values, so either
	 * path yields the same key text.
	 */
	interface Salesman {
		static final String UID = "uid";
		static final String TITLE = "title";
		static final String TYPEID = "typeid";
		static final String EMAIL = "email";
		static final String FULLNAME = "fullname";
		static final String PHONE = "phone";
		static final String DEALER = "dealer";
		
	}
	
	interface Deler {
		static final String NAME = "name";
		static final String FULLNAME = "fullname";
		static final String PHONE = "phone";
		static final String ADDRESS = "address";
		static final String DISTRICT = "district";
		static final String TYPEID = "typeid";
		static final String DISTRICTID = "districtid";
		static final String DID = "did";

	}
	
	/**
	 * CarInfo has no constants of its own; its keys are split across the nested Basic, Model, Sale
	 * and Condition interfaces.
	 */
	interface CarInfo {
		interface Basic {
			static final String EQUIP = "equip";
			static final String YEAR = "year";
			static final String FILENAME = "filename";
			static final String SFILENAME = "sfilename";
			static final String CERTIFIEDID = "certifiedid";
			static final String ICOLOR = "icolor";
			static final String ECOLOR = "ecolor";
			static final String QUOTE = "quote";
			static final String KILOMETRE = "kilometre";
			static final String DESCRIBE = "describe";
			static final String SOURCEID = "sourceid";
			static final String TIME = "time";
			static final String SOURCE = "source";
			static final String VIN = "vin";
			
		}
		
		interface Model {
			static final String TID = "tid";
			static final String BRAND_CHS = "brand_chs";
			static final String MODEL_CHS = "model_chs";
			static final String STYLE_CHS = "style_chs";
			static final String TRIM_CHS = "trim_chs";

		}
		
		interface Sale {
			static final String PROPERTY = "property";
			static final String DESTINATION = "destination";
			static final String PRICE_INVOICE = "price_invoice";

		}
		
		/**
		 * QUALITY, MAINTENANCE, REFIT, ADDITIONAL and PART carry the same strings as the Condition
		 * bean's constants, which are the keys that bean writes in getJsonObject; the other keys
		 * here have no counterpart in that bean.
		 */
		interface Condition {
			static final String QUALITY = "quality";
			static final String MAINTENANCE = "maintenance";
			static final String REFIT = "refit";
			static final String TRAFFIC = "traffic";
			static final String INSPECTION = "inspection";
			static final String TICKET = "ticket";
			static final String LICENSE = "license";
			static final String TAX = "tax";
			static final String REGISTER = "register";
			static final String TRANSFER = "transfer";
			static final String PRODUCT = "product";
			static final String ADDITIONAL = "additional";
			static final String COMMERCIAL = "commercial";
			static final String PART = "part";

		}
	}
	
	/**
	 * Has a key for every BrandStyle field name, from tid to transmission, alongside vehicle,
	 * class, brand, model, style, price and year keys.
	 */
	interface VINMatch {
		static final String VEHICLE = "vehicle";
		static final String MSRP = "msrp";
		static final String EXHAUST = "exhaust";
		static final String SIZE = "size";
		static final String TRANSMISSION = "transmission";
		static final String TID = "tid";
		static final String CLASS_CHS = "class_chs";
		static final String BRAND_CHS = "brand_chs";
		static final String MODEL_CHS = "model_chs";
		static final String STYLE_CHS = "style_chs";
		static final String TRIM_CHS = "trim_chs";
		static final String PRICE = "price";
		static final String RELEASE = "release";
		static final String DRIVEID = "driveid";
		static final String YEAR = "year";
	}
	
	interface BidDetails {
		static final String ABID = "abid";
		static final String PRICE = "price";
		static final String UPWARD = "upward";
		static final String EXPLAIN = "explain";
		static final String VALID = "valid";
	}
	
	/**
	 * BidingDetails.PRICE and BidingDetails.BidInfo.PRICE are separate constants with the same
	 * value; inside BidInfo the simple name PRICE resolves to the inner one.
	 */
	interface BidingDetails {
		static final String BID = "bid";
		static final String VALID = "valid";
		static final String HIGHEST = "highest";
		static final String ABIDCOUNT = "abidcount";
		static final String OWN = "own";
		static final String ABID = "abid";
		static final String EXISTING = "existing";
		static final String REFERENCE = "reference";
		static final String ABUID = "abuid";
		static final String AID = "aid";
		static final String PRICE = "price";
		
		interface BidInfo {
			static final String PRICE = "price";
			static final String TIME = "time";
			static final String UPWARD = "upward";
		}
	}
	
	/**
	 * Unlike the _chs keys elsewhere, the name keys here end in _en.
	 */
	interface Additional {
		static final String VID = "vid";
		static final String USERNAME = "username";
		static final String CTIME = "ctime";
		static final String SNAP = "snap";
		static final String VNAME = "vname";
		static final String SALESMAN = "salesman";
		static final String CLASS_EN = "class_en";
		static final String MODEL_EN = "model_en";
		static final String STYLE_EN = "style_en";
		static final String BRAND_EN = "brand_en";
	}
}
