/*
 * Shows a grid of in-house promoted apps, built from a JSON list cached in shared preferences
 * under "ads_list". Apps already installed on the device are left out. onCreate binds the layout,
 * sets up the grid, and then calls showHomeAds, which either fills the adapter or shows a toast
 * when nothing is cached. onHomeAdClick opens links starting with "http" directly and hands any
 * other URI to browseApp, which is the only branch that logs a click event.
 */
package com.tormetor.sevaosa.bridges

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.tormetor.sevaosa.bridges.databinding.ActivityMoreAppsBinding
import com.tormetor.sevaosa.bridges.helper.AutoFitGridLayoutManager
import com.tormetor.sevaosa.bridges.helper.HouseAdsHelper
import com.tormetor.sevaosa.bridges.model.AdsListResponse
import com.tormetor.sevaosa.bridges.model.HomeAd
import com.tormetor.sevaosa.bridges.util.FirebaseUtil
import com.tormetor.sevaosa.bridges.util.MoreAppsAdapter
import com.tormetor.sevaosa.bridges.util.SharedPreferenceUtil

class MoreAppsActivity : BaseActivity() {

    private lateinit var binding: ActivityMoreAppsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_more_apps
        )

        // The column count adapts to the screen width, using the _80sdp dimension converted to
        // pixels and truncated to Int as the cell width.
        val autoFitGridLayoutManager = AutoFitGridLayoutManager(this, resources.getDimension(R.dimen._80sdp).toInt())
        binding.rv.setHasFixedSize(true)
        binding.rv.layoutManager = autoFitGridLayoutManager
        showHomeAds()
        binding.ivCloseOptions.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    private fun showHomeAds() {
        // With an empty-string default, a missing key and a stored empty value both take the toast
        // branch.
        val jsonAds: String? = SharedPreferenceUtil.getString("ads_list", "")
        if (jsonAds == null || jsonAds.equals("")) {
             Toast.makeText(
                this,
                getString(R.string.no_app_found),
                Toast.LENGTH_LONG
            ).show()
        } else {
            val adsResponse: AdsListResponse? = Gson().fromJson<AdsListResponse?>(jsonAds, AdsListResponse::class.java)
            val ads: List<HomeAd>? = adsResponse!!.homeAds
            val apps: MutableList<HomeAd> = ArrayList<HomeAd>()
            // Only list apps that are not installed yet
            for (ad in ads.orEmpty()) {
                if (!HouseAdsHelper.isAppInstalled(this, ad.appUri)) apps.add(ad)
            }

            // The adapter is set even when every app is filtered out, giving an empty grid rather
            // than the toast.
            binding.rv.adapter = MoreAppsAdapter(apps, this)
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish() call, including the close button, so this slide transition always
        // replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    fun onHomeAdClick(homeAd: HomeAd) {
        // A null appUri becomes "", which fails the http check and goes to browseApp.
        val appUri: String = homeAd.appUri.orEmpty()
        if (appUri.trim().startsWith("http")) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUri)))
        } else {
            browseApp(appUri)
            // The analytics event is logged only for non-http URIs.
            val bundle: Bundle = Bundle()
            bundle.putString("ad_click_type", "home_ad_click")
            bundle.putString("ad_name", homeAd.appTitle)
            FirebaseUtil.logEvent("in_house_ad_click", bundle)
        }
    }
}
