/*
 * A single Comparator whose int mode, fixed at construction, selects both the element type it
 * expects and the ordering it applies. compare casts both arguments to the type that mode implies.
 * It then either orders them inline (modes 1, 2, 15, 22) or delegates to compareViews,
 * compareItems, compareTracks or compareNames, each of which switches on the same mode again.
 * Elements of the wrong type for the mode fail with a ClassCastException. The no-argument
 * constructor selects mode 15, the timestamp order.
 */
package app.layout;

import android.view.View;

import androidx.recyclerview.widget.r_2;

import com.wellarix.ifbrowser.DownloadEntry;
import com.wellarix.ifbrowser.DownloadRecord;
import com.wellarix.ifbrowser.PageEntry;

import java.lang.reflect.Constructor;
import java.util.Comparator;

import androidx.core.view.ViewCompat;
import widget.ShadowLayoutParams;
import widget.SortableItem;

public final class FileSortComparator implements Comparator {
    /**
     * Read by every method; because the helpers switch on it again, calling a helper directly with
     * a mode meant for another helper lands in that helper's default branch.
     */
    public int mode;

    public FileSortComparator() {
        this(15);
    }

    public final int compareViews(View first, View second) {
        // Mode 0: higher Z first; mode 3: by layout params; otherwise by top edge
        switch (mode) {
            case 0: {
                // Example: Z values 8 and 2 give -1, so the view with Z 8 sorts first.
                float firstZ = ViewCompat.getZ(first);
                float secondZ = ViewCompat.getZ(second);
                if (firstZ > secondZ) {
                    return -1;
                } else if (firstZ < secondZ) {
                    return 1;
                }
                return 0;
            }
            case 3: {
                ShadowLayoutParams firstParams = (ShadowLayoutParams) first.getLayoutParams();
                ShadowLayoutParams secondParams = (ShadowLayoutParams) second.getLayoutParams();
                // When exactly one of the two is decor, the decor view sorts after the other; when
                // both or neither are, ascending position decides, e.g. positions 3 and 1 give 2,
                // so position 1 comes first.
                if (firstParams.isDecor ^ secondParams.isDecor) {
                    return firstParams.isDecor ? 1 : -1;
                }
                return firstParams.position - secondParams.position;
            }
            case 4: {
                // Smaller top coordinate first; mode 4 and every unlisted mode behave the same
                // way.
                return first.getTop() - second.getTop();
            }
            default:
                return first.getTop() - second.getTop();
        }
    }

    /**
     * For DownloadEntry lists: modes 16 and 17 order by downloaded ascending and descending, 18
     * and 19 by lowercased name ascending and descending, and 20 and 21 by size ascending and
     * descending. Any other mode also gives size descending.
     */
    public final int compareTracks(DownloadEntry s1, DownloadEntry s2) {
        int compare = 0;
        switch (mode) {
            case 16: {
                long downloadedComparison = s1.downloaded;
                long downloadedComparison2 = s2.downloaded;
                return Long.compare(downloadedComparison, downloadedComparison2);
            }
            case 17: {
                long a = s1.downloaded;
                long b = s2.downloaded;
                compare = 0;
                if (b < a) {
                    compare = -1;
                } else if (b != a) {
                    compare = 1;
                }
                return compare;
            }
            case 18: {
                // Lowercasing makes "Beta" and "alpha" compare as "beta" and "alpha", so alpha
                // comes first.
                String a = s1.name.toLowerCase();
                String b = s2.name.toLowerCase();
                return a.compareTo(b);
            }
            case 19: {
                String a = s1.name.toLowerCase();
                String b = s2.name.toLowerCase();
                return b.compareTo(a);
            }
            case 20: {
                long a = s1.size;
                long b = s2.size;
                compare = 0;
                if (a > b) {
                    compare = 1;
                } else if (a < b) {
                    compare = -1;
                }
                return compare;
            }
            case 21:
            default: {
                long a = s1.size;
                long b = s2.size;
                compare = 0;
                // Descending: sizes 100 and 500 give 1, so the 500 entry comes first.
                if (b > a) {
                    compare = 1;
                } else if (b < a) {
                    compare = -1;
                }
                return compare;
            }
        }
    }

