/*
 * Holds app-wide constants: unit factors, clip and countdown lengths, audio file suffixes, the
 * folder tree under external storage, cache size limits, and integer codes for order states, ring
 * source types, entry pages and phone types. Nothing here is computed at run time except the Path
 * strings, which depend on the external storage directory.
 */
package com.prinedor.util;

import android.os.Environment;

public class Constant {

	/** 字节单位换算 */
	public static final int M_KB = 1024;
	/** 单位换算 */
	public static final int SECOND_MS = 1000;

	public static final int CLIPPING_LENGTH_S = 40;

	public static final String ORDER_RING = "1";

	public static final String FIRE_RING = "2";
	public static final int DOWN_TIMER_RECORD_START = 40000;
	/** Assets Mix Sound Timer Start */
	public static final int DOWN_TIMER_START = 60000;
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_KEY = "YOUR_APP_KEY";

	public static final String MP3_SUFFIX = ".mp3";
	public static final String RAW_SUFFIX = ".raw";
	public static final String WAVE_SUFFIX = ".wav";


	public static class Path {
		/**
		 * Evaluated once when Path is first loaded, so every path below stays fixed to the
		 * external storage directory found at that moment.
		 */
		public static final String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		public static final String pathSrc = "/RingSetting";
		/**
		 * Every folder below hangs off RootPath + "/RingSetting"; for example, DEFAULT_DATA_DBPATH
		 * is RootPath/RingSetting/DB.
		 */
		public static final String DEFAULT_DATA_BASEPATH = RootPath + pathSrc;
		public static final String DEFAULT_DATA_DBPATH = DEFAULT_DATA_BASEPATH+"/DB";
		public static final String DEFAULT_DATA_MUSICPATH = DEFAULT_DATA_BASEPATH + "/MUSIC";
		public static final String DEFAULT_DATA_MIXING = DEFAULT_DATA_BASEPATH + "/SOUND_MIXING";
		public static final String DEFAULT_DATA_MIXING_DECODE = DEFAULT_DATA_MIXING + "/DECODE";
		/**
		 * Same folder as DEFAULT_DATA_MIXING_DECODE with "/CLIPPING" appended, so it nests inside
		 * it.
		 */
		public static final String DEFAULT_DATA_MIXING_DECODE_CLIPPING = DEFAULT_DATA_MIXING + "/DECODE/CLIPPING";
		public static final String DEFAULT_DATA_MIXING_ENCORD = DEFAULT_DATA_MIXING + "/ENCORD";
		public static final String DEFAULT_DATA_MIXING_RECORD = DEFAULT_DATA_MIXING + "/RECORD";
		public static final String DEFAULT_DATA_MIXING_WAVE = DEFAULT_DATA_MIXING + "/WAVE";
		public static final String DEFAULT_DATA_CACHEPATH = DEFAULT_DATA_BASEPATH + "/CACHE";
		public static final String DEFAULT_DATE_APK = DEFAULT_DATA_BASEPATH + "/APK";
		public static final String DEFAULT_DATE_EXCEPTION = DEFAULT_DATA_BASEPATH + "/EXCEPTION";
		public static final String DEFAULT_DATA_DIY = DEFAULT_DATA_BASEPATH + "/DIY";
	}

	/**
	 * 200 * 1024 * 1024 = 209715200 bytes, which still fits in an int.
	 */
	public final static int MAX_CACHE_DISK_SIZE = 200 * M_KB * M_KB;
	/**
	 * 100 * 1024 * 1024 = 104857600 bytes.
	 */
	public final static int MAX_CACHE_MEMORY_SIZE = 100 * M_KB * M_KB;


	/**
	 * 0：未支付，试听过期<br>
	 * 1：未支付，试听中<br>
	 * 2：临时支付，试听过期<br>
	 * 3：临时支付，试听中<br>
	 * 4：支付过期，试听过期<br>
	 * 5：支付过期，试听中<br>
	 * 6：预下仙女铃<br>
	 *
	 */
	public class OrderState {
		/**
		 * Codes 0 to 5 pair a payment state with a trial state: even codes mean the trial has
		 * expired and odd codes mean it is still running.
		 */
		public static final int NOPAY_AND_PROBATION_EXPIRED = 0;
		public static final int NOPAY_AND_DURING_PROBATION = 1;
		public static final int PAY_INTERIM_AND_PROBATION_EXPIRED = 2;
		public static final int PAY_INTERIM_AND_DURING_PROBATION = 3;
		public static final int PAY_EXPIRED_AND_PROBATION_EXPIRED = 4;
		public static final int PAY_EXPIRED_AND_DURING_PROBATION = 5;
		public static final int PRE_PAY = 6;
	}
	/**
	 * 个性铃音来源类型
	 *
	 */
	public class RingSourceType {
		/** 热门铃音/兵溪铃音 */
		public static final int CONTENT_LIST = 1;
		/** 个性彩铃 */
		public static final int USER_CRBT_LIST = 2;
		/** 作品列表 */
		public static final int WORKS_LIST = 3;
		/** 胡说 */
		public static final int NONSENSE = 4;
		/** DIY铃音 **/
		public static final int USER_DIY_LIST = 5;
	}
	/**
	 * Codes group by tens, 1x for TEL, 2x for UM and 3x for MOB; the unit digit picks the page (0
	 * main, 1 CRBT, 2 VIP), MOB alone has 33 to 35, and ERROR is -1.
	 */
	public class OpenType{
		/**错误**/
		public static final int ERROR = -1;
		/**进入电信页面**/
		public static final int TEL = 10;
		/**进入电信CRBT页面**/
		public static final int TEL_CRBT = 11;
		/**进入电信VIP页面**/
		public static final int TEL_VIP = 12;
		/**进入联通页面**/
		public static final int UM = 20;
		/**进入联通CRBT页面**/
		public static final int UM_CRBT = 21;
		/**进入联通VIP页面**/
		public static final int UM_VIP = 22;
		/**进入移动页面**/
		public static final int MOB = 30;
		/**进入移动CRBT页面**/
		public static final int MOB_CRBT = 31;
		/**进入移动VIP页面**/
		public static final int MOB_VIP = 32;
		/**进入移动免Root破解CRBT页面**/
		public static final int MOB_CRACK = 33;
		/**移动免Root入口**/
		public static final int MOB_NORMAL = 34;
		/**移动免Root入口**/
		public static final int MOB_RING = 35;
	}
	/**
	 * PhoneType uses 0, 1 and 2 for TEL, UM and MOB, so its values differ from the OpenType codes
	 * of the same names and the two must not be mixed.
	 */
	public class PhoneType{
		/**错误**/
		public static final int ERROR = -1;
		/**电信**/
		public static final int TEL = 0;
		/**联通**/
		public static final int UM = 1;
		/**移动**/
		public static final int MOB = 2;
	}
}
