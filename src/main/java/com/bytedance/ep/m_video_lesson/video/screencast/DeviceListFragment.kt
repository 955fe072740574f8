/*
 * Shows a screen-cast device picker. On view creation it sets up the list, the buttons and a
 * subscription to the browse state, then checks the network, starts a device browse and starts a
 * 45-second timeout. The scanResult part of ByteCastHelper's browse state is mapped to
 * ScreenCastDeviceItem rows and appended to the ItemList adapter. The adapter's dependency
 * container holds this fragment as its ScreenCastListener, which supplies the selected device and
 * handles device clicks. If the adapter is still empty when the timeout ends, browsing stops and
 * the error views appear. The animator and the timer belong to the current view and are released
 * in onDestroyView.
 */
package com.bytedance.ep.m_video_lesson.video.screencast

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.net.wifi.WifiInfo
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_web.BrowserActivityStarter
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastState
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.bytedance.ep.utils.coroutine.StateSubscribable
import com.bytedance.ep.utils.coroutine.Subscriber
import com.bytedance.ep.utils.LogHelper
import com.ss.android.deviceregister.utils.DeviceInfoUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class DeviceListFragment : Fragment(R.layout.fragment_device_list), ScreenCastListener,
    StateSubscribable<ByteCastState> {
    /**
     * Registers this fragment under ScreenCastListener. This must run before adapter, which is
     * declared below and built from this container, because properties are initialised in
     * declaration order.
     */
    private val dependency: DependencyContainer = DependencyContainer().also {
        it.register(ScreenCastListener::class.java, this)
    }

    /**
     * Holds the pending timeout. Each scan start replaces it, and it is disposed together with the
     * view.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * Created lazily by showScanLoading. It is nulled in onDestroyView so that a recreated view
     * gets an animator bound to its own refresh icon.
     */
    private var scanningAni: ObjectAnimator? = null

    private var adapter = ItemList(dependency)

    /**
     * Binds state subscriptions to the view's lifecycle rather than the fragment's, so they end
     * when the view is destroyed.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner

    override fun subscriber(): Subscriber<ByteCastState> {
        return ByteCastHelper.browseStateFlow()
    }

    private fun initLiveData() {
        // Every emission with a non-empty device list sets the status text, hides the loading and
        // error views and appends the mapped items. An empty list changes nothing, so the timeout
        // can still report that no devices were found.
        selectSubscribe(ByteCastState::scanResult) {
            val services = it.devices
            val list = services
                .map { v -> ScreenCastDeviceItem(v) }
            if (list.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_scan_status).setText(R.string.screencast_select_device)
                requireView().findViewById<LoadingView>(R.id.loading_view).hideLoading()
                setErrorViewVisibility(false)
                adapter.appendAll(list)
            }
        }
    }

    private fun startCountdownTask() {
        disposable?.dispose()
        // A single value delayed by 45 seconds and observed on the main thread, so the block below
        // may touch views.
        disposable = Single.just(0)
            .delay(45, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // The "!= false" comparison treats a null items list the same as an empty one. Any
                // device already shown means the block does nothing.
                if (adapter.items?.isEmpty() != false) {
                    ByteCastHelper.stopBrowse()
                    requireView().findViewById<TextView>(R.id.tv_scan_status).setText(R.string.screencast_no_device_found)
                    requireView().findViewById<LoadingView>(R.id.loading_view).hideLoading()
                    setErrorViewVisibility(true)
                    scanningAni?.cancel()
                }
            }
            .subscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        scanningAni?.cancel()
        scanningAni = null
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_help).setOnClickListener {
            jumpToHelpPage()
        }
        requireView().findViewById<TextView>(R.id.tv_error_help).setOnClickListener {
            jumpToHelpPage()
        }
        requireView().findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
            // Taps are ignored while the rotation runs. Once the timeout cancels the animator, a
            // tap starts a new scan.
            if (scanningAni?.isRunning == true) {
                return@setOnClickListener
            }
            startScanIfNecessary()
        }
    }

    private fun initRecyclerView() {
        val itemDecoration = DividerItemDecoration(
            requireActivity(),
            DividerItemDecoration.VERTICAL
        )
        ContextCompat.getDrawable(requireContext(), R.drawable.device_list_divider)?.let {
            itemDecoration.setDrawable(it)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_device_list).addItemDecoration(itemDecoration)
        requireView().findViewById<RecyclerView>(R.id.rv_device_list).adapter = adapter
    }

    private fun jumpToHelpPage() {
        BrowserActivityStarter(
            requireActivity(),
            "https://help-cdn.example/cast_screen_help.html"
        )
            .setTitle(getString(R.string.screencast_help_title))
            .start()
        LessonLogger.getLessonLogger(activity)?.also {
            // Logs the help page as shown from full screen when the fragment was opened with
            // "full_screen" set; it is false when arguments or the key are missing.
            it.logCastScreenHelpShow(arguments?.getBoolean("full_screen") ?: false)
        }
    }

    private fun showScanLoading() {
        // On the first call this builds an endless linear rotation of the refresh icon, from 0 to
        // -360 degrees every 760 ms. Later calls skip it and only restart the same animator below.
        if (scanningAni == null) {
            scanningAni = ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.iv_refresh), "rotation", 0f, -360f)
            scanningAni?.duration = 760L
            scanningAni?.repeatCount = ValueAnimator.INFINITE
            scanningAni?.repeatMode = ValueAnimator.RESTART
            scanningAni?.interpolator = LinearInterpolator()
            scanningAni?.start()
        }
        scanningAni?.start()
    }

    private fun startScanIfNecessary() {
        val isConnected = NetworkUtils.isNetworkAvailable(requireActivity())
        // Without a network this shows the no-network text, a red Wi-Fi tip and the error views.
        // No browse or timeout is started in this case.
        if (!isConnected) {
            requireView().findViewById<TextView>(R.id.tv_scan_status).setText(R.string.screencast_no_network)
            requireView().findViewById<TextView>(R.id.tv_wifi_name).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.error_text
                )
            )
            requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(R.string.screencast_connect_wifi_tip)
            setErrorViewVisibility(true)
        } else {
            val wifiInfo: WifiInfo? = DeviceInfoUtils.getWifiInfo(requireActivity())
            val ssid = if (wifiInfo != null) {
                // Quotes around the SSID are removed, and the "<unknown ssid>" marker becomes
                // empty. For example, "\"Home\"" becomes Home, while the tourist-mode marker
                // becomes blank and falls through to the placeholder.
                getWifiSsid(wifiInfo)?.replace("\"", "")?.replace("<unknown ssid>", "")
            } else {
                null
            }
            if (ssid.isNullOrBlank()) {
            }
            // The label shows the SSID, or a fixed placeholder when the SSID lookup came back blank.
            requireView().findViewById<TextView>(R.id.tv_wifi_name)
                .setText(getString(R.string.screencast_current_wifi, if (ssid.isNullOrBlank()) "未知" else ssid))

            // Shows the loading state, then starts the animation, then arms the timeout, then
            // launches the browse. The browse runs in the view's lifecycle scope, so it is
            // cancelled together with the view.
            requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
            setErrorViewVisibility(false)
            showScanLoading()
            startCountdownTask()
            viewLifecycleOwner.lifecycleScope.launch {
                ByteCastHelper.startBrowse()
            }
        }
    }

    override suspend fun querySelectedDevice(): ServiceInfo? {
        // The returned device comes straight from ByteCastHelper. This fragment keeps no selection
        // of its own.
        return ByteCastHelper.getCurrentDevice()
    }

    override fun onDeviceItemClickV2(device: ServiceInfo) {
        // Connects and then closes the activity. Because this runs in the view's scope, the
        // activity is not finished if the view is destroyed before connectDevice returns.
        viewLifecycleOwner.lifecycleScope.launch {
            ByteCastHelper.connectDevice(device)
            activity?.finish()
        }
    }

    /**
     * Shows or hides the error icon, the error text and the error help link together. GONE also
     * removes them from layout.
     */
    private fun setErrorViewVisibility(isError: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_error)
            .setVisibility(if (isError) View.VISIBLE else View.GONE)
        requireView().findViewById<TextView>(R.id.tv_error)
            .setVisibility(if (isError) View.VISIBLE else View.GONE)
        requireView().findViewById<TextView>(R.id.tv_error_help)
            .setVisibility(if (isError) View.VISIBLE else View.GONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter and the listeners are in place before the state subscription starts. The
        // scan starts last, so results always have a list to land in.
        initRecyclerView()
        initListener()
        initLiveData()

        startScanIfNecessary()
    }

    companion object {
        // In tourist mode the real SSID is hidden.
        @JvmStatic
        fun getWifiSsid(wifiInfo: WifiInfo): String? {
            // Logs the mode on every call under the "WifiInfoProxy" tag. Outside tourist mode the
            // raw WifiInfo SSID is returned, which may still carry quotes.
            val touristMode: Boolean = TouristModeChecker.isTouristMode()
            LogHelper.info("WifiInfoProxy", "tourist mode: $touristMode")
            return if (touristMode) {
                "<unknown ssid>"
            } else {
                wifiInfo.ssid
            }
        }
    }
}
