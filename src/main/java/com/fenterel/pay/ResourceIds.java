/*
 * Gives named integer values, one public static final int per entry, grouped into nested holder
 * classes by kind: drawables, animations, colors, layouts, view ids and strings. No code runs
 * here. Each member has a literal initializer, so it is a compile-time constant that the Java
 * compiler copies into every class that reads it. Callers reach a value only by its qualified
 * name, such as ResourceIds.Layouts.sds_fragment_pay, and no class keeps state or needs calls in
 * any order. Because the values are inlined, changing a number here reaches a caller only after
 * that caller is recompiled as well.
 */
package com.fenterel.pay;

/**
 * The class is final and declares no constructor, so it gets the implicit public no-argument one.
 * An instance would carry no fields, though, so every value is read through the nested classes,
 * never through an object.
 */
public final class ResourceIds {
    
    
    
    /**
     * Values climb as the names go in alphabetical order, but not evenly. ic_launcher is
     * 2130837507, and the next, nfc_pay_blue_btn_selector, is 2130837523, so the fifteen numbers
     * between them are unused here. From 2130837523 on, each constant is exactly one above the one
     * before, ending at sds_tips_success with 2130837567. That makes 45 values for the 45 names
     * after ic_launcher.
     */
    public static final class Drawables {
		/**
		 * This is the only drawable below the gap. A new entry placed by name between it and
		 * nfc_pay_blue_btn_selector has no neighbour value to copy, so any number must come from
		 * wherever these values are produced, not from counting along this list.
		 */
		public static final int ic_launcher=2130837507;
		public static final int nfc_pay_blue_btn_selector=2130837523;
		public static final int nfc_pay_btn_blue_pressed=2130837524;
		public static final int nfc_pay_btn_blue_unpressed=2130837525;
		public static final int nfc_pay_btn_white=2130837526;
		/**
		 * Names are kept exactly as spelled, fouce here and sucess further down. Callers must
		 * spell them the same way, since a corrected spelling is a different identifier and will
		 * not compile against this class.
		 */
		public static final int nfc_pay_card_fouce=2130837527;
		public static final int nfc_pay_dialog_frame_white=2130837528;
		public static final int nfc_pay_dialog_line=2130837529;
		public static final int nfc_pay_dot_line=2130837530;
		public static final int nfc_pay_ic_unionpay=2130837531;
		public static final int nfc_pay_keybord_delete=2130837532;
		public static final int nfc_pay_loading=2130837533;
		public static final int nfc_pay_loading_gray_ani=2130837534;
		public static final int nfc_pay_logo_bg=2130837535;
		public static final int nfc_pay_logo_tips=2130837536;
		public static final int nfc_pay_phone_bg2=2130837537;
		public static final int nfc_pay_return=2130837538;
		public static final int nfc_pay_solid_line=2130837539;
		public static final int nfc_pay_success=2130837540;
		public static final int nfc_pay_sucess_frame_white=2130837541;
		public static final int nfc_pay_union_card=2130837542;
		public static final int sds_common_button_bg_selector=2130837543;
		public static final int sds_common_button_selector=2130837544;
		public static final int sds_common_button_text_selector=2130837545;
		public static final int sds_coupon_selector=2130837546;
		public static final int sds_dialog_button_text_selector=2130837547;
		public static final int sds_dialog_list_bg_selector=2130837548;
		public static final int sds_dialog_list_text_selector=2130837549;
		/**
		 * The same simple name, sds_enable_nfc_guide, also appears in Layouts as 2130903061, while
		 * here it is 2130837550. Only the enclosing class tells them apart. If both are brought in
		 * by static import, an unqualified use of the name is ambiguous and fails to compile, so
		 * qualify it.
		 */
		public static final int sds_enable_nfc_guide=2130837550;
		public static final int sds_flimsy_lies_bg=2130837551;
		public static final int sds_flimsy_lies_button_selector=2130837552;
		public static final int sds_ic_checkbox_checked=2130837553;
		public static final int sds_ic_checkbox_normal=2130837554;
		public static final int sds_ic_coupon=2130837555;
		public static final int sds_ic_failed=2130837556;
		public static final int sds_ic_logo=2130837557;
		public static final int sds_ic_multi_checkbox_checked=2130837558;
		public static final int sds_ic_multi_checkbox_normal=2130837559;
		public static final int sds_ic_success=2130837560;
		public static final int sds_list_dialog_button_bg_selector=2130837561;
		public static final int sds_lnt_logo=2130837562;
		public static final int sds_open_nfc_settings_selector=2130837563;
		public static final int sds_simple_button_selector=2130837564;
		public static final int sds_tips_card=2130837565;
		public static final int sds_tips_phone=2130837566;
		public static final int sds_tips_success=2130837567;
	}
    
