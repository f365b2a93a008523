package com.belvivex.optimization.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belvivex.optimization.R

/**
 * Offers the reward video before a gated feature. Close calls onClose; play calls onPlay. Ads are
 * not here, so no video plays.
 */
class RewardDialog(private val onClose: () -> Unit, private val onPlay: () -> Unit) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_reward, container, false)
        view.findViewById<View>(R.id.tvRewardClose).setOnClickListener {
            dismissAllowingStateLoss()
            onClose()
        }
        view.findViewById<View>(R.id.tvRewardPlay).setOnClickListener {
            onPlay()
            dismissAllowingStateLoss()
        }
        return view
    }

    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
