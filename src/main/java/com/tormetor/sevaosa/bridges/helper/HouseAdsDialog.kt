/*
 * The listener and hideIfAppInstalled must be set before loadAds, which reads them; loadAds parses
 * and filters the list, builds the dialog and starts the icon load. A later showAd displays that
 * dialog, and the open link leaves for the app or its store page before dismissing it, which the
 * dismiss listener turns into onAdClosed.
 */
package com.tormetor.sevaosa.bridges.helper

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.tormetor.sevaosa.bridges.BaseActivity
import com.tormetor.sevaosa.bridges.callback.AdListener
import com.tormetor.sevaosa.bridges.databinding.DialogHouseAdBinding
import com.tormetor.sevaosa.bridges.hasDrawableSign
import com.tormetor.sevaosa.bridges.hasHttpSign
import com.tormetor.sevaosa.bridges.model.AdsListResponse
import com.tormetor.sevaosa.bridges.model.HomeAd

/**
 * A dialog that shows one of the house ads in adsList (the cached ads.json). It reports to its
 * AdListener once the ad's icon is loaded, and is shown only when showAd is called.
 */
class HouseAdsDialog(private val context: Context, private val adsList: String) {

    private var adListener: AdListener? = null
    private var hideIfAppInstalled = false
    private var dialog: AlertDialog? = null

    fun setAdListener(adListener: AdListener) {
        this.adListener = adListener
    }

    fun hideIfAppInstalled(hide: Boolean) {
        hideIfAppInstalled = hide
    }

    /** Only ever asked not to: the dialog keeps its layout's colours. */
    fun usePalette(use: Boolean) {
    }

    /** Only ever asked not to: a HomeAd has no header image. */
    fun showHeaderIfAvailable(show: Boolean) {
    }

    /**
     * Picks an ad, leaving out installed apps when asked, and loads its icon: a "@drawable/" name
     * from the app's resources or an http address.
     */
    fun loadAds() {
        // A parse that yields null or no homeAds leaves an empty list; when installed apps are
        // hidden, each ad's appUri is checked as a package name.
        val ads = Gson().fromJson(adsList, AdsListResponse::class.java)?.homeAds.orEmpty()
            .filter { !hideIfAppInstalled || !HouseAdsHelper.isAppInstalled(context, it.appUri) }
        if (ads.isEmpty()) {
            adListener?.onAdLoadFailed(Exception("No house ad to show"))
            return
        }
        // Each call picks afresh at random and replaces the dialog built before.
        val ad = ads.random()
        val binding = DialogHouseAdBinding.inflate(LayoutInflater.from(context), null, false)
        binding.tvTitle.text = ad.appTitle
        binding.tvOpen.setOnClickListener {
            open(ad)
            // The listener hears onApplicationLeft before onAdClosed, which the dismiss below
            // triggers.
            adListener?.onApplicationLeft()
            hideDialog()
        }
        dialog = AlertDialog.Builder(context).setView(binding.root)
            .setOnDismissListener { adListener?.onAdClosed() }.create()

        // Glide loads the icon and reports later, once the caller holds this dialog.
        val icon = ad.appIcon.orEmpty()
        // A resource id for a drawable name, the address itself for http, otherwise null, which
        // Glide reports through onLoadFailed.
        val model: Any? = when {
            icon.hasDrawableSign -> context.resources.getIdentifier(icon.removePrefix("@drawable/"), "drawable", context.packageName)
            icon.hasHttpSign -> icon
            else -> null
        }
        Glide.with(context).load(model).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                adListener?.onAdLoadFailed(e ?: Exception("No icon for ${ad.appTitle}"))
                // Returning false lets Glide finish with the image view as usual.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                adListener?.onAdLoaded()
                return false
            }
        }).into(binding.ivIcon)
    }

    private fun open(ad: HomeAd) {
        val appUri = ad.appUri.orEmpty()
        // Web addresses open directly; anything else is taken as a package name, and then context
        // must be a BaseActivity or the cast throws.
        if (appUri.hasHttpSign) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUri)))
        } else {
            (context as BaseActivity).browseApp(appUri)
        }
    }

    fun showAd() {
        // dialog stays null until loadAds finds an ad, and until then show does nothing.
        dialog?.show()
        adListener?.onAdShown()
    }

    fun hideDialog() {
        dialog?.dismiss()
    }
}