    /**
     * Holds only two constants, and they are consecutive: nfc_pay_card_translate is 2130968577 and
     * sds_guide_card is 2130968578.
     */
    public static final class Anims {
		public static final int nfc_pay_card_translate=2130968577;
		public static final int sds_guide_card=2130968578;
	}
    
    /**
     * These constants are plain ints like all the others, so nothing in the type system stops a
     * Colors value from being passed where a Layouts or Ids value is expected. Only the holder
     * class name says which kind a number belongs to. Values rise by one from 2131099653 to
     * 2131099668 (16 names), skip 2131099669, then run on by one from 2131099670 to 2131099696 (27
     * names).
     */
    public static final class Colors {
		public static final int nfc_pay_background=2131099653;
		public static final int nfc_pay_black=2131099654;
		public static final int nfc_pay_blacks=2131099655;
		public static final int nfc_pay_dark_black=2131099656;
		public static final int nfc_pay_dark_gray=2131099657;
		public static final int nfc_pay_darkless2_gray=2131099658;
		public static final int nfc_pay_darkless_gray=2131099659;
		public static final int nfc_pay_gray3=2131099660;
		public static final int nfc_pay_green=2131099661;
		public static final int nfc_pay_hint_gray=2131099662;
		public static final int nfc_pay_loading_gray=2131099663;
		public static final int nfc_pay_orange=2131099664;
		public static final int nfc_pay_start_bg=2131099665;
		public static final int nfc_pay_text_gray=2131099666;
		public static final int nfc_pay_title_barbg=2131099667;
		public static final int nfc_pay_white=2131099668;
		/**
		 * This is the first value after the skipped 2131099669. Each name from here down sits one
		 * above the one before it, so sds_toast_whole_bg ends the class at 2131099696.
		 */
		public static final int sds_common_button_bg_normal=2131099670;
		public static final int sds_common_button_bg_pressed=2131099671;
		public static final int sds_common_button_normal=2131099672;
		public static final int sds_common_button_pressed=2131099673;
		public static final int sds_common_button_text_normal=2131099674;
		public static final int sds_common_button_text_pressed=2131099675;
		public static final int sds_coupon_normal=2131099676;
		public static final int sds_coupon_pressed=2131099677;
		public static final int sds_dialog_button_bg_normal=2131099678;
		public static final int sds_dialog_button_bg_pressed=2131099679;
		public static final int sds_dialog_button_text_normal=2131099680;
		public static final int sds_dialog_button_text_pressed=2131099681;
		public static final int sds_dialog_divider=2131099682;
		public static final int sds_dialog_list_bg_normal=2131099683;
		public static final int sds_dialog_list_bg_pressed=2131099684;
		public static final int sds_dialog_list_text_normal=2131099685;
		public static final int sds_dialog_list_text_pressed=2131099686;
		public static final int sds_divider_light_gray=2131099687;
		public static final int sds_divider_very_light_gray=2131099688;
		/**
		 * The normal and pressed variants sit next to each other, one apart, as do the other pairs
		 * in this class. Swapping them compiles, but it selects the other value.
		 */
		public static final int sds_flimsy_lies_normal=2131099689;
		public static final int sds_flimsy_lies_pressed=2131099690;
		public static final int sds_open_nfc_settings_normal=2131099691;
		public static final int sds_open_nfc_settings_pressed=2131099692;
		public static final int sds_simple_button_normal=2131099693;
		public static final int sds_simple_button_pressed=2131099694;
		public static final int sds_text_pay_money=2131099695;
		public static final int sds_toast_whole_bg=2131099696;
	}
    
    
    /**
     * Like the other groups, these values follow the names in alphabetical order. The first seven
     * run from 2130903051 to 2130903057, then 2130903058 is skipped, and the last thirteen run
     * from 2130903059 to 2130903071.
     */
    public static final class Layouts {
		public static final int nfc_pay_activity_pay_result=2130903051;
		public static final int nfc_pay_activity_pay_start=2130903052;
		public static final int nfc_pay_activity_payment=2130903053;
		public static final int nfc_pay_activity_swiper_card=2130903054;
		public static final int nfc_pay_dialog_alert=2130903055;
		public static final int nfc_pay_header_title=2130903056;
		public static final int nfc_pay_tips_loading=2130903057;
		/**
		 * The value jumps by two here, from nfc_pay_tips_loading at 2130903057 to 2130903059. It
		 * is the only gap in this class.
		 */
		public static final int sds_bus_pay_title=2130903059;
		public static final int sds_dialog_list_item=2130903060;
		public static final int sds_enable_nfc_guide=2130903061;
		public static final int sds_fragment_pay=2130903062;
		public static final int sds_fragment_pay_failed=2130903063;
		public static final int sds_fragment_pay_success=2130903064;
		public static final int sds_help_center=2130903065;
		public static final int sds_inc_pay_footer=2130903066;
		public static final int sds_inc_pay_title=2130903067;
		public static final int sds_list_dialog=2130903068;
		public static final int sds_view_coupon_input=2130903069;
		public static final int sds_view_flimsy_lies=2130903070;
		public static final int sds_view_magic_box=2130903071;
	}
    