    /**
     * For PageEntry lists: modes 5 and 6 order by end time ascending and descending, 10 and 11 by
     * start time, 7 and 9 by lowercased name, and 12 by count ascending. Any other mode, including
     * 14 reached through compare, orders by count descending.
     */
    public final int compareItems(PageEntry s1, PageEntry s2) {
        // Items with a count of 100 are moved ahead in time and name orders
        int compare = 0;
        switch (mode) {
            case 5: {
                long endTimeS1 = s1.endTime;
                if (s1.count == 100) {
                    // The end time is replaced with -10000, so in ascending order such an entry
                    // precedes every entry whose end time is above -10000; e.g. end time 500 with
                    // count 100 against end time 300 compares -10000 with 300 and gives -1.
                    endTimeS1 = -10000;
                }
                long endTimeS2 = s2.endTime;
                if (s2.count == 100) {
                    endTimeS2 = -10000;
                }
                return Long.compare(endTimeS1, endTimeS2);
            }
            case 6: {
                long endTimeS1 = s1.endTime;
                long endTimeS2 = s2.endTime;
                if (s1.count == 100) {
                    endTimeS1 = -10000;
                }
                if (s2.count == 100) {
                    endTimeS2 = -10000;
                }
                // The same substitution in descending order puts a count-100 entry after entries
                // with larger end times: -10000 against 300 gives 1.
                if (endTimeS2 < endTimeS1) {
                    return -1;
                }
                if (endTimeS2 == endTimeS1) {
                    return 0;
                }
                return 1;
            }
            case 7: {
                String nameS1 = s1.name.toLowerCase();
                if (s1.count == 100) {
                    // '-' is character 45, below digits and letters, so "-0report" sorts before
                    // "alpha" or "1file"; names starting with a space or some punctuation can
                    // still come earlier.
                    nameS1 = "-0".concat(nameS1);
                }
                String nameS2 = s2.name.toLowerCase();
                if (s2.count == 100) {
                    nameS2 = "-0".concat(nameS2);
                }
                return nameS1.compareTo(nameS2);
            }
            default: {
                // Count descending: counts 100 and 40 give -1, so the entry with 100 comes first.
                return Integer.compare(
                        s2.count,
                        s1.count);
            }
            case 10: {
                long startTimeS1 = s1.startTime;
                if (s1.count == 100) {
                    startTimeS1 = -10000;
                }
                long startTimeS2 = s2.startTime;
                if (s2.count == 100) {
                    startTimeS2 = -10000;
                }
                // Ascending start time, with -10000 substituted for count-100 entries just as in
                // the end-time modes.
                if (startTimeS1 > startTimeS2) {
                    return 1;
                }
                if (startTimeS1 < startTimeS2) {
                    return -1;
                }
                return 0;
            }
            case 11: {
                long startTimeS1 = s1.startTime;
                if (s1.count == 100) {
                    startTimeS1 = -10000;
                }
                long startTimeS2 = s2.startTime;
                if (s2.count == 100) {
                    startTimeS2 = -10000;
                }
                // Arguments are swapped to give descending start time.
                return Long.compare(startTimeS2, startTimeS1);
            }
            case 12: {
                return Integer.compare(
                        s1.count,
                        s2.count);
            }
            case 9: {
                String nameS1 = s1.name.toLowerCase();
                String nameS2 = s2.name.toLowerCase();
                if (s1.count == 100) {
                    nameS1 = "-0".concat(nameS1);
                }
                if (s2.count == 100) {
                    nameS2 = "-0".concat(nameS2);
                }
                // Swapping the receiver reverses the order, so prefixed names end up after names
                // that start with letters or digits.
                return nameS2.compareTo(nameS1);
            }
        }
    }

