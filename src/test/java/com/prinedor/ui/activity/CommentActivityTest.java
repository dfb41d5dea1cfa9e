/*
 * Posts ten comments through UpdateUserCommentData as a logged-in user, so the subject page shows
 * its more-comments link, then follows that link into CommentActivity. It reads the list newest
 * first, then posts from the input. It reopens the screen to find the new post as the first row
 * and likes that row. After logging out, it checks that the input, send and like each lead to
 * login instead. The comment helper blocks on a flag set by its own observer, and rows counts
 * adapter items less the footer.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.CommentListView;
import com.prinedor.usecase.UpdateUserCommentData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.observers.DisposableObserver;

/**
 * Comments from a subject's "more comments" link: read them, post one and like one logged
 * in; logged out, the input and the like lead to LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Sets the flag on either completion or error, so a failed post still ends the wait; the
     * response itself is ignored.
     */
    private static void comment(String pid, String content) {
        boolean[] done = new boolean[1];
        new UpdateUserCommentData().execute(new DisposableObserver<ResponseEntity>() {
            @Override public void onNext(ResponseEntity r) { }
            @Override public void onError(Throwable e) { done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, UpdateUserCommentData.Params.params(pid, content));
        StandIn.waitFor(() -> done[0]);
    }

    private static int rows(CommentListView list) {
        // No adapter yet counts as zero rows. Otherwise the footer is subtracted: 11 adapter items
        // mean 10 comments.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1; // less the footer
    }

    private static CommentEntity first(CommentListView list) {
        // Position 0 holds the newest comment.
        return (CommentEntity) list.getItemAtPosition(0);
    }

    @Test
    public void readPostAndLikeComments() {
        Screens.logIn(standIn.server, "13100000071");
        for (int i = 1; i <= 10; i++) {
            comment("2001", "评论" + i); // the subject page shows its link from ten comments on
        }
        // the subject page as a banner opens it
        Intent subject = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("lid", "2001");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, subject).setup().get();
        StandIn.waitFor(() -> detail.findViewById(R.id.tv_more_comment).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_more_comment).performClick();
        Intent open = Screens.nextStarted(detail);
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, open).setup().get();

        // read: newest first, with the poster's masked phone
        CommentListView list = screen.findViewById(R.id.lv_all_comment_list);
        // All ten posted comments are listed.
        StandIn.waitFor(() -> rows(list) == 10);
        assertEquals("评论10", first(list).getContent());
        Screens.waitForText(screen, "131****0071");

        // post
        EditText input = screen.findViewById(R.id.et_comment_content);
        input.setText("好听");
        screen.findViewById(R.id.tv_send).performClick();
        // An emptied input shows the send has finished.
        StandIn.waitFor(() -> "".contentEquals(input.getText()));
        // Reopening with the same intent reloads the list from the server, which now includes the
        // new post.
        CommentActivity again = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        CommentListView list2 = again.findViewById(R.id.lv_all_comment_list);
        StandIn.waitFor(() -> rows(list2) == 11);
        assertEquals("好听", first(list2).getContent());

        // like the newest comment: the count follows once the server agrees
        View row = list2.getChildAt(0);
        // row is the first visible child of list2, the newest comment.
        row.findViewById(R.id.rl_like).performClick();
        TextView likes = row.findViewById(R.id.tv_like_num);
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the like animation
            return "1".contentEquals(likes.getText());
        });
        // The row's entity records the like as "1".
        assertEquals("1", first(list2).getIslike());

        // logged out: the input and the like lead to the login screen
        Screens.logOut();
        // A raw ACTION_DOWN at (1, 1) is the touch that sends a logged-out user to login.
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.tv_send).performClick();
        // Runs the main looper so the toast posted by the send click is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录以后才能评论哦", ShadowToast.getTextOfLatestToast());
        // row belongs to the reopened screen, so the login start is read from that activity.
        row.findViewById(R.id.rl_like).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(again).getComponent().getClassName());
    }
}
