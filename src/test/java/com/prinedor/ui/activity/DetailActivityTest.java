/*
 * Opens a subject's DetailActivity from the first page of its part list and checks its rings,
 * liking and unliking, and its comments link. Liking while logged out leads to login, and after
 * Screens.logIn the like plays an AnimationDialog and is kept by the server, as a second screen
 * for the same subject shows. Posting ten comments and cycling the screen's lifecycle brings up
 * the link to the full comment list.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.TestUsers;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.SubjectRingListView;
import com.prinedor.usecase.GetPartListData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A subject's ring list: liking it (SetPartlike, AnimationDialog) and its comments link. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * A JUnit rule, so it wraps each test; its server is used for the login below.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** Opens a part as its list does: the part from the server under "data", the page type. */
    static ActivityController<DetailActivity> open(int listType, String pid, int pageType) {
        // Keeps the last part on the first page (params listType, 0, 0, -1, 1) whose pid matches;
        // if none does, part stays null and is passed on as a null "data" extra.
        PartEntity part = null;
        for (PartEntity p : Screens.run(new GetPartListData(), GetPartListData.Params.params(listType, 0, 0, -1, 1)).getList()) {
            part = pid.equals(p.getPid()) ? p : part;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("data", part);
        intent.putExtra("type", pageType);
        // The controller is returned, not the activity, so a caller can drive later lifecycle
        // steps such as pause and resume.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    @Test
    public void aSubjectIsLikedAndItsCommentsOpen() {
        TestUsers.device();
        ActivityController<DetailActivity> controller = open(GetPartListData.TYPE_SUBJECT, "2005", DetailActivity.TYPE_SUBJECT);
        DetailActivity detail = controller.get();
        // The ring list and the empty-comments text both load asynchronously; waiting for both
        // means the subject and its comments have arrived.
        StandIn.waitFor(() -> !Screens.all(detail.getWindow().getDecorView(), SubjectRingListView.class).isEmpty()
                && ((TextView) detail.findViewById(R.id.tv_comment_null)).getText().length() > 0);
        // Subject 2005 holds ten rings.
        assertEquals(10, Screens.all(detail.getWindow().getDecorView(), SubjectRingListView.class).get(0).getListData().size());
        View like = detail.findViewById(R.id.iv_like);
        assertTrue(like.isShown());

        // logged out, the like leads to login
        like.performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(detail).getComponent().getClassName());

        // Logs in with the rule's server; the same like view on the same screen is then tapped
        // again.
        Screens.logIn(standIn.server, "13900000001");
        like.performClick();
        // The AnimationDialog appears on a successful like and then closes itself; the selected
        // state is checked only after it is gone.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnimationDialog);
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(like.isSelected());
        // the server keeps it: the subject opened again shows it liked
        DetailActivity again = open(GetPartListData.TYPE_SUBJECT, "2005", DetailActivity.TYPE_SUBJECT).get();
        StandIn.waitFor(() -> again.findViewById(R.id.iv_like) != null && again.findViewById(R.id.iv_like).isSelected());
        // Tapping again on the first screen unlikes; the toast marks that the request is done.
        like.performClick();
        StandIn.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(like.isSelected());

        // ten comments posted here make the list full, so the link to all of them shows
        EditText input = detail.findViewById(R.id.et_comment_content);
        // Each send waits until the input is cleared before the next text is set, so the ten
        // comments go out one at a time and in order.
        for (int i = 0; i < 10; i++) {
            input.setText("第" + i + "条评论");
            detail.findViewById(R.id.tv_send).performClick();
            StandIn.waitFor(() -> input.getText().length() == 0);
        }
        // This pause and resume cycle comes before the wait for the link; the test counts on it to
        // bring the ten new comments into view.
        controller.pause().resume();
        View more = detail.findViewById(R.id.tv_more_comment);
        StandIn.waitFor(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        Intent comments = Screens.nextStarted(detail);
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the subject's pid and title as extras.
        assertEquals("2005", comments.getStringExtra("pid"));
        assertEquals("专题·雨天", comments.getStringExtra("title"));
    }
}