    @Override
    public final int compare(
            Object o1,
            Object o2) {
        switch (mode) {
            case 0: {
                return compareViews((View) o1, (View) o2);
            }
            case 1: {
                r_2 lp1 = (r_2) o1;
                r_2 lp2 = (r_2) o2;
                int diff;
                // Mode 1 orders entries with non-null d before those with null d, then a true
                // before a false, then larger b first, then smaller c first.
                if (lp1.d == null != (lp2.d == null)) {
                    return lp1.d != null ? -1 : 1;
                } else if (lp1.a != lp2.a) {
                    return lp1.a ? -1 : 1;
                } else {
                    // Subtracting in reverse gives descending b: values 5 and 2 make lp2.b - lp1.b
                    // equal -3 when lp1.b is 5, so that entry sorts first.
                    diff = lp2.b - lp1.b;
                    if (diff != 0) {
                        return diff;
                    }
                    diff = lp1.c - lp2.c;
                    if (diff != 0) {
                        return diff;
                    }
                    return 0;
                }
            }
            case 2: {
                SortableItem lp1 = (SortableItem) o1;
                SortableItem lp2 = (SortableItem) o2;
                // Ascending position by subtraction; positions 7 and 3 give 4.
                return lp1.position - lp2.position;
            }
            case 3: {
                return compareViews((View) o1, (View) o2);
            }
            case 4: {
                return compareViews((View) o1, (View) o2);
            }
            case 5: {
                PageEntry s1 = (PageEntry) o1;
                PageEntry s2 = (PageEntry) o2;
                return compareItems(s1, s2);
            }
            case 6: {
                PageEntry s1 = (PageEntry) o1;
                PageEntry s2 = (PageEntry) o2;
                return compareItems(s1, s2);
            }
            case 7: {
                PageEntry s1 = (PageEntry) o1;
                PageEntry s2 = (PageEntry) o2;
                return compareItems(s1, s2);
            }
            case 8: {
                return compareNames((String) o1, (String) o2);
            }
            case 9: {
                PageEntry s1 = (PageEntry) o1;
                PageEntry s2 = (PageEntry) o2;
                return compareItems(s1, s2);
            }
            case 10: {
                PageEntry s1 = (PageEntry) o1;
                PageEntry s2 = (PageEntry) o2;
                return compareItems(s1, s2);
            }
            case 11: {
                PageEntry s1 = (PageEntry) o1;
                PageEntry s2 = (PageEntry) o2;
                return compareItems(s1, s2);
            }
            case 12: {
                PageEntry s1 = (PageEntry) o1;
                PageEntry s2 = (PageEntry) o2;
                return compareItems(s1, s2);
            }
            case 13: {
                return compareNames((String) o1, (String) o2);
            }
            case 14: {
                PageEntry s1 = (PageEntry) o1;
                PageEntry s2 = (PageEntry) o2;
                return compareItems(s1, s2);
            }
            case 15: {
                DownloadRecord first = (DownloadRecord) o1;
                DownloadRecord second = (DownloadRecord) o2;
                long a = first.timestamp;
                long b = second.timestamp;
                // Larger timestamp first: timestamps 200 and 100 give -1.
                return b < a ? -1 : b == a ? 0 : 1;
            }
            case 16: {
                DownloadEntry s1 = (DownloadEntry) o1;
                DownloadEntry s2 = (DownloadEntry) o2;
                return compareTracks(s1, s2);
            }
            case 17: {
                DownloadEntry s1 = (DownloadEntry) o1;
                DownloadEntry s2 = (DownloadEntry) o2;
                return compareTracks(s1, s2);
            }
            case 18: {
                DownloadEntry s1 = (DownloadEntry) o1;
                DownloadEntry s2 = (DownloadEntry) o2;
                return compareTracks(s1, s2);
            }
            case 19: {
                DownloadEntry s1 = (DownloadEntry) o1;
                DownloadEntry s2 = (DownloadEntry) o2;
                return compareTracks(s1, s2);
            }
            case 20: {
                DownloadEntry s1 = (DownloadEntry) o1;
                DownloadEntry s2 = (DownloadEntry) o2;
                return compareTracks(s1, s2);
            }
            case 21: {
                DownloadEntry s1 = (DownloadEntry) o1;
                DownloadEntry s2 = (DownloadEntry) o2;
                return compareTracks(s1, s2);
            }
            case 23: {
                return compareNames((String) o1, (String) o2);
            }
            case 22: {
                Constructor c1 =
                        (Constructor) o1;
                Constructor c2 =
                        (Constructor) o2;
                // Mode 22 puts constructors with more parameters first: parameter counts 3 and 1
                // give Integer 1 compared with 3, which is negative, so the three-parameter
                // constructor leads.
                Integer c1ParameterTypes =
                        c1.getParameterTypes().length;
                Integer c2ParameterTypes =
                        c2.getParameterTypes().length;
                if (c2ParameterTypes ==
                        c1ParameterTypes)
                    return 0;
                else if (c2ParameterTypes == null)
                    return -1;
                else if (c1ParameterTypes == null)
                    return 1;
                else
                    return c2ParameterTypes.compareTo(
                            c1ParameterTypes);
            }
            default:
                return compareNames((String) o1, (String) o2);
        }
    }

