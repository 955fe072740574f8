/*
 * Concrete vote view model that relies wholly on the base's status tracking.
 */
package com.bytedance.ep.m_classroom.vote.viewmodel

import com.edu.classroom.vote.VoteManager
import javax.inject.Inject

class VoteStatusViewModel @Inject constructor(
    manager: VoteManager
) : VoteViewModelBase(manager)
