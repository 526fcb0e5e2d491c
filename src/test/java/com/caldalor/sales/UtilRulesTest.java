/*
 * Pins the rules of the app's utility helpers by direct calls under Robolectric: input validators
 * and their toast messages, date formatting and truncation, safe integer parsing, permission
 * results, and the pinyin-grouped contact sorter with its callback. Toast-based checks need a real
 * Activity, and the sorter's result is read only after the main looper is idled.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caldalor.sales.model.bean.PinnedItemBean;
import com.caldalor.sales.model.bean.StoreContactBean.ContactInfo;
import com.caldalor.sales.util.DateUtils;
import com.caldalor.sales.util.NumberUtils;
import com.caldalor.sales.util.PermissionUtils;
import com.caldalor.sales.util.PinnedListSorter;
import com.caldalor.sales.util.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** util 中有规则的帮手: 输入校验, 日期, 数字, 拼音分组排序, 授权结果 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void validatorRules() {
        // 密码: 6-16 位, 只含字母和数字, 且两者都有
        assertTrue(Validator.isValidPassword("abc123"));
        // Digits only fails the rule that letters and digits must both appear.
        assertFalse(Validator.isValidPassword("123456"));
        assertFalse(Validator.isValidPassword("abcdef"));
        assertFalse(Validator.isValidPassword("ab12"));
        // 17 characters is one over the maximum of 16.
        assertFalse(Validator.isValidPassword("abc123abc123abc12"));
        assertFalse(Validator.isValidPassword("abc_123"));
        // 手机号: 1 开头 11 位, 第二三位在允许的号段内
        assertTrue(Validator.isValidPhone("13812345678"));
        assertTrue(Validator.isValidPhone("14512345678"));
        // 145 is an allowed prefix but 146 is not, and 154 below fails the same way.
        assertFalse(Validator.isValidPhone("14612345678"));
        assertFalse(Validator.isValidPhone("15412345678"));
        // Ten digits fails the eleven-digit rule.
        assertFalse(Validator.isValidPhone("1381234567"));
        // 文字 "null" 不分大小写都算空
        assertEquals("--", Validator.orDash("Null"));
        assertEquals("--", Validator.orDash(null));
        assertEquals("张三", Validator.defaultIfEmpty("张三", "--"));
        assertTrue(Validator.isEmptyOrNull("NULL"));
        // An empty pattern matches nothing, not even a non-empty text.
        assertFalse(Validator.matchesRegex("abc", ""));
        // 意见标题: 非空, 不超过 15 位, 只含汉字、字母、数字 (StringUtils.isNumeric)
        assertTrue(Validator.isValidShortText("门店意见ab12"));
        assertFalse(Validator.isValidShortText("门店意见-1"));
        // 16 digits is one over the 15-character limit for the title.
        assertFalse(Validator.isValidShortText("1234567890123456"));

        // checkPattern and the related checks report through toasts, which need an Activity
        // context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String mail = "^\\w+@\\w+\\.\\w+$";
        // 可选字段: 空内容通过; 不合格式时提示; 没有格式一律不通过且不提示
        assertTrue(Validator.checkPattern(activity, "", mail, "邮箱格式不对"));
        assertFalse(Validator.checkPattern(activity, "a@b", mail, "邮箱格式不对"));
        assertEquals("邮箱格式不对", ShadowToast.getTextOfLatestToast());
        assertFalse(Validator.checkPattern(activity, "a@b.c", "", "无格式"));
        // The count is still 1: the call with no pattern failed without showing a toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // 必填字段: 空内容提示空错误
        assertFalse(Validator.checkPatternNotEmpty(activity, "", mail, "请输入邮箱", "邮箱格式不对"));
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(Validator.checkPatternNotEmpty(activity, "a@b.c", mail, "请输入邮箱", "邮箱格式不对"));
        // Null counts as empty, so the empty message is shown.
        assertFalse(Validator.checkNotEmpty(activity, null, "请输入姓名"));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateAndNumberRules() {
        // A leap day is used. Calendar.FEBRUARY avoids the zero-based month numbers.
        java.util.Date d = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 13, 45, 30).getTime();
        assertEquals("2024-02-29 13:45", DateUtils.format2(d, "yyyy-MM-dd HH:mm"));
        // An unusable pattern yields an empty string instead of throwing.
        assertEquals("", DateUtils.format2(d, "qq"));
        assertEquals("", DateUtils.format2(null, "yyyy"));
        assertEquals("2024-02-29 00:00:00.000", DateUtils.format2(DateUtils.startOfDay(d), "yyyy-MM-dd HH:mm:ss.SSS"));
        assertEquals("2024-02-29 13:00:00.000", DateUtils.format2(DateUtils.startOfHour(d), "yyyy-MM-dd HH:mm:ss.SSS"));
        assertNull(DateUtils.startOfDay(null));
        assertTrue(DateUtils.isSameDay(d, DateUtils.startOfDay(d)));
        // The same month, day and time in another year is not the same day.
        assertFalse(DateUtils.isSameDay(d, new GregorianCalendar(2020, Calendar.FEBRUARY, 29, 13, 45).getTime()));
        assertFalse(DateUtils.isSameDay(d, null));

        assertEquals(12, NumberUtils.parseIntSafe("12"));
        // Text that fails to parse, and null below, both give -1.
        assertEquals(-1, NumberUtils.parseIntSafe("12a"));
        assertEquals(-1, NumberUtils.parseIntSafe(null));

        // 只有 -1 (拒绝) 算未授权
        assertTrue(PermissionUtils.verifyAllGranted(new int[]{0, 0}));
        // One -1 among the results makes the whole check fail.
        assertFalse(PermissionUtils.verifyAllGranted(new int[]{0, -1}));
    }

    /** 按拼音首字母排序并插入分组头; 认不出的 (数字、空名) 排在最后的 # 组 */
    @Test
    public void sorterGroupsByPinyinInitial() {
        ArrayList<ContactInfo> items = new ArrayList<>();
        // A digit name and an empty name exercise the # group for names without a letter initial.
        for (String name : new String[]{"张三", "123", "Amy", "", "李四", "刘洋"}) {
            ContactInfo c = new ContactInfo();
            c.setName(name);
            items.add(c);
        }
        final Object[] out = new Object[3];
        PinnedListSorter.SortCallback<ContactInfo> cb = (sorted, sections, positions) -> {
            out[0] = sorted;
            out[1] = sections;
            out[2] = positions;
        };
        new PinnedListSorter<>(items, cb).run();
        // The callback's arrays are read only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder rows = new StringBuilder();
        for (ContactInfo c : (ArrayList<ContactInfo>) out[0]) {
            // Section rows print as [X]; item rows print their name.
            rows.append(c.getType() == PinnedItemBean.SECTION ? "[" + c.getSection() + "]" : c.getName()).append(' ');
        }
        // 李四 and 刘洋 share L and keep their input order. The empty name leaves two spaces after
        // [#], ahead of 123.
        assertEquals("[A] Amy [L] 李四 刘洋 [Z] 张三 [#]  123 ", rows.toString());
        assertEquals("[A, L, Z, #]", out[1].toString());
        // Header positions: A at 0, Amy 1, L at 2, 李四 3, 刘洋 4, Z at 5, 张三 6, # at 7.
        assertEquals("[0, 2, 5, 7]", out[2].toString());
    }
}
