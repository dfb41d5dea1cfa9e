/*
 * Shows the user's own ringtones as list rows and runs each row's actions: set as ring-back tone,
 * alarm, ringtone or notification sound, delete, and edit. Setting a ring-back tone is a chain of
 * asynchronous steps. Adapter type 0 first converts the file with FFmpeg. The file is then
 * uploaded with signed form fields fetched from the API. The returned URL is saved, the ring is
 * registered to get a diyringid, and finally RingManager.setCrbt is called. The list, the DiyDao
 * and the editer and isPlay flags are shared by all rows, and each change to them is followed by
 * notifyDataSetChanged.
 */
package com.prinedor.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinedor.R;
import com.prinedor.data.api.ApiConnection;
import com.prinedor.data.api.ParamsManager;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.DiyRingEntity;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.data.entity.UploadEntity;
import com.prinedor.data.entity.UpEntity;
import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.data.okhttp.builder.PostFormBuilder;
import com.prinedor.data.okhttp.callback.StringCallback;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.DownloadDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.EditRingActivity;
import com.prinedor.ui.activity.ReaudioActivity;
import com.prinedor.util.Constant;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.FileUtil;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class DiylistAdapter extends BaseAdapter {

    /**
     * Backing rows. Deletes and upload failures remove items here, and uploads write uploadurl and
     * diyringid back into them.
     */
    List<SaveRingEntity> list;
    Context context;
    protected FFmpeg ffmpeg;
    private UploadEntity uploadEntity;
    /**
     * Edit (selection) mode. It is changed only through updateView and read on every bind.
     */
    private Boolean editer;
    /**
     * Type 0 converts the file with FFmpeg before uploading and shows the edit button. Type 1
     * uploads the stored file as it is and hides the edit button.
     */
    private int type;
    /**
     * Play state applied to the row whose isPlay is "1". It starts false and is set by updateView
     * and upData.
     */
    private Boolean isPlay = false;
    private DiyDao diyDao;

    /**
     * Loads the FFmpeg binary once, when the adapter is built, so that execFFmpegBinary can run
     * later. The load callbacks do nothing. A device that FFmpeg does not support only prints the
     * exception, and conversion then cannot run.
     */
    public DiylistAdapter(List<SaveRingEntity> list, final Context context, Boolean editer, int type) {
        this.list = list;
        this.context = context;
        this.editer = editer;
        this.type = type;
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
        diyDao = new DiyDao(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    public class ViewHodler {
        private TextView tv_ring_name,tv_ring_time,tv_rank,tv_set_alarm,tv_set_ring_tong,tv_set_delete, tv_sms, tv_set_edit;
        private ConstraintLayout cl_set_crbt;
        private LinearLayout in_play_menu;
        private ImageView iv_select, iv_play;
    }


    /**
     * A fresh row is inflated and bound on every call. Each listener captures position, which
     * stays valid only until the next notifyDataSetChanged rebinds the rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler hodler = new ViewHodler();
        convertView = LayoutInflater.from(context).inflate(R.layout.holder_item_diy, null);

        hodler.tv_ring_name = convertView.findViewById(R.id.tv_ring_name);
        hodler.cl_set_crbt = convertView.findViewById(R.id.cl_set_crbt);
        hodler.iv_select = convertView.findViewById(R.id.iv_select);
        hodler.tv_rank = convertView.findViewById(R.id.tv_rank);
        hodler.tv_ring_time = convertView.findViewById(R.id.tv_ring_time);
        hodler.iv_play = convertView.findViewById(R.id.iv_play);
        hodler.tv_set_alarm = convertView.findViewById(R.id.tv_set_alarm);
        hodler.tv_set_ring_tong = convertView.findViewById(R.id.tv_set_ring_tong);
        hodler.tv_set_delete = convertView.findViewById(R.id.tv_set_delete);
        hodler.in_play_menu = convertView.findViewById(R.id.in_play_menu);
        hodler.tv_sms = convertView.findViewById(R.id.tv_sms);
        hodler.tv_set_edit = convertView.findViewById(R.id.tv_set_edit);
        convertView.setTag(hodler);
        setData(hodler,position,isPlay);

        hodler.cl_set_crbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogReportManager.getInstance().reportLog("click_myDiy_setRing", "我的DIY页", "|" + list.get(position).getName() + "|");

                String time = list.get(position).getTime();

                String phoneNumber = UserManager.getInstance().getUserEntity(true).getMobile();

                // Ring-back setup needs both a bound mobile number and VIP status. Without a phone
                // the binding dialog (page type 1) opens; without VIP the order dialog opens, as
                // RingManager.setRing does. Either returns before the length check or any upload.
                if (TextUtils.isEmpty(phoneNumber) || !UserManager.getInstance().isVIP()) {
                    if (TextUtils.isEmpty(phoneNumber)) {
                        new BindingDialog(context, 1).show();
                        return;
                    }
                    new OpenOrderDialog(context, 32, "我的DIY页").show();
                    return;
                }

                // Integer.parseInt throws NumberFormatException if time is not a whole number.
                // Example: "30" passes, while "49" shows the over-48-seconds toast and stops.
                if (Integer.parseInt(time) > 48) {
                    Toast.makeText(context, "超过48秒无法设置彩铃哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A ring needs both uploadurl and diyringid to skip the upload. If either is
                // missing, it goes through conversion (type 0) or a direct upload (type 1).
                if (TextUtils.isEmpty(list.get(position).getUploadurl()) || TextUtils.isEmpty(list.get(position).getDiyringid())) {
                    if (type == 0) {
                        String url = list.get(position).getUrl();
                        String name = new File(url).getName();
                        // The converted copy goes into the DIY data directory and keeps the source
                        // file name. That name is also used as the upload file name.
                        String outputPath = ReaudioActivity.initPathName(name, Constant.Path.DEFAULT_DATA_DIY);
                        String cmd = getCommand(url, outputPath, time);
                        // The command is split on single spaces, so the source and output paths
                        // must contain no spaces to stay one argument each.
                        String[] cmdStr = cmd.split(" ");
                        execFFmpegBinary(cmdStr, outputPath, name, position);
                    } else {
                        getUpLoadUrl(position, "1", context, list.get(position).getName(), list.get(position).getUrl());
                    }
                } else {

                    // Both uploadurl and diyringid are present here, so the ring is only
                    // registered again from the stored upload URL, with no new upload.
                    if (!TextUtils.isEmpty(list.get(position).getUploadurl())) {
                        SaveRingEntity saveRingEntity = list.get(position);
                        ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("数据加载中，请稍后");
                        progressDialog.show();
                        getDiyRingId(progressDialog,saveRingEntity.getUploadurl(), saveRingEntity.getName(), "1", saveRingEntity.getTime(),position);
                    } else {
                        SaveRingEntity saveRingEntity = list.get(position);
                        ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("数据加载中，请稍后");
                        progressDialog.show();
                        getDiyRingId(progressDialog,saveRingEntity.getUploadurl(), saveRingEntity.getName(), "1", saveRingEntity.getTime(),position);
                    }
                }
            }
        });

        hodler.tv_set_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three setRingtone buttons differ only in the RingtoneManager type: alarm,
                // ringtone or notification. All of them use the local file at the row's url.
                RingManager.getInstance().setRingtone(new File(list.get(position).getUrl()), context, RingtoneManager.TYPE_ALARM);
            }
        });

        hodler.tv_set_ring_tong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingManager.getInstance().setRingtone(new File(list.get(position).getUrl()), context, RingtoneManager.TYPE_RINGTONE);
            }
        });
        hodler.tv_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingManager.getInstance().setRingtone(new File(list.get(position).getUrl()), context, RingtoneManager.TYPE_NOTIFICATION);
            }
        });


        hodler.tv_set_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback is stopped first. The row is removed from the database and the list
                // only if FileUtil.deleteFile reports success. Otherwise nothing changes.
                PlayerManager.getInstance().stop();
                LogReportManager.getInstance().reportLog("click_myDiy_deleteRing", "我的DIY页");

                if (FileUtil.deleteFile(list.get(position).getUrl())) {
                    diyDao.remove(list.get(position).getName());
                    list.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        hodler.tv_set_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ring's file path as the intent's data URI, and EditRingActivity is
                // set as the explicit target.
                Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(list.get(position).getUrl()));
                intent.setClass(context, EditRingActivity.class);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Binds one row. The playing parameter is the adapter's isPlay at bind time. Visibility is set
     * in order, so the later calls in this method decide the final state.
     */
    private void setData(final ViewHodler holder , int position, final Boolean playing) {
        if (editer) {
            holder.iv_select.setVisibility(View.VISIBLE);
            holder.tv_rank.setVisibility(View.GONE);
            holder.iv_play.setVisibility(View.GONE);
            holder.cl_set_crbt.setVisibility(View.GONE);
        }
        if (type == 1) {
            holder.tv_set_edit.setVisibility(View.GONE);
        } else {
            holder.tv_set_edit.setVisibility(View.VISIBLE);
        }
        // The rank is shown one-based: position 0 shows "1".
        holder.tv_rank.setText(position + 1 + "");
        holder.iv_select.setSelected(list.get(position).getSelect());
        String name = list.get(position).getName();
        holder.tv_ring_name.setText(name);
        int duration = Integer.parseInt(list.get(position).getTime());
        holder.cl_set_crbt.setVisibility(View.VISIBLE);
        holder.tv_set_alarm.setVisibility(View.VISIBLE);
        holder.tv_set_ring_tong.setVisibility(View.VISIBLE);
        holder.tv_set_delete.setVisibility(View.VISIBLE);
        holder.in_play_menu.setVisibility(View.GONE);
        // Duration in seconds is shown as minutes:seconds without zero padding. Example: 75 gives
        // "1:15" and 65 gives "1:5".
        String time = duration / 60 + ":" + duration % 60;
        holder.tv_ring_time.setText(time);

        // Only the row whose entity has isPlay "1" changes between the play animation and its
        // rank, and only outside edit mode. The change is posted to the main thread.
        if (!TextUtils.isEmpty(list.get(position).getIsPlay()) && "1".equals(list.get(position).getIsPlay())) {
            if (!editer) {
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playing) {
                            holder.iv_play.setVisibility(View.VISIBLE);
                            holder.tv_rank.setVisibility(View.GONE);
                            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            Glide.with(UIUtils.getContext()).load(R.drawable.img_anim_play).apply(options).into(holder.iv_play);
                            holder.in_play_menu.setVisibility(View.VISIBLE);
                        } else {
                            holder.in_play_menu.setVisibility(View.GONE);
                            holder.iv_play.setVisibility(View.GONE);
                            holder.tv_rank.setVisibility(View.VISIBLE);
                            holder.iv_play.setImageResource(R.drawable.btn_play);
                        }
                    }
                });

            }
        }
    }

    /**
     * Sets both flags together and rebinds every row, so selection icons and the play state update
     * at once.
     */
    public void updateView(Boolean editer, Boolean ispaly) {
        this.isPlay = ispaly;
        this.editer = editer;
        notifyDataSetChanged();
    }

    /**
     * Sets isPlay to false and rebinds, so the playing row shows its rank again and hides its play
     * menu.
     */
    public void upData(Boolean playing) {
        this.isPlay = false;
        notifyDataSetChanged();
    }

    /**
     * Uploads the file at url in two requests and then hands off to getDiyRingId. A file under
     * 1024 bytes, including a missing one, whose length is 0, is treated as gone. It is removed
     * from the DiyDao and the list instead of being uploaded.
     */
    public void getUpLoadUrl(final int position, final String type, final Context context, final String name, final String url) {
        final File file = new File(url);
        if (file.length() < 1024) {
            Toast.makeText(context, "该铃声不存在或者已经被清除,重新再制作一首吧!", Toast.LENGTH_SHORT).show();
            DiyDao diyDao = new DiyDao(context);
            diyDao.remove(name);
            list.remove(position);
            notifyDataSetChanged();
            return;
        }

        ApiConnection apiConnection = new ApiConnection();


        // The signed request URL is built from the ring name, and the form fields come from the
        // file path. Both are made by ParamsManager.getUploadUrl.
        Map<String, String> uploadurl = ParamsManager.getInstance().getUploadUrl(name);
        String sign = apiConnection.generateRequestUrl(uploadurl);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(sign);
        Map<String, String> params = ParamsManager.getInstance().getUploadUrl(url);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e("Exception====>" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                final UpEntity upEntity = gson.fromJson(response, UpEntity.class);
                // The second request posts the file as multipart to the URL from the first
                // response, together with its policy and signature fields.
                OkHttpUtils.post().addFile("file", name, file)
                        .url(upEntity.getData().getUrl())
                        .addParams("policy", upEntity.getData().getPolicy())
                        .addParams("signature", upEntity.getData().getSignature())
                        .build().execute(new StringCallback() {
                    // Created in onBefore and used by every later callback of this request.
                    DownloadDialog downloadDialog = null;

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction, scaled to a percentage. For example, 0.42 shows
                        // 42.
                        downloadDialog.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        downloadDialog = new DownloadDialog(context);
                        downloadDialog.show();
                        downloadDialog.setTitle("铃音上传中......");
                        downloadDialog.setProgress(0);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Retitled for the registration step. The dialog is cancelled after
                        // onResponse starts registration, or in onError.
                        downloadDialog.setTitle("铃声设置中......");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e("Exception====>" + e.getMessage());
                        downloadDialog.cancel();
                        Toast.makeText(context, "铃音上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DiyRingEntity diyRingEntity = gson.fromJson(response, DiyRingEntity.class);
                        DiyDao diyDao = new DiyDao(DiylistAdapter.this.context);
                        // The uploaded URL is saved to the entity and to the database before
                        // registration. A later tap then reaches the registration step again.
                        list.get(position).setUploadurl(diyRingEntity.getUrl());
                        diyDao.update(list.get(position));
                        ProgressDialog progressDialog = new ProgressDialog(DiylistAdapter.this.context);
                        progressDialog.setMessage("数据加载中，请稍后");
                        progressDialog.show();
                        // The new ProgressDialog is handed to getDiyRingId, which dismisses it on
                        // error or on a type-2 phone, and otherwise passes it to setCrbt.
                        getDiyRingId(progressDialog,diyRingEntity.getUrl(), name, type, list.get(position).getTime(),position);
                        downloadDialog.cancel();
                    }
                });
            }
        });
    }

    /**
     * Registers an uploaded ring with the API. It stores the returned diyringid on the row and in
     * the database, then sets it as the ring-back tone through RingManager.setCrbt. The size sent
     * is the local file's length modulo 1024. Example: 5000 bytes gives "904".
     */
    public void getDiyRingId(final ProgressDialog progressDialog, String url, final String name, String type, String playTime, final int position) {
        File file = new File(list.get(position).getUrl());
        long length = file.length();
        Map<String, String> urlParams = ParamsManager.getInstance().getUploadUserring(url, name, length % 1024 + "", type, playTime);
        ApiConnection apiConnection = new ApiConnection();
        String sign = apiConnection.generateRequestUrl(urlParams);
        OkHttpUtils.get().url(sign).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e("Exception====>" + e.getMessage());
                progressDialog.dismiss();
                Toast.makeText(context, "铃声设置失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The last registration response is kept in the uploadEntity field, and its
                // diyringid is also used below.
                uploadEntity = gson.fromJson(response, UploadEntity.class);
                list.get(position).setDiyringid(uploadEntity.getData().getDiyringid());
                DiyDao diyDao = new DiyDao(context);
                diyDao.update(list.get(position));
                String phoneNumber = UserManager.getInstance().getUserEntity(false).getMobile();
                // For phone type 2 the progress dialog is dismissed and a reminder prompt is
                // shown. The method then returns without calling setCrbt.
                if (PhoneNumberCheck.getInstance().getPhoneType(phoneNumber) == 2) {
                    progressDialog.dismiss();
                    final PromptDialog.Builder builder = new PromptDialog.Builder(context);
                    builder.setContent(R.string.mob_remind);
                    builder.setOnlyShowRightButton(true);
                    builder.setRightText("朕知道了");
                    builder.build().show();
                    builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                        @Override
                        public void onRightButtonClicked(View v) {
                            builder.build().dismiss();
                        }
                    });
                    return;
                }
                RingManager.getInstance().setCrbt(context, progressDialog, phoneNumber, uploadEntity.getData().getDiyringid(), name,4);
            }
        });
    }

    // Trims the source to the given length and converts it to 8 kHz mono A-law
    public String getCommand(String sourcePath, String outputPath, String time) {
        // Example: time "30" gives "-t 30", so the output holds the first 30 seconds. "-vn" drops
        // any video stream, and "-ss 0" starts at the beginning.
        String command = "-i " + sourcePath + " -vn -ss 0 -t " + time + " -ar 8000 -ac 1 -ab 64k -acodec pcm_alaw " + outputPath + " -map 0:0";
        return command;
    }

    /**
     * Runs the converted command. Only onSuccess continues, uploading outputPath. A failure, or a
     * command that is already running, ends the chain with no message.
     */
    private void execFFmpegBinary(final String[] command, final String outputPath, final String name, final int position) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                }

                @Override
                public void onSuccess(String s) {
                    getUpLoadUrl(position, "1", context, name, outputPath);
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }





}
