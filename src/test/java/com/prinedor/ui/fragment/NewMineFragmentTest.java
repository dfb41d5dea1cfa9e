/*
 * Tests that mount NewMineFragment in a bare BaseActivity and read its header and rows as the
 * account changes. showMineTab adds the fragment with commitNow so its view exists at once.
 * startedBy taps a view and returns the class of the activity the host started, with id 0 meaning
 * the header, the first child of fl_content. The first test checks the logged-out routes, posts an
 * OpenEvent to show a login, then refreshes to pick up VIP state and unread messages. The second
 * signs in a QQ user with no phone and binds one through the dialog that the ring-back row opens.
 */
package com.prinedor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.Accounts;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.db.dao.MsgEntityDao;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.BaseActivity;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.MyRingActivity;
import com.prinedor.ui.activity.PersonActivity;
import com.prinedor.ui.activity.SettingActivity;
import com.prinedor.usecase.Login;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The Mine tab, and binding a phone from its ring-back row.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest {
    /**
     * Once signed in, the header shows it masked as 130****5678.
     */
    private static final String PHONE = "13012345678"; // China Unicom

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Set by showMineTab; call that before startedBy or text.
     */
    private BaseActivity host;
    private NewMineFragment fragment;
    private View view;

    private void showMineTab() {
        host = Robolectric.setupActivity(BaseActivity.class); // HomeActivity's base
        fragment = new NewMineFragment();
        // commitNow runs the transaction synchronously, so getView on the next line is already
        // non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
    }

    private String startedBy(int id) {
        // 0 picks the header, the first child of fl_content. If the tap starts no activity, the
        // result is null.
        View clicked = id == 0 ? ((ViewGroup) view.findViewById(R.id.fl_content)).getChildAt(0) : view.findViewById(id);
        clicked.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void headersRowsVipStateRefreshAndTheUnreadDot() {
        // Clears stored messages, so the unread dot starts hidden.
        Accounts.start();
        DBManager.getInstance().getDaoSession(false).getMsgEntityDao().deleteAll();
        showMineTab();
        assertEquals("点击登录", text(R.id.tv_user_name));
        assertEquals(LoginActivity.class.getName(), startedBy(0));
        assertEquals(LoginActivity.class.getName(), startedBy(R.id.rl_like));
        assertEquals(LoginActivity.class.getName(), startedBy(R.id.rl_ring));
        assertEquals(SettingActivity.class.getName(), startedBy(R.id.rl_setting));
        assertEquals(View.GONE, view.findViewById(R.id.iv_msg).getVisibility());

        Accounts.signIn(standIn.server, PHONE);
        OpenEvent loggedIn = new OpenEvent();
        loggedIn.setOperateType(1);
        loggedIn.setOperateResult(1);
        // Operate type 1 with result 1 is the same pair the binding test later receives. Posting
        // it makes the tab re-read the signed-in account.
        EventBus.getDefault().post(loggedIn);
        assertEquals("130****5678", text(R.id.tv_user_name));
        assertEquals("非会员", text(R.id.tv_vip_state));
        assertEquals(PersonActivity.class.getName(), startedBy(0));
        assertEquals(MyRingActivity.class.getName(), startedBy(R.id.rl_ring));

        standIn.server.setPaid(PHONE, true);
        // The paid flag is set just before, so this refresh changes the VIP label. The same
        // refresh also brings in unread messages, which show the dot and are stored as unread.
        fragment.onPullRefresh((PtrFrameLayout) view.findViewById(R.id.ptr_refresh)); // the end of a pull
        StandIn.waitFor(() -> "VIP会员".equals(text(R.id.tv_vip_state)));
        View dot = view.findViewById(R.id.iv_msg).findViewById(R.id.iv_dian);
        StandIn.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertTrue(DBManager.getInstance().getDaoSession(false).getMsgEntityDao().queryBuilder()
                .where(MsgEntityDao.Properties.IsRead.eq(false)).count() > 0);
    }

    @Test
    public void aUserWithoutPhoneBindsOneFromTheRingBackRow() {
        Accounts.start();
        // A QQ login with auto-register and nickname "Ringer", which leaves the account without a
        // mobile number.
        Login.Params params = Login.Params.params(Login.TYPE_QQ, "qq-1", Login.AUTO_REGISTER, "Ringer");
        UserEntity[] user = new UserEntity[1];
        // Only onNext releases the wait below; an error leaves user[0] null.
        new Login().execute(new io.reactivex.observers.DisposableObserver<UserEntity>() {
            @Override public void onNext(UserEntity u) { user[0] = u; }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
        }, params);
        StandIn.waitFor(() -> user[0] != null);
        // Makes the logged-in QQ account current before the tab is mounted.
        UserManager.getInstance().setUserEntity(user[0]);
        showMineTab();

        // Without a phone, the ring-back row opens the binding dialog instead of starting an
        // activity.
        view.findViewById(R.id.rl_ring).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("绑定手机号", ((TextView) dialog.findViewById(R.id.tv_change_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_phone_input)).setText(PHONE);
        dialog.findViewById(R.id.tv_get_text_vcode).performClick();
        // The server records each code it sends, and the test types that code back in.
        StandIn.waitFor(() -> standIn.server.lastVcode(PHONE) != null);
        ((EditText) dialog.findViewById(R.id.et_textvcode_input)).setText(standIn.server.lastVcode(PHONE));
        // Opened before confirming, so it captures the OpenEvent the binding posts; the finally
        // block closes it even when an assertion fails.
        Accounts.Events events = new Accounts.Events();
        try {
            dialog.findViewById(R.id.btn_confirm).performClick();
            StandIn.waitFor(() -> events.last() != null);
            assertEquals(1, events.last().getOperateType());
            assertEquals(1, events.last().getOperateResult());
        } finally {
            events.close();
        }
        // The same account now has both the phone and the QQ id, and the header shows the nickname
        // instead of a masked phone.
        assertEquals(PHONE, UserManager.getInstance().getUserEntity(false).getMobile());
        assertEquals("qq-1", UserManager.getInstance().getUserEntity(false).getQq());
        assertTrue(!dialog.isShowing());
        assertEquals("Ringer", text(R.id.tv_user_name));
    }
}
