package com.bytedance.ep.m_classroom.group.vote

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Animates the group vote rank rows: a group whose rank changes moves to its new row
 * (GroupVoteRankPanel sets how long a move takes).
 */
class GroupVoteRankItemAnimator : DefaultItemAnimator()
