package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.SearchResultListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search from the home shortcut: hot words, an empty keyword refused, paged results that
 * end on a short page, history newest first, the no-result page with its feedback link, clear all
 * after the prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static void search(SearchActivity screen, String keyword) {
        EditText input = screen.findViewById(R.id.et_search_keyword);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The history words the grid shows, in order. */
    private static List<String> history(SearchActivity screen) {
        List<String> words = new ArrayList<>();
        for (TextView tag : Screens.all(screen.findViewById(R.id.lv_history_list), TextView.class)) {
            if (tag.getId() == R.id.tv_history_tag && tag.isShown()) {
                words.add(tag.getText().toString());
            }
        }
        return words;
    }

    @Test
    public void searchFromTheHomeShortcut() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_search).performClick();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, Screens.nextStarted(home)).setup().get();
        Screens.waitForText(screen, "晨风"); // a hot word

        search(screen, "");
        StandIn.waitFor(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));

        // 32 rings match: a page of 20, then 12, then the footer tells there is no more
        search(screen, "虚拟");
        SearchResultListView list = screen.findViewById(R.id.lv_search_result_list);
        StandIn.waitFor(() -> list.isShown() && list.getListData().size() == 20);
        list.setSelection(20);
        StandIn.waitFor(() -> list.getListData().size() == 32);
        list.setSelection(32);
        Screens.waitForText(screen, "哎呀！别扯了！没有更多了…");
        assertEquals(32, list.getListData().size());

        // no result: the page with its feedback link, history newest first
        search(screen, "无此铃音");
        StandIn.waitFor(() -> screen.findViewById(R.id.ll_no_search_result).isShown());
        screen.findViewById(R.id.tv_feed_back).performClick();
        assertEquals(FeedBackActvity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.iv_search_delete).performClick(); // back to the normal page
        StandIn.waitFor(() -> history(screen).equals(Arrays.asList("无此铃音", "虚拟")));

        // a history word searches again and moves to the top
        ((View) Screens.text(screen.findViewById(R.id.fl_history_search), "虚拟").getParent()).performClick();
        StandIn.waitFor(() -> list.isShown());
        screen.findViewById(R.id.iv_search_delete).performClick();
        StandIn.waitFor(() -> history(screen).equals(Arrays.asList("虚拟", "无此铃音")));

        // clear all only after the prompt
        screen.findViewById(R.id.tv_delete_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        StandIn.waitFor(() -> !screen.findViewById(R.id.fl_history_search).isShown());
        assertNull(Screens.text(screen.getWindow().getDecorView(), "虚拟"));
    }
}
