/*
 * Shows a fixed list of HomeAd entries in a RecyclerView, one inflated ItemAdBinding row per
 * entry, with the icon loaded by Glide and the title set from the ad. Row clicks go through an
 * OnAdItemClick set on the binding and are forwarded to MoreAppsActivity.onHomeAdClick.
 */
package com.tormetor.sevaosa.bridges.util

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tormetor.sevaosa.bridges.MoreAppsActivity
import com.tormetor.sevaosa.bridges.callback.OnAdItemClick
import com.tormetor.sevaosa.bridges.databinding.ItemAdBinding
import com.tormetor.sevaosa.bridges.model.HomeAd

class MoreAppsAdapter(private val adList: List<HomeAd>, private val mContext: Context) :
    RecyclerView.Adapter<MoreAppsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot leaves it to the RecyclerView to add the row view to the
        // parent.
        val binding = ItemAdBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ViewHolder(binding, mContext)
    }

    override fun getItemCount() = adList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(adList[position])
    }

    class ViewHolder(private val binding: ItemAdBinding, val context: Context) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is made once per holder and reused when the holder is recycled, so the
         * context must be a MoreAppsActivity or the cast throws on click.
         */
        private val onAdClick = object : OnAdItemClick {
            override fun onAdClick(ad: HomeAd) { (context as MoreAppsActivity).onHomeAdClick(ad) }
        }

        init {
            binding.apply {
                setOnAdItemClick(onAdClick)
            }
        }

        fun bind(homeAd: HomeAd) {
            Glide.with(context)
                .load(homeAd.appIcon)
                .into(binding.ivIcon)
            binding.tvTitle.text = homeAd.appTitle
            // Reassigned on every bind, so a recycled row shows its new position's ad.
            binding.homeAd = homeAd
        }
    }
}
