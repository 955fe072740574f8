/*
 * Dagger component that lets the goods list fragment receive injected fields.
 */
package com.bytedance.ep.m_classroom.sale.goods

import dagger.Component

@Component
interface GoodsListComponent {
    fun inject(fragment: GoodsListFragment)
}