    /**
     * Unlike the other holders, these are ordered by name but not by value. action_bar_title is
     * 2131361885 while the next name, amount, is 2131361832, and the lowest shown, title, is
     * 2131361792. Finding a constant by its number therefore takes a search through the values,
     * since its position in the list gives no hint.
     */
    public static final class Ids {
		/**
		 * Several names here differ only by case style or a prefix and still carry different
		 * values. For example, orderId is 2131361863, order_id is 2131361907 and title_orderId is
		 * 2131361862. Using the wrong one still compiles, because every field is an int, but it
		 * refers to a different id.
		 */
		public static final int action_bar_title=2131361885;
		public static final int amount=2131361832;
		public static final int balance=2131361909;
		public static final int balance_cash=2131361864;
		public static final int balance_content=2131361908;
		public static final int bankName=2131361855;
		public static final int bank_card=2131361883;
		public static final int banklogo=2131361854;
		public static final int button=2131361921;
		public static final int cancel=2131361923;
		public static final int card=2131361866;
		public static final int cardNum=2131361856;
		public static final int cardType=2131361857;
		public static final int card_init=2131361865;
		public static final int charge=2131361887;
		public static final int charge_success=2131361900;
		public static final int charge_with_coupon=2131361892;
		public static final int close=2131361905;
		public static final int content=2131361872;
		public static final int copy_button=2131361927;
		public static final int coupon=2131361890;
		public static final int coupon_amount=2131361896;
		public static final int custom_full_view=2131361926;
		public static final int custom_view=2131361920;
		public static final int divider=2131361899;
		public static final int divider_2=2131361904;
		public static final int enter_nfc_setting=2131361797;
		public static final int failed_reason=2131361903;
		public static final int global_back=2131361877;
		public static final int global_title=2131361876;
		public static final int goodsName=2131361836;
		public static final int help_center=2131361823;
		public static final int home_phone=2131361868;
		public static final int home_phone_notice=2131361869;
		public static final int ic_success=2131361901;
		public static final int image=2131361796;
		public static final int imageView2=2131361870;
		public static final int imageline=2131361873;
		public static final int iv_logo=2131361845;
		public static final int iv_logobg=2131361846;
		public static final int iv_unionpay=2131361850;
		public static final int keyBoardWrap=2131361861;
		public static final int layout_top_header=2131361829;
		public static final int left=2131361874;
		public static final int linearLayout1=2131361830;
		public static final int list=2131361919;
		public static final int loading=2131361911;
		public static final int loading_text=2131361925;
		public static final int ly_loading=2131361847;
		public static final int merchantName=2131361834;
		public static final int merchantOrder=2131361838;
		public static final int message=2131361918;
		public static final int message_scroll=2131361917;
		public static final int money=2131361889;
		public static final int need_to_pay=2131361897;
		public static final int ok=2131361922;
		/**
		 * orderId sits one above title_orderId (2131361862), while order_id further down is
		 * 2131361907. The two forms of the name are not interchangeable.
		 */
		public static final int orderId=2131361863;
		public static final int order_id=2131361907;
		public static final int origin_money=2131361894;
		public static final int other_city_bus=2131361882;
		public static final int partner_name=2131361906;
		public static final int password=2131361860;
		public static final int pay_amount=2131361898;
		public static final int pay_footer=2131361913;
		public static final int pay_footer_logo=2131361914;
		public static final int pay_logo=2131361831;
		/**
		 * pay_title (2131361886) and pay_title_text (2131361916) are separate constants 30 apart,
		 * and pay_title is not the same as Layouts.sds_inc_pay_title or Strings.sds_pay_title.
		 * Each name belongs only to its own holder class.
		 */
		public static final int pay_title=2131361886;
		public static final int pay_title_text=2131361916;
		public static final int payment_list=2131361902;
		public static final int phone=2131361867;
		public static final int pressbarupgrade=2131361849;
		public static final int product_name=2131361888;
		public static final int product_name_with_coupon=2131361893;
		public static final int right=2131361875;
		public static final int root=2131361924;
		public static final int sdk_pay_logo=2131361915;
		public static final int service_phone=2131361843;
		public static final int showLayout=2131361853;
		public static final int startLayout=2131361844;
		public static final int steps=2131361795;
		public static final int sub_title=2131361794;
		public static final int sub_title_divider=2131361891;
		public static final int sureBtn=2131361841;
		public static final int swipercard_tips=2131361871;
		public static final int text=2131361884;
		public static final int tips=2131361824;
		public static final int tips_card=2131361827;
		public static final int tips_msg=2131361878;
		public static final int tips_phone=2131361826;
		public static final int tips_success=2131361825;
		public static final int tips_text=2131361828;
		public static final int title=2131361792;
		public static final int title_amount=2131361858;
		public static final int title_goodsName=2131361835;
		public static final int title_merchantName=2131361833;
		public static final int title_merchantOrder=2131361837;
		public static final int title_orderId=2131361862;
		public static final int title_password=2131361859;
		public static final int title_tradeTime=2131361839;
		public static final int tradeTime=2131361840;
		public static final int tv_copyright=2131361851;
		public static final int tv_service_phone=2131361842;
		public static final int tv_start_tip=2131361848;
		public static final int tv_version=2131361852;
		public static final int use_coupon=2131361895;
		public static final int version_code=2131361912;
		public static final int webview_container=2131361910;
	}
    
