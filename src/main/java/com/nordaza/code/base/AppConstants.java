/*
 * Holds the app's shared constant values: string keys, action names (several documented as
 * broadcasts), integer request codes, numeric limits, URL prefixes, cache directory names and the
 * database file name. The class has no methods or instance state, so every use reads a static
 * field directly. Fields declared static final with literal or constant initialisers are
 * compile-time constants copied into the classes that use them, so a changed value reaches only
 * the classes that are recompiled. The later fields declared without final are read at run time
 * instead.
 */
package com.nordaza.code.base;

public class AppConstants {

	/**
	 * Many key constants store their own name without the _KEY suffix, e.g. TEXT_READ_COUNT_KEY
	 * holds "TEXT_READ_COUNT", but many others do not, so trace stored or sent data by the string
	 * value, not by the constant name.
	 */
	public static final String TEXT_READ_COUNT_KEY = "TEXT_READ_COUNT";
	public static final String POINT_READ_USER_ID_KEY = "POINT_READ_USER_ID";
    public static final String FLTRP_LOAD_KEY = "FLTRP_LOAD";
	public static final String REPORT_RESET_KEY = "REPORT_RESET";
    /**
     * 用户选择的作业本id
     */
    public static final String USER_CHOOSE_HOMEWORKBOOK_KEY = "USER_CHOOSE_HOMEWORKBOOK";
    /**
     * 用户选择的作业本
     */
    public static final String USER_CHOOSE_HOMEWORKBOOK_NAME_KEY = "USER_CHOOSE_HOMEWORKBOOK_NAME";
    /**
     * 用户选择的作业本跟图片地址
     */
    public static final String USER_CHOOSE_HOMEWORKBOOKBOOK_NAME_PHOTO_KEY = "USER_CHOOSE_HOMEWORKBOOKBOOK_NAME_PHOTO";
	/**
	 * 用户选择书的id
	 */
	public static final String USER_CHOOSE_BOOK_KEY = "USER_CHOOSE_BOOK";
	public static final String CHOOSE_BOOK_TYPE_KEY = "CHOOSE_BOOK_TYPE";
	/**
	 * 用户选择的书本名
	 */
	public static final String USER_CHOOSE_BOOK_NAME_KEY = "USER_CHOOSE_BOOK_NAME";
	/**
	 * 用户选择的书本的年级
	 */
	public static final String USER_CHOOSE_BOOK_NAME_GRADE_KEY = "USER_CHOOSE_BOOK_NAME_GRADE";
	/**
	 * 用户选择的书本的图片
	 */
	public static final String USER_CHOOSE_BOOK_NAME_IMG_KEY = "USER_CHOOSE_BOOK_NAME_IMG";

	public static final String USER_CHOOSE_BOOK_NAME_IMG_HEAD_KEY = "USER_CHOOSE_BOOK_NAME_IMG_HEAD";
	public static final String USER_CHOOSE_BOOK_NAME_IMG_CENTER_KEY = "USER_CHOOSE_BOOK_NAME_IMG_CENTER";
	/**
	 * 用户选择书本的准备购买的年级
	 */
	public static final String USER_CHOOSE_BOOK_NAME_BUY_KEY = "USER_CHOOSE_BOOK_NAME_BUY";
	/**
	 * 用户选择书本的准备购买的年级的单价
	 */
	public static final String CHOOSE_BOOK_PRICE_KEY = "CHOOSE_BOOK_PRICE";
	public static final String UNIT_NAME_KEY = "UNIT_NAME";
	/**
	 * 用户选择书本的id
	 */
	public static final String CHOOSE_BOOK_USERID_KEY = "CHOOSE_BOOK_USERID";
	/**
	 * 缓存区还可用的内存
	 */
	public static final String PMEMORY_CAN_USED_KEY = "PMEMORY_CAN_USED";

	public static final String DB_NAME = "book.db";

