package com.bytedance.ies.bullet.service.popup

/**
 * Stand-in for the maker's bullet container SDK (its pop-up core is not in the first commit):
 * the pop-up's cancel rule type that a bottom sheet's config carries.
 */
abstract class BasePopUpFragment {
    interface CancelableProvider
}
