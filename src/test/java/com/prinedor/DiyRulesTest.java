/*
 * Robolectric tests of ringtone setting, DIY naming, clip fitting and the DIY list's set-as-CRBT
 * check, each under the StandIn rule. They drive the real classes: RingManager against
 * HostMediaStore with write-settings allowed, SaveDialog through its button and toasts,
 * EditRingActivity.fitPart as a plain function, and DiylistAdapter with a paid phone user signed
 * in.
 */
package com.prinedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.prinedor.adapter.DiylistAdapter;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.dialog.SaveDialog;
import com.prinedor.manager.RingManager;
import com.prinedor.ui.activity.BaseActivity;
import com.prinedor.ui.activity.EditRingActivity;
import com.prinedor.ui.activity.ReaudioActivity;
import com.prinedor.util.Constant;
import com.prinedor.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The ringtone and DIY rules: the ringtone type mapping, the DIY name checks, the
 * clip limits and DiylistAdapter's checks before set as CRBT.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyRulesTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void types1_2_4AreRingtoneNotificationAndAlarm() throws Exception {
        HostMediaStore.install();
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Each case holds a type code, the Settings.System key that type must change, and the
        // SPUtils key that must then hold the file name. For example, type 2 sets
        // NOTIFICATION_SOUND and stores the name under NOTIFICATION.
        String[][] cases = {{"1", Settings.System.RINGTONE, "RINGTONE"}, {"2", Settings.System.NOTIFICATION_SOUND, "NOTIFICATION"},
                {"4", Settings.System.ALARM_ALERT, "ALARM"}};
        for (String[] c : cases) {
            File file = new File(FileManager.getInstance().getMusicPath(), "type" + c[0] + ".mp3");
            Files.write(file.toPath(), new byte[2048]);
            RingManager.getInstance().setRingtone(file, activity, Integer.parseInt(c[0]));
            assertTrue(c[1], Settings.System.getString(activity.getContentResolver(), c[1]).startsWith("content://media/"));
            assertEquals(file.getName(), SPUtils.getStringValue(c[2]));
        }
    }

    @Test
    public void aDiyNameMustBeGivenAndNotTaken() throws Exception {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        List<Object> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.obj);
            }
        };
        // The nanoTime suffix keeps this name clear of files from other runs. Writing the file on
        // the next line is what makes the name taken.
        String taken = "taken" + System.nanoTime();
        Files.write(new File(ReaudioActivity.initPathName(taken, Constant.Path.DEFAULT_DATA_DIY)).toPath(), new byte[1]);
        SaveDialog dialog = new SaveDialog(activity, handler.obtainMessage(), "", "我的DIY-录制");
        dialog.show();
        EditText title = dialog.findViewById(R.id.et_title);

        // A title of only spaces gets the same no-name toast as an empty one.
        title.setText("  ");
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("您的大作还没有名字呢!", ShadowToast.getTextOfLatestToast());
        title.setText(taken);
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("文件名已存在,请重新输入", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> true);
        // Neither rejected name may send the handler's message.
        assertTrue(sent.isEmpty());
        // The surrounding spaces are trimmed before the message is sent, so its obj starts with
        // "fresh".
        title.setText(" fresh" + System.nanoTime() + " ");
        dialog.findViewById(R.id.btn_right).performClick();
        StandIn.waitFor(() -> sent.size() == 1);
        assertTrue(((String) sent.get(0)).startsWith("fresh"));
    }

    @Test
    public void aPartKeepsOneSecondToClippingLengthOfTheSong() {
        // Each call passes a start, an end, a flag and the song length of 120, and expects a part
        // from one second up to CLIPPING_LENGTH_S long. For example, 10 to 70 with the flag true
        // keeps the start 10 and ends at 10 plus the limit, while 0 to 80 with the flag false
        // keeps the end 80.
        int max = Constant.CLIPPING_LENGTH_S;
        assertArrayEquals(new int[]{10, 10 + max}, EditRingActivity.fitPart(10, 70, true, 120));
        assertArrayEquals(new int[]{80 - max, 80}, EditRingActivity.fitPart(0, 80, false, 120));
        assertArrayEquals(new int[]{50, 50 + max}, EditRingActivity.fitPart(50, 30, true, 120));
        // A start of 130, past the 120-second song, is pulled back to the last second, 119 to 120.
        assertArrayEquals(new int[]{119, 120}, EditRingActivity.fitPart(130, 40, true, 120));
        // An end of 0 with the flag false still gives one second, 0 to 1. The unchanged 20 to 50
        // case shows a 30-second part within the limit is left alone.
        assertArrayEquals(new int[]{0, 1}, EditRingActivity.fitPart(5, 0, false, 120));
        assertArrayEquals(new int[]{20, 50}, EditRingActivity.fitPart(20, 50, false, 120));
    }

    private static SaveRingEntity ring(String name, String path, String time) {
        SaveRingEntity e = new SaveRingEntity();
        e.setName(name);
        e.setUrl(path);
        e.setTime(time);
        return e;
    }

    @Test
    public void setAsCrbtWantsAFileStillThere() throws Exception {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        // The file is never created, so the row points at a missing DIY file.
        File gone = new File(Constant.Path.DEFAULT_DATA_DIY, "gone" + System.nanoTime() + ".wav");
        List<SaveRingEntity> list = new ArrayList<>();
        list.add(ring("gone", gone.getPath(), "10"));
        DiylistAdapter adapter = new DiylistAdapter(list, activity, false, 1);
        FrameLayout parent = new FrameLayout(activity);

        // nanoTime gives each run its own number. The server marks it paid, and TestUsers signs it
        // in before the click.
        String phone = "1335556" + (System.nanoTime() % 9000 + 1000);
        standIn.server.setPaid(phone, true);
        TestUsers.phone(standIn, phone);
        // For this paid user, clicking the CRBT row of a missing file shows the not-found toast
        // and removes the row from list, the same object the adapter was given.
        adapter.getView(0, null, parent).findViewById(R.id.cl_set_crbt).performClick();
        assertEquals("该铃声不存在或者已经被清除,重新再制作一首吧!", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isEmpty());
    }
}
