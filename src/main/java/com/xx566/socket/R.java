package com.xx566.socket;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int background = 0x7f020000;
		public static final int boder = 0x7f020001;
		public static final int bottom = 0x7f020002;
		public static final int btn_pressed = 0x7f020003;
		public static final int btn_unpressed = 0x7f020004;
		public static final int frame = 0x7f020005;
		public static final int fresh_36 = 0x7f020006;
		public static final int ic_launcher = 0x7f020007;
		public static final int jiantou = 0x7f020008;
		public static final int keting = 0x7f020009;
		public static final int layout_border = 0x7f02000a;
		public static final int login_img = 0x7f02000b;
		public static final int mask = 0x7f02000c;
		public static final int switch_off = 0x7f02000d;
		public static final int switch_on = 0x7f02000e;
		public static final int switch_on11 = 0x7f02000f;
		public static final int switch_on12 = 0x7f020010;
		public static final int switch_on2 = 0x7f020011;
		public static final int switch_on3 = 0x7f020012;
		public static final int title_img = 0x7f020013;
	}

	public static final class id {
		public static final int Alarm1Button01 = 0x7f050048;
		public static final int Alarm1Button02 = 0x7f050047;
		public static final int Alarm1CheckBox01 = 0x7f050040;
		public static final int Alarm1CheckBox02 = 0x7f050041;
		public static final int Alarm1CheckBox03 = 0x7f050042;
		public static final int Alarm1CheckBox04 = 0x7f050043;
		public static final int Alarm1CheckBox05 = 0x7f050044;
		public static final int Alarm1CheckBox06 = 0x7f050045;
		public static final int Alarm1CheckBox07 = 0x7f050046;
		public static final int Alarm1checkBox21 = 0x7f05004e;
		public static final int Alarm1checkBox22 = 0x7f05004f;
		public static final int Alarm1checkBox23 = 0x7f050050;
		public static final int Alarm1checkBox24 = 0x7f050051;
		public static final int Alarm1checkBox25 = 0x7f050052;
		public static final int Alarm1checkBox26 = 0x7f050053;
		public static final int Alarm1checkBox27 = 0x7f050054;
		public static final int Alarm2button01 = 0x7f050056;
		public static final int Alarm2button02 = 0x7f050055;
		public static final int TextView01 = 0x7f05003f;
		public static final int backbtn = 0x7f050000;
		public static final int button1 = 0x7f05002b;
		public static final int button10 = 0x7f05002f;
		public static final int button2 = 0x7f05002c;
		public static final int button3 = 0x7f05002d;
		public static final int button6 = 0x7f050028;
		public static final int button67 = 0x7f05002e;
		public static final int button_wan_cancel = 0x7f05006c;
		public static final int button_wan_enrter = 0x7f05006b;
		public static final int editText_wan_ip = 0x7f050069;
		public static final int editText_wan_port = 0x7f05006a;
		public static final int houseEditButton1 = 0x7f05000f;
		public static final int houseEditButton2 = 0x7f050010;
		public static final int houseEditEditText1 = 0x7f05000e;
		public static final int houseEditTextView1 = 0x7f05000c;
		public static final int houseEditTextView2 = 0x7f05000d;
		public static final int house_active = 0x7f050009;
		public static final int house_add = 0x7f05002a;
		public static final int house_lv = 0x7f050029;
		public static final int imageView = 0x7f050030;
		public static final int imageView1 = 0x7f050008;
		public static final int imageView2 = 0x7f05000b;
		public static final int imageViewfresh = 0x7f050003;
		public static final int imageViewtitle = 0x7f050002;
		public static final int lanModeEditText = 0x7f05001d;
		public static final int lanscanbtn = 0x7f05001b;
		public static final int lansetbtn = 0x7f05001c;
		public static final int layout_titlebar = 0x7f050064;
		public static final int localIpView111 = 0x7f050024;
		public static final int loginBtn11 = 0x7f050023;
		public static final int loginName111 = 0x7f050020;
		public static final int loginPassword111 = 0x7f050022;
		public static final int loginbtn = 0x7f050027;
		public static final int loginname = 0x7f050025;
		public static final int loginname1 = 0x7f050066;
		public static final int loginpassword = 0x7f050026;
		public static final int loginpassword1 = 0x7f050067;
		public static final int loginpassword2 = 0x7f050068;
		public static final int sensor1Alarm1spinner = 0x7f050049;
		public static final int sensor1Alarm1time_hour = 0x7f05004a;
		public static final int sensor1Alarm1time_minute = 0x7f05004c;
		public static final int sensor1Alarm1time_text = 0x7f05004b;
		public static final int sensor1Alarm2spinner = 0x7f050057;
		public static final int sensor1Alarm2time_hour = 0x7f050058;
		public static final int sensor1Alarm2time_minute = 0x7f05005a;
		public static final int sensor1Alarm2time_text = 0x7f050059;
		public static final int sensor1EditAddr = 0x7f05003c;
		public static final int sensor1EditAddr1 = 0x7f05003e;
		public static final int sensor1EditButton1 = 0x7f05005b;
		public static final int sensor1EditButton2 = 0x7f05005c;
		public static final int sensor1EditName = 0x7f050035;
		public static final int sensor1EditTextView1 = 0x7f050033;
		public static final int sensor1Flag1 = 0x7f050038;
		public static final int sensor1Flag2 = 0x7f050039;
		public static final int sensor1Flag3 = 0x7f05003a;
		public static final int sensor1FlagGroup1 = 0x7f050037;
		public static final int sensor1TextView2 = 0x7f050034;
		public static final int sensor1TextView21 = 0x7f05004d;
		public static final int sensor1TextView3 = 0x7f05003b;
		public static final int sensor1TextView4 = 0x7f05003d;
		public static final int sensor1TextView7 = 0x7f050036;
		public static final int sensor1_add = 0x7f050007;
		public static final int sensor1_item_name = 0x7f050031;
		public static final int sensor1_item_switch1 = 0x7f050032;
		public static final int sensor1_lv = 0x7f050004;
		public static final int sensor2_item_button1 = 0x7f05005e;
		public static final int sensor2_item_button2 = 0x7f05005f;
		public static final int sensor2_item_button3 = 0x7f050060;
		public static final int sensor2_item_name = 0x7f05005d;
		public static final int sensor2_lv = 0x7f050005;
		public static final int sensor3_item_name = 0x7f050061;
		public static final int sensor3_item_seekBar1 = 0x7f050063;
		public static final int sensor3_lv = 0x7f050006;
		public static final int ssensor3_item_name1 = 0x7f050062;
		public static final int textView1 = 0x7f050011;
		public static final int textView1111 = 0x7f05001f;
		public static final int textView2 = 0x7f050013;
		public static final int textView2111 = 0x7f050021;
		public static final int textView3 = 0x7f050015;
		public static final int textView4 = 0x7f050017;
		public static final int textView5 = 0x7f050019;
		public static final int textView_title = 0x7f050001;
		public static final int text_title = 0x7f050065;
		public static final int textview_houseName = 0x7f05000a;
		public static final int tmDesIPEditText = 0x7f050018;
		public static final int tmDesPortEditText = 0x7f05001a;
		public static final int tmGateEditText = 0x7f050016;
		public static final int tmIPEditText = 0x7f050012;
		public static final int tmMaskEditText = 0x7f050014;
		public static final int wanModeCancel = 0x7f05001e;
	}

	public static final class layout {
		public static final int house = 0x7f030000;
		public static final int house_item = 0x7f030001;
		public static final int houseedit = 0x7f030002;
		public static final int lanconfig = 0x7f030003;
		public static final int lanmode = 0x7f030004;
		public static final int load = 0x7f030005;
		public static final int login = 0x7f030006;
		public static final int main = 0x7f030007;
		public static final int more = 0x7f030008;
		public static final int sensor1_item = 0x7f030009;
		public static final int sensor1edit = 0x7f03000a;
		public static final int sensor2_item = 0x7f03000b;
		public static final int sensor3_item = 0x7f03000c;
		public static final int title = 0x7f03000d;
		public static final int useradd = 0x7f03000e;
		public static final int userchangepwd = 0x7f03000f;
		public static final int userdel = 0x7f030010;
		public static final int wanconfig = 0x7f030011;
	}

	public static final class string {
		public static final int app_name = 0x7f040001;
		public static final int hello = 0x7f040000;

	}
}
