/*
 * Gathers the app's string helpers behind one shared instance, mUtils: blank checks, date and
 * elapsed-time text, exact decimal multiplication, phone and e-mail checks, and builders for
 * picture and web page addresses. The date methods turn epoch milliseconds into text through a new
 * SimpleDateFormat per call, using the default locale and time zone. Picture builders join a
 * folder under pictures/ with a file name and pass the result to UrlBuffer.getPicPath. Page
 * builders append a path or a query string to UrlBuffer.GHTTP_PREVIEW_URL. The two phone checks
 * and the e-mail check first reject anything isEmptys calls blank, then match the trimmed text.
 */
package com.velriro.leyousm.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具: 判空、日期格式、图片与网页地址拼接、手机号与邮箱校验.
 * <p>
 * 图片地址都拼在 UrlBuffer.getPicPath 的图片服务器上, 网页地址拼在 UrlBuffer.GHTTP_PREVIEW_URL 上.
 */
public class StringUtils {
	/**
	 * The single shared instance; the constructor is private, so callers reach every method
	 * through StringUtils.mUtils.
	 */
	public static final StringUtils mUtils = new StringUtils();

	/**
	 * Accepts any 11 digits starting with 1, with no check of the second digit; isPhone uses the
	 * stricter MOBILE pattern instead.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	/**
	 * The first three digits must fall in one of the listed prefixes, followed by exactly eight
	 * more digits, 11 in all: 13812345678 matches but 12012345678 does not.
	 */
	private static final Pattern MOBILE = Pattern
			.compile("^((13[0-9])|(14[5-9])|(15[0-35-9])|(16[6])|(17[0-8])|(18[0-9])|(19[189]))\\d{8}$");
	/**
	 * A local part of word characters, dots, plus and minus signs, then one or more domain labels
	 * ending in a letter-only suffix of at least two letters.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[a-zA-Z]{2,}$");

	/**
	 * Durations in milliseconds shared by the elapsed-time methods; the long literal keeps every
	 * product in long arithmetic.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private StringUtils() {
	}

	/**
	 * null、空串、只有空白以及文字 "null" 都算空.
	 */
	public boolean isEmptys(String str) {
		// The string is trimmed before both checks, so "  NULL " also counts as empty.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 注意: 列表有数据时返回 true (调用处用它判断"有内容"再填充).
	 */
	public boolean isEmpty(List<?> list) {
		// A null list gives false, the same as an empty one.
		return list != null && list.size() > 0;
	}

	// ---------------------------------------------------------------- 日期

	private SimpleDateFormat dayFormat() {
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of shared
		// state; output follows the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}

	/**
	 * 日期, 如 2016-05-01
	 */
	public String getData(Date date) {
		return dayFormat().format(date);
	}

	/**
	 * 毫秒数, 如 1462032000000 得 2016-05-01 (东八区)
	 */
	public String getData(long millis) {
		return dayFormat().format(new Date(millis));
	}

	/**
	 * 毫秒数的字符串, 如 "1462032000000"
	 */
	public String getData(String millis) {
		// The text is trimmed and parsed as a long; null throws NullPointerException and
		// non-numeric text throws NumberFormatException.
		return getData(Long.parseLong(millis.trim()));
	}

	/**
	 * Formats with the caller's own pattern, so the caller owns that formatter and any sharing of
	 * it between threads.
	 */
	public String getData(SimpleDateFormat format, long millis) {
		return format.format(new Date(millis));
	}

	/**
	 * 文件名用的时间串, 如 20160501083005
	 */
	public String getCodeName(long millis) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * 两个时间相隔的天数 (按 24 小时计, 不足一天为 0)
	 */
	public long getGapCount(long startMillis, long endMillis) {
		// Integer division drops the part-day remainder, and the absolute value makes argument
		// order irrelevant: 47 hours apart in either order gives 1.
		return Math.abs(endMillis - startMillis) / DAY;
	}

	/**
	 * 两个时间的差. type 为 "all" 时得 "2天3小时4分5秒", 其他值只给天数, 如 "2天".
	 */
	public String dateDiff(long startMillis, long endMillis, String type) {
		long diff = Math.abs(endMillis - startMillis);
		long day = diff / DAY;
		// null or any value other than "all" stops at whole days.
		if (!"all".equals(type)) {
			return day + "天";
		}
		// Each unit is the remainder after the larger unit, divided down: 183845000 ms gives 2
		// days, leaving 11045000 for 3 hours, then 245000 % HOUR for 4 minutes, then 5000 for 5
		// seconds.
		long hour = diff % DAY / HOUR;
		long min = diff % HOUR / MINUTE;
		long sec = diff % MINUTE / 1000;
		return day + "天" + hour + "小时" + min + "分" + sec + "秒";
	}

	/**
	 * 友好时间: 刚刚、5分钟前、3小时前、2天前, 一周以上显示日期.
	 */
	public String friendly_time(long millis) {
		// diff is measured against the device clock, so a future time gives a negative diff and
		// lands in the first branch. Example: 9000000 ms ago is past HOUR but under DAY, and
		// 9000000 / HOUR gives 2小时前.
		long diff = System.currentTimeMillis() - millis;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 7 * DAY) {
			return diff / DAY + "天前";
		}
		// Seven days or more falls back to the yyyy-MM-dd date.
		return getData(millis);
	}

	/**
	 * 会话列表时间: 今天显示 08:30, 昨天显示 "昨天", 今年显示 05-01, 更早显示 2015-05-01.
	 */
	public String friendly_time2(long millis) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		// Comparison is by calendar fields, not elapsed hours, so 23:59 yesterday shows 昨天 even
		// one minute later.
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			// days counts calendar days within the same year: zero shows clock time, one shows 昨天,
			// and any other value, including a later day this year, shows month and day.
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(then.getTime());
			} else if (days == 1) {
				return "昨天";
			}
			return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(then.getTime());
		}
		return getData(millis);
	}

	// ---------------------------------------------------------------- 数字与文字

	/**
	 * 两个数字串相乘, 如 "12.5" 与 "3" 得 37.5
	 */
	public double mul(String v1, String v2) {
		// BigDecimal multiplies the decimal text exactly before one conversion to double, so "0.1"
		// times "3" gives 0.3 rather than the double product; null or non-numeric text throws.
		return new BigDecimal(v1.trim()).multiply(new BigDecimal(v2.trim())).doubleValue();
	}

	/**
	 * 去掉地址最后一个 "/" 之后的部分, 如 QQ 头像 ".../40" 得 ".../", 调用处再接尺寸.
	 */
	public String sub(String url) {
		if (url == null) {
			return "";
		}
		// lastIndexOf gives -1 when there is no slash, so such a URL becomes the empty string.
		return url.substring(0, url.lastIndexOf('/') + 1);
	}

	/**
	 * "m" 为男, "f" 为女, 其他为保密
	 */
	public String getSex(String sex) {
		// Calling equalsIgnoreCase on the literal handles null, which ends up as 保密.
		if ("m".equalsIgnoreCase(sex)) {
			return "男";
		} else if ("f".equalsIgnoreCase(sex)) {
			return "女";
		}
		return "保密";
	}

	public String string2MD5(String str) {
		return MD5.md5(str);
	}

	// ---------------------------------------------------------------- 手机号与邮箱

	/**
	 * 11 位、以 1 开头的数字
	 */
	public boolean checkPhone(String phone) {
		// isEmptys runs first, so trim never sees null, and surrounding spaces do not affect the
		// match.
		return !isEmptys(phone) && PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * 按运营商号段校验的手机号
	 */
	public boolean isPhone(String phone) {
		return !isEmptys(phone) && MOBILE.matcher(phone.trim()).matches();
	}

	public boolean checkEmail(String email) {
		return !isEmptys(email) && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * 隐藏手机号中间四位, 如 13812345678 得 138****5678; 不足 11 位的原样返回.
	 */
	public String phonetoHid(String phone) {
		// Characters 0 to 2 and everything from index 7 on are kept, so longer text keeps all its
		// trailing characters.
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 名字是手机号时隐藏中间四位, 否则原样返回.
	 */
	public String isPhoneNumber(String name) {
		// Only a trimmed 11-digit number starting with 1 is masked; any other name, including
		// null, is returned untouched.
		return checkPhone(name) ? phonetoHid(name.trim()) : name;
	}

	// ---------------------------------------------------------------- 图片地址

	/**
	 * 乐游图片: 目录地址 + 文件名
	 */
	public String getLYSM_PIC(String path, String name) {
		// A null name adds nothing; a null path becomes the text "null" through string
		// concatenation.
		return path + (name == null ? "" : name);
	}

	/**
	 * 目的地图片
	 */
	public String getLYSM_DDESINATION_PIC(String picName) {
		// Builds a path relative to the picture server; picName is appended as given, so null
		// becomes "null".
		return UrlBuffer.getPicPath("pictures/lysm/destination/" + picName);
	}

	/**
	 * 专题图片
	 */
	public String getLYSM_ZT_PIC(String picName) {
		return UrlBuffer.getPicPath("pictures/lysm/specialSubject/" + picName);
	}

	/**
	 * 商家图片, 按商家分目录
	 */
	public String getLXQ_SJURL(String picName, String shopId) {
		// The shop id becomes its own folder: pictures/shop/<shopId>/<picName>.
		return UrlBuffer.getPicPath("pictures/shop/" + shopId + "/" + picName);
	}

	/**
	 * Converts the id to decimal text and reuses the string version.
	 */
	public String getLXQ_SJURL(String picName, int shopId) {
		return getLXQ_SJURL(picName, String.valueOf(shopId));
	}

	/**
	 * 优惠活动图片 (商品、活动海报、相册), 按商家分目录
	 */
	public String getLXQ_YHJURL(String picName, String shopId) {
		return UrlBuffer.getPicPath("pictures/ticket/" + shopId + "/" + picName);
	}

	public String getLXQ_YHJURL(String picName, int shopId) {
		return getLXQ_YHJURL(picName, String.valueOf(shopId));
	}

	/**
	 * 积分商城图片
	 */
	public String getLXQ_JFURL(String picName) {
		return UrlBuffer.getPicPath("pictures/score/" + picName);
	}

	/**
	 * 专题活动图片
	 */
	public String getLXQ_ZTHD_URL(String picName) {
		return UrlBuffer.getPicPath("pictures/thematic/" + picName);
	}

	/**
	 * 广告图片
	 */
	public String getHTTP_LXQ_AD_PIC_URL(String picName) {
		return UrlBuffer.getPicPath("pictures/ad/" + picName);
	}

	/**
	 * 文章图片: 按文章分目录, 文件名为封面字段
	 */
	public String getLHXS_WZ_PIC(long articleId, String isfrontcover) {
		// isfrontcover is used as the file name inside the article's own folder.
		return UrlBuffer.getPicPath("pictures/article/" + articleId + "/" + isfrontcover);
	}

	// ---------------------------------------------------------------- 网页地址

	/**
	 * 乐游网页: 页面地址 + 编号
	 */
	public String getLYSM_PREVIEW_WEB(String path, String id) {
		return path + (id == null ? "" : id);
	}

	/**
	 * 目的地详情页
	 */
	public String getLYSM_DESTINATION_WEB(String id) {
		// These page builders concatenate directly, so a null id appears as "null" in the URL.
		return UrlBuffer.GHTTP_PREVIEW_URL + "web/destination/destinationDetail/" + id;
	}

	/**
	 * 文章详情页
	 */
	public String getLHZS_WebURL(String articleId) {
		return UrlBuffer.GHTTP_PREVIEW_URL + "web/article/articleDetail/" + articleId;
	}

	/**
	 * 预览页: 页面名 + 参数名与参数值一一对应,
	 * 如 ("goodsdetail", {"goodsId","shopId"}, "5", "7") 得 .../goodsdetail?goodsId=5&shopId=7
	 */
	public String getHTTP_LXQ_Preview_(String page, String[] keys, String... values) {
		StringBuilder sb = new StringBuilder(UrlBuffer.GHTTP_PREVIEW_URL).append(page);
		// Only as many pairs as the shorter array are written, so extra keys or values are
		// dropped; with no values the page address has no query string.
		int len = Math.min(keys.length, values.length);
		for (int i = 0; i < len; i++) {
			// The first pair opens the query with '?' and each later pair joins with '&'; keys and
			// values are appended exactly as given.
			sb.append(i == 0 ? '?' : '&').append(keys[i]).append('=').append(values[i]);
		}
		return sb.toString();
	}

	/**
	 * 分享商家
	 */
	public String getHTTP_LXQ_Share_shop(long shopId) {
		// "" + shopId turns the long into the decimal text that the varargs parameter needs.
		return getHTTP_LXQ_Preview_("shopdetail", new String[] { "shopId" }, "" + shopId);
	}

	/**
	 * 分享商品
	 */
	public String getHTTP_LXQ_Share_sp(String goodsId, String shopId) {
		return getHTTP_LXQ_Preview_("goodsdetail", new String[] { "goodsId", "shopId" }, goodsId, shopId);
	}

	/**
	 * 分享优惠券
	 */
	public String getHTTP_LXQ_Share_yhq(int ticketId, int shopId) {
		return getHTTP_LXQ_Preview_("ticketdetail", new String[] { "ticketId", "shopId" }, "" + ticketId,
				"" + shopId);
	}

	/**
	 * 分享同城活动
	 */
	public String getHTTP_LXQ_Share_xxhd(String eventId, String shopId) {
		return getHTTP_LXQ_Preview_("eventdetail", new String[] { "eventId", "shopId" }, eventId, shopId);
	}

	/**
	 * 分享专题 (游戏) 活动
	 */
	public String getHTTP_LXQ_Share_zthd(String activitieId) {
		return getHTTP_LXQ_Preview_("gamepreview", new String[] { "activitieId" }, activitieId);
	}

	/**
	 * 分享商家资讯
	 */
	public String getHTTP_LXQ_Share_sjzx(String newsId, String shopId) {
		return getHTTP_LXQ_Preview_("newsdetail", new String[] { "newsId", "shopId" }, newsId, shopId);
	}
}
