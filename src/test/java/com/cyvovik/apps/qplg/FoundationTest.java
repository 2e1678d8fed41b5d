/*
 * Checks the utility and storage layer under Robolectric: the MD5 helper, the mobile-number and
 * blank-string checks, the Db table helpers fed from a Gson-parsed region tree, and the
 * application's object store. The two storage tests start by asserting an empty table and an
 * absent key, so each depends on starting with no data left by another test.
 */
package com.cyvovik.apps.qplg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.CityBean;
import cn.cyvovik.apps.bean.LoginResponseBean;
import cn.cyvovik.apps.bean.ProvinceBean;
import cn.cyvovik.apps.bean.QuYuBean;

import com.cyvovik.apps.qplg.sql.Db;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.MD5;
import com.cyvovik.apps.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules in the foundation that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	@Test
	public void md5IsThe32DigitHexDigest() {
		// The digest is expected as 32 lowercase hex characters, so an uppercase form or one with
		// dropped leading zeros would fail.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.Md5("123456"));
	}

	@Test
	public void mobileNumbersAreElevenDigitsStartingWith1() {
		// Eleven digits with a leading 1 pass; ten digits, a leading 2 or a letter in the last
		// place each fail.
		assertTrue(StringUtil.isMobile("13800000001"));
		assertFalse(StringUtil.isMobile("1380000000"));
		assertFalse(StringUtil.isMobile("23800000001"));
		assertFalse(StringUtil.isMobile("1380000000a"));
		// Whitespace-only input counts as empty, not just a string of length zero.
		assertTrue(StringUtil.isNullOrEmpty(" "));
	}

	@Test
	public void regionTablesRoundTripAndAreReplacedOnSave() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The province table starts empty, so later reads see only the rows saved here.
		assertTrue(Db.findAll(ctx, ProvinceBean.class).isEmpty());
		QuYuBean tree = JsonUtils.getGson().fromJson("{\"provinceList\":[{\"code\":\"37\",\"name\":\"山东\"}],"
				+ "\"cityList\":[{\"code\":\"3701\",\"name\":\"济南\",\"provincecode\":\"37\"}],"
				+ "\"areaList\":[{\"code\":\"370102\",\"name\":\"历下区\",\"citycode\":\"3701\"},"
				+ "{\"code\":\"370103\",\"name\":\"市中区\",\"citycode\":\"3701\"}]}", QuYuBean.class);
		Db.saveAll(ctx, tree.getProvinceList());
		Db.saveAll(ctx, tree.getCityList());
		Db.saveAll(ctx, tree.getAreaList());
		// Saving the same area list a second time must not add rows: the area count below stays 2,
		// not 4, so a save replaces what is there.
		Db.saveAll(ctx, tree.getAreaList());

		List<CityBean> cities = Db.findAll(ctx, CityBean.class);
		assertEquals("济南", cities.get(0).getName());
		assertEquals("37", cities.get(0).getProvincecode());
		// The city comes back with an empty nested area list even though its areas were saved, so
		// reading a table does not link child rows.
		assertTrue(cities.get(0).getAreaList().isEmpty());
		List<AreaBean> areas = Db.findAll(ctx, AreaBean.class);
		assertEquals(2, areas.size());
		// Rows come back in the order they were saved, 370102 before 370103.
		assertEquals(Arrays.asList("370102", "370103"), Arrays.asList(areas.get(0).getCode(), areas.get(1).getCode()));
	}

	@Test
	public void storedLoginReadsBackAndAMissingKeyIsNull() {
		MainApplication app = MainApplication.getInstance();
		// A key never written reads back as null rather than throwing.
		assertNull(app.readObject("loginResp"));
		LoginResponseBean bean = JsonUtils.getGson().fromJson(
				"{\"ret\":\"0\",\"usermsg\":{\"userid\":\"1\",\"safekey\":\"k\",\"nickname\":\"老王\"}}",
				LoginResponseBean.class);
		assertTrue(app.saveObject(bean, "loginResp"));
		// The cast shows the stored object comes back as the concrete bean type.
		LoginResponseBean back = (LoginResponseBean) app.readObject("loginResp");
		assertEquals("0", back.getRet());
		assertEquals("老王", back.getUsermsg().getNickname());
	}
}