    /**
     * Values are contiguous and in name order. sds_bank_pay_title is 2131230775, each next name
     * adds one, and sds_tile_back_text ends at 2131230828, giving 54 values for 54 names with no
     * gap.
     */
    public static final class Strings {
		public static final int sds_bank_pay_title=2131230775;
		public static final int sds_check_result_no_activity=2131230776;
		public static final int sds_check_result_no_nfc_module=2131230777;
		public static final int sds_check_result_no_permission=2131230778;
		public static final int sds_chose_bus_dialog_tips=2131230779;
		public static final int sds_chose_bus_dialog_title=2131230780;
		public static final int sds_common_cancel=2131230781;
		public static final int sds_common_close=2131230782;
		public static final int sds_common_name=2131230783;
		public static final int sds_common_ok=2131230784;
		public static final int sds_common_slogan=2131230785;
		public static final int sds_coupon_already_used=2131230786;
		public static final int sds_coupon_dialog_title=2131230787;
		public static final int sds_coupon_name=2131230788;
		public static final int sds_coupon_need_to_pay=2131230789;
		public static final int sds_coupon_unit=2131230790;
		public static final int sds_coupon_use=2131230791;
		public static final int sds_coupon_use_to_pay=2131230792;
		public static final int sds_coupon_wrong_key=2131230793;
		public static final int sds_enable_nfc_guide_button=2131230794;
		public static final int sds_enable_nfc_guide_steps=2131230795;
		public static final int sds_enable_nfc_guide_sub_title=2131230796;
		public static final int sds_enable_nfc_guide_title=2131230797;
		/**
		 * Spelled names such as hisoka, kkl and magix are used exactly as written. Callers and any
		 * matching entries elsewhere must use the same spelling to resolve.
		 */
		public static final int sds_hisoka_local_check_failed=2131230798;
		public static final int sds_hisoka_local_check_ok=2131230799;
		public static final int sds_hisoka_local_checking=2131230800;
		public static final int sds_kkl_check_failed=2131230801;
		/**
		 * The string names use magix while the layout in Layouts uses magic (sds_view_magic_box).
		 * A text search for one spelling will not find the other.
		 */
		public static final int sds_magix_box_copied=2131230802;
		public static final int sds_magix_box_copy_to_clipboard=2131230803;
		public static final int sds_no_nfc_dialog_message=2131230804;
		public static final int sds_no_nfc_dialog_title=2131230805;
		public static final int sds_other_city_bus=2131230806;
		public static final int sds_pay_failed_look_for_help=2131230807;
		public static final int sds_pay_failed_pay_result=2131230808;
		public static final int sds_pay_failed_reason_default=2131230809;
		public static final int sds_pay_failed_reason_prefix=2131230810;
		public static final int sds_pay_help=2131230811;
		public static final int sds_pay_paying_failed=2131230812;
		public static final int sds_pay_paying_loading=2131230813;
		public static final int sds_pay_paying_success=2131230814;
		public static final int sds_pay_paying_tips=2131230815;
		public static final int sds_pay_provider_end=2131230816;
		public static final int sds_pay_provider_start=2131230817;
		public static final int sds_pay_success_balance=2131230818;
		/**
		 * The sds_pay_success_* names form a run of seven consecutive values, from 2131230818 for
		 * balance to 2131230824 for product_name. Inserting a name in the middle of such a run
		 * would mean shifting every number after it, and since the values are inlined, every class
		 * that reads them would also need recompiling.
		 */
		public static final int sds_pay_success_money=2131230819;
		public static final int sds_pay_success_order_id=2131230820;
		public static final int sds_pay_success_partner_name=2131230821;
		public static final int sds_pay_success_pay_complete_time=2131230822;
		public static final int sds_pay_success_pay_result=2131230823;
		public static final int sds_pay_success_product_name=2131230824;
		public static final int sds_pay_tips=2131230825;
		public static final int sds_pay_title=2131230826;
		public static final int sds_pay_unit=2131230827;
		public static final int sds_tile_back_text=2131230828;
	}
	
}
