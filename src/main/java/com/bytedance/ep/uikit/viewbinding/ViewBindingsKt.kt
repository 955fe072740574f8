/*
 * Gives activities, dialogs and view holders a lazy view binding property. The reified type
 * parameter supplies the binding class, and each Lazy calls its lambda once, on first read.
 */
package com.bytedance.ep.uikit.viewbinding

import android.app.Activity
import android.app.Dialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

inline fun <reified VB : ViewBinding> RecyclerView.ViewHolder.viewBindings(): Lazy<VB> = lazy(ViewHolderBindingLambda(this, VB::class.java))

inline fun <reified VB : ViewBinding> Activity.viewBindings(): Lazy<VB> = lazy(ActivityBindingLambda(this, VB::class.java))

inline fun <reified VB : ViewBinding> Dialog.viewBindings(): Lazy<VB> = lazy(DialogBindingLambda(this, VB::class.java))
