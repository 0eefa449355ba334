/*
 * Builds image template URLs on the configured environment's base URL and loads images into
 * ImageViews with Glide. loadInto sends the outcome through ListenerImageViewTarget to an
 * ImageLoadListener. loadWithPlaceholder loads straight into the view and also accepts a Drawable
 * placeholder. Both build one request step by step and apply only the options that were given.
 */
package com.selvania.core.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.selvania.common.AppSettings

object ImageLoader {
    /**
     * Read once when the object is first used, so URLs keep the base URL from that moment.
     */
    private val BASE_URL = AppSettings.getInstance().environment.baseUrl

    /**
     * Unlike the other templates, circle URLs add the fallback parameter by default.
     */
    fun circleUrl(provider: String, width: Int? = null, fallback: Boolean = true): String =
        buildTemplateUrl(prefix = "circle_", provider = provider, width = width, fallback = fallback)

    fun coverUrl(provider: String, width: Int? = null): String =
        buildTemplateUrl(prefix = "cover_", provider = provider, width = width)

    fun providerUrl(provider: String, width: Int?): String =
        buildTemplateUrl(prefix = "provider_", provider = provider, width = width)

    /**
     * Always includes the w parameter because width is required here.
     */
    fun logoUrl(merchantId: String, width: Int): String =
        String.format("%s/v1/images/templates/logo_%s?w=%s", BASE_URL, merchantId, width)

    /**
     * For example, prefix "circle_", provider "abc", width 100 and fallback give
     * BASE_URL/v1/images/templates/circle_abc?w=100&fallback=logo_abc; without a width the result
     * ends in circle_abc?fallback=logo_abc.
     */
    private fun buildTemplateUrl(
        prefix: String,
        provider: String,
        width: Int?,
        fallback: Boolean = false
    ): String = "$BASE_URL/v1/images/templates/$prefix$provider"
        .let { url -> width?.let { "$url?w=$it" } ?: url }
        // The fallback parameter starts the query string when no width was added
        .let { url -> if (fallback) "$url${if (width == null) "?" else "&"}fallback=logo_$provider" else url }

    /**
     * The view is filled by ListenerImageViewTarget rather than by Glide directly, which is what
     * lets the listener hear about each stage.
     */
    fun loadInto(
        view: ImageView,
        targetListener: ImageLoadListener,
        url: String,
        size: Pair<Int, Int>? = null,
        placeholder: Int? = null,
        error: Int? = null,
        animate: Boolean = true
    ) {
        var request = Glide.with(view).load(url)

        // With a size, the image is resized to exactly that width and height, then cropped to fill
        // it.
        size?.let { request = request.override(it.first, it.second).centerCrop() }
        placeholder?.let { request = request.placeholder(it) }
        error?.let { request = request.error(it) }
        if (!animate) request = request.dontAnimate()

        // centerCrop is applied here even when no size was given.
        request.centerCrop().into(ListenerImageViewTarget(targetListener, view))
    }

    sealed class Placeholder {
        class Resource(val value: Int) : Placeholder()
        class DrawableResource(val drawable: Drawable) : Placeholder()
    }

    fun loadWithPlaceholder(
        view: ImageView,
        url: String,
        size: Pair<Int, Int>? = null,
        placeholder: Placeholder? = null,
        error: Int? = null,
        animate: Boolean = true
    ) {
        var request = Glide.with(view).load(url)

        size?.let { request = request.override(it.first, it.second).centerCrop() }
        placeholder?.let {
            request = when (val value = it) {
                is Placeholder.Resource -> request.placeholder(value.value)
                is Placeholder.DrawableResource -> request.placeholder(value.drawable)
            }
        }
        error?.let { request = request.error(it) }
        if (!animate) request = request.dontAnimate()

        // Loads straight into the view, so no listener is told of the result, and cropping happens
        // only when a size was set.
        request.into(view)
    }

    interface ImageLoadListener {
        fun onPlaceholderSet()

        fun onResourceReady()

        fun onLoadFailed()
    }

    /**
     * Sets every drawable on the view itself and then reports to the listener. onResourceCleared
     * only blanks the view and does not notify the listener.
     */
    class ListenerImageViewTarget(
        private val targetListener: ImageLoadListener,
        private val imageView: ImageView
    ) : CustomViewTarget<ImageView, Drawable>(imageView) {
        override fun onResourceLoading(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
            targetListener.onPlaceholderSet()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            imageView.setImageDrawable(errorDrawable)
            targetListener.onLoadFailed()
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(null)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // The listener is told before the loaded drawable is shown.
            targetListener.onResourceReady()
            imageView.setImageDrawable(resource)
        }
    }
}