	/**
	 * Every request code in this class has a different value, so results of different requests can
	 * be told apart; a new code should not reuse any of them. All are below 65536, the limit the
	 * support FragmentActivity places on request codes.
	 */
	public static final int REQUEST_CODE_998 = 998;
	public static final int REQUEST_CODE_999 = 999;
	public static final int REQUEST_CODE_1000 = 1000;
	public static final int REQUEST_CODE_1001 = 1001;
	public static final int REQUEST_CODE_1002 = 1002;

	public static final int REQUEST_CODE_1003 = 1003;
	public static final int REQUEST_CODE_1004 = 1004;
	public static final int REQUEST_CODE_100 = 100;
	public static final int REQUEST_CODE_101 = 101;
	/***
	 * 地图传来的信息，
	 */
	public static final String MAP_PROVINCE_KEY = "MEAMAP_MESSAGE_PROVINCE";
	/**
	 * 地图传来的信息
	 */
	public static final String MAP_CITY_KEY = "MEAMAP_MESSAGE_CITY";
	/**
	 * 地图传来的信息
	 */
	public static final String MAP_DISTRICT_KEY = "MEAMAP_MESSAGE_DISTRICT";
	/**
	 * 学校信息
	 */
	public static final String SCHOOL_KEY = "school";
	/**
	 * 计算出报告的星级
	 */
	public static final String PRACTICE_REPORT_SCORE_KEY = "PRACTICE_REPORT_SCORE";
	/**
	 * 课本跟随写 的KEY
	 */
	public static final String TEXT_WORD_KEY = "textword";
	/**
	 * 课本点读的KEY
	 */
	public static final String POINT_READ_KEY = "pointread";
	/**
	 * 听说模块
	 */
	public static final String PRACTICE_KEY = "practice";

	public static final int REQUEST_CODE_150 = 150;

	/***
	 * 作业跳转需要的key
	 */
	public static final String IS_FROM_HOMEWORK_LIST_KEY = "is_from_homework_list";

	/***
	 * 作业跳转需要的key
	 */
	public static final String HOMEWORK_SRC_KEY = "homework_src";
	/***
	 * 作业答题传递给报告的key
	 */
	public static final String ANSWER_TO_REPORT_KEY = "answer_to_report";

	/***
	 * 从报告跳转到答题界面的请求码，基于2000
	 */
	public static final int REQUEST_CODE_2001 = 2001;
	/**
	 * 2001 and 2002 are written as literals: they equal REQUEST_CODE_BASE plus 1 and 2, but they
	 * do not change if REQUEST_CODE_BASE does.
	 */
	public static final int REQUEST_CODE_2002 = 2002;
	/***
	 * 作业答题界面返回时传回的大item
	 */
	public static final String HOMEWORK_BACK_ITEM_KEY = "homework_to_answer_back_chooseitem";
	/***
	 * 作业答题界面返回时所传回的subitem
	 */
	public static final String HOMEWORK_BACK_SUBITEM_KEY = "homework_to_answer_back_choosesubitem";
	/***
	 * 市更变的key
	 */
	public static final String CITY_MSG_KEY = "city_msg";

	/**
	 * 0 is still a valid request code, because Android returns a result for any code of zero or
	 * more and only negative codes get none.
	 */
	public static final int REQUEST_CODE_ZERO = 0;

	/**
	 * Evaluates to 2000 at compile time, because REQUEST_CODE_ZERO is a final int initialised with
	 * a literal.
	 */
	public static final int REQUEST_CODE_BASE = (REQUEST_CODE_ZERO + 2000);

	/***
	 * 离线读后所需要的内容的key
	 */
	public static final String READ_END_PARTITION_KEY = "READ_END_PARTITON";
	/***
	 * 离线读后所需要内容已读的key
	 */
	public static final String READ_END_PARTITION_READ_KEY = "READ_END_PARTITON_ISREAD";

	/***
	 * 离线读后所需要内容已读的key,读后是否跳转
	 */
	public static final int READ_STATE_ZERO = 0;
	/**
	 * With READ_STATE_ZERO these form the consecutive range 0 to 3.
	 */
	public static final int READ_STATE_ONE = 1;
	public static final int READ_STATE_TWO = 2;
	public static final int READ_STATE_THREE = 3;

