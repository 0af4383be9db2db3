package c0;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Shader;

import androidx.core.content.res.ColorStateListInflaterCompat;
import androidx.core.content.res.ComplexColorCompat;

import org.xmlpull.v1.XmlPullParser;

/** A complex color: a gradient shader, a color state list, or a plain color. */
public final class c_2 {
    public final Shader a;
    public final ColorStateList b;
    public int c;

    public c_2(Shader shader, ColorStateList colorStateList, int color) {
        this.a = shader;
        this.b = colorStateList;
        this.c = color;
    }

    /** Inflates a complex color from an xml resource: a selector or a gradient. */
    public static c_2 a(Resources resources, int id, Resources.Theme theme) throws Exception {
        XmlResourceParser parser = resources.getXml(id);
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type != XmlPullParser.START_TAG) {
            throw new org.xmlpull.v1.XmlPullParserException("No start tag found");
        }
        if ("selector".equals(parser.getName())) {
            ColorStateList list = ColorStateListInflaterCompat.createFromXml(resources, resources.getXml(id), theme);
            return new c_2(null, list, list.getDefaultColor());
        }
        ComplexColorCompat gradient = ComplexColorCompat.inflate(resources, id, theme);
        if (gradient == null) {
            throw new org.xmlpull.v1.XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag " + parser.getName());
        }
        return new c_2(gradient.getShader(), null, gradient.getColor());
    }
}
