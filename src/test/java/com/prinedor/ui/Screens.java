package com.prinedor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.StandIn;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.view.listview.DetailRingListView;
import com.prinedor.ui.view.listview.RingListView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.GetPartListData;
import com.prinedor.usecase.UseCase;

import standin.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the browsing screens: finding what a screen shows and what it starts.
 */
public final class Screens {
    private Screens() {
    }

    /** The shown TextView with exactly this text under view, or null. */
    public static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every view of this class under view, in layout order. */
    public static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(view, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** Waits until the screen shows this text and returns its view. */
    public static TextView waitForText(Activity activity, String text) {
        TextView[] found = new TextView[1];
        StandIn.waitFor(() -> (found[0] = text(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** Logs this phone in through the app's own use cases (code, check, login) and keeps the user. */
    public static UserEntity logIn(StandInServer server, String phone) {
        return StandIn.logIn(server, phone);
    }

    /** Leaves the app logged out. */
    public static void logOut() {
        UserManager.getInstance().setUserEntity(new UserEntity());
    }

    /** Runs a use case to its end and returns its first value, or null. */
    public static <T, P> T run(UseCase<T, P> useCase, P params) {
        return StandIn.run(useCase, params);
    }

    /**
     * Opens a ring list (DetailActivity) as a tap on a part does: the part of this list type from
     * the server, the page type; waits for its rows.
     */
    public static DetailActivity openPart(int listType, String pid, int pageType) {
        PartEntity part = null;
        for (PartEntity p : run(new GetPartListData(), GetPartListData.Params.params(listType, 0, 0, -1, 1)).getList()) {
            part = pid.equals(p.getPid()) ? p : part;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("data", part);
        intent.putExtra("type", pageType);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        StandIn.waitFor(() -> ringList(detail) != null && ringList(detail).getChildCount() > 1);
        return detail;
    }

    /** The ring list a DetailActivity shows, or null before it is attached. */
    public static DetailRingListView ringList(Activity activity) {
        List<DetailRingListView> lists = all(activity.getWindow().getDecorView(), DetailRingListView.class);
        return lists.isEmpty() ? null : lists.get(0);
    }

    /** Taps the row of this data position as a finger does (the list's item click). */
    public static void tapRow(RingListView list, int position) {
        int index = position + list.getHeaderViewsCount();
        View row = list.getChildAt(index - list.getFirstVisiblePosition());
        list.performItemClick(row, index, index);
    }

    /** Waits for the next activity the screen starts. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
