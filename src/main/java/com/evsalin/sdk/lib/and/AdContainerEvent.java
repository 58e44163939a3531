/*
 * HOSTED, its only value, is what EvsalinView.vAddCloseButtonExtern reports along with the
 * container.
 */
package com.evsalin.sdk.lib.and;

/**
 * What happened to an ad container that an AdContainerListener hears of.
 */
enum AdContainerEvent {
	HOSTED
}
