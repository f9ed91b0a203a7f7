package com.talteza.ui.wenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.store.LibPreference;
import com.talteza.AppDriver;
import com.talteza.stub.Accounts;
import com.talteza.stub.StubBackend;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.mainpage.QAActivity;
import com.talteza.view.common.MainBottmCheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** News by category, FAQ, question search, asking, news + Q&A search, my Q&A. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsNewsJobsTest {
    private static final String H5 = "https://m.release.example/h5/";

    @After
    public void close() {
        AppDriver.closeAll();
        StubBackend.reset();
        Accounts.reset();
    }

    /** The 消息 tab shows the news categories, a list per category, and an item opens its page. */
    @Test
    public void newsTabListsEachCategoryAndOpensAnItem() throws Exception {
        View root = newsTab().getWindow().getDecorView();
        waitFor(root, "三月临街商铺租金小幅上涨，核心商圈领涨");
        assertEquals(List.of("热门", "招商资讯", "行业动态", "黑名单信息", "存储热点"), texts(AppDriver.find(root, "tab_main_title")));
        assertEquals(4, list(root, "三月临街商铺租金小幅上涨，核心商圈领涨").getAdapter().getItemCount());

        row(root, "三月临街商铺租金小幅上涨，核心商圈领涨").performClick();
        assertEquals(H5 + "news/11001.html", AppDriver.nextStarted().getStringExtra("m_url"));

        ((ViewPager) AppDriver.find(root, "viewpager")).setCurrentItem(2, false);
        waitFor(root, "一季度商业地产租金指数发布：整体持平");
        assertTrue(StubBackend.requests().contains("GET /news/newsGuide {\"page\":1,\"cateId\":2}"));
    }

    /** From the 消息 tab's 问答, the FAQ shows categories, questions per sub-category, and a question opens its page. */
    @Test
    public void faqListsQuestionsPerSubCategoryAndOpensOne() throws Exception {
        View root = fromNewsTab("tv_qa", QAActivity.class);
        waitFor(root, "开店选址要看哪些指标？");
        assertEquals(List.of("开店选址", "租赁合同", "经营管理"), texts(AppDriver.find(root, "tab_main_title")));
        assertEquals(View.VISIBLE, AppDriver.find(root, "iv_back").getVisibility());

        text(root, "商圈分析").performClick();
        waitFor(root, "社区商圈和写字楼商圈怎么选？");
        assertNull(text(root, "开店选址要看哪些指标？"));
        assertTrue(StubBackend.requests().contains("GET /question/list {\"page\":1,\"cateId\":12}"));

        row(root, "社区商圈和写字楼商圈怎么选？").performClick();
        assertEquals(H5 + "question/12006.html", AppDriver.nextStarted().getStringExtra("m_url"));
    }

    /** Suggestions as typed, then the search action opens the result list for the keyword. */
    @Test
    public void questionSearchSuggestsAsTypedAndListsTheResults() throws Exception {
        Activity search = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SearchWenDaActivity.class));
        View root = search.getWindow().getDecorView();
        AppDriver.type(root, "et_search", "开店");
        waitFor(root, "开店需要先注册公司吗？");
        assertEquals(View.VISIBLE, AppDriver.find(root, "rv_search_result").getVisibility());

        AppDriver.imeAction(root, "et_search");
        Intent next = AppDriver.nextStarted();
        assertEquals(SearchWenDaListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("开店", next.getStringExtra("search_keyword"));
        View list = AppDriver.start(next).getWindow().getDecorView();
        waitFor(list, "第一次开店租多大的铺合适？");
        assertEquals(3, list(list, "第一次开店租多大的铺合适？").getAdapter().getItemCount());
    }

    /** Branches: no suggestion shows the no-result page and keeps the list closed; a failed request toasts; a new keyword on the list starts at page 1; no result there shows its page. */
    @Test
    public void questionSearchEmptyAndFailureBranches() throws Exception {
        Activity search = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SearchWenDaActivity.class));
        View root = search.getWindow().getDecorView();
        AppDriver.type(root, "et_search", "奶茶");
        View noResult = AppDriver.find(root, "page_status_view");
        assertTrue(AppDriver.idleUntil(() -> noResult.getVisibility() == View.VISIBLE, 5000));
        AppDriver.imeAction(root, "et_search");
        assertNull(AppDriver.nextStarted());

        StubBackend.setReply("/question/vague", "<html>502</html>");
        AppDriver.type(root, "et_search", "开店");
        assertTrue(AppDriver.idleUntil(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 5000));

        Activity results = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SearchWenDaListActivity.class)
                .putExtra("search_keyword", "开店"));
        View list = results.getWindow().getDecorView();
        waitFor(list, "开店选址要看哪些指标？");
        AppDriver.type(list, "et_search", "租金");
        AppDriver.imeAction(list, "et_search");
        waitFor(list, "商铺租金可以按季度交吗？");
        assertNull(text(list, "开店选址要看哪些指标？"));
        assertTrue(StubBackend.requests().contains("GET /question/list {\"page\":1,\"keyword\":\"租金\",\"cateId\":0}"));

        AppDriver.type(list, "et_search", "奶茶");
        AppDriver.imeAction(list, "et_search");
        View listNoResult = AppDriver.find(list, "page_status_view");
        assertTrue(AppDriver.idleUntil(() -> listNoResult.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, AppDriver.find(list, "rv_search_result").getVisibility());
    }

    /** A user who never asked has no questions; asking posts the question, opens its answer page, and my questions lists it. */
    @Test
    public void askedQuestionOpensItsPageAndShowsInMyQuestions() throws Exception {
        LibPreference.put(LibPreference.BUSINESS_INFO, LibPreference.KEY_SESSION, Accounts.login("13800000004"));
        View mine = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MyWenDaListActivity.class)).getWindow().getDecorView();
        waitFor(mine, "暂无提问");

        Activity ask = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AskQuestionActivity.class));
        View root = ask.getWindow().getDecorView();
        AppDriver.type(root, "et_question_desc", "开奶茶店需要办哪些证？");
        AppDriver.click(root, "tv_commit");
        assertTrue(AppDriver.idleUntil(ask::isFinishing, 5000));
        assertEquals("提问成功，请等待回答", ShadowToast.getTextOfLatestToast());
        Intent page = AppDriver.nextStarted();
        assertTrue(page.getStringExtra("m_url").startsWith(H5 + "question/"));

        waitFor(mine, "开奶茶店需要办哪些证？");
        RecyclerView questions = list(mine, "开奶茶店需要办哪些证？");
        assertEquals(1, questions.getAdapter().getItemCount());
        assertEquals(0, questions.getChildAdapterPosition(row(mine, "开奶茶店需要办哪些证？")));
    }

    /** Rules: asking needs a login; the question needs 5 characters after trimming, and the tip counts down. */
    @Test
    public void askingNeedsLoginAndFiveCharacters() throws Exception {
        View faq = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QAActivity.class)).getWindow().getDecorView();
        waitFor(faq, "开店选址要看哪些指标？");
        AppDriver.click(faq, "tv_quick_ask");
        assertEquals(QuickLoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertNull(AppDriver.nextStarted());

        logIn();
        Activity ask = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AskQuestionActivity.class));
        View root = ask.getWindow().getDecorView();
        TextView tips = (TextView) AppDriver.find(root, "tv_tips");
        assertEquals("还需输入5个字", tips.getText().toString());
        AppDriver.type(root, "et_question_desc", "开店");
        assertEquals("还需输入3个字", tips.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        AppDriver.click(root, "tv_commit");
        assertEquals("问题最少5个字", ShadowToast.getTextOfLatestToast());

        AppDriver.type(root, "et_question_desc", "  开店要啥  ");
        assertEquals(View.GONE, tips.getVisibility());
        AppDriver.click(root, "tv_commit");
        AppDriver.idle(500);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("问题最少5个字", ShadowToast.getTextOfLatestToast());
        assertNull(StubBackend.lastPayload("/question/submit"));
        assertFalse(ask.isFinishing());
    }

    /** From the 消息 tab's search, hot searches; a hot search lists its news, the 问答 tab its questions. */
    @Test
    public void newsAndQaSearchShowsHotSearchesThenResultsPerTab() throws Exception {
        View root = fromNewsTab("tv_search_homepage", SearchZiXunWenDaActivity.class);
        waitFor(root, "转让费");

        text(root, "租金").performClick();
        waitFor(root, "三月临街商铺租金小幅上涨，核心商圈领涨");
        assertEquals(View.GONE, AppDriver.find(root, "hot_recommend_view").getVisibility());
        AppDriver.click(root, "down_line_dayi");
        waitFor(root, "商铺租金可以按季度交吗？");
        assertNull(text(root, "三月临街商铺租金小幅上涨，核心商圈领涨"));

        // a keyword with no answers after one with answers: the no-result page alone, not the old answers
        AppDriver.type(root, "et_search", "星巴克");
        View noResult = AppDriver.find(root, "page_status_view");
        assertTrue(AppDriver.idleUntil(() -> noResult.getVisibility() == View.VISIBLE, 5000));
        assertNull(text(root, "商铺租金可以按季度交吗？"));
    }

    /** Branches: a keyword with no news shows the no-result page; clearing it brings back the hot searches. */
    @Test
    public void newsAndQaSearchEmptyThenClearedBackToHotSearches() throws Exception {
        View root = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SearchZiXunWenDaActivity.class)).getWindow().getDecorView();
        waitFor(root, "转让费");
        AppDriver.type(root, "et_search", "星巴克");
        View noResult = AppDriver.find(root, "page_status_view");
        assertTrue(AppDriver.idleUntil(() -> noResult.getVisibility() == View.VISIBLE, 5000));

        AppDriver.type(root, "et_search", "");
        assertEquals(View.GONE, AppDriver.find(root, "ll_search_result").getVisibility());
        assertEquals(View.VISIBLE, AppDriver.find(root, "hot_recommend_view").getVisibility());
    }

    /** My answers on the second tab; the header's chat icon opens the customer chat. */
    @Test
    public void myAnswersTabAndChatEntry() throws Exception {
        logIn();
        Activity mine = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MyWenDaListActivity.class));
        View root = mine.getWindow().getDecorView();
        waitFor(root, "临街商铺可以做餐饮吗？");
        AppDriver.click(root, "tv2");
        waitFor(root, "我的回答：街角铺展示面大，适合品牌店；预算有限选街中铺。");

        AppDriver.click(root, "iv_search");
        assertTrue(AppDriver.idleUntil(() -> {
            Intent chat = AppDriver.nextStarted();
            return chat != null && chat.getComponent().getClassName().endsWith("MQConversationActivity");
        }, 5000));
    }

    /** Paging: a pull-up at the end of a list loads the next page and appends it; after the last page it loads no more. */
    @Test
    public void listsAppendTheNextPageUntilTheLast() throws Exception {
        View root = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QAActivity.class)).getWindow().getDecorView();
        waitFor(root, "开店选址要看哪些指标？");
        RecyclerView questions = list(root, "开店选址要看哪些指标？");
        pullUp(questions);
        assertTrue(AppDriver.idleUntil(() -> questions.getAdapter().getItemCount() == 6, 8000));
        assertTrue(StubBackend.requests().contains("GET /question/list {\"page\":2,\"cateId\":11}"));
        pullUp(questions);
        AppDriver.idle(500);
        assertFalse(StubBackend.requests().contains("GET /question/list {\"page\":3,\"cateId\":11}"));

        View news = newsTab().getWindow().getDecorView();
        waitFor(news, "三月临街商铺租金小幅上涨，核心商圈领涨");
        RecyclerView hot = list(news, "三月临街商铺租金小幅上涨，核心商圈领涨");
        pullUp(hot);
        assertTrue(AppDriver.idleUntil(() -> hot.getAdapter().getItemCount() == 6, 8000));
        pullUp(hot);
        AppDriver.idle(500);
        assertFalse(StubBackend.requests().contains("GET /news/newsGuide {\"page\":3,\"cateId\":0}"));
    }

    /** The main screen as a returning user reaches it (splash, then main), on its 消息 tab. */
    private static Activity newsTab() throws Exception {
        LibPreference.put(LibPreference.COMMON_FILE, LibPreference.KEY_APP_VERSION, "3.5.0");
        LibPreference.put(LibPreference.IS_PRIVATE, LibPreference.KEY_IS_PRIVATE, true);
        Activity splash = AppDriver.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talteza.ui"));
        assertTrue(AppDriver.idleUntil(splash::isFinishing, 8000));
        Activity main = AppDriver.start(AppDriver.nextStarted());
        AppDriver.find(main.getWindow().getDecorView(), "cb2", MainBottmCheckBox.class).performClick();
        AppDriver.idle(300);
        // the home tab first asks for the location permission: the system's prompt stays unanswered
        for (Intent started; (started = AppDriver.nextStarted()) != null; ) {
            assertFalse(started.toString(), AppDriver.ours(started));
        }
        return main;
    }

    /** Clicks an entrance of the 消息 tab and opens the screen it starts, which must be the given one. */
    private static View fromNewsTab(String idName, Class<? extends Activity> screen) throws Exception {
        AppDriver.click(newsTab().getWindow().getDecorView(), idName);
        Intent next = AppDriver.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return AppDriver.start(next).getWindow().getDecorView();
    }

    /** Logs the plain test user in, as a login does: a session the account server knows, kept in the app's store. */
    private static void logIn() {
        LibPreference.put(LibPreference.BUSINESS_INFO, LibPreference.KEY_SESSION, Accounts.login("13800000001"));
    }

    private static void waitFor(View root, String text) throws Exception {
        assertTrue("shows " + text, AppDriver.idleUntil(() -> text(root, text) != null, 8000));
    }

    /** The shown TextView with exactly that text, or null. */
    private static TextView text(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        if (v instanceof TextView) {
            all.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all;
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        View v = text(root, text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static RecyclerView list(View root, String text) {
        return (RecyclerView) row(root, text).getParent();
    }

    /** Scrolls the list to its end, then drags its refresh layout up as a finger does. */
    private static void pullUp(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle(200);
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
