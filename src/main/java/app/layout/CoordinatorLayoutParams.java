/*
 * Layout parameters for a child of a CoordinatorLayout, holding gravity, anchor, keyline, inset
 * and dodge settings and an optional LayoutBehavior alongside the margins. The XML constructor
 * reads these from the CoordinatorLayout_Layout styleable. When a behavior class name is given, it
 * resolves the name to a full class name, builds the behavior reflectively through a per-thread
 * constructor cache and then hands it this object. The other constructors copy only what the
 * superclass copies, leave every coordinator field at its default and attach no behavior.
 */
package app.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Per-thread map from fully qualified behavior class name to its (Context, AttributeSet)
     * constructor; each thread creates its own map on first use, so lookups need no locking.
     */
    public static final ThreadLocal<Map<String, Constructor>> BEHAVIOR_CONSTRUCTORS = new ThreadLocal<>();
    public final Rect boundsRect;
    public View anchorView;
    public int anchorGravity;
    public int gravity;
    public int keyline;
    public int anchorId;
    public int insetEdge;
    public int dodgeInsetEdges;
    public int insetTop;
    public int insetLeft;
    public View dodgeView;
    public boolean blocksTouchAtZero;
    public boolean blocksTouchAtOne;
    public boolean dodged;
    public LayoutBehavior behavior;
    public boolean hasBehavior = false;

    public CoordinatorLayoutParams(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        gravity = 0;
        anchorGravity = 0;
        // Defaults are set before reading so that attributes absent from the XML keep -1 for
        // keyline and anchorId and 0 for the other values.
        keyline = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        boundsRect = new Rect();
        // Attributes are read by index, so indices 0 to 6 must match the order of the entries in
        // CoordinatorLayout_Layout.
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, androidx.coordinatorlayout.R.styleable.CoordinatorLayout_Layout);
        gravity = a.getInteger(0, 0);
        anchorId = a.getResourceId(1, -1);
        anchorGravity = a.getInteger(2, 0);
        keyline = a.getInteger(6, -1);
        insetEdge = a.getInt(5, 0);
        dodgeInsetEdges = a.getInt(4, 0);
        // hasBehavior records that the attribute is present even if its value is empty; in that
        // case behavior stays null.
        hasBehavior = a.hasValue(3);
        if (hasBehavior) {
            // Class names starting with '.' are relative to the app package,
            // names without a package are relative to the widget package.
            String name = a.getString(3);
            LayoutBehavior parsed;
            if (TextUtils.isEmpty(name)) {
                parsed = null;
            } else {
                // For example, ".MyBehavior" in package com.example becomes
                // "com.example.MyBehavior", "MyBehavior" gets the CoordinatorLayout package
                // prefixed, and "a.b.MyBehavior" is used unchanged.
                if (name.startsWith(".")) {
                    name = context.getPackageName() + name;
                } else if (name.indexOf('.') < 0) {
                    Package widgetPkg = CoordinatorLayout.class.getPackage();
                    String widgetPackage = widgetPkg != null ? widgetPkg.getName() : null;
                    if (!TextUtils.isEmpty(widgetPackage)) {
                        name = widgetPackage + "." + name;
                    }
                }
                try {
                    // Behavior constructors are cached per thread by class name
                    ThreadLocal constructors = BEHAVIOR_CONSTRUCTORS;
                    Map map = (Map) constructors.get();
                    if (map == null) {
                        map = new HashMap<>();
                        constructors.set(map);
                    }
                    Constructor constructor = (Constructor) map.get(name);
                    if (constructor == null) {
                        // The class is loaded without running its static initializer and must have
                        // a public (Context, AttributeSet) constructor, otherwise getConstructor
                        // throws.
                        constructor = Class.forName(name, false, context.getClassLoader())
                                .getConstructor(Context.class, AttributeSet.class);
                        constructor.setAccessible(true);
                        map.put(name, constructor);
                    }
                    parsed = (LayoutBehavior) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    throw new RuntimeException(
                            "Could not inflate Behavior subclass ".concat(name), e);
                }
            }
            behavior = parsed;
        }
        a.recycle();
        // The behavior is told about its params only after the TypedArray is recycled, and only
        // when one was created.
        if (behavior != null) {
            behavior.onAttachedToLayoutParams(this);
        }
    }

    public CoordinatorLayoutParams(
            CoordinatorLayoutParams p) {
        // Only the superclass state (size and margins) is taken from p; its gravity, anchor, inset
        // and behavior values are not carried over.
        super(p);
        gravity = 0;
        anchorGravity = 0;
        keyline = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        boundsRect = new Rect();
    }

    public CoordinatorLayoutParams(
            ViewGroup.MarginLayoutParams p) {
        super(p);
        gravity = 0;
        anchorGravity = 0;
        keyline = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        boundsRect = new Rect();
    }

    public CoordinatorLayoutParams(
            ViewGroup.LayoutParams p) {
        super(p);
        gravity = 0;
        anchorGravity = 0;
        keyline = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        boundsRect = new Rect();
    }

    public CoordinatorLayoutParams() {
        super(-2, -2);
        gravity = 0;
        anchorGravity = 0;
        keyline = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        boundsRect = new Rect();
    }

    /**
     * Reads the argument, not the anchorGravity field: 0 returns blocksTouchAtZero, 1 returns
     * blocksTouchAtOne and any other value returns false.
     */
    public final boolean isEdgeBlocked(
            int anchorGravity) {
        switch (anchorGravity) {
            case 0:
                return blocksTouchAtZero;
            case 1:
                return blocksTouchAtOne;
            default:
                return false;
        }
    }
}
