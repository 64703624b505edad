/*
 * A settings screen that fills the notification, vibrate, sound and music checkboxes from stored
 * preferences and SoundMgr. It also shows the player's name, a stored id and a login-platform
 * icon. Players whose platform id is PLAT_ID_GUEST or PLAT_ID_IGG can ask to change their
 * nickname. Views are found through the host activity once the fragment layout is inflated, so
 * onActivityCreated depends on onCreateView having run, and onResume depends on ivProfile set in
 * onActivityCreated. Tapping the nickname opens DialogUpdateNickname. Its callback,
 * onNicknameChange, rejects blocked names with an alert and forwards valid ones to the host
 * activity through SettingListener; onNicknameChangeSuccess then updates both name labels.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;

public class SettingFragment extends Fragment implements DialogUpdateNickname.DialogNicknameChangeListener {

	/**
	 * Implemented by the host activity, which receives nicknames that have already passed
	 * validUserName.
	 */
	public interface SettingListener {
		void onNicknameChange(String userName);
	}

	private SettingListener listener;
	private DialogUpdateNickname dialogUpdateNickname;
	private TextView  etNick, tvName, tvIggId;
	private ImageView ivPlatformType, ivProfile;
	/**
	 * Holds the nickname currently shown; it is set from the player at startup and replaced on a
	 * successful change.
	 */
	private String nickName = null;
	private View nickPanel, profilePanel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement SettingListener; otherwise this cast throws
		// ClassCastException when the fragment attaches.
		listener = (SettingListener) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These lookups search the activity's whole view hierarchy rather than the fragment's own
		// view, and they succeed only because the fragment's inflated layout is attached there by
		// this point.
		tvName = (TextView) getActivity().findViewById(R.id.layout_settings_name);

		ivPlatformType = (ImageView) getActivity().findViewById(R.id.layout_setting_logout_icon);
		tvIggId = (TextView) getActivity().findViewById(R.id.layout_settings_iggId);

		ivProfile = (ImageView) getActivity().findViewById(R.id.layout_setting_profile);

		// A single dialog is created for each onActivityCreated call and reused for every nickname
		// tap, with this fragment as its listener.
		dialogUpdateNickname = new DialogUpdateNickname(getActivity());
		dialogUpdateNickname.setListener(this);

		nickPanel = getActivity().findViewById(R.id.setting_nick_panel);
		profilePanel = getActivity().findViewById(R.id.layout_setting_profile_panel);

		CheckBox notification_daily_bonus = (CheckBox) getActivity().findViewById(R.id.layout_settings_notification_daily_bonus);
		// Each notification box and the vibrate box is checked when no preference is stored,
		// because the default passed is true.
		notification_daily_bonus.setChecked(PreferencesMgr.getInstance().getBoolean(getActivity().getApplicationContext(), PreferencesMgr.NOTIFICATION_DAILY_BONUS, true));

		CheckBox notification_free_chip = (CheckBox) getActivity().findViewById(R.id.layout_settings_notification_free_chips);
		notification_free_chip.setChecked(PreferencesMgr.getInstance().getBoolean(getActivity().getApplicationContext(), PreferencesMgr.NOTIFICATION_FREE_CHIPS, true));

		CheckBox sendable = (CheckBox) getActivity().findViewById(R.id.layout_settings_notification_even);
		sendable.setChecked(PreferencesMgr.getInstance().getBoolean(getActivity().getApplicationContext(), PreferencesMgr.NOTIFICATION_EVENT, true));
		
		CheckBox vibrate = (CheckBox)getActivity().findViewById(R.id.layout_settings_vibrate);
		vibrate.setChecked(PreferencesMgr.getInstance().getBoolean(getActivity().getApplicationContext(), PreferencesMgr.SHOW_VIBRATE, true));
		
		CheckBox sound = (CheckBox)getActivity().findViewById(R.id.layout_settings_sound);
		// SoundMgr keeps "skipped" flags, so each box shows the negation: checked means sound
		// effects, or music below, will play.
		sound.setChecked(!SoundMgr.getInstance().isSoundEffectSkiped());
		
		CheckBox music = (CheckBox)getActivity().findViewById(R.id.layout_settings_music);
		music.setChecked(!SoundMgr.getInstance().isBackgroundMusicSkiped());

		RoleMainPlayer player = RoleMainPlayer.getInstance();
		// With no player instance, the name, id, platform icon and nickname panel all stay as the
		// layout defines them.
		if (player != null) {
			String ign = player.getName();
			tvName.setText(ign);

			// The shown id is read from the "igg_id" preference, not from the player object, and
			// an empty or missing value displays as "-".
			String iggID = PreferencesMgr.getInstance().getString(getActivity().getApplicationContext(), "igg_id");
			if (!TextUtils.isEmpty(iggID)) {
				tvIggId.setText(String.valueOf(iggID));
			} else {
				tvIggId.setText("-");
			}

			// The saved auto-login account type picks the icon; a type with no case here leaves
			// the layout's default icon.
			int type = PreferencesMgr.getInstance().getInt(getActivity().getApplicationContext(), PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE);
			switch (type) {
				// Both Facebook account types share one icon, and only these two cases hide the
				// profile panel.
				case VendorUserAccountsMgr.ACCOUNT_FACEBOOK_SDK_WEB:
				case VendorUserAccountsMgr.ACCOUNT_FACEBOOK_SDK:
					ivPlatformType.setImageResource(R.drawable.facebook_login_selector);
					profilePanel.setVisibility(View.GONE);
					break;
				case VendorUserAccountsMgr.ACCOUNT_MSN:
					ivPlatformType.setImageResource(R.drawable.msn_login_selector);
					break;
				case VendorUserAccountsMgr.ACCOUNT_YAHOO:
					ivPlatformType.setImageResource(R.drawable.yh_login_selector);
					break;
				case VendorUserAccountsMgr.ACCOUNT_GOOGLE:
					ivPlatformType.setImageResource(R.drawable.gg_login_selector);
					break;
				case VendorUserAccountsMgr.ACCOUNT_TWITTER:
					ivPlatformType.setImageResource(R.drawable.tt_login_selector);
					break;
			}
			// Only guest or PLAT_ID_IGG players get the rename option; for everyone else nickPanel
			// keeps its layout visibility and etNick stays null.
			if (player.getPlatId() == MsgRespUserDetail.PLAT_ID_GUEST
					|| player.getPlatId() == MsgRespUserDetail.PLAT_ID_IGG) {

				nickPanel.setVisibility(View.VISIBLE);
				etNick = (TextView) getActivity().findViewById(R.id.layout_setting_nick);
				etNick.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog starts from the label's current text, so after a successful
						// change it opens with the new name.
						dialogUpdateNickname.setNickName(etNick.getText().toString());
						dialogUpdateNickname.show();
					}
				});
				nickName = player.getName();
				etNick.setText(nickName);
			}
		}
	}

    public void onResume() {
        super.onResume();
        // Runs on every resume so that a portrait changed elsewhere is shown when the user
        // returns; ivProfile must already be set by onActivityCreated.
        ivProfile.setImageBitmap(RoleMainPlayer.getInstance().getVendorPortraitWithFrame());
    }

	/**
	 * Shows the accepted name in both the header name label and the nickname label.
	 */
	public void onNicknameChangeSuccess(final String nickName) {
		this.nickName = nickName;
		tvName.setText(nickName);
		etNick.setText(this.nickName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_setting_settings, container, false);
	}

	/**
	 * DialogUpdateNickname calls this with the entered name. An invalid name shows a single-button
	 * alert that includes the name, and the method stops there. A valid name goes to the host
	 * listener, which is null only if onAttach has not run.
	 */
	@Override
	public void onNicknameChange(String nickname) {
		if (!validUserName(nickname)) {
			DialogAlert view = new DialogAlert(getActivity());
			view.setText(getString(R.string.hint_description_title), getString(R.string.invalid_username_tip, nickname));
			view.setSignleBtn(true);
			view.setPositiveClickListener(null, getString(R.string.button_ok));
			view.show();
			return;
		}

		if (listener != null) {
			listener.onNicknameChange(nickname);
		}
	}
	
	/**
	 * <p>
	 * Description:检验用户名是否有效
	 * </p>
	 * 
	 * @param userName
	 * @return boolean
	 */
	boolean validUserName(final String userName) {
		// Entries are separated by '|' and the whole string starts and ends with '|', so wrapping
		// a name in pipes before searching can only match a complete entry.
		String strExclude = "|ass|gay|IGG|KKK|LGG|SEX|blow|clit|cunt|dick|fuck|gago|noob|pota|puke|puki|puta|shit|suck|suso|titi|Nazi|Abian|ALLAH|annan|bitch|bushi|dalai|dildo|falun|idiot|laola|ligen|liuqi|liusi|moron|nigga|penis|pussy|screw|taidu|tamod|tanga|whore|zhude|aobama|chenyi|da lai|engesi|faggot|fucker|helong|huping|kantot|linken|lipeng|luogan|makesi|mokeer|nigger|pokpok|pujing|renaya|sadamu|simalu|sunwen|System|tplceo|wangce|WEBZEN|xidada|xilake|xitele|yuming|zhu de|Hitler|Alafate|Aluoyue|asshole|banchan|bastard|boxilai|bulaier|chen yi|chenyun|dulumen|eerdeni|f u c k|fucking|he long|hongzhi|hu ping|huangju|li peng|lidashi|liening|linbiao|luo gan|mandela|minghui|napolun|pakshet|puta ka|saqieer|sidalin|sun wen|tagalog|wangdan|xibaozi|xiejiao|xizhuxi|yisilan|zhenzhu|baoweier|chailing|chen yun|chenyizi|dajiyuan|hujintao|huyaoban|kelindun|lianzhan|lidazhao|lin biao|linwenyi|litianyu|liulijun|maozhuxi|nikesong|shentong|si ma lu|teana mo|wan gdan|wanggang|wubanguo|xi da da|xiaoquan|xihanuke|xucaihou|yanjiaqi|yumuming|benladeng|chai ling|chenduxiu|chenzhili|dalailama|dingzilin|falundafa|falungong|fanglizhi|gaolipiao|heweifang|houdejian|hujingtao|huyaobang|huzhiming|jiangqing|kasiteluo|laiqingde|lidaozhao|lidenghui|lihongzhi|likeqiang|lilanqing|lingjihua|liruihuan|liushaoqi|liuxiaozu|luxiulian|maozedong|mayingjiu|mohanmode|mosuolini|qiangjian|samalanqi|shen tong|songchuyu|sunyixian|tiananmen|wanglijun|wanrunnan|wenjiabao|woerkaixi|wubangguo|xi bao zi|xi zhu xi|xijinping|yanmingfu|zhengjian|zhouenlai|zhurongji|zhuzongli|binibrocha|caiyingwen|chen yi zi|chunyilang|fengcongde|fulankelin|gaoqinrong|guobaxiong|guoboxiong|heguoqiang|heluxiaofu|heqinglian|hu yao ban|huaguofeng|huajianmin|huiliangyu|huxiaokang|jiangzemin|jiangzhuxi|jiaochuang|jiaqinglin|jinricheng|jinzhengen|jinzhengri|li tian yu|lin wen yi|liubingyan|liubocheng|liuyunshan|mao zhu xi|pengdehuai|pengliyuan|prostitute|renmingbao|taiwanduli|tangina mo|tangzuoren|wanglequan|wangqishan|wangweilin|wu ban guo|xinhaonian|xizangduli|xizhongxun|xu cai hou|yan jia qi|yaowenyuan|yejianying|yujiankang|yuyongkang|zengpeiyan|zhanggaoli|zhaoziyang|zhouzongli|ZHUANFALUN|Abianwansui|anbeijinsan|chen du xiu|chenliangyu|ding zi lin|fang li zhi|gaozhicheng|he wei fang|hou de jian|hu jing tao|huashengdun|jiangjieshi|jiangzeming|jiaoguobiao|lai qing de|li dao zhao|li deng hui|li hong zhi|li ke qiang|li rui huan|lichangchun|liu shao qi|liu xiao zu|luorongheng|luoronghuan|ma ying jiu|magkantutan|mao ze dong|minghuinews|nierongzhen|putanginamo|shijiamouni|sun yi xian|suzhenchang|tang ina mo|tangjiaxuan|wan run nan|wangchaohua|wanghongwen|wangzhaoguo|wangzhouguo|wangzhoujun|weijianxing|wen jia bao|wuguanzheng|xi jin ping|xuxiangqian|yan ming fu|zhangzhixin|zhenshanren|zhou en lai|zhu rong ji|zhu zong li|bakla bading|bilat sinimo|cai ying wen|caogangchuan|chenshuibian|dengxiaoping|falundafahao|feng cong de|gao qin rong|gongchandang|guo bo xiong|he guo qiang|he qing lian|hu xiao kang|hua guo feng|hui liang yu|jia qing lin|jiang zhu xi|jiangjielian|jiangjingguo|laichangxing|liu bing yan|motherfucker|peng de huai|peng li yuan|sunzhongshan|tang zuo ren|wang qi shan|wang wei lin|weijingsheng|xi zhong xun|xin hao nian|xinjiangduli|yangshangkun|ye jian ying|yuzhengsheng|zengqinghong|zhangdejiang|zhao zi yang|zhou zong li|zhoujiankang|zhouxiaokang|zhouyongkang|aisenhaoweier|gangcunningci|gangcunxiushu|jiangdongriji|lamusifeierde|meideweijiefu|puke nang ina|putang ina mo|xinwenguanzhi|zhangchunqiao|zhengjianwang|dongtiaoyingji|puki ng ina mo|zhonghuaminguo|anak ka ng puta|jiangzhongzheng|lianggezhongguo|renmindahuitang|shanbenwushiliu|quannengshenjiao|yidangzhuanzheng|HKfreeHK|HKFreedom|Freehkong|FreeHKNow|freehkfree|FreeHKahhhhh|Free4HK|freeHK|Freedom4HK|Freedomhk|FreeHKong|Freedom4Hkong|bulon|caicu|amdao|4dmin|ditde|virgin|ditlon|cailon|concac|nguvkl|nguvcl|buoito|caichim|ditnhau|choigai|congsan|fuckyou|fuckass|djtnhau|lonnhau|l0nnhau|hoangsa|viettan|coconcac|ditmemay|ditcumay|dittomay|bieutinh|lonmemay|loncumay|lontomay|conmemay|ditbumay|duongvat|cocailon|djtmemay|djtbamay|djtcumay|djttomay|lonbamay|l0nmemay|l0nbamay|l0ncumay|l0ntomay|truongsa|vietcong|hochiminh|trungquoc|choilodit|ditchimay|lonchimay|fuckpussy|condimemay|condiemmemay|phanchutrinh|nguyentandun|nguyenphutro|nguyenxuanph|TWfreeTW|TWFreedom|FreeTW|FreeTWNow|freeTWfree|Free4TW|Freedom4TW|FreedomTW|FreeTaiwan|Freedom4Twan|xijingping|xi jing ping|xi  jing  ping|Coronavirus|Wuhan Virus|Chinese Covi|Chinese Viru|Covid-2019|Covid19|Covid2019|Jinping|Jin ping|virus|ching chong|chingchong|";

		// The match is exact and case-sensitive. For example, "noob" is rejected because "|noob|"
		// occurs, but "Noob", "noob1" and " noob" pass, because their pipe-wrapped forms do not
		// occur.
		return !strExclude.contains(String.format("|%s|", userName));
	}
}
