/*
 * Runs the start screen, with play, rate, share and more-apps buttons, and sets up ads and
 * settings when it is created. The app settings and the house-ad list are cached as JSON strings
 * in SharedPreferenceUtil. onCreate first reads the cached copies to decide on the house-ad
 * dialog. Then, when online, it fetches fresh copies that only later launches read. The same
 * cached settings gate the play button through a forced-update check. The house-ad dialog is built
 * here but shown only when its loader reports back through the AdListener callbacks.
 */
package com.tormetor.sevaosa.bridges

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.tormetor.sevaosa.bridges.callback.AdListener
import com.tormetor.sevaosa.bridges.databinding.ActivityHomeBinding
import com.tormetor.sevaosa.bridges.databinding.DialogAppUpdateBinding
import com.tormetor.sevaosa.bridges.helper.HouseAdsDialog
import com.tormetor.sevaosa.bridges.model.AdsListResponse
import com.tormetor.sevaosa.bridges.model.AppSettingsResponse
import com.tormetor.sevaosa.bridges.remote.ApiRepository
import com.tormetor.sevaosa.bridges.util.Connectivity
import com.tormetor.sevaosa.bridges.util.SharedPreferenceUtil
import retrofit2.Response

class HomeActivity : BaseActivity(), AdListener {