	public static final int REQUEST_CODE_10001 = 10001;
	public static final int REQUEST_CODE_10002 = 10002;
	public static final int REQUEST_CODE_123 = 123;

	/***
	 * 分享需要的key
	 */
	public static final String BANNER_SHARE_INFO_KEY = "banner_share_info";
	public static final String REGISTER_INFO_KEY = "register_to_info";
	public static final String HOMEWORK_TASK_ID_KEY = "homework_task_id";
	public static final int REQUEST_CODE_3001 = 3001;
	public static final int REQUEST_CODE_151 = 151;
	public static final int REQUEST_CODE_160 = 160;
	public static final String SHOPPING_CART_LIST_KEY = "SHOPPING_CART_LIST";
	/**
	 * 支付成功后广播
	 */
	public static final String SHOPPING_CART_PAY_SUCCESS_ACTION = "SHOPPING_CART_PAY_SUCCESS";
	/***
	 * 播放听读151广播
	 */
	public static final String READ_LISTEN_151_ACTION = "ACTIVITY_INTENT_READLISTEN151";
	/***
	 * 播放听读151广播某一篇
	 */
	public static final String READ_LISTEN_BOOK_ACTION = "ACTIVITY_INTENT_READLISTEN_BOOK";
	/***
	 * 改变播放界面展开广播
	 */
	public static final String CHANGE_FRAGMENT_ACTION = "ACTIVITY_CHANGE_FRAGMENT";
	/***
	 * 更新进度的广播
	 */
	public static final String UPDATE_PROGRESS_ACTION = "action_update_progress";
	public static final String UPDATE_DURATION_ACTION = "action_update_duration";
	/***
	 * 更新目前播放的内容的广播
	 */
	public static final String UPDATE_CURRENT_MUSIC_ACTION = "action_update_current_music";
	public static final String UPDATE_CURRENT_DURATION_KEY = "update_current_duration";

	public static final String COUNT_BOOK_SUM_KEY = "count_book_sum";
	public static final String COUNT_READBOOK_SUM_KEY = "count_readbook_sum";
	public static final String COUNT_LISTEN_SUM_KEY = "count_listen_sum";
	public static final String COUNT_PRACTICE_SUM_KEY = "count_practice_sum";
	public static final String COUNT_HOMEWORK_SUM_KEY = "count_homework_sum";

	/**
	 * Holds exactly the same string as COUNT_HOMEWORK_SUM_KEY, so the two constants name one
	 * entry: a value written under either is read back under both.
	 */
	public static final String COUNT_HOMEWORK_SUM_ALT_KEY = "count_homework_sum";

	/***
	 * 听说的下一首或者上一首广播
	 */
	public static final String MUSIC_NEXT_PREVIOUS_ACTION = "action_music_next_previous";
	/***
	 * 听说的播放模式
	 */
	public static final String MUSIC_MODE_ACTION = "action_music_mode";

	/***
	 * 听说播放或是暂停
	 */
	public static final String PLAY_STOP_ACTION = "action_play_stop";
	/***
	 * 听说更新目前的播放列表
	 */
	public static final String UPDATE_MUSIC_LIST_ACTION = "action_update_music_list";
	/***
	 * 听说更新目前的页数
	 */
	public static final String CHANGE_PAGE_ACTION = "action_change_page";

	/**
	 * A literal 10000; no other constant here is computed from it.
	 */
	public static final int REQUEST_CODE_OFFSET = 10000;

	/**
	 * Each LIMIT_n constant is named after its value, so changing the number would make the name
	 * wrong; LIMIT_MEDIUM and LIMIT_SMALL hold 100 and 10 without that tie.
	 */
	public static final int LIMIT_18 = 18;
	public static final int LIMIT_16 = 16;
	public static final int LIMIT_5 = 5;
	public static final int LIMIT_50 = 50;

