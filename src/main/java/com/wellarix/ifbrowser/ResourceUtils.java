/*
 * Static helpers used across the app. They cover permission checks and requests that treat the
 * notification permission specially below API level 33, a range clamp, and resource helpers for
 * color state lists, drawables and attributes read through an XML parser. There is also a
 * named-feature lookup and arithmetic on a packed long duration. The duration methods store a
 * value shifted left one bit, with low bit 0 for nanoseconds and 1 for milliseconds; toDuration,
 * durationOfMillis and durationBetween all return that form.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.internal.Symbol;

import org.xmlpull.v1.XmlPullParser;

public abstract class ResourceUtils {

	public static MediaPlayer mediaPlayer;
	
	public static final int ZERO = 0;
	
	public static final c4.b_2 DEFAULT_INSTANCE = new c4.b_2();
	
	public static final Symbol RESUME_TOKEN = new Symbol("RESUME_TOKEN");
	
	public static final Symbol NO_DECISION = new Symbol("NO_DECISION");
	
	public static final e5.d_2[] EMPTY_ARRAY = new e5.d_2[0];
	
	/**
	 * Returns 0 for granted and -1 for denied. Below API level 33 the notification permission is
	 * judged by whether notifications are enabled. Every other case goes through the context,
	 * checked for this process and user id.
	 */
	public static int checkPermission(final Context context, final String s) {
		if (s == null) {
			throw new NullPointerException("permission must be non-null");
		} else {
			if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", s)) {
				return context.checkPermission(s, android.os.Process.myPid(), android.os.Process.myUid());
			}
			return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled() ? 0 : -1;
		}
	}
	
	/**
	 * The lower bound is tested first: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
	 * With crossed bounds, clamp(5, 8, 3) gives 8.
	 */
	public static int clamp(int n, int n2, int n3) {
		if (n < n2) {
			return n2;
		}
		if (n > n3) {
			return n3;
		}
		return n;
	}
	
	// Encodes a millisecond count as a duration value (low bit set marks milliseconds)
	public static final long durationOfMillis(long millis) {
		return (millis << 1) + 1L;
	}
	
	/**
	 * Looks first in a synchronized cache keyed by resources and theme. A cached entry is used
	 * only when its stored configuration equals the current one and its theme hash matches (0
	 * stands for no theme); otherwise it is removed. On a miss it reads the value into a
	 * per-thread TypedValue and inflates the XML for non-color-int values. A successful result is
	 * cached; otherwise it falls back to the framework lookup.
	 */
	public static ColorStateList getColorStateList(Context context, int resId) {
		Resources resources = context.getResources();
		Resources.Theme theme = context.getTheme();
		c0.l_2 key = new c0.l_2(resources, theme);
		ColorStateList cached = null;
		synchronized (c0.p_2.c) {
			SparseArray array = (SparseArray) c0.p_2.b.get(key);
			if (array != null && array.size() > 0) {
				c0.k_2 entry = (c0.k_2) array.get(resId);
				if (entry != null) {
					if (entry.b.equals(resources.getConfiguration())
							&& (theme == null && entry.c == 0 || theme != null && entry.c == theme.hashCode())) {
						cached = entry.a;
					} else {
						array.remove(resId);
					}
				}
			}
		}
		if (cached != null) {
			return cached;
		}
		ThreadLocal threadValue = c0.p_2.a;
		TypedValue value = (TypedValue) threadValue.get();
		if (value == null) {
			value = new TypedValue();
			threadValue.set(value);
		}
		resources.getValue(resId, value, true);
		int type = value.type;
		ColorStateList list = null;
		// color ints are left to the framework
		if (type < 28 || type > 31) {
			XmlResourceParser xml = resources.getXml(resId);
			try {
				list = androidx.core.content.res.ColorStateListInflaterCompat.createFromXml(resources, xml, theme);
			} catch (Exception e) {
				Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
			}
		}
		if (list != null) {
			synchronized (c0.p_2.c) {
				WeakHashMap cache = c0.p_2.b;
				SparseArray array = (SparseArray) cache.get(key);
				if (array == null) {
					array = new SparseArray<>();
					cache.put(key, array);
				}
				// The entry records the configuration at caching time and the theme, which the
				// lookup above compares against on later calls.
				array.append(resId, new c0.k_2(list, key.a.getConfiguration(), theme));
			}
			return list;
		}
		return resources.getColorStateList(resId, theme);
	}
	
	public static Drawable getDrawable(Context context, int id) {
		return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, id);
	}
	
	/**
	 * Builds a color wrapper from the attribute named by LOG_TAG. A color-int value is wrapped
	 * directly from its data, and any other value is inflated from its resource id. A missing
	 * attribute, or an inflation that fails or returns null, yields a wrapper holding 0.
	 */
	public static c0.c_2 getComplexColor(TypedArray array, XmlPullParser xmlPullParser, Resources.Theme theme, String LOG_TAG, int index) {
		c0.c_2 colorStateList = null;
		if (ResourceUtils.hasAttribute(xmlPullParser, LOG_TAG)) {
			TypedValue typedValue = new TypedValue();
			array.getValue(index, typedValue);
			if (typedValue.type < 28 || typedValue.type > 31) {
				final Resources resources = array.getResources();
				index = array.getResourceId(index, 0);
				try {
					colorStateList = c0.c_2.a(resources, index, theme);
				} catch (final Exception ex) {
					Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", (Throwable)ex);
				}
				if (colorStateList != null) {
					return colorStateList;
				}
			} else {
				return new c0.c_2(null, null, typedValue.data);
			}
		}
		return new c0.c_2(null, null, 0);
	}
	
	/**
	 * Returns the default whenever the XML element lacks the attribute in the Android namespace,
	 * even if the TypedArray could supply one from a style. getIntAttr below follows the same
	 * rule.
	 */
	public static float getFloatAttr(TypedArray array, XmlPullParser xmlPullParser, String LOG_TAG, final int n, final float n2) {
		if (!ResourceUtils.hasAttribute(xmlPullParser, LOG_TAG)) {
			return n2;
		}
		return array.getFloat(n, n2);
	}
	
	public static int getIntAttr(TypedArray array, XmlPullParser xmlPullParser, String LOG_TAG, final int n, final int n2) {
		if (!ResourceUtils.hasAttribute(xmlPullParser, LOG_TAG)) {
			return n2;
		}
		return array.getInt(n, n2);
	}
	
	public static boolean hasAttribute(XmlPullParser xmlPullParser, String LOG_TAG) {
		return xmlPullParser.getAttributeValue(
				"http://schemas.android.com/apk/res/android", LOG_TAG) != null;
	}
	
	/**
	 * Collects every known feature whose name field equals the string; an unknown name throws
	 * RuntimeException. The result is true as soon as any match returns true from either of its
	 * two checks.
	 */
	public static boolean isFeatureEnabled(final String s) {
		Collection collection = Collections.unmodifiableSet(s1.c_2.c);
		HashSet set = new HashSet<>();
		for (s1.m_2 feature : (Collection<s1.m_2>) collection) {
			if (((s1.c_2) feature).a.equals(s)) {
				set.add(feature);
			}
		}
		if (set.isEmpty()) {
			throw new RuntimeException("Unknown feature ".concat(s));
		}
		for (Object item : set) {
			s1.c_2 feature = (s1.c_2) item;
			if (feature.a() || feature.b()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Without a theme, attributes are resolved from the resources alone. With one, themed values
	 * are used, with no default style attribute or resource.
	 */
	public static TypedArray obtainAttributes(final Resources obj, final Resources.Theme obj2, final AttributeSet set, final int[] array) {
		if (obj2 == null) {
			return obj.obtainAttributes(set, array);
		}
		return obj2.obtainStyledAttributes(set, array, 0, 0);
	}
	
	/**
	 * Every entry must be non-empty, or IllegalArgumentException is thrown. Below API level 33 the
	 * positions of the notification permission are collected. If every requested entry is that
	 * permission, the method returns without requesting anything.
	 */
	public static void requestPermissions(Activity activity, String[] array, final int n) {
		final HashSet<Integer> set = new HashSet<>();
		int i = 0;
		while (true) {
			final int length = array.length;
			if (i >= length) {
				break;
			}
			if (TextUtils.isEmpty((CharSequence)array[i])) {
				throw new IllegalArgumentException(
						androidx.activity.g_2.l(new StringBuilder("Permission request for permissions "), Arrays.toString(array), " must not contain null or empty values"));
			}
			if (Build.VERSION.SDK_INT < 33 && TextUtils.equals((CharSequence)array[i], "android.permission.POST_NOTIFICATIONS")) {
				set.add(i);
			}
			++i;
		}
		final int size = set.size();
		String[] array2;
		if (size > 0) {
			array2 = new String[array.length - size];
		} else {
			array2 = array;
		}
		if (size > 0) {
			if (size == array.length) {
				return;
			}
			int n3 = 0;
			for (int j = 0; j < array.length; ++j) {
				if (!set.contains(j)) {
					array2[n3] = array[j];
					++n3;
				}
			}
		}
		if (activity instanceof androidx.core.app.ActivityCompat.RequestPermissionsRequestCodeValidator) {
			((androidx.core.app.ActivityCompat.RequestPermissionsRequestCodeValidator)activity).getClass();
		}
		androidx.core.app.ActivityCompat.requestPermissions(activity, array, n);
	}
	
	/**
	 * Returns start minus end as a packed duration, both read as nanosecond counts. Without
	 * overflow this is toDuration of the plain difference: start 3,000,000 and end 1,000,000 give
	 * 2,000,000 ns, packed as 4,000,000.
	 */
	public static final long durationBetween(long start, long end) {
		long diff = start - end;
		// the subtraction overflowed: combine whole milliseconds and the nanosecond remainder instead
		if (((diff ^ start) & ~(diff ^ end)) < 0L) {
			// Splits both operands into whole milliseconds and leftover nanoseconds, converts the
			// two differences separately, then adds the two packed values.
			long nanosInMilli = 1000000;
			long millis = start / nanosInMilli - end / nanosInMilli;
			long nanos = start % nanosInMilli - end % nanosInMilli;
			long result = toDuration(millis, s5.c_2.MILLISECONDS);
			long other = toDuration(nanos, s5.c_2.NANOSECONDS);
			if (s5.a_2.b(result)) {
				if (s5.a_2.b(other) && (other ^ result) < 0L) {
					throw new IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.");
				}
			} else {
				if (!s5.a_2.b(other)) {
					// With equal unit bits the payloads are added. A nanosecond sum outside
					// ±4,611,686,018,426,999,999 becomes milliseconds by dividing by 1,000,000. A
					// millisecond sum within ±4,611,686,018,426 is turned back into nanoseconds.
					// Mixed units go through s5.a_2.a with the millisecond payload passed first.
					int unitBit = (int) result & 1;
					if (unitBit == ((int) other & 1)) {
						long sum = (result >> 1) + (other >> 1);
						if (unitBit == 0) {
							if (new o5.f_2(-4611686018426999999L, 4611686018426999999L).a(sum)) {
								other = sum << 1;
							} else {
								other = durationOfMillis(sum / nanosInMilli);
							}
						} else if (new o5.f_2(-4611686018426L, 4611686018426L).a(sum)) {
							other = sum * nanosInMilli << 1;
						} else {
							other = durationOfMillis(j2.j_2.r(sum));
						}
					} else if (unitBit == 1) {
						other = s5.a_2.a(result >> 1, other >> 1);
					} else {
						other = s5.a_2.a(other >> 1, result >> 1);
					}
				}
				result = other;
			}
			return result;
		}
		return toDuration(diff, s5.c_2.NANOSECONDS);
	}
	
	/**
	 * The bound is 4,611,686,018,426,999,999 ns converted into unit. Values inside plus or minus
	 * that bound become nanoseconds shifted left: 5 milliseconds gives 5,000,000 ns, packed as
	 * 10,000,000. Larger values are converted to milliseconds and packed with the low bit set.
	 */
	public static final long toDuration(long value, s5.c_2 unit) {
		j2.j_2.o(unit, "unit");
		s5.c_2 nanosUnit = s5.c_2.NANOSECONDS;
		j2.j_2.o(nanosUnit, "sourceUnit");
		TimeUnit sourceUnit = nanosUnit.a;
		TimeUnit targetUnit = unit.a;
		long limit = targetUnit.convert(4611686018426999999L, sourceUnit);
		if (new o5.f_2(-limit, limit).a(value)) {
			return nanosUnit.a.convert(value, targetUnit) << 1;
		}
		s5.c_2 millisUnit = s5.c_2.MILLISECONDS;
		j2.j_2.o(millisUnit, "targetUnit");
		return durationOfMillis(j2.j_2.r(millisUnit.a.convert(value, targetUnit)));
	}
}
