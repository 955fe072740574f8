/*
 * Drives HomeActivity under Robolectric against a LocalServer whose store tables each test fills
 * (courses, orders, goods, blocks, banners, strategies) before opening the home through the
 * router. The route's target param picks the starting tab. Tests then read the screen by walking
 * the view tree with texts, textView, cards and bannerPage, and await steps the main looper until
 * the server's answers are drawn. Started activities are read back from the application shadow.
 * Some tests change process-wide state, such as keva values, the experiment config and service
 * registrations, and only some of them put it back.
 */
package com.bytedance.ep.host.newhome

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.basebusiness.dialog.app_store_review.AppStoreReviewDialog
import com.bytedance.ep.basebusiness.dialog.app_store_review.AppStoreReviewDialogManager
import com.bytedance.ep.basebusiness.dialog.outside.DialogQueueManager
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.ebase.deeplink.JumpSchemaActivity
import com.bytedance.ep.host.R
import com.bytedance.ep.host.newhome.tab.CustomTabLayout
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.m_detail.DetailResources.ViewIds
import com.bytedance.ep.m_detail.view.DetailPagerFragment
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_study.IStudyService
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_study.search_hint.StudyService
import com.bytedance.ep.utils.keva.getRepo
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.account.api.model.ApiDataResponse
import com.bytedance.sdk.account.onelogin.base.AccountTaskBase
import com.bytedance.sdk.account.onelogin.model.DeviceResult
import com.bytedance.ep.m_feed.tab.FeedTabFragment
import com.bytedance.ep.m_feed.view.FeedStaggeredListFragment
import com.bytedance.ep.m_feed.view.viewholder.StaggeredVideoGoodsViewHolder
import com.bytedance.ep.m_feed.viewmodel.FeedPageCache
import com.bytedance.ep.m_feed.view.viewholder.GoodsFeedViewHolder
import com.bytedance.ep.m_home.HomePageFragment
import com.bytedance.ep.m_home.selection.SelectionActivity
import com.bytedance.ep.m_home.selection.SelectionFragment
import com.bytedance.ep.m_mine.MineFragment
import com.bytedance.ep.m_study.new_tab.NewStudyFragment
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.ep.rpc_idl.model.ep.apicommon.ChannelIdentity
import com.bytedance.ep.rpc_idl.model.ep.service_common.SurveyType
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.router.SmartRouter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zhpan.bannerview.BannerViewPager
import epserver.Store
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The native home (//native_home): its tab bar, the page of each tab, and a link into it. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * As a JUnit rule the server is started around each test; its store holds the rows the screens
     * fetch.
     */
    @get:Rule
    val server = LocalServer()

    /**
     * setup() runs create, start, resume and visible. The returned activity is resumed, but its
     * server loads may still be pending.
     */
    private fun open(intent: Intent): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

    /** The screen as large as [await] lays it out, so a card's popup finds the card wholly shown. */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    fun theTargetPicksTheTabAndATapOnTheBarShowsThatTabsPage() {
        server.store.table("course", "course_id").insert(JsonObject().apply {
            addProperty("course_id", 11)
            addProperty("course_id_str", "11")
            addProperty("title", "Algebra basics")
            addProperty("course_type", 2)
        })
        // This order row is tied to course 11, which is how the course shows up as bought on the
        // study tab.
        server.store.table("order", "order_no").insert(JsonObject().apply {
            addProperty("order_no", 1)
            addProperty("user_id", 1)
            addProperty("course_id", 11)
            addProperty("status", 2)
        })
        server.store.table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 31)
            addProperty("goods_id_str", "31")
            addProperty("title", "Watercolour for beginners")
            // The goods row and the block below share the Recommend channel, and the block lists
            // goods 31 in goods_ids. That link puts the goods' card under the block's title.
            addProperty("channel_id", ChannelIdentity.Recommend.value)
        })
        server.store.table("recommend_block", "block_id").insert(JsonObject().apply {
            addProperty("block_id", 2)
            addProperty("channel_id", ChannelIdentity.Recommend.value)
            addProperty("block_type", 2)
            addProperty("title", "New courses")
            add("goods_ids", JsonArray().apply { add(31) })
        })
        val app = RuntimeEnvironment.getApplication()
        // target=study selects the bar's third child, index 2.
        val home = open(SmartRouter.buildRoute(app, "//native_home").withParam("target", "study").buildIntent())
        val root = home.window.decorView

        val bar = home.findViewById<CustomTabLayout>(R.id.home_tab_layout)!!
        // The bar's children come in this order. The targets used across these tests map onto them
        // as 0 home, 1 find_course, 2 study, 3 mine.
        assertEquals(listOf("首页", "找课", "上课", "我的"), texts(bar))
        // The study tab is selected and its page lists the bought course from the server.
        assertTrue(bar.getChildAt(2).isSelected)
        // The course arrives from the server on other threads, so a single idle is not enough; the
        // looper is stepped until the text shows.
        await(root) { texts(root).contains("Algebra basics") }
        assertTrue(page(home) is NewStudyFragment)

        // A tap on the find-course tab shows the feed tab: its first channel lists the server's
        // goods block (its title row and its goods' cards).
        bar.getChildAt(1).performClick()
        assertTrue(bar.getChildAt(1).isSelected && !bar.getChildAt(2).isSelected)
        assertTrue(home.supportFragmentManager.fragments.toString(), page(home) is FeedTabFragment)
        await(root) { texts(root).containsAll(listOf("New courses", "Watercolour for beginners")) }
        // This is asserted again after await because await stops silently at its deadline instead
        // of failing.
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("New courses", "Watercolour for beginners")))
        // A tab switch hides the earlier page instead of removing it, which is why page() filters
        // on isHidden.
        assertTrue(home.supportFragmentManager.fragments.filterIsInstance<NewStudyFragment>().single().isHidden)

        // The goods' own card follows; a long press opens the dislike popup, and a reason picked
        // there is sent to the server and removes the card.
        await(root) { cards(root).isNotEmpty() }
        // single() also checks that exactly one goods card is shown. performLongClick returns true
        // only if the long press was handled.
        assertTrue(cards(root).single().itemView.performLongClick())
        // Idling lets the long press's posted work show the popup before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val grid = shadowOf(app).latestPopupWindow.contentView.findViewById<GridView>(R.id.home_feedback_reason_grid)
        // Position 2 is clicked with the adapter's own view and item id for it, as a tap on the
        // third reason would be.
        grid.performItemClick(grid.adapter.getView(2, null, grid), 2, grid.adapter.getItemId(2))
        val sent = server.store.table("recommend_feedback", "feedback_id")
        // Waits for both effects of the pick: the card leaving the list and the feedback row
        // reaching the server.
        await(root) { cards(root).isEmpty() && sent.all().isNotEmpty() }
        assertTrue(cards(root).isEmpty())
        // Store.lng reads goods_id as a long, hence 31L.
        assertEquals(31L, Store.lng(sent.all().single(), "goods_id"))
    }

    @Test
    fun theHomeTabShowsTheChannelsPageWithTheRecommendChannelsBlocks() {
        server.store.table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 21)
            addProperty("goods_id_str", "21")
            // This goods row has a course title but no channel; the block's goods_ids is what
            // places it, and "Geometry" is the text checked below.
            add("course_info", JsonObject().apply { addProperty("title", "Geometry") })
        })
        // No channel list kept from an earlier home: the page starts on the Recommend channel.
        putValue("", "home_page_channel_list_response_json", "keva_xuelang_default_repo")
        server.store.table("recommend_block", "block_id").insert(JsonObject().apply {
            addProperty("block_id", 1)
            addProperty("channel_id", ChannelIdentity.Recommend.value)
            addProperty("block_type", 7)
            addProperty("title", "Picked for you")
            addProperty("has_more_text", "More picks")
            // The block's "more" row takes its text and route from has_more_text and
            // has_more_schema.
            addProperty("has_more_schema", "//selection?stick_goods_ids=21")
            add("goods_ids", JsonArray().apply { add(21) })
        })
        val app = RuntimeEnvironment.getApplication()
        // With no target param the home opens on its first tab.
        val home = open(SmartRouter.buildRoute(app, "//native_home").buildIntent())
        val root = home.window.decorView

        assertTrue(home.findViewById<CustomTabLayout>(R.id.home_tab_layout)!!.getChildAt(0).isSelected)
        assertTrue(page(home) is HomePageFragment)
        await(root) { texts(root).contains("Picked for you") }
        assertTrue(texts(root).toString(), texts(root).contains("Picked for you"))
        assertTrue(texts(root).toString(), texts(root).contains("Geometry"))

        // With no selection channel, the card's "more" follows its route to the selection page.
        textView(root, "More picks")!!.performClick()
        // The route's stick_goods_ids query becomes a string extra of the started
        // SelectionActivity.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SelectionActivity::class.java.name, opened.component!!.className)
        assertEquals("21", opened.getStringExtra("stick_goods_ids"))
    }

    @Test
    fun withASelectionChannelTheCardsMoreSwitchesToThatChannel() {
        // Keeps a channel list with both the Recommend and Selection channels, Recommend as
        // default, under the key the previous test blanked. The home reads this list when it
        // opens.
        putValue("""{"channel_list":[{"channel_id":${ChannelIdentity.Recommend.value},"title":"Recommend"},""" +
            """{"channel_id":${ChannelIdentity.Selection.value},"title":"Selection"}],"default_channel_id":${ChannelIdentity.Recommend.value}}""",
            "home_page_channel_list_response_json", "keva_xuelang_default_repo")
        server.store.table("recommend_block", "block_id").insert(JsonObject().apply {
            addProperty("block_id", 1)
            addProperty("channel_id", ChannelIdentity.Recommend.value)
            addProperty("block_type", 7)
            addProperty("title", "Picked for you")
            addProperty("has_more_text", "More picks")
            addProperty("has_more_schema", "//selection")
        })
        val app = RuntimeEnvironment.getApplication()
        val home = open(SmartRouter.buildRoute(app, "//native_home").buildIntent())
        val root = home.window.decorView
        // Looks one level down only, into the children of the activity's fragments, for a
        // SelectionFragment that is resumed.
        val selectionShown = { home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is SelectionFragment && it.isResumed } }
        await(root) { textView(root, "More picks") != null }
        assertFalse(selectionShown())

        textView(root, "More picks")!!.performClick()
        await(root) { selectionShown() }
        assertTrue(selectionShown())
        // No activity was started: with a Selection channel the tap switched channel in place
        // instead of following //selection.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aFindCourseChannelsBannerOpensItsLink() {
        server.store.table("banner", "id").insert(JsonObject().apply {
            addProperty("id", 41)
            addProperty("id_str", "41")
            // The banner row is tied to channel_id 101. It is awaited only after the channel label
            // below is tapped.
            addProperty("channel_id", 101)
            addProperty("schema", "//selection?stick_goods_ids=7")
        })
        val app = RuntimeEnvironment.getApplication()
        val home = open(SmartRouter.buildRoute(app, "//native_home").withParam("target", "find_course").buildIntent())
        val root = home.window.decorView
        // Waits until a shown text view carries this label, which means the find-course feed has
        // loaded.
        await(root) { textView(root, "职业技能") != null }
        // The feed loaded, so the no-network banner stays hidden; a failed load shows it.
        val feed = page(home) as FeedTabFragment
        assertFalse(texts(root).contains("No network connection"))
        // The no-network state is switched on and off directly on the fragment. doHasNetwork hides
        // the banner again before the channel is tapped.
        feed.doNoNetwork()
        assertTrue(texts(root).contains("No network connection"))
        feed.doHasNetwork()
        textView(root, "职业技能")!!.performClick()
        // bannerPage searches only shown views, so it finds the pager once the tapped channel's
        // banners are loaded and visible.
        await(root) { bannerPage(root) != null }
        bannerPage(root)!!.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SelectionActivity::class.java.name, opened.component!!.className)
        assertEquals("7", opened.getStringExtra("stick_goods_ids"))
    }

    @Test
    fun openHomeTargetClosesThePagesAboveTheHomeAndShowsItsTab() {
        val app = RuntimeEnvironment.getApplication()
        // A SelectionActivity is opened to be the page above the home.
        val above = Robolectric.buildActivity(SelectionActivity::class.java,
            SmartRouter.buildRoute(app, "//selection").buildIntent()).setup().get()
        // The asserts below check that this started the home with the mine target and finished the
        // calling page.
        RouterUtils.openHomeTarget(above, "mine")
        // The started intent is opened as a real HomeActivity so that its selected tab can be
        // checked.
        val home = open(shadowOf(app).nextStartedActivity)
        assertTrue(above.isFinishing)
        assertTrue(home.findViewById<CustomTabLayout>(R.id.home_tab_layout)!!.getChildAt(3).isSelected)
        assertTrue(page(home) is MineFragment)
    }

    @Test
    fun aRecreatedHomeShowsOnlyTheTabShownBefore() {
        val app = RuntimeEnvironment.getApplication()
        // The controller is kept so that the same activity can be recreated after the tap.
        val controller = Robolectric.buildActivity(HomeActivity::class.java,
            SmartRouter.buildRoute(app, "//native_home").buildIntent()).setup()
        controller.get().findViewById<CustomTabLayout>(R.id.home_tab_layout)!!.getChildAt(3).performClick()

        // recreate() saves and restores state as on a configuration change. page()'s single() then
        // also checks that only the mine page came back shown.
        val home = controller.recreate().get()
        assertTrue(home.supportFragmentManager.fragments.toString(), page(home) is MineFragment)
        assertTrue(home.findViewById<CustomTabLayout>(R.id.home_tab_layout)!!.getChildAt(3).isSelected)
    }

    @Test
    fun withNoCourseTheStudyTabsDiscoverEntryOpensTheHomeTab() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(HomeActivity::class.java,
            SmartRouter.buildRoute(app, "//native_home").withParam("target", "study").buildIntent()).setup()
        val home = controller.get()
        val root = home.window.decorView
        // No course rows are inserted, so the study tab shows its empty state with this entry.
        await(root) { textView(root, "去发现好课") != null }
        assertTrue(texts(root).toString(), texts(root).contains("课程都学完了，去发现新课吧"))

        textView(root, "去发现好课")!!.performClick()
        // The started intent is delivered to the running home with newIntent instead of opening a
        // second home. This checks that the existing activity switches to tab 0.
        controller.newIntent(shadowOf(app).nextStartedActivity)
        assertTrue(home.findViewById<CustomTabLayout>(R.id.home_tab_layout)!!.getChildAt(0).isSelected)
        assertTrue(page(home) is HomePageFragment)
    }

    @Test
    fun aTappedLinkOpensTheHomeAtItsTab() {
        putValue(true, "flutter.privacy_dialog_has_confirmed")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ep://native_home?target=find_course"))
        // Only create() is run, which shows the home is started while the link is handled in
        // onCreate.
        Robolectric.buildActivity(JumpSchemaActivity::class.java, link).create()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)

        val home = open(opened)
        assertTrue(home.findViewById<CustomTabLayout>(R.id.home_tab_layout)!!.getChildAt(1).isSelected)
        assertTrue(home.supportFragmentManager.fragments.toString(), page(home) is FeedTabFragment)

        // Signed out, the search bar shows the plain hint, and a tap opens the search page with no text.
        val hint = home.findViewById<TextView>(FeedResIds.FeedIds.tvSearchHint)
        await(home.window.decorView) { hint.text.toString() == "Search courses" }
        assertEquals("Search courses", hint.text.toString())
        // Signed out, the search page gets empty text and no category id.
        assertEquals("" to null, searchOpenedByTheBar(home))
    }

    @Test
    fun signedInTheSearchBarNamesTheStrategysCategoryAndATapSearchesIt() {
        // Real account and study services replace whatever ServiceManager held; nothing here
        // unregisters them afterwards.
        ServiceManager.registerInstance(IAccountService::class.java, AccountService.getInst())
        ServiceManager.registerInstance(IStudyService::class.java, StudyService()) // a new process's service: it fetches its words once
        getRepo("repo_recommend_word").clear()
        // An unused SMS code for this number lets the account request below sign in against the
        // local server.
        server.store.table("sms_code", "code_id").insert(JsonObject().apply {
            addProperty("mobile", "13800138000")
            addProperty("code", "246810")
            addProperty("used", false)
        })
        // The callbacks are empty because sign-in is detected by polling areLogin() below.
        AccountService.accountApi.request("13800138000", "246810", null, object : AccountTaskBase() {
            override fun onSuccess(response: ApiDataResponse<DeviceResult>?) {}

            override fun onError(response: ApiDataResponse<DeviceResult>?, code: Int) {}
        })
        val app = RuntimeEnvironment.getApplication()
        awaitOnMainLooper { AccountService.getInst().areLogin() }
        // The strategy row is stored after sign-in and before the home opens. Its category name
        // and id become the hint text and the category id.
        server.store.table("search_recommend_strategy", "id").insert(JsonObject().apply {
            addProperty("id", 1)
            addProperty("third_category_id", 7)
            addProperty("third_category_name", "Sketching")
            addProperty("show_count", 2)
        })

        val home = open(SmartRouter.buildRoute(app, "//native_home").withParam("target", "find_course").buildIntent())
        val hint = home.findViewById<TextView>(FeedResIds.FeedIds.tvSearchHint)
        await(home.window.decorView) { hint.text.toString() == "Search Sketching" }
        assertEquals("Search Sketching", hint.text.toString())
        // 7L because the category id reaches the search page as a long.
        assertEquals("Sketching" to 7L, searchOpenedByTheBar(home))
    }

    /** Taps the find-course tab's search bar: the text and category id the search page opens with. */
    private fun searchOpenedByTheBar(home: HomeActivity): Pair<Any?, Any?> {
        // The tap on the search bar starts the search page with a "route" extra and a serializable
        // "params" map.
        home.findViewById<View>(FeedResIds.FeedIds.flSearch).performClick()
        val search = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("/search", search.getStringExtra("route"))
        // The hint's text and category_id sit in a nested map under search_recommend_hint.
        val query = (search.getSerializableExtra("params") as Map<*, *>)["search_recommend_hint"] as Map<*, *>
        return query["text"] to query["category_id"]
    }

    @Test
    fun aLinkToResolveIsResolvedByTheServerAndItsPageOpensFromTheHome() {
        // Type 3 is the key this table maps to //common?title=Lessons, and the link below asks for
        // type 3.
        server.store.table("dynamic_schema", "dynamic_type").insert(JsonObject().apply {
            addProperty("dynamic_type", 3)
            addProperty("schema", "//common?title=Lessons")
        })
        val app = RuntimeEnvironment.getApplication()
        // The link first opens the home, which is opened here. The resolved page is expected to be
        // started after that, once the server answers.
        RouterUtils.openSchema(app, "ep://dynamic_resolve?type=3&data=x")
        open(shadowOf(app).nextStartedActivity)
        // This wait uses no layout and ends as soon as any activity is started.
        // peekNextStartedActivity leaves that intent in place for the read below.
        val deadline = System.currentTimeMillis() + 10000
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CommonActivity::class.java.name, opened.component!!.className)
        assertEquals("Lessons", opened.getStringExtra("title"))
    }

    @Test
    fun aVideoCardOfTheTwoColumnFeedOpensTheDetailPageOverTheHomeAndBackBringsTheFeed() {
        // feedStyle 2 gives the find-course feed its two-column video cards. The finally block
        // sets the shared config back to null.
        DataPlatformExperiments.feedConfig = DataPlatformExperiments.FeedConfig().apply { feedStyle = 2 }
        try {
            server.store.table("goods", "goods_id").insert(JsonObject().apply {
                addProperty("goods_id", 51)
                addProperty("goods_id_str", "51")
                addProperty("title", "Portrait sketching")
                addProperty("channel_id", ChannelIdentity.Recommend.value)
                add("cover_video", JsonObject().apply {
                    addProperty("uri", "guide-51")
                    // video_model is a JSON string inside the row, not a nested object.
                    addProperty("video_model", "{\"video_id\":\"v51\",\"video_duration\":30}")
                })
                add("course_info", JsonObject().apply { add("main_teacher", JsonObject().apply { addProperty("name", "Ms Lin") }) })
            })
            FeedPageCache.putPageCache(ChannelIdentity.Recommend.value, PageListState()) // no page kept from an earlier home
            val app = RuntimeEnvironment.getApplication()
            val home = open(SmartRouter.buildRoute(app, "//native_home").withParam("target", "find_course").buildIntent())
            val root = home.window.decorView
            await(root) { cards(root, StaggeredVideoGoodsViewHolder::class.java).isNotEmpty() }
            // The staggered list is a child of the shown tab page. It is kept so it can be
            // compared with home.srcFragment.
            val list = page(home).childFragmentManager.fragments.filterIsInstance<FeedStaggeredListFragment>().single()

            // A tap on the video card shows the detail page over the home; the list waits below, not resumed.
            cards(root, StaggeredVideoGoodsViewHolder::class.java).single().itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The detail page is added to the home's own fragment manager, not started as an
            // activity.
            val detail = home.supportFragmentManager.fragments.filterIsInstance<DetailPagerFragment>().single()
            val view = detail.childFragmentManager.findFragmentByTag("detail_fragment")!!.requireView()
            assertTrue(view.findViewById<TextView>(ViewIds.teacherName).text.contains("Ms Lin"))
            assertEquals("Portrait sketching", view.findViewById<TextView>(ViewIds.videoDes).text.toString())
            assertEquals("Portrait sketching", view.findViewById<TextView>(ViewIds.titleTv).text.toString())
            // While the detail shows, the home keeps the list it came from as srcFragment; going
            // back clears it to null.
            assertSame(list, home.srcFragment)
            assertFalse(list.isResumed)

            // Back closes it and the feed is resumed again.
            home.onBackPressedDispatcher.onBackPressed()
            await(root) { !detail.isAdded }
            assertFalse(detail.isAdded)
            assertTrue(list.isResumed)
            assertEquals(null, home.srcFragment)
        } finally {
            DataPlatformExperiments.feedConfig = null
        }
    }

    @Test
    fun theShownTabsPageNamesTheTabForTheSurveysAndTheReviewPrompt() {
        server.store.table("survey_card", "survey_type").insert(JsonObject().apply { addProperty("survey_type", SurveyType.AppStoreRating.value) })
        SettingsFacade.getInstance().setValue("app_store_rating", JSONObject().put("function_switch", true), "main_settings")
        val app = RuntimeEnvironment.getApplication()
        // Makes a market link for this package resolve on the shadow package manager.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Details" } })
        val home = open(SmartRouter.buildRoute(app, "//native_home").withParam("target", "study").buildIntent())
        val bar = home.findViewById<CustomTabLayout>(R.id.home_tab_layout)!!
        // getTabName follows the selected tab: study here, then me, then an empty name, then study
        // again.
        assertEquals("study", home.getTabName())
        // The course quality survey may show while the study tab is selected, but not on the mine
        // tab.
        assertTrue(SurveyDialogType.CourseQualitySurvey.canShowOn(home))
        bar.getChildAt(3).performClick()
        assertEquals("me", home.getTabName())
        assertFalse(SurveyDialogType.CourseQualitySurvey.canShowOn(home))
        // The home tab's page names none; the study page, shown again, resumes and names its tab.
        bar.getChildAt(0).performClick()
        assertEquals("", home.getTabName())
        bar.getChildAt(2).performClick()
        assertEquals("study", home.getTabName())

        // The review prompt, switched on with the server's card, is asked for on the study tab and shows there 3 s later.
        DialogQueueManager.closeDialog(null, 0) // a dialog another test left open no longer blocks the queue
        // the manager reads its settings once a process, and the tests share one
        AppStoreReviewDialogManager::class.java.getDeclaredField("isSettingsLoaded").apply { isAccessible = true }.setBoolean(null, false)
        AppStoreReviewDialogManager.scheduleTabPrompt()
        val shown = { home.supportFragmentManager.fragments.any { it is AppStoreReviewDialog } }
        // await advances the looper's clock 50 ms a round, so the 3 s delay passes within a few
        // dozen rounds.
        await(home.window.decorView) { shown() }
        assertTrue(shown())
        // closed as the user closes it: the queue is the app's, and a prompt left showing holds back the next dialog
        (home.supportFragmentManager.fragments.first { it is AppStoreReviewDialog } as AppStoreReviewDialog).closeDialogByQueue()
    }

    /**
     * Exactly one fragment of the activity's manager must be added and not hidden; single() throws
     * on none or on more than one.
     */
    private fun page(home: HomeActivity) =
        home.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden }

    /** The shown cards of [type] (the pages' lists sit in a pager's list). */
    private fun cards(view: View, type: Class<*> = GoodsFeedViewHolder::class.java): List<RecyclerView.ViewHolder> = if (view !is ViewGroup || !view.isShown) emptyList() else
        (0 until view.childCount).flatMap { i ->
            listOfNotNull((view as? RecyclerView)?.getChildViewHolder(view.getChildAt(i))?.takeIf { type.isInstance(it) }) + cards(view.getChildAt(i), type)
        }

    /** The first page of the shown banner pager. */
    private fun bannerPage(view: View): View? = when {
        // Hidden subtrees are skipped, so the pager of a channel that isn't shown is never picked.
        view !is ViewGroup || !view.isShown -> null
        // The pager's pages sit in the first RecyclerView below it, and that list's first child is
        // the first laid-out page.
        view is BannerViewPager<*> -> firstList(view)?.getChildAt(0)
        else -> (0 until view.childCount).firstNotNullOfOrNull { bannerPage(view.getChildAt(it)) }
    }

    /**
     * A depth-first search: the view itself if it is a RecyclerView, otherwise the first such
     * descendant in child order, or null.
     */
    private fun firstList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { firstList(group.getChildAt(it)) } }

    /**
     * Only a shown TextView whose text equals the given text matches. The first match in
     * depth-first order is returned, or null if there is none.
     */
    private fun textView(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.isShown && it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Collects the text of every shown TextView in depth-first order, including those of TextView
     * subclasses such as buttons.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper and lays the screen out until [done] holds. */
    private fun await(root: View, done: () -> Boolean) {
        // The wait is 60 s of wall time. On timeout the loop simply ends, which is why callers
        // assert again afterwards.
        val deadline = System.currentTimeMillis() + 60000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Advances the paused main looper by 50 ms and runs the tasks due in that time,
            // including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The fixed 1080 by 1920 size matches the w1080dp-h1920dp qualifiers of the first
            // test.
            root.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, 1080, 1920)
            // The short real sleep gives server and worker threads time to answer between rounds.
            Thread.sleep(10)
        }
    }
}
