package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;

/**
 * A pending change of a view's state (see app.base.ReceiverRegistration): the state the view must
 * end in (a: 1 removed, 2 visible, 3 gone, 4 invisible), the view's holder (c, view in c.E) and
 * the cancel tokens still holding it open (e). b() completes it.
 */
public final class f1_2 {
    /** Holder of the view the change applies to. */
    public static final class Target {
        public final View E;

        public Target(View view) {
            this.E = view;
        }
    }

    public final int a;
    public final Target c;
    public final HashSet<Object> e = new HashSet<>();
    public boolean completed;

    public f1_2(int finalState, View view) {
        this.a = finalState;
        this.c = new Target(view);
    }

    /** Completes the change once: the view is put into its final state. */
    public void b() {
        if (this.completed) {
            return;
        }
        this.completed = true;
        View view = this.c.E;
        switch (this.a) {
            case 1:
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                break;
            case 3:
                view.setVisibility(View.GONE);
                break;
            case 4:
                view.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
