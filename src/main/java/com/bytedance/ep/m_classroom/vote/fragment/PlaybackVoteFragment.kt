/*
 * Supplies the playback variant of a vote screen: it reports the playback interactive scene and
 * its own analytics event names, and builds its VoteStatusViewModel through an injected factory.
 * onAttach injects that factory before calling the parent, so createViewModel relies on attach
 * having run first. Both submit callbacks do nothing here. The two overridden methods with bodies
 * first call PatchProxy.proxy and return its outcome early whenever it reports the call as
 * supported.
 */
package com.bytedance.ep.m_classroom.vote.fragment

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.vote.di.PlaybackVoteFragmentInjector
import com.bytedance.ep.m_classroom.vote.viewmodel.VoteStatusViewModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.SubmitVoteResponse
import javax.inject.Inject

class PlaybackVoteFragment : VoteFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val scene: InteractiveScene = InteractiveScene.InteractiveScenePlayback

    @Inject
    lateinit var viewModelFactoryLive: ViewModelFactory<VoteStatusViewModel>

    override fun getScene(): InteractiveScene = scene

    override fun createViewModel(): VoteStatusViewModel {
        val patchRes: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10469)

        if (patchRes.isSupported) {
            return patchRes.result as VoteStatusViewModel
        }

        // A ViewModelProvider scoped to this fragment hands back the same VoteStatusViewModel on
        // repeated calls while the fragment's store lives.
        return ViewModelProvider(this, viewModelFactoryLive as ViewModelProvider.Factory).get(
            VoteStatusViewModel::class.java
        )
    }

    override fun onAttach(context: Context) {
        val patchRes: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 10470)

        if (patchRes.isSupported) {
            return
        }

        // Injection happens before super.onAttach, so the lateinit factory is already assigned
        // when the parent's attach logic runs.
        ComponentFinder.find(PlaybackVoteFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun getPageShowEventName(): String = "epclass_playback_vote_page_show"

    override fun getSubmitResultEventName(): String = "epclass_playback_vote_submit"

    override fun onSubmit() {
    }

    override fun onSubmitResponse(response: SubmitVoteResponse?) {
    }
}
