/*
 * Converts each character of the trimmed input on its own: a character pinyin4j can read becomes
 * lowercase pinyin without tone marks, with ü written as v. Any other character, such as a digit
 * or a Latin letter, is appended unchanged.
 */
package cn.fentanex.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调），其他字符原样保留
 */
public class GetPinyin {

	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder output = new StringBuilder();
		try {
			for (char c : inputString.trim().toCharArray()) {
				String[] temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
				// temp is null for a non-Chinese character; a character with several readings
				// keeps only temp[0].
				output.append(temp == null ? String.valueOf(c) : temp[0]);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// If the format is rejected, whatever was built before the exception is still
			// returned.
			e.printStackTrace();
		}
		return output.toString();
	}
}