    private lateinit var binding: ActivityHomeBinding
    /**
     * Set only when buildAdDialog runs, so it stays null on launches where the dialog is skipped;
     * onAdLoaded and onDestroy use safe calls for that reason.
     */
    private var adsDialog: HouseAdsDialog? = null
    private val gson = Gson()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)

        setListeners()

        loadAds()

        // Order matters: this reads the cached settings before getAppSettings and getAdsList
        // overwrite them. This launch's dialog decision therefore rests on values saved by an
        // earlier run, and on a first install nothing is cached, so no dialog appears.
        loadAppSettings()

        getAppSettings()

        getAdsList()

    }


    /*  Load Ads */
    private fun loadAds() {
        AdsHandler.initialize(this)
        // Only the reload interstitial is prepared here, and AdsHandler builds it with the
        // application context rather than this activity.
        AdsHandler.loadFullScreenReloadAd(getString(R.string.admob_fullscreen_reload_id), this)
    }



    private fun setListeners(){
        binding.ivPlay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A forced update blocks the game and shows the update dialog instead.
                if (!isUpdateAvailable()){
                    val intent = Intent(this@HomeActivity, GamePlay::class.java)
                    intent.data = Uri.fromParts("slant", "bridges",null)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
            }
        })

        binding.tvRate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                browseApp(packageName)
            }
        })

        binding.tvShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                // The store link uses this package's id, so the shared text points at this app's
                // own listing.
                val shareApp =
                    String.format(getString(R.string.share_app_text), getString(R.string.app_name))
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "$shareApp \n\n https://play.google.com/store/apps/details?id=$packageName"
                )
                sendIntent.type = "text/plain"
                startActivity(Intent.createChooser(sendIntent, "Share App"))
            }
        })

        binding.tvMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@HomeActivity, MoreAppsActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        })
    }



    /*  load app settings and ads*/
    private fun loadAppSettings(){

        val appSetting = SharedPreferenceUtil.getString("app_setting", "")
        if (appSetting != null && appSetting != "") {
            val settings = gson.fromJson(appSetting, AppSettingsResponse::class.java)
            // Each check exits silently when it fails. No cached settings, ads turned off, no
            // cached list or no connection all skip both the dialog and the counter update.
            if (settings.showAds) {

                val adsList = SharedPreferenceUtil.getString("ads_list", "")
                if (adsList != null && adsList != "") {
                    if (Connectivity.isConnected(this)){

                        var appOpenCount = SharedPreferenceUtil.getInt("app_open_count", 0)

                        // With showDialogAdAppOpenCount 2, counted launches go from 0 to 1, then 1
                        // to 2, then at 2 the dialog is built and the count resets to 0. The
                        // dialog thus comes on every third online launch, and a threshold of 0
                        // builds it every time.
                        if (appOpenCount >= settings.showDialogAdAppOpenCount){
                            buildAdDialog(adsList)
                            // Reset the counter once the dialog is shown
                            appOpenCount = 0
                        } else {
                            appOpenCount++
                        }

                        // Written on both branches, so the stored value is either the reset 0 or
                        // the incremented count.
                        SharedPreferenceUtil.putValue("app_open_count", appOpenCount)
                    }
                }
            }
        }
    }

    private fun buildAdDialog(adsList: String){
        // The dialog is configured before loadAds, and it is shown later from onAdLoaded, not
        // here.
        adsDialog = HouseAdsDialog(this, adsList).apply {
            setAdListener(this@HomeActivity)
            hideIfAppInstalled(true)
            usePalette(false)
            showHeaderIfAvailable(false)
            loadAds()
        }
    }



    /*  get app settings */
    private fun getAppSettings(){
        if (Connectivity.isConnected(this)){
            // The observer is tied to this activity's lifecycle, so a reply that arrives after the
            // activity is destroyed is not delivered.
            ApiRepository.getAppSettings().observe(this, object : Observer<Response<AppSettingsResponse>> {
                override fun onChanged(response: Response<AppSettingsResponse>?) {
                    if (response != null) {
                        try {
                            val res = response.body()!!
                            // The settings JSON is stored before the click threshold. When the
                            // body is null, the !! above throws into the catch and both old
                            // values stay.
                            val json = gson.toJson(res, AppSettingsResponse::class.java)

                            SharedPreferenceUtil.putValue("app_setting", json)

                            // Stored on its own as the threshold that
                            // AdsHandler.showFullScreenReloadAd reads.
                            SharedPreferenceUtil.putValue("show_full_screen_ad_click_count", res.fullScreenAdClickCount)

                        } catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }



    /*  get ads list */
    private fun getAdsList(){
        if (Connectivity.isConnected(this)){
            ApiRepository.getAdsList().observe(this, object : Observer<Response<AdsListResponse>> {
                override fun onChanged(response: Response<AdsListResponse>?) {
                    if (response != null) {
                        try {
                            // A null body throws into the catch, leaving the previously cached
                            // list in place.
                            val res = response.body()!!
                            val json = gson.toJson(res, AdsListResponse::class.java)
                            SharedPreferenceUtil.putValue("ads_list", json)

                        } catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }



    override fun onAdLoaded() {
        // Reached once the dialog's loadAds succeeds, since buildAdDialog registered this activity
        // as its listener.
        adsDialog?.showAd()
    }

    override fun onAdLoadFailed(exception: Exception) {
    }

    override fun onAdShown() {
    }

    override fun onAdClosed() {
    }

    override fun onApplicationLeft() {
    }



    /*  check for app update */
    private fun isUpdateAvailable(): Boolean{

        val appSetting = SharedPreferenceUtil.getString("app_setting", "")
        if (appSetting != null && appSetting != "") {
            val settings = gson.fromJson(appSetting, AppSettingsResponse::class.java)
            // Play is blocked only when forceUpdate is true and currentVersion is above 4.0, for
            // example 4.1. A currentVersion of exactly 4.0, or forceUpdate false, lets the game
            // start.
            if (settings.forceUpdate && settings.currentVersion > 4.0){
                showUpdateDialog()
                return true
            }
        }
        return false
    }



    /*  show update app dialog  */
    private fun showUpdateDialog(){
        // Each blocked tap on play builds and shows a new dialog, whose update button calls
        // browseApp with this package name.
        val builder = AlertDialog.Builder(this)
        val dialogView = DialogAppUpdateBinding.inflate(LayoutInflater.from(this), null, false)
        builder.setView(dialogView.root)

        dialogView.tvUpdate.setOnClickListener {
            browseApp(packageName)
        }

        builder.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Hides the house-ad dialog if one was built, so it does not stay open past this activity.
        adsDialog?.hideDialog()
    }
}