    /**
     * For String lists: mode 8 compares case-insensitively, 13 by a rank taken from the file
     * extension, 23 from the fifth character on, and any other mode by natural String order.
     */
    public final int compareNames(String a, String b) {
        int typeA;
        int typeB;
        switch (mode) {
            case 8:
                return a.toLowerCase().compareTo(b.toLowerCase());
            case 13:
                String fileNameA = a.toLowerCase();
                // Ranks are 0 for unlisted extensions, 1 to 9 for .wav through .wma in the order
                // checked, 10 for .gif and 11 to 17 for .mp4 through .mpeg.
                if (fileNameA.endsWith(".mp4")) typeA = 11;
                else if (fileNameA.endsWith(".ts"))
                    typeA = 12;
                else if (fileNameA.endsWith("" +
                        ".mov"))
                    typeA = 13;
                else if (fileNameA.endsWith(".3gp"))
                    typeA = 14;
                else if (fileNameA.endsWith(".avi"))
                    typeA = 15;
                else if (fileNameA.endsWith(".flv"))
                    typeA = 16;
                else if (fileNameA.endsWith(".mpeg"))
                    typeA = 17;
                else if (fileNameA.endsWith(".wav"))
                    typeA = 1;
                else if (fileNameA.endsWith(".mp3"))
                    typeA = 2;
                else if (fileNameA.endsWith(".wmv"))
                    typeA = 3;
                else if (fileNameA.endsWith(".m4a"))
                    typeA = 4;
                else if (fileNameA.endsWith(".m4r"))
                    typeA = 5;
                else if (fileNameA.endsWith(".amr"))
                    typeA = 6;
                else if (fileNameA.endsWith(".ogg"))
                    typeA = 7;
                else if (fileNameA.endsWith(".aac"))
                    typeA = 8;
                else if (fileNameA.endsWith(".wma"))
                    typeA = 9;
                else if (fileNameA.endsWith(".gif"))
                    typeA = 10;
                else
                    typeA = 0;

                String fileNameB = b.toLowerCase();
                if (fileNameB.endsWith(".mp4")) typeB = 11;
                else if (fileNameB.endsWith(".ts")) typeB = 12;
                else if (fileNameB.endsWith(".mov")) typeB = 13;
                else if (fileNameB.endsWith(".3gp")) typeB = 14;
                else if (fileNameB.endsWith(".avi")) typeB = 15;
                else if (fileNameB.endsWith(".flv")) typeB = 16;
                else if (fileNameB.endsWith(".mpeg")) typeB = 17;
                else if (fileNameB.endsWith(".wav")) typeB = 1;
                else if (fileNameB.endsWith(".mp3")) typeB = 2;
                else if (fileNameB.endsWith(".wmv")) typeB = 3;
                else if (fileNameB.endsWith(".m4a")) typeB = 4;
                else if (fileNameB.endsWith(".m4r")) typeB = 5;
                else if (fileNameB.endsWith(".amr")) typeB = 6;
                else if (fileNameB.endsWith(".ogg")) typeB = 7;
                else if (fileNameB.endsWith(".aac")) typeB = 8;
                else if (fileNameB.endsWith(".wma")) typeB = 9;
                else if (fileNameB.endsWith(".gif")) typeB = 10;
                else
                    typeB = 0;
                // For example, "song.MP3" (rank 2) and "clip.mp4" (rank 11) give -1; names of the
                // same rank compare equal whatever the rest of the name, so a stable sort keeps
                // their earlier order.
                return typeA < typeB ? -1 :
                        typeA == typeB ? 0 :
                                1;
            case 23:
                /* Compares characters from index 4 on, then by length. */
                int min = Math.min(a.length(), b.length());
                // Characters 0 to 3 are skipped; e.g. "img_b" against "vid_a" compares 'b' with
                // 'a' and gives 1. If either string has four or fewer characters, the loop does
                // not run and only the lengths decide.
                int i = 4;
                for (; i < min; i++) {
                    char charA = a.charAt(i);
                    char charB = b.charAt(i);
                    if (charA == charB)
                        continue;
                    return charA >= charB ? 1 : -1;
                }
                int lengthA = a.length();
                int lengthB = b.length();
                // When all compared characters match, the shorter string comes first.
                return lengthA == lengthB ? 0 :
                        lengthA >= lengthB ? 1 :
                                -1;
            default:
                // Natural, case-sensitive order, so "Zeta" sorts before "alpha".
                return a.compareTo(b);
        }
    }

    /**
     * Stores the mode without a range check; values without a case in compare fall to compareNames
     * and natural String order.
     */
    public FileSortComparator(int i) {
        mode = i;
    }

    /**
     * Keeps modes 5 through 14 as given and replaces any other value with 5, the ascending
     * end-time order.
     */
    public FileSortComparator(int t, int unused) {
        mode = t;
        switch (t) {
            case 5:
                mode = 5;
                break;
            case 6:
                mode = 6;
                break;
            case 7:
                mode = 7;
                break;
            case 8:
                mode = 8;
                break;
            case 9:
                mode = 9;
                break;
            case 10:
                mode = 10;
                break;
            case 11:
                mode = 11;
                break;
            case 12:
                mode = 12;
                break;
            case 13:
                mode = 13;
                break;
            case 14:
                mode = 14;
                break;
            default:
                mode = 5;
        }
    }
}
