package net.lannevio.copymaster.group_news.news

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.copymaster.group_news.bean.CommentsList
import net.lannevio.copymaster.group_news.bean.MyCollect
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import net.lannevio.copymaster.core.share.ShareChannelDialog
import standin.rest.InteractRoutes
import standin.rest.NewsRoutes

/** A viewpoint article as a page or a shared message opens it (srcType 2): its likes, comments and collects. */
@RunWith(RobolectricTestRunner::class)
class ArticleInteractTest {
    private val article get() = NewsRoutes.articles[0]

    private fun open(): AppCompatActivity {
        // Starting QuotesKit and logging in on each open means every test begins its own session.
        QuotesKit.start()
        QuotesKit.login("81000007")
        val a = article
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfessionalReviewsActivity::class.java)
            .putExtra("articleUrl", "http://127.0.0.1:18080/article/${a.aid}").putExtra("aid", a.aid)
            .putExtra("newsTitle", a.title).putExtra("newsContent", a.content).putExtra("newsImg", "").putExtra("srcType", 2)
        val screen = AppDriver.open(intent) as AppCompatActivity
        // The screen counts as ready once the collects counter parses.
        assertTrue(AppDriver.idleUntil { screen.count(R.id.tv_collects_num) != null })
        return screen
    }

    /**
     * The number after the first double space, or null when there is none or it does not parse:
     * "Likes  12" gives 12, "Likes" gives null.
     */
    private fun Activity.count(id: Int) = findViewById<TextView>(id).text.toString().substringAfter("  ", "").toIntOrNull()

    @Test
    fun aReaderLikesAndCommentsAnArticle() {
        val screen = open()
        val likes = screen.count(R.id.tv_likes_num)!!
        screen.findViewById<View>(R.id.ll_like).performClick()
        // One like raises the counter by exactly one.
        assertTrue(AppDriver.idleUntil { screen.count(R.id.tv_likes_num) == likes + 1 })
        assertTrue(InteractRoutes.likes.any { it.account == "81000007" && it.source == "2/${article.aid}" })

        screen.findViewById<View>(R.id.ll_comment).performClick()
        // The comment control starts the writing screen, opened here in turn.
        val writing = AppDriver.open(shadowOf(screen).nextStartedActivity)
        writing.findViewById<EditText>(R.id.edt_content).setText("Gold looks firm")
        writing.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(AppDriver.idleUntil { writing.isFinishing })
        val back = shadowOf(writing)
        // receiveResult finds the pending request by its intent, so one with the same target class
        // is built and given the writer's code and data.
        shadowOf(screen).receiveResult(Intent(writing, NewsCommentsActivity::class.java), back.resultCode, back.resultIntent)
        // The comments sit in the CommentsListFragment's list.
        val list = screen.supportFragmentManager.fragments.first { it is CommentsListFragment }.requireView().findViewById<RecyclerView>(R.id.rv_likes)
        assertTrue(AppDriver.idleUntil { list.items<CommentsList.DataBean.ListBean>().any { it.commentContent == "Gold looks firm" } })
        // The counter equals the server's comment count for this article.
        assertEquals(InteractRoutes.comments.count { it.source == "2/${article.aid}" }, screen.count(R.id.tv_comments_num))
    }

    @Test
    fun aCollectedArticleIsInMyCollectsAndOpensFromThere() {
        val screen = open()
        screen.findViewById<View>(R.id.ll_collect).performClick()
        // The first collect brings the counter to 1.
        assertTrue(AppDriver.idleUntil { screen.count(R.id.tv_collects_num) == 1 })

        val mine = AppDriver.open(Intent(screen, MyCollectActivity::class.java))
        val list = mine.findViewById<RecyclerView>(R.id.mc_recycler_view)
        assertTrue(AppDriver.idleUntil { list.items<MyCollect.DataBean.ListBean>().isNotEmpty() })
        assertEquals(listOf(article.title), list.items<MyCollect.DataBean.ListBean>().map { it.collectTitle })
        // Tapping the collected item starts the article page again, with the same id and srcType
        // 2.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(mine).nextStartedActivity
        assertEquals(article.aid, next.getStringExtra("aid"))
        assertEquals(2, next.getIntExtra("srcType", 0))
    }

    @Test
    fun aShareThroughWeChatNeedsTheAppAndOneToAGroupCounts() {
        val screen = open()
        fun pick(position: Int) {
            screen.findViewById<View>(R.id.ll_share).performClick()
            // The share grid is the first child of the dialog's content view.
            val sheet = (ShadowDialog.getLatestDialog() as ShareChannelDialog).findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as GridView
            Thread.sleep(850) // the sheet takes one tap each 0.8 s
            sheet.performItemClick(sheet, position, position.toLong())
        }
        pick(4) // WeChat: not installed here, so the SDK refuses and nothing is counted
        // A plain wait: the condition never holds, so idleUntil just idles for 1000 ms.
        AppDriver.idleUntil(1000) { false }
        assertEquals(0, InteractRoutes.shares.count { it.source == "2/${article.aid}" })

        pick(0) // the app's own groups
        // Position 0 starts ShareGroupActivity for a result.
        val share = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ShareGroupActivity::class.java.name, share.intent.component!!.className)
        assertEquals(article.aid, share.intent.getStringExtra("message_share_id"))
        // An OK result with an empty intent is enough for the share to be counted.
        shadowOf(screen).receiveResult(share.intent, Activity.RESULT_OK, Intent())
        assertTrue(AppDriver.idleUntil { screen.count(R.id.tv_shares_num) == 1 })
    }
}