	public static final int LIMIT_MEDIUM = 100;
	public static final int LIMIT_SMALL = 10;

	/**
	 * APP_SCHEME is the bare scheme, while SHARE_SCHEME already ends in "://", so links built from
	 * each need different suffixes.
	 */
	public static final String APP_SCHEME = "sampleapp";
	/**
	 * ShareDataParser.parseShareData tests for a literal that begins with this same text instead
	 * of using this constant, so changing SHARE_SCHEME alone does not change which links it treats
	 * as web shares.
	 */
	public static final String SHARE_SCHEME = "sharesampleapp://";
	/**
	 * WebSite URL Prefix
	 */
	public static final String WEBSITE_URL = "http://www.site.example/";

	/**
	 * API URL Prefix
	 */
	public static final String API_URL = "http://api.service.example/";

	/**
	 * API URL Prefix
	 */
	public static final String API_URL_ALT = "http://api.service.example/";

	/**
	 * 资源文件URL Prefix
	 */
	public static final String FILE_URL = "http://file.service.example";

	/**
	 * 是否加入班级
	 */
	public static final String IS_JOIN_CLASS_KEY = "is_join_class";

	/**
	 * 第一次加载app的key
	 */
	public static final String IS_FIRST_LOAD_KEY = "IS_FIRST_LOAD";

	/**
	 * 用户登录后返回id对应的key
	 */
	public static final String USER_ID_KEY = "USER_ID_LOGIN";
	/**
	 * 用户登录后返回token对应的key
	 */
	public static final String USER_TOKEN_KEY = "USER_TOKEN_LOGIN";
	/**
	 * 用户登陆后返回name对应的key
	 */
	public static final String USER_NAME_KEY = "USER_NAME_LOGIN";
	/**
	 * 用户登陆后返回password
	 */
	public static final String USER_PASSWORD_KEY = "USER_PASS_LOGIN";
	/**
	 * 用户登陆后返回手机号码对应的key
	 */
	public static final String USER_PHONE_KEY = "USER_PHONE_LOGIN";
	/**
	 * 用户登陆后返回applicationid
	 */
	public static final String APPLICATION_ID_KEY = "USER_APPLICATION_ID_LOGIN";
	/**
	 * 返回用户的nickname
	 */
	public static final String USER_NICKNAME_KEY = "USER_NICKNAME";
	/**
	 * 存放用户登陆方式的Key
	 */
	public static final String LOGIN_TYPE_KEY = "USER_LOGIN_TYPE";

	/**
	 * 用户选择教材对应的key
	 */
	public static final String CHOOSE_BOOK_KEY = "CHOOSE_BOOK";
	/**
	 * 用户选择作业书对应的key
	 */
	public static final String CHOOSE_HOMEWORKBOOK_KEY = "CHOOSE_HOMEWORKBOOK";

	/**
	 * 下载书对应的key
	 */
	public static final String DOWNLOAD_SUCCESS_KEY = "DOWNLOAD_SECCESSFUL";

	/**
	 * 改进信息对应的key
	 */
	public static final String IMPROVE_INFO_KEY = "IMPROVE_INFO";


