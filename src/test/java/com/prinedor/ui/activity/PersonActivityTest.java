/*
 * Drives the profile screen end to end under Robolectric. qqUserOpensTheProfile logs in through
 * the Login use case with TYPE_QQ and AUTO_REGISTER, stores the returned user in UserManager, and
 * only then starts PersonActivity, so the screen opens on that user. The tests then click through
 * the nickname editor, the phone-binding dialog and the unbind prompt, waiting on standIn.server
 * or the screen between steps. The avatar test feeds the camera and crop results back by hand.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.Accounts;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.Login;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.observers.DisposableObserver;

import java.io.FileOutputStream;

/**
 * A QQ user edits the nickname, binds a phone, and
 * then may unbind QQ, which the only account could not.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {
    private static final String PHONE = "13012345678"; // China Unicom

    /**
     * Each test gets its own StandIn, whose server is read below for the sent verification code
     * and the stored picture address.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Reads a view's text as a String; the cast throws ClassCastException if the id does not name
     * a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PersonActivity qqUserOpensTheProfile(String uid, String nickname) {
        Accounts.start();
        // The one-element array lets the anonymous observer hand the user out, since an inner
        // class cannot assign a local variable.
        UserEntity[] user = new UserEntity[1];
        new Login().execute(new DisposableObserver<UserEntity>() {
            @Override public void onNext(UserEntity u) { user[0] = u; }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
        }, Login.Params.params(Login.TYPE_QQ, uid, Login.AUTO_REGISTER, nickname));
        // Login delivers its user asynchronously, so this waits until onNext has run; onError
        // swallows failures, so a failed login just leaves user[0] null and this wait unsatisfied.
        StandIn.waitFor(() -> user[0] != null);
        // The user is stored before setupActivity, which creates and resumes the activity at once,
        // so the screen starts with this user.
        UserManager.getInstance().setUserEntity(user[0]);
        return Robolectric.setupActivity(PersonActivity.class);
    }

    @Test
    public void aQqUserWithNoNameAndNoPhoneSeesAnEmptyName() {
        // A user registered with an empty nickname must see an empty name.
        assertEquals("", text(qqUserOpensTheProfile("qq-8", ""), R.id.tv_personage_name));
    }

    @Test
    public void nicknameBindPhoneAndUnbindQq() {
        PersonActivity person = qqUserOpensTheProfile("qq-7", "Ringer");
        assertEquals("Ringer", text(person, R.id.tv_personage_name));

        // While QQ is the only login, tapping its unbind button is refused with a toast.
        person.findViewById(R.id.tv_binding_qq).performClick();
        assertEquals("唯一账号,无法解绑", ShadowToast.getTextOfLatestToast());

        person.findViewById(R.id.rl_nickname).performClick();
        // The nickname row starts UpdateUserInfoActivity with the current nickname as an extra,
        // and building the editor from that same intent carries the extra over.
        Intent edit = shadowOf(person).getNextStartedActivity();
        assertEquals("Ringer", edit.getStringExtra("nickname"));
        UpdateUserInfoActivity update = Robolectric.buildActivity(UpdateUserInfoActivity.class, edit).setup().get();
        ((EditText) update.findViewById(R.id.et_nickname)).setText("Ringo");
        update.findViewById(R.id.tv_right_text).performClick();
        // The new name reaches the profile asynchronously, so the label is polled rather than
        // asserted.
        StandIn.waitFor(() -> "Ringo".equals(text(person, R.id.tv_personage_name)));

        person.findViewById(R.id.tv_binding_phone).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.et_phone_input)).setText(PHONE);
        bind.findViewById(R.id.tv_get_text_vcode).performClick();
        // The code is read back from the server only once it has been sent; the wait covers the
        // request's delay.
        StandIn.waitFor(() -> standIn.server.lastVcode(PHONE) != null);
        ((EditText) bind.findViewById(R.id.et_textvcode_input)).setText(standIn.server.lastVcode(PHONE));
        bind.findViewById(R.id.btn_confirm).performClick();
        // The bound number shows masked: 13012345678 keeps its first three and last four digits,
        // giving 130****5678.
        StandIn.waitFor(() -> "130****5678".equals(text(person, R.id.tv_phone)));

        // With a phone bound, the same tap now opens a confirm dialog, and btn_right confirms it.
        person.findViewById(R.id.tv_binding_qq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Unbinding clears the stored user's QQ id to an empty string, and the button text goes
        // back to the binding label.
        StandIn.waitFor(() -> "".equals(UserManager.getInstance().getUserEntity(false).getQq()));
        StandIn.waitFor(() -> UIText.binding().equals(text(person, R.id.tv_binding_qq)));
        // Unbinding must leave the nickname and phone set earlier unchanged.
        assertEquals("Ringo", UserManager.getInstance().getUserEntity(false).getNickname());
        assertEquals(PHONE, UserManager.getInstance().getUserEntity(false).getMobile());
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        Accounts.start();
        Accounts.signIn(standIn.server, PHONE);
        PersonActivity person = Robolectric.setupActivity(PersonActivity.class);
        person.findViewById(R.id.rl_photo).performClick();
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        // Opened before the first tap so it sees the upload event; closed in finally so a failed
        // assertion still releases it.
        Accounts.Events events = new Accounts.Events();
        try {
            change.findViewById(R.id.tv_take).performClick();
            Intent camera = shadowOf(change).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            assertEquals("ImgProvider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
            // The camera result comes back as RESULT_OK with null data, since the picture was sent
            // to EXTRA_OUTPUT, and ChangeActivity answers by starting the crop.
            shadowOf(change).receiveResult(camera, Activity.RESULT_OK, null);
            Intent crop = shadowOf(change).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The crop writes its picture where it was told to.
            Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream file = new FileOutputStream(out.getPath())) {
                // A blank 200 × 200 PNG at quality 100 gives the upload real image bytes to send.
                Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            shadowOf(change).receiveResult(crop, Activity.RESULT_OK, null);
            // last() stays null until an event arrives after the crop result.
            StandIn.waitFor(() -> events.last() != null);
            assertEquals(12, events.last().getOperateType());
        } finally {
            events.close();
        }
        // The profile reloads the user, whose picture is now the one the server stored.
        StandIn.waitFor(() -> UserManager.getInstance().getUserEntity(false).getPicpath()
                .startsWith(standIn.server.baseUrl() + "/files/head/"));
    }

    /**
     * Reads R.string.binding through the Robolectric application, so the check follows the app's
     * resources rather than a copied literal.
     */
    private static final class UIText {
        static String binding() {
            return org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.binding);
        }
    }
}
