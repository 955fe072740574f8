package com.bytedance.ep.m_operation.operation_dialog

import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_operation.floatbusiness.FloatAdCache
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apibanner.GetBannersByTypeResponse
import com.bytedance.ep.rpc_idl.model.ep.modelbanner.Banner
import com.bytedance.ep.rpc_idl.rpc.BannerApiService
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.keva.Keva
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.v
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import android.net.Uri
import kotlin.math.min

object BannerDialogManager {
    /** Repository for storing banner show count and time */
    private val kevaRepoLazy: Lazy<Keva> = lazy {
        Keva.getRepo("operation_dialog_const", Keva.MODE_SINGLE_PROCESS)
    }

    private val dialogShown: MutableLiveData<Boolean> = MutableLiveData(false)

    fun getDialogShown(): MutableLiveData<Boolean> = dialogShown

    fun fetchBanners() {
        // bannerType 2: dialog banners, bannerType 3: float banners
        val typeList = listOf(2, 3)
        ApiServiceFactory.createService(BannerApiService::class.java)
            .getBannersByType(typeList.toString())
            .a(object : e<ApiResponse<GetBannersByTypeResponse>> {
                override fun onResponse(
                    call: b_2<ApiResponse<GetBannersByTypeResponse>>?,
                    response: v<ApiResponse<GetBannersByTypeResponse>>?
                ) {
                    // Any missing body or data ends the callback silently; the float cache is then
                    // left as it was and no dialog is considered.
                    val body = response?.e()?.data ?: return

                    val config = body.config ?: return

                    var showCount = 0

                    val showTime = kevaRepo.getLong(KEY_SHOW_TIME, 0)
                    // The stored count applies only if the last show happened today; otherwise
                    // counting restarts at 0, giving a per-day cap.
                    if (DateTimeUtils.isToday(showTime)) {
                        showCount = kevaRepo.getInt(KEY_SHOW_COUNT, 0)
                    }

                    val splitList = splitByBannerType(body.bannerList)

                    distributeBanners(splitList[1])

                    // The daily cap is checked only after the float banners are distributed, so
                    // float positions refresh even on days when no dialog may be shown.
                    if (showCount >= config.dayBound) return

                    val sortedBanners = sortByWeight(splitList[0])

                    val banner = findFirstEligibleBanner(
                        sortedBanners,
                        config.candidatePool,
                        config.singleBound
                    )

                    if (banner != null) {
                        val imageUrl =
                            banner.img?.urlList?.firstOrNull { !it.url.isNullOrEmpty() }?.url.orEmpty()
                        val imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(imageUrl))
                            .setRequestListener(object : BaseRequestListener() {
                                // Show counters are written only from this image-pipeline
                                // callback, so a banner whose image never reaches it is not
                                // counted against the daily or per-banner bounds.
                                override fun onRequestSuccess(request: ImageRequest, dataSource: String, isRefetch: Boolean) {
                                    kevaRepo.storeLong(KEY_SHOW_TIME, System.currentTimeMillis())
                                    // Uses the count captured when the response arrived, so two
                                    // responses in flight can both write the same value instead of
                                    // adding up.
                                    kevaRepo.storeInt(KEY_SHOW_COUNT, showCount + 1)
                                    // toInt() truncates ids above the Int range.
                                    kevaRepo.storeInt(KEY_SHOW_ID, banner.id.toInt())
                                    val showCountKey = buildShowCountKey(banner)
                                    val bannerShowCount = kevaRepo.getInt(showCountKey, 0)
                                    kevaRepo.storeInt(showCountKey, bannerShowCount + 1)

                                    OperationDialog.create(
                                        banner.id.toString(),
                                        imageUrl,
                                        banner.lottieFile?.url,
                                        banner.schema
                                    ).apply {
                                        shown = {
                                            dialogShown.postValue(true)
                                        }
                                        dismiss = {
                                            dialogShown.postValue(false)
                                        }
                                        showDialogByQueue()
                                    }
                                }
                            }).build()
                        if (imageUrl.isEmpty()) {
                            imageRequest.requestListener?.onRequestSuccess(imageRequest, "", false)
                        } else {
                            Fresco.getImagePipeline().prefetchToDiskCache(
                                imageRequest,
                                AppHolder.applicationContext
                            )
                        }
                    }
                }

                override fun onFailure(
                    call: b_2<ApiResponse<GetBannersByTypeResponse>>?,
                    t: Throwable?
                ) {
                }
            })
    }

    /**
     * Sort banners by weight and online time
     *
     * @param banners The list of banners to be sorted
     * @return The sorted list of banners, or null if the input list is null
     */
    private fun sortByWeight(banners: List<Banner>?): List<Banner>? {
        // Orders by weight descending, then by onlineTime descending; for example weights 5, 9, 9
        // with onlineTime 1, 2 for the two 9s give the order (9,2), (9,1), 5.
        val comparator = Comparator<Banner> { a, b ->
            when {
                a.weight < b.weight -> 1
                a.weight > b.weight -> -1
                a.onlineTime < b.onlineTime -> 1
                a.onlineTime > b.onlineTime -> -1
                else -> 0
            }
        }
        return banners?.sortedWith(comparator)
    }

    /**
     * Splits the list of banners into two parts, based on their types.
     * The first part contains all banners where bannerType is 2.
     * The second part contains all banners where bannerType is 3.
     *
     * @param banners The list of banners to be split.
     * @return A list containing two lists of banners.
     */
    private fun splitByBannerType(banners: List<Banner>?): List<List<Banner>> {
        val fullList = mutableListOf<Banner>()
        val otherList = mutableListOf<Banner>()
        banners?.forEach {
            // Banners of any type other than 2 or 3 are dropped.
            when (it.bannerType) {
                2 -> fullList.add(it)
                3 -> otherList.add(it)
                else -> {}
            }
        }
        // Index 0 holds the dialog banners and index 1 the float banners, and the caller relies on
        // this order.
        return listOf(fullList, otherList)
    }

    /**
     * Distribute banners to different positions.
     *
     * @param banners List of banners.
     */
    private fun distributeBanners(banners: List<Banner>?) {
        var pickCourse = ArrayList<Banner>()
        var studyCenter = ArrayList<Banner>()
        var me = ArrayList<Banner>()
        banners?.forEach {
            when (it.bannerPosition) {
                41L -> {
                    pickCourse.add(it)
                }

                42L -> {
                    studyCenter.add(it)
                }

                43L -> {
                    me.add(it)
                }

                // Position 40 places the banner in all three positions.
                40L -> {
                    pickCourse.add(it)
                    studyCenter.add(it)
                    me.add(it)
                }

                else -> {}
            }
        }
        // Each position is replaced on every successful fetch, including with an empty list when
        // no banner matches it.
        FloatAdCache.setBanners(
            "pick_course", sortByWeight(pickCourse)
        )
        FloatAdCache.setBanners("study", sortByWeight(studyCenter))
        FloatAdCache.setBanners("me", sortByWeight(me))
    }

    /**
     * Returns the first banner among the first [candidatePool] banners that may still be shown.
     */
    private fun findFirstEligibleBanner(
        sortedBanners: List<Banner>?,
        candidatePool: Int,
        singleBound: Int
    ): Banner? {
        if (sortedBanners.isNullOrEmpty()) return null

        // Only the first candidatePool entries are considered; a candidatePool of 0 yields an
        // empty range and no banner. A negative value makes subList throw.
        val candidates = sortedBanners.subList(
            0,
            min(sortedBanners.size, candidatePool)
        )

        for (banner in candidates) {
            if (shouldShowBanner(banner, singleBound)) {
                return banner
            }
        }
        return null
    }

    /**
     * Determine whether a banner should be shown.
     *
     * @param banner The banner object
     * @param singleBound The maximum number of times a banner can be shown
     * @return Whether the banner should be shown
     */
    private fun shouldShowBanner(banner: Banner, singleBound: Int): Boolean {
        // An id of 0 is treated as not showable, since the per-banner count key and KEY_SHOW_ID
        // depend on the id.
        if (banner.id == 0L) {
            return false
        }

        val showCountKey = buildShowCountKey(banner)
        val showCount = kevaRepo.getInt(showCountKey, 0)

        // With a singleBound of 0 or less, no banner ever qualifies.
        return if (showCount >= singleBound) {
            false
        } else {
            val urlList = banner.img?.urlList
            // This checks the last URL in the list, while the dialog loads the first non-empty one,
            // so a banner can pass here even if its first URL is empty.
            val hasValidUrl = urlList?.lastOrNull()?.url?.let { url -> url.length > 0 } ?: false
            if (!hasValidUrl) {
                // If the image URL is invalid, check if the Lottie URL is valid
                banner.lottieFile?.url?.isNotEmpty() ?: false
            } else {
                // If the image URL is valid, show the banner
                true
            }
        }
    }

    /**
     * Build a key for storing the show count of a banner.
     *
     * @param banner The banner object
     * @return The key for the banner
     */
    private fun buildShowCountKey(banner: Banner): String {
        // For example, id 17 gives "banner_17_show_count". This count is never reset by day, so
        // singleBound is a lifetime cap per banner.
        return "banner_${banner.id}_show_count"
    }

    /**
     * Get the Keva repository for storing banner-related data.
     *
     * @return The Keva repository
     */
    private val kevaRepo: Keva
        get() = kevaRepoLazy.value

    private const val KEY_SHOW_TIME = "operation_dialog_show_time"  // The time when a dialog was last shown
    private const val KEY_SHOW_COUNT = "operation_dialog_show_count"    // The number of dialogs shown on that day
    private const val KEY_SHOW_ID = "operation_dialog_show_id"  // The ID of the last shown banner
}
