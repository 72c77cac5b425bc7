/*
 * Wraps one Avatar for the header components that take AvatarWrapper lists.
 */
package io.intercom.android.sdk.m5.components.avatar

import io.intercom.android.sdk.models.Avatar

data class AvatarWrapper(val avatar: Avatar)
