/*
 * Renders message rows from MsgEntity items: content text (with a tappable link for type "3"
 * messages carrying an address), an unread dot, a formatted timestamp, and, when comment info is
 * present, extra lines about a featured comment plus a button that opens DetailActivity. Each bind
 * sets every optional view's visibility explicitly because rows are recycled through the
 * ViewHodler tag.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.util.DateUtil;

import java.util.Date;
import java.util.List;

public class MessageAdaper extends android.widget.BaseAdapter {
    public List<MsgEntity> list;
    public Context context;

    public MessageAdaper(List<MsgEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHodler hodler;
        if (view == null) {
            hodler = new ViewHodler();
            // Inflated without a parent, so the layout attributes on the root of the row layout
            // are not applied from the list.
            view = LayoutInflater.from(context).inflate(R.layout.holder_msg_item, null);
            hodler.tv_content = view.findViewById(R.id.tv_content);
            hodler.tv_title = view.findViewById(R.id.tv_title);
            hodler.tv_time = view.findViewById(R.id.tv_time);
            hodler.iv_dian = view.findViewById(R.id.iv_dian);
            hodler.tv_comment_content = view.findViewById(R.id.tv_comment_content);
            hodler.tv_comment_time = view.findViewById(R.id.tv_comment_time);
            hodler.tv_subject_title = view.findViewById(R.id.tv_subject_title);
            hodler.tv_intent = view.findViewById(R.id.tv_intent);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        final MsgEntity msg = list.get(position);
        String address = msg.getAddress();
        // Link text is built only when the address is non-empty and the type equals "3"; getType
        // must not be null, since equals is called on it. Other messages get plain content.
        if (!TextUtils.isEmpty(address) && msg.getType().equals("3")) {
            // LinkMovementMethod is what makes the anchor produced by Html.fromHtml respond to
            // taps.
            hodler.tv_content.setMovementMethod(LinkMovementMethod.getInstance());//点击事件用
            // The content is parsed as HTML with an anchor appended whose visible text is the
            // address itself.
            Spanned spanned = Html.fromHtml(msg.getContent() + "<a href=\"" + address + "/example/\">" + address + "</a>");
            hodler.tv_content.setText(spanned);
        } else {
            hodler.tv_content.setText(msg.getContent());
        }
        // Unread messages show the dot; read ones hide it, which also clears a dot left on a
        // recycled row.
        if (msg.getIsRead()) {
            hodler.iv_dian.setVisibility(View.GONE);
        } else {
            hodler.iv_dian.setVisibility(View.VISIBLE);
        }
        // When comment info exists, the content text set above is overwritten if the comment has a
        // pname, so this branch wins over the link.
        if (msg.getCommentinfo() != null) {
            final MsgEntity.CommentInfo commentinfo = msg.getCommentinfo();
            // A non-empty pname marks a featured comment: the content is replaced and both the
            // subject line and the jump button are shown.
            if (!TextUtils.isEmpty(commentinfo.getPname()) ) {
                hodler.tv_content.setText("恭喜您的评论入选为精选评论!");
                hodler.tv_subject_title.setText("专题名称:" + commentinfo.getPname());
                hodler.tv_subject_title.setVisibility(View.VISIBLE);
                hodler.tv_intent.setVisibility(View.VISIBLE);
            } else {
                hodler.tv_subject_title.setVisibility(View.GONE);
                hodler.tv_intent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(commentinfo.getPcontent())) {
                hodler.tv_comment_content.setText("评论内容:" + commentinfo.getPcontent());
                hodler.tv_comment_content.setVisibility(View.VISIBLE);
            } else {
                hodler.tv_comment_content.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(commentinfo.getPtime())) {
                // ptime must be a decimal string, otherwise Long.parseLong throws
                // NumberFormatException; the parsed value is formatted by DateUtil.forDate.
                hodler.tv_comment_time.setText("评论时间:" + DateUtil.forDate(Long.parseLong(commentinfo.getPtime())));
                hodler.tv_comment_time.setVisibility(View.VISIBLE);
            } else {
                hodler.tv_comment_time.setVisibility(View.GONE);
            }

        } else {
            // A recycled row may still show the comment views of another message
            hodler.tv_subject_title.setVisibility(View.GONE);
            hodler.tv_intent.setVisibility(View.GONE);
            hodler.tv_comment_content.setVisibility(View.GONE);
            hodler.tv_comment_time.setVisibility(View.GONE);
        }

        hodler.tv_title.setText(msg.getTitle());
        // getTime is parsed as milliseconds since the epoch for java.util.Date and shown in
        // year-month-day form via DateUtil; an unparsable value throws.
        hodler.tv_time.setText(DateUtil.formatDateYMD(new Date(Long.parseLong(msg.getTime()))));
        // The button is visible only when comment info has a pname, so the click reads
        // getCommentinfo() in that case and sends its pid as the "lid" extra.
        hodler.tv_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, DetailActivity.class);
                intent.putExtra("lid",msg.getCommentinfo().getPid());
                context.startActivity(intent);
            }
        });
        return view;
    }

    public class ViewHodler {
        private TextView tv_content;
        private TextView tv_title;
        private TextView tv_time;
        private ImageView iv_dian;
        private TextView tv_comment_content;
        private TextView tv_comment_time;
        private TextView tv_subject_title;
        private TextView tv_intent;
    }
}
