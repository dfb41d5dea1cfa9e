/*
 * Robolectric tests that reach the likes screen through the Mine tab's like row. Likes are first
 * stored on the StandIn server with the like use cases. The screen is then built from the intent
 * the tap returns, and StandIn.waitFor polls until each page's list has loaded before anything is
 * asserted. Pages are switched by pager index: the ring list is checked on page 0 without
 * switching, the video list after index 1, and the subject list after index 2.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.MineTab;
import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.event.RxBus;
import com.prinedor.event.SubjectEvent;
import com.prinedor.usecase.SetPartlike;
import com.prinedor.usecase.UseCase;
import com.prinedor.usecase.setSingleLikeData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * My likes, from the Mine tab: logged out leads to login; logged in, the liked rings (with the
 * load-more row at the end), the liked videos and the liked subjects, whose tap opens the subject;
 * with nothing liked, the empty pages' buttons lead to the home tab and to the subjects.
 */
@RunWith(RobolectricTestRunner.class)
public class UserlikeFragmentTest {
    /**
     * The number signed in by the liked-content test; all three likes are stored under it.
     */
    private static final String PHONE = "13312345678";

    /**
     * Rule shared by every test; PhoneUser.signIn takes it to sign a number in.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Runs a use case and blocks until it ends, whether it completes or fails. A failed call still
     * releases the wait, so it surfaces in the assertions that follow rather than as a hang. The
     * raw UseCase type is why the unchecked warnings are suppressed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void run(UseCase useCase, Object params) {
        // A one-element array, so the anonymous observer can write a flag that the lambda below
        // also reads.
        boolean[] done = {false};
        useCase.execute(new DisposableObserver<Object>() {
            @Override public void onNext(Object o) { }
            @Override public void onError(Throwable e) { done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, params);
        StandIn.waitFor(() -> done[0]);
    }

    @Test
    public void loggedOutLeadsToLogin() {
        // Leaves only the device's own user with no phone, so the like row routes to login instead
        // of the likes screen.
        MineTab.deviceUser();
        Intent next = MineTab.tap(R.id.rl_like);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void likedRingsAndSubjects() {
        PhoneUser.signIn(standIn, PHONE);
        // Seeds one liked ring (100002), one liked subject (2001) and one liked video (900001).
        // Note the argument order: setSingleLikeData.params takes the id first and the phone
        // second, while SetPartlike.params takes the phone first.
        run(new setSingleLikeData(), setSingleLikeData.params("100002", PHONE, 1));
        run(new SetPartlike(), SetPartlike.params(PHONE, "2001", 1));
        run(new setSingleLikeData(), setSingleLikeData.params("900001", PHONE, 1));

        Intent next = MineTab.tap(R.id.rl_like);
        assertEquals(UserlikeFragment.class.getName(), next.getComponent().getClassName());
        UserlikeFragment likes = Robolectric.buildActivity(UserlikeFragment.class, next).setup().get();
        // Waits for rows because the ring list fills asynchronously after setup.
        StandIn.waitFor(() -> likes.findViewById(R.id.lv_ring_like_list) != null
                && ((ListView) likes.findViewById(R.id.lv_ring_like_list)).getChildCount() > 0);
        ListView rings = likes.findViewById(R.id.lv_ring_like_list);
        // Two entries: the one liked ring at index 0 and the load-more row at index 1, which shows
        // the end-of-list message.
        assertEquals(2, rings.getAdapter().getCount());
        assertEquals("雨夜回旋曲", ((TextView) rings.getChildAt(0).findViewById(R.id.tv_ring_name)).getText().toString());
        assertEquals("哎呀！别扯了！没有更多了…", ((TextView) rings.getChildAt(1).findViewById(R.id.tv_load_msg)).getText().toString());

        ((ViewPager) likes.findViewById(R.id.view_pager)).setCurrentItem(1);
        StandIn.waitFor(() -> likes.findViewById(R.id.rl_video_list) != null
                && ((RecyclerView) likes.findViewById(R.id.rl_video_list)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) likes.findViewById(R.id.rl_video_list)).getAdapter().getItemCount()); // and its footer

        ((ViewPager) likes.findViewById(R.id.view_pager)).setCurrentItem(2);
        StandIn.waitFor(() -> likes.findViewById(R.id.userlike) != null
                && ((ListView) likes.findViewById(R.id.userlike)).getChildCount() > 0);
        ListView subjects = likes.findViewById(R.id.userlike);
        assertEquals(1, subjects.getAdapter().getCount());
        View row = subjects.getChildAt(0);
        assertEquals("专题·清晨", ((TextView) row.findViewById(R.id.tv_subject_title_text)).getText().toString());
        // performItemClick with position 0 calls the list's item-click listener directly. That
        // listener starts DetailActivity and passes the subject's id 2001 as the "lid" extra.
        subjects.performItemClick(row, 0, 0);
        Intent subject = shadowOf(likes).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("2001", subject.getStringExtra("lid"));
    }

    @Test
    public void emptyPagesLeadToHomeAndSubjects() {
        // A number with no likes stored, so each page shows its empty layout instead of a list.
        PhoneUser.signIn(standIn, "13312340001");
        List<SubjectEvent> events = new ArrayList<>();
        // The subscription is made before the click so it catches the SubjectEvent posted by the
        // empty-ring button. It is disposed right after, so nothing posted later is added to the
        // list.
        Disposable sub = RxBus.getInstance().toObservable(SubjectEvent.class).subscribe(events::add);
        UserlikeFragment likes = Robolectric.buildActivity(UserlikeFragment.class, MineTab.tap(R.id.rl_like)).setup().get();
        // ll_single_like is the empty layout of the ring page, and it is shown only once loading
        // finds nothing.
        StandIn.waitFor(() -> likes.findViewById(R.id.ll_single_like) != null && likes.findViewById(R.id.ll_single_like).isShown());
        likes.findViewById(R.id.tv_to_ring).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(likes).getNextStartedActivity().getComponent().getClassName());
        sub.dispose();
        // The event posted with the move to HomeActivity carries the tag "home_tag".
        assertEquals("home_tag", events.get(0).getTag());

        ((ViewPager) likes.findViewById(R.id.view_pager)).setCurrentItem(2);
        // On the subjects page (index 2), the empty layout holds the button that opens
        // SubjectActivity.
        StandIn.waitFor(() -> likes.findViewById(R.id.ll_to_sub) != null && likes.findViewById(R.id.ll_to_sub).isShown());
        likes.findViewById(R.id.tv_to_sub).performClick();
        assertEquals(SubjectActivity.class.getName(), shadowOf(likes).getNextStartedActivity().getComponent().getClassName());
    }
}
