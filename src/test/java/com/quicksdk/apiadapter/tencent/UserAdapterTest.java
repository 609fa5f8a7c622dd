/*
 * Checks UserAdapter against the device record that signIn sets. A good record reaches the game as
 * a named user with a Base64 JSON token and starts anti-addiction timing. A record with an error
 * fails and signs out. Logout and kick-out clear YSDK's record. Role reports reach YSDK with their
 * text fields parsed to numbers.
 */
package com.quicksdk.apiadapter.tencent;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.login.YsdkLoginConfig.YsdkLoginUiOrientation;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserAdapterTest extends HostTestSupport {

	@Test
	public void qqLoginReachesTheGameAndStartsAntiAddiction() throws Exception {
		// The orientation assertion at the end of this test depends on this setting.
		AppConfig.getInstance().setConfigValue("screenOrientation", "landscape");
		// Cleared so the assertion proves this login started anti-addiction timing, not an earlier
		// test.
		YSDKApi.antiAddictGameStarted = false;
		signIn(1, "qq1");

		UserAdapter.getInstance().login(activity);

		// The name is the platform prefix joined to the open id: platform 1 and qq1 give QQ_qq1.
		assertEquals(Arrays.asList("login:success:QQ_qq1"), events);
		assertEquals("qq1", user.getUID());
		JSONObject token = token(user);
		assertEquals("qq", token.getString("platform"));
		assertEquals("token-qq1", token.getString("access_token"));
		assertEquals("pf-qq1", token.getString("pf"));
		assertEquals("key-qq1", token.getString("pf_key"));
		assertTrue(YSDKApi.antiAddictGameStarted);
		// False means the adapter told YSDK's login controller that the game login succeeded.
		assertFalse(YSDKApi.loginUiOpen);
		assertEquals(YsdkLoginUiOrientation.SENSOR_LANDSCAPE, YSDKApi.loginConfig.loginUiOrientation);
	}

	@Test
	public void weChatLoginIsNamedForWeChat() throws Exception {
		signIn(2, "wx1");

		UserAdapter.getInstance().login(activity);

		assertEquals(Arrays.asList("login:success:WX_wx1"), events);
		assertEquals("wx", token(user).getString("platform"));
	}

	@Test
	public void recordWithErrorFailsAndLogsOut() {
		UserLoginRet ret = signIn(1, "qq1");
		// A nonzero ret fails the login even though flag is 0, and msg becomes the failure text.
		ret.ret = 1;
		ret.msg = "bad record";

		UserAdapter.getInstance().login(activity);

		assertEquals(Arrays.asList("login:failed:bad record"), events);
		assertEquals(-1, YSDKApi.loginRecord.flag);
	}

	@Test
	public void logoutClearsUserAndRole() {
		signIn(1, "qq1");
		UserAdapter.getInstance().login(activity);
		// A role is set first so the test can see logout clear it along with the user.
		UserAdapter.getInstance().setGameRoleInfo(activity, new GameRoleInfo(), false);

		UserAdapter.getInstance().logout(activity);

		assertNull(UserAdapter.getInstance().getUserInfo(activity));
		assertNull(UserAdapter.getInstance().getGameRoleInfo());
		assertEquals(Arrays.asList("login:success:QQ_qq1", "logout:success"), events);
		assertEquals(-1, YSDKApi.loginRecord.flag);
	}

	@Test
	public void kickOutLogsYsdkOut() {
		UserLoginRet ret = signIn(1, "qq1");
		UserAdapter.getInstance().login(activity);

		// The kick-out goes through the callback that login handed to YSDK, so login must run
		// first.
		YSDKApi.loginCallback.onYsdkLoginKickOut(ret);

		assertEquals(-1, YSDKApi.loginRecord.flag);
	}

	@Test
	public void resultCallsReachTheirNotifiers() {
		// Called directly, with no YSDK notice, to check that these result methods reach the
		// switch and logout notifiers.
		UserAdapter.getInstance().switchAccountSuccessed(activity, "u2", "Second", "t2");
		UserAdapter.getInstance().logoutFailed(new Throwable("network down"));

		assertEquals(Arrays.asList("switch:success:Second", "logout:failed:network down"), events);
		assertEquals("u2", user.getUID());
	}

	@Test
	public void roleReportGoesToYsdk() {
		GameRoleInfo role = new GameRoleInfo();
		role.setServerID("7");
		role.setServerName("S7");
		role.setGameRoleID("r1");
		role.setGameRoleName("Hero");
		role.setRoleCreateTime("1600000000");
		role.setGameRoleLevel("12");

		UserAdapter.getInstance().setGameRoleInfo(activity, role, true);

		// The first six values in order are server id, server name, role id, role name, then
		// create time and level parsed to long, here 1600000000L and 12L.
		assertEquals(Arrays.<Object>asList("7", "S7", "r1", "Hero", 1600000000L, 12L),
				YSDKApi.gameRoleInfo.subList(0, 6));
	}

	@Test
	public void badCreateTimeAndLevelFallBack() {
		GameRoleInfo role = new GameRoleInfo();
		role.setRoleCreateTime("yesterday");
		role.setGameRoleLevel("max");
		long before = System.currentTimeMillis() / 1000;

		UserAdapter.getInstance().setGameRoleInfo(activity, role, false);

		// An unparsable create time falls back to the current Unix seconds, bounded by two clock
		// reads around the call; an unparsable level falls back to 0.
		long createTime = (Long) YSDKApi.gameRoleInfo.get(4);
		assertTrue(createTime >= before && createTime <= System.currentTimeMillis() / 1000);
		assertEquals(0L, YSDKApi.gameRoleInfo.get(5));
	}
}
