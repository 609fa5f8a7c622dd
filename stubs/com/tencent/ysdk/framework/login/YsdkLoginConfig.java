// Stand-in for Tencent's YSDK (a sign-in service), which can't be had here.
package com.tencent.ysdk.framework.login;

import java.util.HashMap;

public class YsdkLoginConfig {

	public enum YsdkLoginUiOrientation {
		SENSOR_LANDSCAPE, SENSOR_PORTRAIT
	}

	public boolean autoLogin;
	public boolean phoneLoginPlatform;
	public String couponViewShownInActivityClassName;
	public HashMap<String, String> privacyInfo;
	public boolean showCloseButton;
	public YsdkLoginUiOrientation loginUiOrientation;

	public static class Builder {

		private final YsdkLoginConfig config = new YsdkLoginConfig();

		public Builder configYsdkAutoLogin(boolean autoLogin) {
			config.autoLogin = autoLogin;
			return this;
		}

		public Builder configPhoneLoginPlatform(boolean phoneLoginPlatform) {
			config.phoneLoginPlatform = phoneLoginPlatform;
			return this;
		}

		public Builder configCouponViewShownInActivityClassName(String className) {
			config.couponViewShownInActivityClassName = className;
			return this;
		}

		public Builder configPrivacyInfo(HashMap<String, String> privacyInfo) {
			config.privacyInfo = privacyInfo;
			return this;
		}

		public Builder configShowCloseButton(boolean showCloseButton) {
			config.showCloseButton = showCloseButton;
			return this;
		}

		public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
			config.loginUiOrientation = orientation;
			return this;
		}

		public YsdkLoginConfig create() {
			return config;
		}
	}
}
