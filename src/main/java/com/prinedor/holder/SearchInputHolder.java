/*
 * Drives a search box made of a keyword field, a clear icon and a cancel label found in the
 * content view, and hands searches and clears to an OnSearchViewClickListener given at
 * construction. An editor action reads the keyword, logs it, and passes it on only when it is
 * non-empty. Each text change hides the clear icon for empty text and shows it otherwise. Pressing
 * the clear icon empties the field and hides the keyboard. The listener may be null, and then only
 * the view updates happen.
 */
package com.prinedor.holder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.manager.LogReportManager;
import com.prinedor.util.UIUtils;

public class SearchInputHolder extends BaseHolder {

  private EditText et_search_keyword;
  private ImageView iv_search_delete;
  private OnSearchViewClickListener mOnSearchViewClickListener;
  private TextView tv_cancel;

  public SearchInputHolder(View contentView,
      OnSearchViewClickListener onSearchViewClickListener) {
    super(contentView);
    this.mOnSearchViewClickListener = onSearchViewClickListener;
  }

  @Override
  protected void refreshView() {

  }

  @Override
  protected void initViews() {
    et_search_keyword = (EditText) findViewById(R.id.et_search_keyword);
    iv_search_delete = (ImageView) findViewById(R.id.iv_search_delete);
    tv_cancel = (TextView) findViewById(R.id.tv_cancel);

    // The icon starts hidden because the field starts empty; the text watcher below keeps it in
    // step afterwards.
    iv_search_delete.setVisibility(View.GONE);
    iv_search_delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener is told before the text is cleared, so the watcher hides the icon only
        // after the callback returns.
        if (mOnSearchViewClickListener != null) {
          mOnSearchViewClickListener.onClearViewClicked();
        }
        et_search_keyword.setText("");
        UIUtils.hideSoftInput(getContentView().getContext());
      }
    });

    et_search_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          String keyword = et_search_keyword.getText().toString();
          LogReportManager.getInstance().reportLog("click_to_search",
              "搜索页", keyword);
          // The icon is swapped and shown before the emptiness check, so this also happens when
          // the keyword is empty.
          iv_search_delete.setBackground(getContext().getResources()
              .getDrawable(R.drawable.search_delete));
          iv_search_delete.setVisibility(View.VISIBLE);
          // Empty input gets a toast and keeps focus in the field instead of notifying the
          // listener.
          if (TextUtils.isEmpty(keyword)) {
            UIUtils.showToast(R.string.search_input_empty_prompt);
            et_search_keyword.requestFocus();
            return true;
          }
          if (mOnSearchViewClickListener != null) {
            mOnSearchViewClickListener.onSearchViewClicked(keyword);
          }

        }
        // Returning true for every action, including ones that are not a search, marks the event
        // as consumed, so the editor skips its default handling.
        return true;
      }
    });

    et_search_keyword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        // For example, deleting the last character leaves empty text and hides the icon; typing
        // one character shows it again with the delete drawable.
        if (TextUtils.isEmpty(content)) {
          iv_search_delete.setVisibility(View.GONE);
        } else {
          iv_search_delete.setBackground(getContext().getResources()
              .getDrawable(R.drawable.search_icon_del1));
          iv_search_delete.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  public void setSearchKey(String keyword) {
    et_search_keyword.setText(keyword);
    // This moves the cursor after the last character; keyword must be non-null because its length
    // is read.
    et_search_keyword.setSelection(keyword.length());
  }

  /**
   * Callback for the two user actions: submitting a non-empty keyword and pressing the clear icon.
   */
  public interface OnSearchViewClickListener {

    void onSearchViewClicked(String searchKey);

    void onClearViewClicked();
  }
}