	/**
	 * 第三方登录对应的key
	 */
	public static final String THIRD_BIND_KEY = "USER_third_bind";
	/**
	 * 标记是否显示左边按钮
	 */
	public static String SHOW_LEFT_BUTTON_FLAG = "SHOW_LEFT_BUTTON";
	/**
	 * 左边按钮的名字
	 */
	public static String LEFT_BUTTON_NAME_KEY = "SHOW_LEFT_BUTTON_NAME";
	/**
	 * Unlike the final fields above, these public static Strings lack final, as do the two just
	 * before them. Any code can reassign them at run time, they are not compile-time constants, so
	 * they cannot serve as switch case labels, and each read fetches the current value.
	 */
	public static String READING_UNIT_KEY = "lookandsay_reading_unit";
	/**
	 * Its value starts with an upper-case PRACTICE_MO_ prefix instead of the lookandsay_ prefix of
	 * the neighbouring reading-unit keys, so it names a separate entry.
	 */
	public static String PRACTICE_READING_UNIT_KEY = "PRACTICE_MO_READING_UNIT";
	public static String READING_UNIT_NAME_KEY = "lookandsay_reading_unitname";
	public static String READING_UNIT_IS_POINT_KEY = "lookandsay_reading_unit_ispoint";
	public static String READING_UNIT_ITEM_SUB_KEY = "lookandsay_reading_unit_item_sub";
	public static String READING_UNIT_ITEM_KEY = "lookandsay_reading_unit_item";
	public static String READING_UNIT_PATH_KEY = "lookandsay_reading_unit_path";
	public static String READING_UNIT_ITEM_IMG_KEY = "lookandsay_reading_unit_item_img";
	public static String READING_UNIT_ITEM_CLICK_KEY = "lookandsay_reading_unit_item_click";
	public static String READING_UNIT_VIDEO_KEY = "lookandsay_reading_unitvideo";
	public static String READING_UNIT_BOOK_ID_KEY = "lookandsay_reading_unit_bookid";

	public static String PRACTICE_LOAD_FROM_KEY = "practice_load_from";

	/**
	 * SECTION_ID_KEY holds lower-case "section_id" while UNIT_ID_KEY holds upper-case "UNIT_ID";
	 * string lookups compare case exactly.
	 */
	public static String SECTION_ID_KEY = "section_id";
	public static String UNIT_ID_KEY = "UNIT_ID";
	/**
	 * 用于传递各种传送分享
	 */
	public static String DATA_KEY = "data";

	/**
	 * final fixes only the array reference: any code can still overwrite an element, e.g.
	 * CACHE_DIR_NAMES[3], and every reader then sees the change. Four names sit at indices 0 to 3.
	 */
	public static final String[] CACHE_DIR_NAMES = new String[]{"sound", "materials", "models",
			"temp"};

	/**
	 * 存储服务启动的类型
	 */
	public static String SERVICE_START_TYPE_KEY = "SERVICE_START_TYPE";

	/**
	 * The value differs from the constant name; a lookup matches the string, not the name.
	 */
	public static String SERVICE_UPLOAD_SCORE_KEY = "SERVICE_UPLOAD_SENCE_SCORE";

	/**
	 * 去练习界面对应的key
	 */
	public static String PRACTICE_LOAD_ITEM_KEY = "practice_load_from_item";
	/**
	 * Shares the practice_load_from prefix with PRACTICE_LOAD_FROM_KEY and PRACTICE_LOAD_ITEM_KEY,
	 * but each is a distinct string, so the three keys do not collide.
	 */
	public static String PRACTICE_LOAD_SUB_ITEM_KEY = "practice_load_from_sub_item";

	public static String PRACTICE_REDO_STATUS_KEY = "practice_PRACTICE_REDO_STATUS";
	public static String PRACTICE_LOAD_ANSWER_STATUS_KEY = "practice_load_from_answer_status";
	/**
	 * 存储当前课后几个测试题
	 */
	public static String PRACTICE_COUNT_KEY = "PRACTICE_COUNT";

	public static String PRACTICE_ID_KEY = "PRACTICE_ID";
	public static String PRACTICE_SENTENCE_ID_KEY = "PRACTICE_SENTENCE_ID";

	public static String PRACTICE_MESSAGE_KEY = "PRACTICE_MESSAGE";

	public static String MUSIC_ACTION = "action_music";
	public static String MUSIC_DOWNLOAD_FAIL_ACTION = "action_music_download_fail";
	public static String BOOK_STORE_MSG_ACTION = "bookstorefragment.msg";
	public static String FILE_PATH_KEY = "file_path";

	public static String DOWN_BOOK_SELF_MSG_ACTION = "downbookselftfragment.msg";


	/***
	 * 新的听读模块和点读模块使用的广播
	 */
	public static String NEW_LIB_READ_MSG_ACTION = "ACTION_NEW_LIB_READACTIVITY.msg";
}
