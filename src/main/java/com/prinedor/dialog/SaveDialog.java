/*
 * Asks the user to name an audio work before it is saved, with the name field prefilled. On
 * confirm it trims the name and rejects it with a toast if it is empty or matches a file already
 * in the DIY directory. Otherwise it sends the caller's Message with the name in obj and closes.
 * Cancel and confirm taps are logged under event names picked from the source string.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinedor.R;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingManager;
import com.prinedor.util.Constant;

import java.io.File;

/**
 * 保存对话框
 */
public class SaveDialog extends BaseDialog implements View.OnClickListener {
    private TextView btn_left;
    private TextView btn_right;
    /**
     * Supplied by the caller; its target Handler receives the chosen name in obj. It is sent only
     * once validation passes.
     */
    private Message mResponse;
    private String title;
    private EditText et_title;
    private ImageView iv_delete;
    private String source;

    public SaveDialog(@NonNull Context context, Message response, String title, String source) {
        super(context,R.style.prompt_dialog);
        this.mResponse = response;
        this.title = title;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                dismiss();
                // A source equal to the DIY cut label logs the cut-alert events; every other
                // source logs the record-alert events. The source is also passed along as the log
                // parameter.
                if (source.equals("我的DIY-剪辑")){
                    LogReportManager.getInstance().reportLog("click_cutAlert_cancel",source);
                }else {
                    LogReportManager.getInstance().reportLog("click_recordAlert_cancel",source);
                }
                break;
            case R.id.btn_right:
                if (source.equals("我的DIY-剪辑")){
                    LogReportManager.getInstance().reportLog("click_cutAlert_confirm",source);
                }else {
                    LogReportManager.getInstance().reportLog("click_recordAlert_confirm",source);
                }
                // obj is filled in before the checks, so a rejected name stays in the Message, but
                // the Message is only sent once a name passes.
                mResponse.obj = et_title.getText().toString().trim();
                if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
                    Toast.makeText(getContext(), "您的大作还没有名字呢!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For the name "song", this checks whether DEFAULT_DATA_DIY + "/song.wav" exists.
                // A match keeps the dialog open so the user can type another name.
                if (initPathName(mResponse.obj.toString(), Constant.Path.DEFAULT_DATA_DIY)) {
                    Toast.makeText(getContext(), "文件名已存在,请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The Message is sent before dismissing, and the completion click is logged only
                // after a successful send.
                mResponse.sendToTarget();
                dismiss();
                LogReportManager.getInstance().reportLog("click_finish_button", source);
                break;
            case R.id.iv_delete:
                et_title.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_save;
    }

    @Override
    protected void initViews() {
        et_title = (EditText) findView(R.id.et_title);
        btn_left = (TextView) findView(R.id.btn_left);
        btn_right = (TextView) findView(R.id.btn_right);
        iv_delete = (ImageView) findView(R.id.iv_delete);

        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        et_title.setText(title);
        // Places the cursor after the prefilled title so typing appends to it.
        et_title.setSelection(et_title.getText().length());

    }

    /*
     * 判断要保存的文件名是否已存在
     * */
    public Boolean initPathName(String titleName, String dir) {

        // Creates the directory if it is missing, as a side effect of a check that otherwise only
        // reads.
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The extension depends on the directory: .mp3 for the encoded-mix directory, .wav for the
        // other three known ones, and none for any other directory.
        String type = "";
        if (dir.equals(Constant.Path.DEFAULT_DATA_MIXING_DECODE)) {
            type = ".wav";
        } else if (dir.equals(Constant.Path.DEFAULT_DATA_MIXING)) {
            type = ".wav";
        } else if (dir.equals(Constant.Path.DEFAULT_DATA_MIXING_ENCORD)) {
            type = ".mp3";
        } else if (dir.equals(Constant.Path.DEFAULT_DATA_DIY)) {
            type = ".wav";
        }

        // For titleName "a" and the encoded-mix directory, this asks RingManager whether dir +
        // "/a.mp3" exists.
        return RingManager.fileExists(dir + "/" + titleName + type);
    }
}
